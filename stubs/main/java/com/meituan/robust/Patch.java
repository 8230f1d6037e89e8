// Stand-in for the hot-patch runtime (com.meituan.robust), written from this project's callers:
// one patch as PatchManipulate hands it to PatchExecutor.
package com.meituan.robust;

public class Patch {
    private String name;
    private String localPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The patch jar PatchExecutor loads. */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}

// Stand-in for the hot-patch runtime (com.meituan.robust), written from this project's callers:
// one app class and the patch class (a ChangeQuickRedirect) that takes over its methods.
package com.meituan.robust;

public class PatchedClassInfo {
    public String patchedClassName;
    public String patchClassName;

    public PatchedClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }
}

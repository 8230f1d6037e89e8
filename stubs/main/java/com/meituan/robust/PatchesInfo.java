// Stand-in for the hot-patch runtime (com.meituan.robust), written from this project's callers:
// the class a patch jar carries to name what it patches.
package com.meituan.robust;

import java.util.List;

public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}

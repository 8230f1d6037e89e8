// Stand-in for the hot-patch runtime (com.meituan.robust), written from this project's callers:
// what a patch class implements.
package com.meituan.robust;

/**
 * methodName is the id PatchProxy builds: the calling class's name, ":" and the method number.
 * For an instance method the object the method runs on is the last entry of the array.
 */
public interface ChangeQuickRedirect {
    Object accessDispatch(String methodName, Object[] paramArrayOfObject);

    boolean isSupport(String methodName, Object[] paramArrayOfObject);
}

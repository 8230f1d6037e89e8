// Stand-in for the hot-patch runtime (com.meituan.robust), written from this project's callers:
// the answer of PatchProxy.proxy.
package com.meituan.robust;

public class PatchProxyResult {
    /** True when a patch ran in place of the method; result then holds its return value. */
    public boolean isSupported;
    public Object result;
}

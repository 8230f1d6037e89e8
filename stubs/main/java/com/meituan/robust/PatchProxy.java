// Stand-in for the hot-patch runtime (com.meituan.robust), written from this project's callers:
// the check every patchable method makes before running its own body.
package com.meituan.robust;

/**
 * With no redirect set, or the method rolled back, nothing is supported and the original body
 * runs. A patch that throws is reported to RollbackManager.
 */
public class PatchProxy {

    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                         boolean isStatic, int methodNumber, Class<?>[] paramsClassTypes, Class<?> returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (changeQuickRedirect == null) {
            return result;
        }
        String methodId = methodId(methodNumber);
        Object[] args = args(paramsArray, current, isStatic);
        try {
            if (!RollbackManager.getInstance().getRollback(methodId) && changeQuickRedirect.isSupport(methodId, args)) {
                result.result = changeQuickRedirect.accessDispatch(methodId, args);
                result.isSupported = true;
            }
        } catch (Throwable t) {
            RollbackManager.getInstance().notifyOnException(methodId, changeQuickRedirect.getClass().getName(), t);
            result.result = null;
            result.isSupported = false;
        }
        return result;
    }

    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                    boolean isStatic, int methodNumber, Class<?>[] paramsClassTypes, Class<?> returnType) {
        if (changeQuickRedirect == null) {
            return false;
        }
        String methodId = methodId(methodNumber);
        try {
            return !RollbackManager.getInstance().getRollback(methodId)
                    && changeQuickRedirect.isSupport(methodId, args(paramsArray, current, isStatic));
        } catch (Throwable t) {
            RollbackManager.getInstance().notifyOnException(methodId, changeQuickRedirect.getClass().getName(), t);
            return false;
        }
    }

    /**
     * Called only after isSupport answered true, so the original body cannot run instead: a
     * patch's exception is reported and then thrown on.
     */
    public static Object accessDispatch(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                        boolean isStatic, int methodNumber, Class<?>[] paramsClassTypes, Class<?> returnType) {
        String methodId = methodId(methodNumber);
        try {
            return changeQuickRedirect.accessDispatch(methodId, args(paramsArray, current, isStatic));
        } catch (RuntimeException | Error e) {
            RollbackManager.getInstance().notifyOnException(methodId, changeQuickRedirect.getClass().getName(), e);
            throw e;
        }
    }

    /** The calling class's name (the first frame outside this class), ":" and the method number. */
    private static String methodId(int methodNumber) {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!PatchProxy.class.getName().equals(e.getClassName())) {
                return e.getClassName() + ":" + methodNumber;
            }
        }
        return ":" + methodNumber;
    }

    private static Object[] args(Object[] paramsArray, Object current, boolean isStatic) {
        Object[] params = paramsArray == null ? new Object[0] : paramsArray;
        if (isStatic) {
            return params;
        }
        Object[] args = new Object[params.length + 1];
        System.arraycopy(params, 0, args, 0, params.length);
        args[params.length] = current;
        return args;
    }
}

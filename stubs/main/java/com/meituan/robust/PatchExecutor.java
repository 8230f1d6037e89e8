// Stand-in for the hot-patch runtime (com.meituan.robust), written from this project's callers:
// fetches, checks and applies patches on the executor it is handed to. Patch jars are loaded with
// a URLClassLoader (JVM classes, as under Robolectric), not as dex.
package com.meituan.robust;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

public class PatchExecutor implements Runnable {
    private static final String DEFAULT_PATCHES_INFO = "com.meituan.robust.patch.PatchesInfoImpl";
    /** Where PatchManipulate got the list is not known here; reported as not from the net. */
    private static final boolean IS_NET = false;

    protected final Context context;
    protected final PatchManipulate patchManipulate;
    protected final RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            boolean fetched = patches != null && !patches.isEmpty();
            robustCallBack.onPatchListFetched(fetched, IS_NET, patches);
            if (!fetched) {
                return;
            }
            for (Patch patch : patches) {
                boolean ready = patchManipulate.ensurePatchExist(patch) && patchManipulate.verifyPatch(context, patch);
                robustCallBack.onPatchFetched(ready, IS_NET, patch);
                if (ready) {
                    robustCallBack.onPatchApplied(apply(patch), patch);
                }
            }
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "PatchExecutor.run");
        }
    }

    /**
     * Sets the static changeQuickRedirect field of every class the jar's PatchesInfo names to a
     * new instance of its patch class. The app's class loader is the parent, so the patch sees the
     * app's classes and these types.
     */
    private boolean apply(Patch patch) {
        try {
            ClassLoader appLoader = PatchExecutor.class.getClassLoader();
            URL jar = new File(patch.getLocalPath()).toURI().toURL();
            ClassLoader patchLoader = new URLClassLoader(new URL[]{jar}, appLoader);
            PatchesInfo info = (PatchesInfo) patchLoader.loadClass(DEFAULT_PATCHES_INFO).getDeclaredConstructor().newInstance();
            for (PatchedClassInfo classInfo : info.getPatchedClassesInfo()) {
                Field field = Class.forName(classInfo.patchedClassName, true, appLoader)
                        .getDeclaredField("changeQuickRedirect");
                field.setAccessible(true);
                field.set(null, patchLoader.loadClass(classInfo.patchClassName).getDeclaredConstructor().newInstance());
                robustCallBack.logNotify("patched " + classInfo.patchedClassName + " with " + classInfo.patchClassName,
                        "PatchExecutor.apply");
            }
            return true;
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "PatchExecutor.apply");
            return false;
        }
    }
}

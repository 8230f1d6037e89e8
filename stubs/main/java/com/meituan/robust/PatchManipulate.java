// Stand-in for the hot-patch runtime (com.meituan.robust), written from this project's callers:
// the app's side of patch loading (where patches come from, and whether they may be used).
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {
    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}

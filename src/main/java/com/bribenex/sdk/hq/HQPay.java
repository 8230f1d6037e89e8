/*
 * Routes IPay payment calls to HQSdk for the held Activity, behind a Robust hotfix hook.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;

import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HQPay implements IPay {
    /**
     * Robust sets this field when a patch for the class loads.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity context;
    

    public HQPay(Activity activity) {
        this.context = activity;
    }

    @Override
    public void pay(PayParams params) {
        // If a loaded patch handles this method, isSupported is true and the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 164, new Class[]{PayParams.class}, Void.TYPE).isSupported) {
            return;
        }
        HQSdk.getInstance().pay(this.context, params);
    }

    @Override
    public void buyVip() {
    }
}

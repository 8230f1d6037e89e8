/*
 * Keeps one process-wide wait dialog for the SDK screens. getInstance returns the single instance
 * held by the nested INSTANCE holder. The show methods reuse the dialog while it belongs to the
 * same context and create a new one otherwise, then set its message and show it if it is hidden.
 * hideProgressDialog dismisses the dialog and drops the reference, so the next show builds a fresh
 * dialog.
 */
package com.alsalin.sdk.ui.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.ui.HqWaitProgressDialog;

public class ProgressUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HqWaitProgressDialog mWaitPorgressDialog;

    private ProgressUtils() {
    }

    /**
     * The JVM initializes this holder class on first access, which makes creation of the single
     * instance lazy and thread-safe.
     */
    public static final class INSTANCE {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ProgressUtils PROGRESS_UTILS = new ProgressUtils();

        private INSTANCE() {
        }
    }

    public static ProgressUtils getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 487, new Class[0], ProgressUtils.class);
        if (proxyResult.isSupported) {
            return (ProgressUtils) proxyResult.result;
        }
        return INSTANCE.PROGRESS_UTILS;
    }

    public void showProgressDialog(Context context, String msg) {
        if (!PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 488, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            // The owner activity is compared with the given context by reference. Passing any
            // other context, or having a dialog with no owner set, builds a new dialog.
            if (this.mWaitPorgressDialog == null || this.mWaitPorgressDialog.getOwnerActivity() != context) {
                this.mWaitPorgressDialog = new HqWaitProgressDialog(context);
            }
            this.mWaitPorgressDialog.setMessage(msg);
            if (!this.mWaitPorgressDialog.isShowing()) {
                this.mWaitPorgressDialog.show();
            }
        }
    }

    public void showProgressDialogNoOnTouchOutside(Context context, String msg) {
        if (!PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 489, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            if (this.mWaitPorgressDialog == null || this.mWaitPorgressDialog.getOwnerActivity() != context) {
                this.mWaitPorgressDialog = new HqWaitProgressDialog(context);
            }
            this.mWaitPorgressDialog.setMessage(msg);
            // Unlike showProgressDialog, this also stops taps outside the dialog from closing it.
            // The setting stays on the reused dialog for later showProgressDialog calls.
            this.mWaitPorgressDialog.setCanceledOnTouchOutside(false);
            if (!this.mWaitPorgressDialog.isShowing()) {
                this.mWaitPorgressDialog.show();
            }
        }
    }

    public void hideProgressDialog() {
        // Does nothing if no dialog exists or the dialog is already hidden, and in that case the
        // reference is kept.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], Void.TYPE).isSupported && this.mWaitPorgressDialog != null && this.mWaitPorgressDialog.isShowing()) {
            this.mWaitPorgressDialog.dismiss();
            this.mWaitPorgressDialog = null;
        }
    }
}

/*
 * Progress dialog that records its Activity as owner when it is built from one.
 */
package com.alsalin.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's waiting dialog shown while a request runs, owned by the activity it is shown on.
 */
public class HqWaitProgressDialog extends ProgressDialog {

    public HqWaitProgressDialog(Context context) {
        super(context);
        // Any other Context leaves no owner set, so getOwnerActivity returns null.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }
}

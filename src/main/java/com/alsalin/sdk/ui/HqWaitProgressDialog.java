package com.alsalin.sdk.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's waiting dialog shown while a request runs.
 */
public class HqWaitProgressDialog extends ProgressDialog {

    public HqWaitProgressDialog(Context context) {
        super(context);
    }
}

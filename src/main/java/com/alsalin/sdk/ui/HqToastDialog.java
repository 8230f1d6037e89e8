/*
 * Shows an alert with one message, an OK button and an optional cancel button. The message, the
 * confirm callback and the cancel flag come from the constructors. onCreate first builds the views
 * with initView and then wires them in oprate. Pressing OK runs the callback if one was given and
 * then cancels the dialog.
 */
package com.alsalin.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.ui.base.BaseDialog;

public class HqToastDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onClick();
    }

    private TextView titleTv, contentTv;
    private Button ok, cancel;
    private String message;
    private OnConfirmListener onConfirmListener;
    /**
     * Only the four-argument constructor sets this flag; the other constructors leave it false,
     * which keeps the cancel button hidden.
     */
    private boolean isCancel = false;

    public HqToastDialog(Context context, HQCallBackListener<HQUserData> listener) {
        super(context, listener);
    }

    public HqToastDialog(Context context, String message, OnConfirmListener onConfirmListener, boolean isCancel) {
        // Passes a null listener to the base dialog; results leave only through OnConfirmListener.
        this(context, null);
        this.message = message;
        this.onConfirmListener = onConfirmListener;
        this.isCancel = isCancel;
    }

    public HqToastDialog(Context context, String message, OnConfirmListener onConfirmListener) {
        this(context, null);
        this.message = message;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        // The order matters: oprate dereferences cancel, ok and contentTv, which initView assigns.
        initView();
        oprate();
        setSizeDialog(.75, 0);
    }

    private void oprate() {
        if (isCancel) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        // With the two-argument constructor the message is null, and setText(null) leaves the
        // TextView empty.
        contentTv.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional, and cancel runs after it either way.
                if (onConfirmListener != null)
                    onConfirmListener.onClick();
                cancel();
            }
        });
    }

    @Override
    public void initView() {
        setContentViewByName("hq_toast_tip_layout");
        titleTv = findViewByName("hq_toast_title");
        // The title view is always hidden, so only the message text is shown.
        titleTv.setVisibility(View.GONE);
        contentTv = findViewByName("hq_toast_content");
        ok = findViewByName("hq_alert_ok");
        cancel = findViewByName("hq_alert_cancel");
        cancel.setVisibility(View.GONE);
    }
}

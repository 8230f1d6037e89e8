/*
 * Callback pair for a payment outcome, each carrying a code and a message.
 */
package com.alsalin.sdk.ui.pay;

/**
 * 支付结果回调
 */
public interface OnPayListener {
    void onSuccess(int code, String msg);

    void onFailure(int code, String msg);
}

package com.bribenex.sdk.googlepay;

/**
 * HQGooglePayCode defines the status codes, 0 for failure and 1 for success.
 */
public interface HQOnGooglePayListener {

    /**
     * 支付成功
     *
     * @param message
     */
    void onSuccess(int code, String message);

    /**
     * 支付失败
     *
     * @param message
     */
    void onFailure(int code, String message);
}

/*
 * Sends a Google Pay delivery request to the payment server by POST and hands the raw response to
 * a callback. Each instance keeps at most one pending HTTP task and replaces it on every new
 * request.
 */
package com.bribenex.sdk.googlepay.utils;

import android.text.TextUtils;
import android.util.Log;

import com.bribenex.sdk.SDK;
import com.bribenex.sdk.googlepay.HQGooglePayManager;

import java.util.Map;

/**
 * @Description: 谷歌支付发货
 */
public final class HQGoogleShipTask {
    private static final String TAG = "HQSDK";

    /**
     * Read once when the class loads; getHOST replaces an empty value with a fixed default, which
     * then applies to all instances.
     */
    private static String HOST = HQGooglePayManager.getInstance().getHost();
    /**
     * The game ID is also read once at class load, so later changes to it do not reach this path.
     */
    private static final String URL = "/sdk_payment/paycallback/3000/" + SDK.getInstance().getGameID();
    private SdkHttpTask sSdkHttpTask;

    private String getHOST() {
        if (TextUtils.isEmpty(HOST)) {
            HOST = "https://sdk.payments.example";
        }
        return HOST;
    }


    public static HQGoogleShipTask newInstance() {

        return new HQGoogleShipTask();
    }


    public void doRequest(Map<String, String> params, final HQGoogleShipResultListener listener) {

        // A second call on the same instance cancels the earlier request first; instances from
        // newInstance do not share this field.
        if (sSdkHttpTask != null) {
            sSdkHttpTask.cancel(true);
        }
        sSdkHttpTask = new SdkHttpTask();
        sSdkHttpTask.doPost(new SdkHttpListener() {
            @Override
            public void onCancelled() {
                Log.i(TAG, "发货取消");
                // Cancellation reaches the listener as a null response.
                if (listener != null) {
                    listener.onResult(null);
                }
                sSdkHttpTask = null;
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response = " + response);
                if (listener != null) {
                    listener.onResult(response);
                } else {
                    Log.e(TAG, "发货 listener is null");
                }
            }
        }, params, getHOST()+URL);
    }

    public interface HQGoogleShipResultListener {
        void onResult(String response);
    }
}

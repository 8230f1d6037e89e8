/*
 * Posts a log map as a JSON body to the report URL on a background HQSdkHttpTask. The response or
 * a cancellation is only written to the debug log.
 */
package com.bribenex.sdk.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * <pre>
 *  desc: SDK 日志上报task --> 非单例
 * </pre>
 */
public final class HQLogReportTask {

    /**
     * The system property hq.log.url overrides the address; without it the default is used.
     */
    public static final String URL = System.getProperty("hq.log.url", "https://sdk-log.example/sdkinfo.do");
    private HQSdkHttpTask sSdkHttpTask;

    public static HQLogReportTask newInstance() {
        return new HQLogReportTask();
    }

    public void doRequest(Map<String, String> map) {
        // newInstance() always builds a fresh object, so this field is null on first use; the
        // cancel only matters when doRequest runs twice on the same object.
        if (sSdkHttpTask != null) {
            sSdkHttpTask.cancel(true);
        }
        HQLogReportListener.log("上报url", URL);
        sSdkHttpTask = new HQSdkHttpTask();
        sSdkHttpTask.doPost(new HQSdkHttpListener() {
            @Override
            public void onResponse(String s) {
                // A null reply means every attempt failed, and an empty one gives no text, so both
                // are logged as "response = null".
                if (!TextUtils.isEmpty(s)) {
                    Log.d("HQSDK", s + "");
                    HQLogReportListener.log("send log response", s);
                } else {
                    HQLogReportListener.log("send log response = null");
                }
            }

            @Override
            public void onCancelled() {
                HQLogReportListener.log("onCancelled()");
            }
        }, map, URL);
    }
}

/*
 * A lazily created shared listener receives SDK log events and hands only level-1 maps to a new
 * HQLogReportTask for upload. It also offers static debug logging to Logcat, which is silent until
 * setIsDebug(true) is called on the instance.
 */
package com.bribenex.sdk.log;

import android.text.TextUtils;
import android.util.Log;

import com.bribenex.sdk.ISDKLogListener;

import java.util.Map;

/**
 * <pre>
 *  desc: SDK 日志上报监听器 --> 单例
 * </pre>
 */
public final class HQLogReportListener implements ISDKLogListener {

    private static final String TAG = "HQSDK";

    /**
     * Static, so setIsDebug on the shared instance switches every static log call on or off.
     */
    private static boolean IS_DEBUG = false;

    private static HQLogReportListener mySendLogListener;

    private HQLogReportListener() {
    }

    public static void log(String msg) {
        log(null, msg);
    }

    /**
     * Empty messages are dropped; a non-empty method name prefixes the message, e.g. "http json
     * body->{...}".
     */
    public static void log(String method, String msg) {
        if (!IS_DEBUG) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            if (TextUtils.isEmpty(method)) {
                Log.i(TAG, msg);
            } else {
                Log.i(TAG, method + "->" + msg);
            }
        }
    }

    public void setIsDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    public static HQLogReportListener newInstance() {
        // The instance is built on the first call and the same one is returned after that.
        if (mySendLogListener == null) {
            mySendLogListener = new HQLogReportListener();
        }
        return mySendLogListener;
    }

    @Override
    public void onSendLog(int loglevel, Map<String, String> map) {
        // Any level other than 1 is ignored and nothing is sent.
        if (1 == loglevel) {
            HQLogReportTask.newInstance().doRequest(map);
        }
    }
}

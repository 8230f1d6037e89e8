/*
 * Static logger with a shared tag and a debug switch. d and i print only after init enables debug,
 * while e and printError always print.
 */
package com.bribenex.sdk.hot.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 热更新日志，debug 为 false 时只输出错误
 */
public final class HotFixLogUtil {
    private static boolean debug = false;
    private static String tag = "HotFix";

    private HotFixLogUtil() {
    }

    public static void init(boolean isDebug, String logTag) {
        debug = isDebug;
        // A null or empty tag keeps the current one, which is "HotFix" by default.
        if (!TextUtils.isEmpty(logTag)) {
            tag = logTag;
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(tag, msg);
    }

    public static void printError(Throwable t) {
        Log.e(tag, Log.getStackTraceString(t));
    }
}

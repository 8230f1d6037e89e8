/*
 * Static helpers that read manifest meta-data, format the current time, and report network state
 * and device model.
 */
package com.bribenex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SDK 工具：清单 meta-data、时间、网络、机型
 */
public final class SDKTools {
    private static final String TAG = "HQSDK";

    private SDKTools() {
    }

    /**
     * 数字类型的 meta-data（如 GAMEID）以文本返回；没有时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the raw object, so an integer value such as 1001 comes back as
            // "1001". A missing bundle or key gives null.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMetaData " + key + " error: " + e.getMessage());
            return null;
        }
    }

    public static String getTime() {
        // A new formatter is created per call, because a SimpleDateFormat is not safe to share
        // across threads. It uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getNetType(Context context) {
        if (!NetworkUtils.isConnect(context)) {
            return "disconnect";
        }
        int type = NetworkUtils.getConnectType(context);
        // Example: connect type 1 gives "wifi", 2 gives "mobile", and anything else gives
        // "unknown".
        return type == 1 ? "wifi" : type == 2 ? "mobile" : "unknown";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnect(context);
    }
}

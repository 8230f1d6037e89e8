package com.alsalin.sdk.ui.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class NetworkUtils {
    public static final String TAG = "NetworkUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetApi(23)
    public static boolean isConnect(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 485, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (Build.VERSION.SDK_INT <= 28) {
                NetworkInfo networkInfo2 = networkManager.getActiveNetworkInfo();
                if (!(networkInfo2 == null || networkInfo2.getState() != NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            } else {
                Network network = networkManager.getActiveNetwork();
                if (network != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isConnect");
        }
        return false;
    }

    @TargetApi(23)
    public static int getConnectType(Context context) {
        NetworkInfo.State mobile;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 486, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        try {
            ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (Build.VERSION.SDK_INT <= 28) {
                NetworkInfo wifiInfo = networkManager.getNetworkInfo(1);
                NetworkInfo.State mobile2 = wifiInfo == null ? null : wifiInfo.getState();
                if (mobile2 == NetworkInfo.State.CONNECTED || mobile2 == NetworkInfo.State.CONNECTING) {
                    return 1;
                }
                mobile = networkManager.getNetworkInfo(0).getState();
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    return 2;
                }
            } else {
                Network network = networkManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities networkCapabilities = networkManager.getNetworkCapabilities(network);
                    if (networkCapabilities.hasTransport(1)) {
                        return 1;
                    }
                    if (networkCapabilities.hasTransport(0)) {
                        return 2;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getConnectType");
        }
        return -1;
    }
}

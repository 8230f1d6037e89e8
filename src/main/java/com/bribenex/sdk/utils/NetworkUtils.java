/*
 * Reports whether the device has an active network and whether that network is Wi-Fi or cellular,
 * querying ConnectivityManager from the given Context. Each method picks its query by API level:
 * Android 9 (API 28) and below read the older NetworkInfo objects, newer releases use Network and
 * NetworkCapabilities. Both methods first defer to a Robust patch when one handles the call, and
 * both turn any exception into a negative answer instead of throwing.
 */
package com.bribenex.sdk.utils;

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

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isConnect(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 240, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Up to API 28 the answer needs the active network's state to be exactly CONNECTED;
            // CONNECTING or DISCONNECTED give false.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
                    return false;
                }
                return true;
            }
            // Above API 28 any non-null active network counts as connected, without checking its
            // capabilities.
            Network network = manager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "isConnect");
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static int getConnectType(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 241, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                Network network = manager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 1;
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 2;
                    }
                }
            } else {
                NetworkInfo.State wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                // Unlike isConnect, this older path also accepts CONNECTING, so a Wi-Fi link still
                // being set up already reports 1.
                if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                    return 1;
                }
                NetworkInfo.State mobileState = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                    return 2;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getConnectType");
        }
        // Reached when no branch returned: an active network with neither transport, such as
        // Ethernet, no Wi-Fi or mobile connection on older releases, or a caught exception.
        return -1;
    }
}

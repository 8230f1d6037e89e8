/*
 * Answers two connectivity questions through ConnectivityManager: whether any network is active,
 * and whether the active link is Wi-Fi or cellular. Both methods use the older NetworkInfo path up
 * to API 28 and the Network/NetworkCapabilities path above it. Both catch any exception, log only
 * the method name and return their not-connected value.
 */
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

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isConnect(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 485, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Up to API 28 a network counts only when its state is CONNECTED. Above that, any
            // active Network counts, with no check that it is validated or has internet access.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                NetworkInfo networkInfo = networkManager.getActiveNetworkInfo();
                if (!(networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            } else {
                Network network = networkManager.getActiveNetwork();
                if (network != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SecurityException when the network-state permission is
            // missing, ends in false.
            Log.e(TAG, "isConnect");
        }
        return false;
    }

    /**
     * Returns 1 for Wi-Fi, 2 for cellular, and -1 for neither or on any error.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static int getConnectType(Context context) {
        NetworkInfo.State mobileState;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 486, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        try {
            ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                NetworkInfo wifiInfo = networkManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
                // Wi-Fi is checked first, and CONNECTING counts as well as CONNECTED, so a device
                // with both links reports 1.
                if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                    return 1;
                }
                // getNetworkInfo returns null where mobile networking is not supported. The call
                // then throws here, the exception is caught, and the method returns -1.
                mobileState = networkManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                    return 2;
                }
            } else {
                Network network = networkManager.getActiveNetwork();
                if (network != null) {
                    // A null capabilities object makes the next line throw, which is caught and
                    // gives -1.
                    NetworkCapabilities networkCapabilities = networkManager.getNetworkCapabilities(network);
                    // When the active network has both transports, Wi-Fi wins. A network with
                    // neither transport, such as Ethernet, gives -1.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 1;
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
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

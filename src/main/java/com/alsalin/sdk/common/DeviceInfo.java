/*
 * Collects device and app identity once at startup into static fields. init builds an instance,
 * which registers itself as instance and fills deviceID, deviceName, versionName and versioncode.
 * The ID comes from the telephony device ID, then the ro.serialno system property, and finally a
 * timestamp-based value if both are empty. A failure anywhere in the outer block leaves a plain
 * timestamp ID and the model name.
 */
package com.alsalin.sdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class DeviceInfo {

	private float scale = 0;
	private static Context mContext = null;
	public static DeviceInfo instance;
	private static String deviceID = "";
	private static String deviceName = "";
	private static int versioncode = 0;
	private static String versionName = "";
	private float screenHeight;
	private float screenWidth;
	private static final String TAG = "HQSDK";

	public static String getDeviceName() {
		return deviceName;
	}

	public static void init(Context context) {
		new DeviceInfo(context);
	}

	private DeviceInfo(Context context) {
		instance = this;
		mContext = context;
		TelephonyManager tm;
		try {
			tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			// A null or empty telephony ID triggers the serial-number lookup through reflection,
			// which passes "unknown" as the default value.
			if (id == null || "".equals(id)) {
				// Fall back to the hardware serial number via the hidden SystemProperties API
				try {
					Class<?> classType = Class.forName("android.os.SystemProperties");
					Method getMethod = classType.getMethod("get", new Class<?>[]{String.class, String.class});
					Object objArg[] = new Object[2];
					objArg[0] = "ro.serialno";
					objArg[1] = "unknown";
					id = (String) getMethod.invoke(classType, objArg);
				} catch (Exception e) {
					deviceID = "" + System.currentTimeMillis();

					Log.e(TAG, "DeviceInfo,error1:" + e.toString());
				}
			}
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versioncode = packageInfo.versionCode;
			// If both sources gave null or empty, the ID becomes the hqfy_ prefix followed by the
			// current time in milliseconds.
			deviceID = (id == null || "".equals(id)) ? "hqfy_" + System.currentTimeMillis() : id;
			deviceName = Build.MODEL;
		} catch (Exception e) {
			deviceID = "" + System.currentTimeMillis();
			deviceName = Build.MODEL;
			Log.e(TAG, "DeviceInfo,error2:" + e.toString());
		}
		Log.i(TAG, "deviceName=" + deviceName);
	}
}

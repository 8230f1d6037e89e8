/*
 * Receives the SDK's callbacks and acts on only a few of them: an exit result of 1 finishes the
 * activity stored by init, a non-null login result is sent to Unity as one string, and bind,
 * account-list and payment results are logged. The activity sits in a static field, so all
 * instances share the last one given to init. init must therefore run before such an exit result
 * arrives.
 */
package com.alsalin.master;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

/**
 * SDK监听器,用于回调
 */
public class FSDKListener implements ISDKListener {

	private static final String TAG = "FSDKListener";
	/**
	 * Set only by init and read only by exitGameCallBack.
	 */
	private static Activity context;
	
	@Override
	public void antiAddictionCallBack(int status, String message) {
		
	}

	@Override
	public void exitGameCallBack(int retStatus, String retMessage) {
		Log.d(TAG, "退出游戏回调" + "retStatus=" + retStatus + "  retMessage=" + retMessage);
		
		if (1 == retStatus) {
			context.finish();
		}
	}

	@Override
	public void initCallBack(int retStatus, String retMessage) {
		
	}

	@Override
	public void logoutCallBack(int retStatus, String retMessage) {
		
	}

	@Override
	public void onBindEmailResult(int code, String msg) {
		if (1 == code) {
			Log.d("HQSDK", "onBindEmailResult "+msg);
		}
	}

	@Override
	public void onBindPhoneResult(int code, String msg) {
		
	}

	@Override
	public void onCheckBindPhoneResult(int code, String msg) {

	}

	@Override
	public void onLoginResult(LoginResult loginResult) {
		if (loginResult != null) {
			Log.i(TAG, loginResult.toString());
			// The sid, token and channel are joined by '=' in that order and sent to method
			// onLoginResult of the Unity object HQSDKManager; for example, sid 7, token ab and
			// channel c give "7=ab=c".
			UnityPlayer.UnitySendMessage("HQSDKManager", "onLoginResult", loginResult.getSid()+"="+loginResult.getAccessToken()+"="+loginResult.getChannel());

		}
	}

	@Override
	public void onPushBindAccountOrTagResult(int code, String msg) {

	}

	@Override
	public void onPushMessageResult(int code, Map<String,String> map) {

	}

	@Override
	public void onQueryAccountListResult(int code, Map<String,String> map) {
		Log.d("HQSDK", ""+map);
	}

	@Override
	public void onResetPasswordResult(int code, String msg) {
		
	}

	@Override
	public void onResult(int code, String msg) {
		
	}

	@Override
	public void onSendSmsResult(int code, String msg) {

	}

	@Override
	public void onUnBindResult(int code, String msg) {

	}

	@Override
	public void payCallBack(int code, String msg, String extra) {
		Log.d(TAG, "code="+String.valueOf(code) + ";msg=" + msg);
	}

    @Override
    public void payDatas(Map<String, String> map) {
		
    }

	public void init(Activity fMainActivity) {
		context = fMainActivity;
		
	}
}

/*
 * Static facade over one shared HQDBAdapter that stores, lists and removes locally saved user
 * accounts. saveUser copies the login result fields into a UserInfoEntity and passes it to
 * insertUser.
 */
package com.alsalin.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bribenex.sdk.SDK;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.db.HQDBAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class DataTool {
	@SuppressLint("StaticFieldLeak")
	private final static HQDBAdapter DBAdapter = new HQDBAdapter(new WeakReference<>(SDK.getInstance().getContext()).get());

	public static void delUserUnio(String openid) {
		DBAdapter.delUserUoin(openid);
	}
 	public static List<UserInfoEntity> getUserInfo() {
		return DBAdapter.getUserInfo();
	}

	public static void insertUserInfo(UserInfoEntity entity) {
		DBAdapter.insertUser(entity);
	}

	/**
	 * isSwLogin is stored as given in isSw, and only the listed fields are copied from the login
	 * result.
	 */
	public static void saveUser(LoginResultData loginResultData, int isSwLogin) {
		UserInfoEntity userInfoEntity = new UserInfoEntity();
		userInfoEntity.openid = loginResultData.openid;
		userInfoEntity.username = loginResultData.username;
		userInfoEntity.password = loginResultData.password;
		userInfoEntity.expires_in = loginResultData.expires_in;
		userInfoEntity.isSw = isSwLogin;
		insertUserInfo(userInfoEntity);
	}
}

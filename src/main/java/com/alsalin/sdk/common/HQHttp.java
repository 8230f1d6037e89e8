/*
 * Builds request URLs for the account service by joining a base server URL, held in a static
 * field, with a fixed path chosen by request ID. setServerUrl stores an explicit base or, if that
 * is empty, the value saved under host_url_key. getServerUrl replaces a still-empty base with a
 * built-in default on first read, and every URL getter goes through it. The log and patch URLs are
 * derived from the same base.
 */
package com.alsalin.sdk.common;

import android.text.TextUtils;

import com.alsalin.sdk.ui.util.SPUtils;

public final class HQHttp {
	/**
	 * Base URL, which must end with a slash because paths are appended with no separator; it stays
	 * null until setServerUrl or getServerUrl assigns it.
	 */
	private static String SERVER_URL;
	public static final int REQ_ID_LOGIN = 1;
	public static final int REQ_ID_REGIST = 2;
	public static final int REQ_ID_BIND_EMAIL = 3;
	public static final int REQ_ID_FORGET_PASSWORD = 4;
	public static final int REQ_ID_CHANGE_PASSWORD = 5;
	public static final int REQ_ID_SW_LOGIN = 10;
	public static final int REQ_ID_SW_REGIST = 11;
	public static final int REQ_ID_SEDN_CODE = 13;
	public static final int REQ_ID_BIND_REGISTER = 17;
	public static final int REQ_ID_SEND_EMAIL_CODE = 22;
	public static final int REQ_ID_BIND_EMAIL_NEW = 23;
	public static final int REQ_ID_VISITOR_OPENID = 25;
	public static final int REQ_ID_BIND_EMAIL_REGISTER = 26;
	public static final int REQ_ID_BIND_FACEBOOK_OPENID = 27;
	public static final int REQ_ID_THIRD_BIND_EMAIL = 28;
	public static final int REQ_ID_BIND_GOOGLE_OPENID = 29;
	public static final int REQ_ID_UNBIND = 30;
	public static final int REQ_ID_QUERY_ACCOUNT_LIST = 31;
	/**
	 * The paths below are relative to the server URL, and their values match the HQServiceName
	 * constants.
	 */
	public static final String REQ_URL_LOGIN = "account/login";
	public static final String REQ_URL_REGIST = "account/register";
	public static final String REQ_URL_CHANGE_PASSWORD = "account/changePassword";
	public static final String REQ_URL_FORGET_PASSWORD = "account/forgetPassword";
	public static final String REQ_URL_BIND_EMAIL = "account/bindEmail";
	private static final String REQ_URL_BIND_EMAIL_NEW = "account/bindEmailNew";
	private static final String REQ_SW_URL_LOGIN = "account/login";
	private static final String REQ_SW_URL_REGIST = "account/register";
	private static final String REQ_URL_BIND_REGISTER = "bind/register";
	private static final String REQ_URL_SEND_EMAIL_CODE = "account/sendCodeEmail";
	private static final String REQ_SEND_URL_CODE = "account/sendVerificationCode";
	private static final String REQ_URL_BIND_FACEBOOK_OPENID_URL = "account/facebookLogin";
	private static final String REQ_URL_BIND_EMAIL_REGISTER_URL = "bind/withoutRealNameRegister";
	private static final String REQ_URL_VISITOR_OPENID_URL = "visitor/gameOpenid";
	private static final String REQ_URL_THIRD_BIND_EMAIL_URL = "account/thirdBindEmail";
	private static final String REQ_URL_BIND_GOOGLE_OPENID_URL = "account/googleLogin";
	private static final String REQ_URL_UNBIND_URL = "account/unBind";
	private static final String REQ_URL_QUERY_ACCOUNT_LIST_URL = "account/queryBind";

	/**
	 * An empty argument falls back to the stored preference; if that is empty too, getServerUrl
	 * applies the default on its next call.
	 */
	public static void setServerUrl(String url) {
		SERVER_URL = url;
		if (TextUtils.isEmpty(SERVER_URL)) {
			SERVER_URL = SPUtils.getString("host_url_key");
		}
	}

	/**
	 * Assigns the default lazily, so once it is set the base stays fixed until setServerUrl
	 * changes it again.
	 */
	public static String getServerUrl() {
		if (TextUtils.isEmpty(SERVER_URL)) {
			SERVER_URL = "https://sdk.gamevendor.example/sdk_service/";
		}
		return SERVER_URL;
	}

	/**
	 * Maps an ID to base plus path; for example, REQ_ID_UNBIND (30) gives base + account/unBind.
	 * IDs 10 and 11 resolve to the same paths as 1 and 2. Any ID without a branch, such as 6 or
	 * 12, returns null, so callers must check the result.
	 */
	public static String getUrl(int requestId) {
		String serverUrl = getServerUrl();
		if (requestId == REQ_ID_LOGIN) {
			return serverUrl + REQ_URL_LOGIN;
		} else if (requestId == REQ_ID_REGIST) {
			return serverUrl + REQ_URL_REGIST;
		} else if (requestId == REQ_ID_BIND_EMAIL) {
			return serverUrl + REQ_URL_BIND_EMAIL;
		} else if (requestId == REQ_ID_FORGET_PASSWORD) {
			return serverUrl + REQ_URL_FORGET_PASSWORD;
		} else if (requestId == REQ_ID_CHANGE_PASSWORD) {
			return serverUrl + REQ_URL_CHANGE_PASSWORD;
		} else if (requestId == REQ_ID_SW_LOGIN) {
			return serverUrl + REQ_SW_URL_LOGIN;
		} else if (requestId == REQ_ID_SW_REGIST) {
			return serverUrl + REQ_SW_URL_REGIST;
		} else if (requestId == REQ_ID_SEDN_CODE) {
			return serverUrl + REQ_SEND_URL_CODE;
		} else if (requestId == REQ_ID_BIND_REGISTER) {
			return serverUrl + REQ_URL_BIND_REGISTER;
		} else if (requestId == REQ_ID_SEND_EMAIL_CODE) {
			return serverUrl + REQ_URL_SEND_EMAIL_CODE;
		} else if (requestId == REQ_ID_BIND_EMAIL_NEW) {
			return serverUrl + REQ_URL_BIND_EMAIL_NEW;
		} else if (requestId == REQ_ID_VISITOR_OPENID) {
			return serverUrl + REQ_URL_VISITOR_OPENID_URL;
		} else if (requestId == REQ_ID_BIND_EMAIL_REGISTER) {
			return serverUrl + REQ_URL_BIND_EMAIL_REGISTER_URL;
		} else if (requestId == REQ_ID_BIND_FACEBOOK_OPENID) {
			return serverUrl + REQ_URL_BIND_FACEBOOK_OPENID_URL;
		} else if (requestId == REQ_ID_THIRD_BIND_EMAIL) {
			return serverUrl + REQ_URL_THIRD_BIND_EMAIL_URL;
		} else if (requestId == REQ_ID_BIND_GOOGLE_OPENID) {
			return serverUrl + REQ_URL_BIND_GOOGLE_OPENID_URL;
		} else if (requestId == REQ_ID_UNBIND) {
			return serverUrl + REQ_URL_UNBIND_URL;
		} else if (requestId == REQ_ID_QUERY_ACCOUNT_LIST) {
			return serverUrl + REQ_URL_QUERY_ACCOUNT_LIST_URL;
		}
		return null;
	}

	/**
	 * Removes /sdk_service/ from the base and appends sdk_log/sdkinfo.do, so a base ending in
	 * host/sdk_service/ becomes host/sdk_log/sdkinfo.do. A base without that segment is used
	 * unchanged before the path is appended.
	 */
	public static String getSendLogUrl() {
		return getServerUrl().replace("/sdk_service/", "/") + "sdk_log/sdkinfo.do";
	}

	/**
	 * Appends the hotfix version path directly to the base URL.
	 */
	public static String getPatchUrl() {
		return getServerUrl() + "hotfix/android/version";
	}
}

/*
 * Relative service paths for the account API, kept as plain string constants with no lookup logic.
 * The values equal the path strings in HQHttp, so a path changed in one class must be changed in
 * the other to keep the two in step.
 */
package com.alsalin.sdk.common;

public class HQServiceName {
	public final static String REGISTER = "account/register";
	public final static String BIND_EMAIL = "account/bindEmail";
	public final static String FORGET_PASSWORD = "account/forgetPassword";
	public final static String CHANGE_PASSWORD = "account/changePassword";
	/**
	 * LOGIN and REGISTER serve both the regular and the SW request IDs in HQHttp.
	 */
	public final static String LOGIN = "account/login";
	public final static String VISITOR_OPENID = "visitor/gameOpenid";
	public final static String BIND_REGISTER = "bind/register";
	public final static String BIND_EMAIL_REGISTER = "bind/withoutRealNameRegister";
	public final static String BIND_EMAIL_NEW = "account/bindEmailNew";
	public final static String SEND_VERIFICATION_CODE = "account/sendVerificationCode";
	public final static String SEND_EMAIL_CODE = "account/sendCodeEmail";
	public final static String BIND_FACEBOOK_OPENID = "account/facebookLogin";
	public final static String BIND_GOOGLE_OPENID = "account/googleLogin";
	public final static String THIRD_BIND_EMAIL = "account/thirdBindEmail";
	public final static String UNBIND_ACCOUNT = "account/unBind";
	public final static String QUERY_ACCOUNT_LIST = "account/queryBind";
}

/*
 * Result codes for callbacks: 1 means success, 99 means a visitor login, and negative values name
 * each kind of failure.
 */
package com.alsalin.sdk.common;

public class HQRes {
	/**
	 * 操作成功
	 */
	public static final int STATUS_SUCCESS = 1;
	/**
	 * A visitor login reports its own positive code, so a check against STATUS_SUCCESS alone will
	 * not match it.
	 */
	public static final int VISIT_LOGIN_SUCCESS = 99;
	/**
	 * 初始化失败
	 */
	public static final int STATUS_FAIL_INIT = -2;
	/**
	 * 登陆失败
	 */
	public static final int STATUS_FAIL_LOGIN = -3;
	/**
	 * 未登陆
	 */
	public static final int STATUS_NO_LOGIN = -4;
	/**
	 * sdk未初始化
	 */
	public static final int STATUS_NO_INIT = -5;
	/**
	 * 用户中途取消
	 */
	public static final int STATUS_USER_CANCEL = -6;
	/**
	 * 支付网络请求失败
	 */
	public static final int STATUS_FAIL_PAY = -7;
	/**
	 * context为Null
	 */
	public static final int STATUS_CONTEXT_IS_NULL = -9;
}

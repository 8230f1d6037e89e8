/*
 * Callbacks from the SDK to the game, one per operation. Most carry a status code and a message.
 * Push, account-list and pay-data results arrive as string maps, and login arrives as a
 * LoginResult.
 */
package com.bribenex.sdk;

import java.util.Map;

/**
 * SDK 回调给游戏的监听器
 */
public interface ISDKListener {
    void antiAddictionCallBack(int status, String message);

    void exitGameCallBack(int retStatus, String retMessage);

    void initCallBack(int retStatus, String retMessage);

    void logoutCallBack(int retStatus, String retMessage);

    void onBindEmailResult(int code, String msg);

    void onBindPhoneResult(int code, String msg);

    void onCheckBindPhoneResult(int code, String msg);

    void onLoginResult(LoginResult loginResult);

    void onPushBindAccountOrTagResult(int code, String msg);

    void onPushMessageResult(int code, Map<String, String> map);

    void onQueryAccountListResult(int code, Map<String, String> map);

    void onResetPasswordResult(int code, String msg);

    void onResult(int code, String msg);

    void onSendSmsResult(int code, String msg);

    void onUnBindResult(int code, String msg);

    /**
     * The payment result adds an extra string beside the code and the message.
     */
    void payCallBack(int code, String msg, String extra);

    void payDatas(Map<String, String> map);
}

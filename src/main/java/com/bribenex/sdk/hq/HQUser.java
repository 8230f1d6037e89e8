/*
 * Adapts the IUser interface to the HQSdk singleton. The constructor initializes HQSdk with the
 * given Activity and the parameters held by SDK. Login, account switching, logout, password reset,
 * account deletion and binding calls are then passed on to HQSdk. Many interface methods have
 * empty bodies and do nothing. exit() clears the stored Activity, so a later login() or
 * switchAccount() passes null to HQSdk.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;
import android.util.Log;

import com.bribenex.sdk.IUser;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;

/**
 * <pre>
 *  desc: SDK 用户类
 * </pre>
 */
public class HQUser implements IUser {
    private static final String TAG = "HQSDK";
    /**
     * The Activity given to the constructor; login() and switchAccount() hand it to HQSdk, and
     * exit() sets it to null.
     */
    private Activity context;

    public HQUser(Activity activity) {
        this.context = activity;
        // Every construction initializes HQSdk again, using the parameters currently held by the
        // SDK singleton.
        HQSdk.getInstance().initSDK(context, SDK.getInstance().getSDKParams());
    }

    @Override
    public void pushSetTag(String objectName) {

    }

    @Override
    public void pushBindAccount(String objectName) {

    }

    @Override
    public void testBind(int bind_code) {
        HQSdk.getInstance().testBind(bind_code);
    }

    @Override
    public void bind(int bind_code, String link_url) {
        HQSdk.getInstance().bind(bind_code, link_url);
    }

    @Override
    public void unBind(int bind_code) {

    }

    @Override
    public void bindPhone(String phoneNumber, String verificationCode) {

    }

    @Override
    public void switchAccount() {
        HQSdk.getInstance().switchAccount(context);
    }

    @Override
    public void login() {
        HQSdk.getInstance().login(context);
    }

    @Override
    public void login(int flag) {
        // Flag 1 runs the Activity-based login and flag 99 a visitor login. Any other flag starts
        // no login and only logs a null type; for example, flag 2 logs "login type flag = 2 -->
        // null".
        String loginType = null;
        switch (flag) {
            case 1:
                login();
                loginType = "huaqing";
                break;
            case 99:
                HQSdk.getInstance().visitLogin();
                loginType = "visitor";
                break;
        }
        Log.d(TAG, "login type flag = " + flag + " --> " + loginType);
    }

    @Override
    public void logout() {
        HQSdk.getInstance().logout();
    }

    @Override
    public void exit() {
        HQSdk.getInstance().exit();
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void queryAccountList() {
        HQSdk.getInstance().queryAccountList();
    }

    @Override
    public void resetPassword() {
        // The no-argument form always asks HQSdk for a refresh by passing true.
        HQSdk.getInstance().resetPassword(true);
    }

    @Override
    public void resetPassword(boolean refresh) {
        HQSdk.getInstance().resetPassword(refresh);
    }

    @Override
    public void deleteAccount() {
        HQSdk.getInstance().deleteAccount();
    }

    @Override
    public void upLoadRoleInfo(PlayerParams params) {

    }

    @Override
    public void upgrade(PlayerParams params) {

    }

    @Override
    public void doSdkAntiAddictionQuery() {

    }

    @Override
    public void userCenter() {

    }

    @Override
    public void createPlayer(PlayerParams params) {

    }

    @Override
    public void checkBindPhone() {

    }

    @Override
    public void sendVerificationCode(String phoneNum) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}

/*
 * User-component contract covering login, account binding, push registration, role reporting,
 * anti-addiction queries and account management. Every method returns void.
 */
package com.bribenex.sdk;

/**
 * 用户组件（类型 1）
 */
public interface IUser {
    void pushSetTag(String tag);

    void pushBindAccount(String alias);

    void testBind(int bindType);

    void bind(int bindType, String thirdInfo);

    void unBind(int bindType);

    void bindPhone(String phone, String code);

    void switchAccount();

    void login();

    /**
     * Overload that takes a login type, alongside the parameterless login().
     */
    void login(int loginType);

    void logout();

    void exit();

    void queryAccountList();

    void resetPassword();

    /**
     * Overload with a verification flag, alongside the parameterless resetPassword().
     */
    void resetPassword(boolean isVerification);

    void deleteAccount();

    void upLoadRoleInfo(PlayerParams params);

    void upgrade(PlayerParams params);

    void doSdkAntiAddictionQuery();

    void userCenter();

    void createPlayer(PlayerParams params);

    void checkBindPhone();

    void sendVerificationCode(String phone);

    void show();

    void hide();
}

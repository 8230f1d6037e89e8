/*
 * Holds the fixed keys, agreement page addresses and user-facing texts used by the SDK dialogs.
 * The literal keys are compile-time constants. Every other string is looked up once through
 * Utils.getStringByName when the class is initialized, so those texts reflect the resources and
 * language available at that moment and are not refreshed if the locale changes later.
 */
package com.alsalin.sdk.ui.data;

import com.alsalin.sdk.ui.util.Utils;

public final class Constants {
    /**
     * Web pages for the cancellation, privacy and user agreements.
     */
    public static final String HQ_S_DELETE_ACCOUNT_PROTOCOL = "https://sdk.example/policy/CancellationAgreement.html";
    /**
     * These plain string keys are compile-time constants, inlined wherever they are used, so
     * reading them does not initialize this class.
     */
    public static final String HQ_S_OPENID = "hq_s_openId";
    public static final String HQ_S_USERDATA = "hq_s_userdata";
    public static final String HQ_S_USERNAME = "hq_s_username";
    public static final String HQ_S_USER_PRIVACY_PROTOCOL = "https://sdk.example/policy/privacy.html";
    public static final String HQ_S_USER_PROTOCOL = "https://sdk.example/policy/user_agreement.html";
    public static final String HQ_S_WRITABLE = "hq_s_writable";

    /**
     * These are static initializers, not compile-time constants. Each one runs once, when the
     * class first loads, and whatever the lookup returns then is kept for the life of the process.
     */
    public static final String HQ_S_LOGIN_TEXT = Utils.getStringByName("hq_s_login_login_text");
    public static final String HQ_S_CHANGE_PASSWORD = Utils.getStringByName("hq_s_change_password");
    public static final String HQ_S_REGISTER_ACCOUNT = Utils.getStringByName("hq_s_register_title_text");
    public static final String HQ_S_FIND_PASSWORD = Utils.getStringByName("hq_s_find_password");
    public static final String HQ_S_BIND_EMAIL = Utils.getStringByName("hq_s_bind_email");
    public static final String HQ_VA_USER_PROTOCOL = Utils.getStringByName("hq_va_user_protocol");
    public static final String HQ_VA_PRIVACY_PROTOCOL = Utils.getStringByName("hq_va_privacy_protocol");
    public static final String HQ_S_LOOK_EMAIL = Utils.getStringByName("hq_s_look_email");
    public static final String HQ_S_NETWORK_ERROR = Utils.getStringByName("hq_s_network_error");
    public static final String HQ_S_UNKNOWN_ERROR = Utils.getStringByName("hq_s_unknown_error");
    public static final String HQ_S_AGREE_HQ_PRO = Utils.getStringByName("hq_s_agree_hq_pro");
    public static final String HQ_S_LOGIN_EXPIRE = Utils.getStringByName("hq_s_login_expire");

    /**
     * Button, validation and agreement-link texts are resolved the same way and at the same moment
     * as those above.
     */
    public static final String HQ_S_CONFIRM = Utils.getStringByName("hq_s_confirm");
    public static final String HQ_S_CANCEL = Utils.getStringByName("hq_s_cancel");
    public static final String HQ_S_COMPLETE_INFO = Utils.getStringByName("hq_s_complete_info");
    public static final String HQ_S_ACCOUNT_RULE = Utils.getStringByName("hq_s_account_rule");
    public static final String HQ_S_PASSWORD_LENGTH_LESS_6 = Utils.getStringByName("hq_s_password_length_less_6");
    public static final String HQ_S_PSD_RULE = Utils.getStringByName("hq_s_psd_rule");
    public static final String HQ_S_NOT_EQUAL = Utils.getStringByName("hq_s_not_equal");
    public static final String HQ_S_OLD_EQUAL_NEW = Utils.getStringByName("hq_s_old_equal_new");
    public static final String HQ_S_EMAIL_ERROR = Utils.getStringByName("hq_s_email_error");
    public static final String HQ_S_AGREE_SERVERS = Utils.getStringByName("hq_s_agree_servers");
    public static final String HQ_S_AGREE_USER_SERVERS = Utils.getStringByName("hq_s_agree_user_servers");
    public static final String HQ_S_AGREE_AND = Utils.getStringByName("hq_s_agree_and");
    public static final String HQ_S_AGREE_PRIVATE_SERVERS = Utils.getStringByName("hq_s_agree_private_servers");
}

/*
 * Serializable holder for a signed-in user's session and profile values, such as tokens, expiry,
 * real-name flag, login type and credentials, with one getter and one setter per field. No code
 * ties the fields together, and each setter only replaces its own field, so keeping values such as
 * token and expires_in consistent is left to the caller.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class HQUserData implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing this id makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 426432343656757L;
    public String authorization;
    public String birthday;
    /**
     * This is a boxed Long, so setExpires_in can set it back to null, and unboxing the getter's
     * result would then throw NullPointerException.
     */
    public Long expires_in;
    public String gameToken;
    public String hasEmail;
    public String is_realname;
    public int loginType;
    public String password;
    public String strName;
    public String strOpenID;
    public String sys_time;
    public String token;

    /**
     * Only strName and expires_in get defaults, "" and 0; every other String stays null and
     * loginType stays 0 until it is set.
     */
    public HQUserData() {
        strName = "";
        expires_in = 0L;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getBirthday() {
        return birthday;
    }

    public Long getExpires_in() {
        return expires_in;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getHasEmail() {
        return hasEmail;
    }

    public String getIs_realname() {
        return is_realname;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrOpenID() {
        return strOpenID;
    }

    public String getSys_time() {
        return sys_time;
    }

    public String getToken() {
        return token;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setExpires_in(Long expires_in) {
        this.expires_in = expires_in;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public void setHasEmail(String hasEmail) {
        this.hasEmail = hasEmail;
    }

    public void setIs_realname(String is_realname) {
        this.is_realname = is_realname;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public void setStrOpenID(String strOpenID) {
        this.strOpenID = strOpenID;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

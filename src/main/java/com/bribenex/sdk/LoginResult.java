/*
 * Mutable holder for a login's channel, session id, user id, extra data and access token, filled
 * through setters.
 */
package com.bribenex.sdk;

/**
 * 登录结果，交给 ISDKListener.onLoginResult
 */
public class LoginResult {
    private String channel;
    private String sid;
    private String uid;
    private String expansion;
    private String accessToken;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpansion() {
        return expansion;
    }

    public void setExpansion(String expansion) {
        this.expansion = expansion;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order; unset fields appear as "null".
        return "LoginResult{channel=" + channel + ", sid=" + sid + ", uid=" + uid
                + ", expansion=" + expansion + ", accessToken=" + accessToken + "}";
    }
}

/*
 * Holds the order details a business server needs for a Google Play purchase, kept on the device.
 * It is a plain serializable set of string fields with getters and setters. Only the ad ID and
 * device ID getters turn a null or empty value into an empty string.
 */
package com.bribenex.sdk.googlepay;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @Description: 本地保存 业务服务器所需的订单信息
 */
public class HQLocalOrderBean implements Serializable {
    /**
     * Fixed stream version: serialized copies stay readable while this value is unchanged, and
     * changing it makes earlier ones fail with InvalidClassException.
     */
    public static final long serialVersionUID = 123423L;
    private String appOrderId;
    private String deviceId;
    private String sdkLocaleAmount;
    private String sdkLocaleCurrency;
    private String mProductPrice;
    private String gameExtend;
    private String uid;
    private String account;
    private String openid;
    private String adid;


    public String getAccount() {
        return account;
    }


    public String getAdid() {
        // Null or empty both give an empty string, so callers never see null here; the other
        // getters return whatever was set, including null.
        if (TextUtils.isEmpty(adid)) return "";
        return adid;
    }


    public String getAppOrderId() {
        return appOrderId;
    }

    public String getDeviceId() {
        // Same rule as getAdid: a null or unset device ID reads as an empty string.
        if (TextUtils.isEmpty(deviceId)) return "";
        return deviceId;
    }


    public String getGameExtend() {
        return gameExtend;
    }


    public String getOpenid() {
        return openid;
    }

    public String getSdkLocaleAmount() {
        return sdkLocaleAmount;
    }

    public String getSdkLocaleCurrency() {
        return sdkLocaleCurrency;
    }


    public String getUid() {
        return uid;
    }

    public String getmProductPrice() {
        return mProductPrice;
    }


    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGameExtend(String gameExtend) {
        this.gameExtend = gameExtend;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSdkLocaleAmount(String sdkLocaleAmount) {
        this.sdkLocaleAmount = sdkLocaleAmount;
    }

    public void setSdkLocaleCurrency(String sdkLocaleCurrency) {
        this.sdkLocaleCurrency = sdkLocaleCurrency;
    }



    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setmProductPrice(String mProductPrice) {
        this.mProductPrice = mProductPrice;
    }

}

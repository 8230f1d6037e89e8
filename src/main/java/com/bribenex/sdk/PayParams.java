/*
 * Mutable carrier for one purchase request: price, quantity, server, role, product, channel, order
 * id and extension text. Values are stored exactly as given, with no validation. Only some fields
 * have getters.
 */
package com.bribenex.sdk;

/**
 * 支付参数，由游戏填写后交给 FPay.pay
 */
public class PayParams {
    /**
     * price and exchangeRate are kept as text, so no parsing or rounding happens here.
     */
    private String price;
    /**
     * Numeric fields default to 0 and text fields to null when their setter is never called.
     */
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private String exchangeRate;
    private String productId;
    private String productName;
    private String partyName;
    private String channel;
    private String orderId;
    private String extension;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}

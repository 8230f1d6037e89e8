package com.bribenex.sdk.googlepay;

/**
 * @Description: 谷歌支付回调状态码
 */
public class HQGooglePayCode {
    /**
     * 支付失败
     */
    public static final int CODE_PAY_FAIL = 0;
    /**
     * 支付成功
     */
    public static final int CODE_PAY_SUCCESS = 1;

}

/*
 * Payment component contract: a purchase described by PayParams, or a VIP purchase.
 */
package com.bribenex.sdk;

/**
 * 支付组件（类型 2）
 */
public interface IPay {
    void pay(PayParams params);

    void buyVip();
}

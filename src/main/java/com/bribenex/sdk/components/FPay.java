/*
 * Lazily created singleton that fetches the payment component from ComponentFactory during init
 * and forwards pay and buyVip requests to it unchanged.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;

public class FPay {

    private static FPay instance;

    public static FPay getInstance() {
        if (instance == null) {
            instance = new FPay();
        }
        return instance;
    }

    private IPay payComponent;
    private FPay () {

    }

    public void init() {
        payComponent = (IPay) ComponentFactory.getInstance().initComponent(SDK.TYPE_PAY);
    }

    public void pay(PayParams payParams) {
        // Before init, or when the factory returned null, pay and buyVip return silently and log
        // nothing.
        if (payComponent == null) return;
        payComponent.pay(payParams);
    }

    public void buyVip() {
        if (payComponent == null) return;
        payComponent.buyVip();
    }
}

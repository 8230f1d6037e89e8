// Stand-in for Google Play Billing (com.android.billingclient.api, not served here): result of startConnection, on the main thread.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

// Stand-in for Google Play Billing (com.android.billingclient.api, not served here): a product's
// details. There is no catalogue here: every product costs PRICE_MICROS (990000 micros, i.e. 0.99)
// in CURRENCY ("USD").
package com.android.billingclient.api;

public final class SkuDetails {
    static final long PRICE_MICROS = 990000L;
    static final String CURRENCY = "USD";

    private final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return PRICE_MICROS;
    }

    public String getPriceCurrencyCode() {
        return CURRENCY;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", type=" + type + ", priceAmountMicros=" + PRICE_MICROS
                + ", currency=" + CURRENCY + "}";
    }
}

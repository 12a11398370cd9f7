/*
 * Stands in for the Google Play Billing Library (com.android.billingclient:billing), a plain
 * stand-in as for every billing library: it answers unpaid. The store lists the products asked
 * for, but holds no purchase, and a purchase flow never completes as paid.
 */
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}

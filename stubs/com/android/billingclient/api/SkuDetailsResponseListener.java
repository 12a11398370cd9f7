/*
 * Stands in for the Google Play Billing Library (com.android.billingclient:billing), a plain
 * stand-in as for every billing library: it answers unpaid. The store lists the products asked
 * for, but holds no purchase, and a purchase flow never completes as paid.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

/*
 * Stands in for the Google Play Billing Library (com.android.billingclient:billing), a plain
 * stand-in as for every billing library: it answers unpaid. The store lists the products asked
 * for, but holds no purchase, and a purchase flow never completes as paid.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}

/*
 * Stands in for the Google Play Billing Library (com.android.billingclient:billing), a plain
 * stand-in as for every billing library: it answers unpaid. The store lists the products asked
 * for, but holds no purchase, and a purchase flow never completes as paid.
 * A purchase the store holds: this store holds none.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {

    private final ArrayList<String> skus;
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;

    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    Purchase(ArrayList<String> skus, int purchaseState, String purchaseToken, boolean acknowledged) {
        this.skus = skus;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}

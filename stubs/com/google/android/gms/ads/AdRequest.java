/*
 * Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), a plain
 * stand-in as for every ads library: no ad is ever served or shown, and every load reports
 * "no fill" to the caller's listener.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), a plain
 * stand-in as for every ads library: no ad is ever served or shown, and every load reports
 * "no fill" to the caller's listener.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The code of a load that found no ad to serve. */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

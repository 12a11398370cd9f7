/*
 * Stands in for the Monedata SDK (io.monedata, not served by Maven Central), a plain stand-in: it
 * collects and sends nothing, and its consent request shows no form (it logs that it was asked),
 * so no consent answer ever reaches the listeners.
 */
package io.monedata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.monedata.consent.models.ConsentData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Monedata {

    private Monedata() {
    }

    public static void initialize(Context context, String appId, boolean consent) {
    }

    public static void start(Context context) {
    }

    public static void stop(Context context) {
    }

    public static final class Consent {

        private Consent() {
        }

        public static void request(Activity activity) {
            Log.i("Monedata", "consent requested");
        }

        public static void addListener(Function1<ConsentData, Unit> listener) {
        }
    }
}

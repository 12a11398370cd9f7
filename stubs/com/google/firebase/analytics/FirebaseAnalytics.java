/*
 * Stands in for Google Analytics for Firebase (com.google.firebase:firebase-analytics, not served
 * by Maven Central). Nothing is recorded or sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public enum ConsentType {
        ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED, DENIED
    }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
    }

    public void logEvent(String name, Bundle params) {
    }
}

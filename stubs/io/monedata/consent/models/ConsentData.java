/*
 * Stands in for the Monedata SDK (io.monedata, not served by Maven Central), a plain stand-in:
 * this is a consent answer, whether the user granted consent.
 */
package io.monedata.consent.models;

public class ConsentData {

    private final boolean granted;

    public ConsentData(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}

/*
 * Stands in for the User Messaging Platform consent SDK (com.google.android.ump), a plain stand-in
 * as for every consent library: the consent update succeeds, no consent form is required and none
 * is shown.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

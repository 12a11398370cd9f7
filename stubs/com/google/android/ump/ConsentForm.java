/*
 * Stands in for the User Messaging Platform consent SDK (com.google.android.ump), a plain stand-in
 * as for every consent library: the consent update succeeds, no consent form is required and none
 * is shown.
 * Only the listener told when a form closes is used (with null: closed with no error).
 */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

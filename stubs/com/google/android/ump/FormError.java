/*
 * Stands in for the User Messaging Platform consent SDK (com.google.android.ump), a plain stand-in
 * as for every consent library: the consent update succeeds, no consent form is required and none
 * is shown. This is the error of a consent update or form; this stand-in never gives one.
 */
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * feedback a barcode capture mode gives for a scanned code. c sets the feedback for a success.
 */
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.core.common.feedback.Feedback;

public class BarcodeCaptureFeedback {

    private Feedback success = Feedback.g();

    public void c(Feedback success) {
        this.success = success;
    }
}

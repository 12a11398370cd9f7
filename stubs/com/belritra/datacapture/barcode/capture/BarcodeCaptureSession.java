/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * state of a barcode capture mode for one frame. a gives the newly recognised code, or null.
 */
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Barcode;

public interface BarcodeCaptureSession {

    Barcode a();
}

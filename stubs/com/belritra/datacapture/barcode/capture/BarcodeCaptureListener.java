/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): what a
 * barcode capture mode tells its listeners, under the names the app implements (b = a code was
 * scanned in a frame; a, c and d are the other events, which the app leaves empty).
 */
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.core.data.FrameData;

public interface BarcodeCaptureListener {

    void a(BarcodeCapture barcodeCapture);

    void b(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData);

    void c(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData);

    void d(BarcodeCapture barcodeCapture);
}

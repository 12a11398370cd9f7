/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * context that holds the licence, the frame source and the capture modes. The licence check stays
 * in force: every key is refused, as the licence server would refuse it, and the refusal is shown
 * on every DataCaptureView of the context. Members keep the names the app calls them by
 * (q = for licence key, w = set frame source, v = remove mode).
 */
package com.belritra.datacapture.core.capture;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.core.source.Camera;

import java.util.ArrayList;
import java.util.List;

public class DataCaptureContext {

    private final String licenseError;
    private final List<BarcodeCapture> modes = new ArrayList<>();
    private Camera frameSource;

    private DataCaptureContext(String licenseError) {
        this.licenseError = licenseError;
    }

    public static DataCaptureContext q(String licenseKey) {
        return new DataCaptureContext("The licence key was refused: no code can be scanned.");
    }

    /** Why the context does not work, or null when it does. */
    public String getLicenseError() {
        return licenseError;
    }

    public void w(Camera camera) {
        frameSource = camera;
    }

    public void addMode(BarcodeCapture mode) {
        modes.add(mode);
    }

    public void v(BarcodeCapture mode) {
        modes.remove(mode);
    }
}

/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * barcode capture mode of a context. It tells its listeners of the codes found in the frames of
 * the context's camera while it is enabled; the stand-in camera gives no frames, so none are found.
 * Members keep the names the app calls them by (l = recommended camera settings, m = for context,
 * n = feedback, k / o = add / remove listener, p = set enabled).
 */
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.source.CameraSettings;

import java.util.ArrayList;
import java.util.List;

public class BarcodeCapture {

    private final DataCaptureContext dataCaptureContext;
    private final BarcodeCaptureSettings settings;
    private final BarcodeCaptureFeedback feedback = new BarcodeCaptureFeedback();
    private final List<BarcodeCaptureListener> listeners = new ArrayList<>();
    private boolean enabled = true;

    private BarcodeCapture(DataCaptureContext dataCaptureContext, BarcodeCaptureSettings settings) {
        this.dataCaptureContext = dataCaptureContext;
        this.settings = settings;
    }

    public static CameraSettings l() {
        return new CameraSettings();
    }

    public static BarcodeCapture m(DataCaptureContext dataCaptureContext, BarcodeCaptureSettings settings) {
        BarcodeCapture mode = new BarcodeCapture(dataCaptureContext, settings);
        dataCaptureContext.addMode(mode);
        return mode;
    }

    public DataCaptureContext getDataCaptureContext() {
        return dataCaptureContext;
    }

    public BarcodeCaptureFeedback n() {
        return feedback;
    }

    public void k(BarcodeCaptureListener listener) {
        listeners.add(listener);
    }

    public void o(BarcodeCaptureListener listener) {
        listeners.remove(listener);
    }

    public void p(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * overlay that draws the codes a barcode capture mode finds, with a brush, over a DataCaptureView,
 * and its viewfinder. It takes the place of the project's BarcodeCaptureOverlay.kt (another
 * version, left out of the build). Members keep the names the app calls them by (c = create and
 * add to the view, e = set viewfinder, d = set brush).
 */
package com.belritra.datacapture.barcode.ui.overlay;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.style.Brush;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;

public class BarcodeCaptureOverlay {

    private final BarcodeCapture mode;
    private final BarcodeCaptureOverlayStyle style;
    private RectangularViewfinder viewfinder;
    private Brush brush;

    private BarcodeCaptureOverlay(BarcodeCapture mode, BarcodeCaptureOverlayStyle style) {
        this.mode = mode;
        this.style = style;
    }

    public static BarcodeCaptureOverlay c(BarcodeCapture mode, DataCaptureView view, BarcodeCaptureOverlayStyle style) {
        if (view != null && view.getDataCaptureContext() != mode.getDataCaptureContext()) {
            throw new IllegalArgumentException("This overlay's mode and view are attached to different data capture contexts!");
        }
        BarcodeCaptureOverlay overlay = new BarcodeCaptureOverlay(mode, style);
        // A null view is allowed: the overlay is then returned without being added to any view.
        if (view != null) {
            view.addOverlay(overlay);
        }
        return overlay;
    }

    public void e(RectangularViewfinder viewfinder) {
        this.viewfinder = viewfinder;
    }

    public void d(Brush brush) {
        this.brush = brush;
    }
}

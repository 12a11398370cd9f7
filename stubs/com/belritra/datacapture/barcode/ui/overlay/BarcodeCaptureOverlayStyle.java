/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * look of a BarcodeCaptureOverlay.
 */
package com.belritra.datacapture.barcode.ui.overlay;

public enum BarcodeCaptureOverlayStyle {
    FRAME
}

/*
 * Maps the public overlay style to the native one; FRAME is its only case.
 */
package com.belritra.datacapture.barcode.ui.overlay

internal fun BarcodeCaptureOverlayStyle.toNativeStyle(): NativeBarcodeCaptureOverlayStyle {
    return when (this) {
        BarcodeCaptureOverlayStyle.FRAME ->
            NativeBarcodeCaptureOverlayStyle.FRAME
    }
}

/*
 * Wraps a native barcode capture overlay so it can be attached to a data capture view.
 * Construction goes through the Factory, which checks that mode and view share one data capture
 * context, builds the native overlay from the mode and the mapped native style, and adds it to the
 * view when one is given. Native overlay accessors and style changes are delegated to an internal
 * implementation wrapper.
 */
package com.belritra.datacapture.barcode.ui.overlay

import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.internal.module.ui.NativeBarcodeCaptureOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.requireSameDataCaptureContext
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.Overlay
import com.belritra.datacapture.core.ui.style.DataCaptureOverlayStyle
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder

class BarcodeCaptureOverlay(
    impl: NativeBarcodeCaptureOverlay
) : Overlay {
    private val impl = BarcodeCaptureOverlayImpl(impl)
    /**
     * Holds the last viewfinder passed to setViewfinder2; null when none is set.
     */
    private var viewfinder: Viewfinder? = null

    private constructor(
        mode: BarcodeCapture,
        style: BarcodeCaptureOverlayStyle
    ) : this(NativeBarcodeCaptureOverlay.create(mode._impl(), style.toNativeStyle()))

    override val nativeOverlay: NativeDataCaptureOverlay
        get() = impl.dataCaptureOverlay()

    val nativeBarcodeOverlay: NativeBarcodeCaptureOverlay
        get() = impl.barcodeCaptureOverlay()

    private val properties = HashMap<Any, Any>()

    fun setStyle(value: DataCaptureOverlayStyle) {
        impl.setStyle(value)
    }

    fun setViewfinder2(viewfinder: Viewfinder?) {
        this.viewfinder = viewfinder
        // A null viewfinder becomes a null native viewfinder through the safe call.
        nativeBarcodeOverlay.setViewfinder(viewfinder?.nativeViewfinder())
    }

    companion object Factory {
        @JvmStatic
        fun create(
            mode: BarcodeCapture,
            view: DataCaptureView?,
            style: BarcodeCaptureOverlayStyle
        ): BarcodeCaptureOverlay {
            // Runs before the native overlay is built, so a mismatch fails with this message and
            // creates nothing.
            requireSameDataCaptureContext(mode, view) {
                "This overlay's mode and view are attached to different data capture contexts!"
            }
            val newOverlay = BarcodeCaptureOverlay(mode, style)
            // With a null view, attaching is skipped and the overlay is still returned.
            view?.addOverlay(newOverlay)
            return newOverlay
        }
    }
}

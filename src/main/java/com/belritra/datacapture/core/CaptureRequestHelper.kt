package com.belritra.datacapture.core

import android.hardware.camera2.CaptureRequest

object CaptureRequestHelper {
    // Only [dflt] and [value] are passed on to the request parameters.
    @JvmStatic
    fun setRequestParameter(
        default: CaptureRequest.Key<*>,
        key: String,
        value: Int,
        k: RequestParameters,
        dflt: CaptureRequest.Key<*>
    ) {
        // The cast is unchecked at runtime, so the key's value type is not verified here.
        k.put(dflt as CaptureRequest.Key<Int>, value)
    }
}

/*
 * Wraps a native gesture listener and, on each call, returns the adapter that
 * GestureListenerAdapterProvider gives for it.
 */
package com.belritra.datacapture.core

import com.belritra.datacapture.core.internal.module.ui.NativeGestureListener
import com.belritra.datacapture.core.internal.sdk.GestureListenerAdapterProvider

internal class GestureListenerProvider(
    private val listener: NativeGestureListener
) : () -> Any {
    override fun invoke(): Any {
        return GestureListenerAdapterProvider.get(listener)
    }
}

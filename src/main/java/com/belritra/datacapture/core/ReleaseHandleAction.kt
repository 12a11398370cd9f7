/*
 * Callable that releases its stored handle on the component passed in.
 */
package com.belritra.datacapture.core

private class ReleaseHandleAction(
    private val handle: Long
) : (SdkComponent) -> Unit {
    override fun invoke(sdkComponent: SdkComponent) {
        sdkComponent.releaseHandle(handle)
    }
}

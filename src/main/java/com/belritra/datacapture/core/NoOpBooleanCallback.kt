/*
 * A (Boolean) -> Unit callback that ignores its argument entirely.
 */
package com.belritra.datacapture.core

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Nothing happening here
    }
}

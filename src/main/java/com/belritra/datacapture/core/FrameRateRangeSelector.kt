/*
 * Device profile for models matching the pattern below; it picks the offered frame-rate range
 * closest to the requested rate.
 */
package com.belritra.datacapture.core

import android.util.Range

object FrameRateRangeSelector : DeviceProfile() {
    // Device model pattern matched by this profile.
    private const val DEVICE_PATTERN = "5033[a-z](_eea)?"

    override val modelPattern: String = DEVICE_PATTERN

    override fun chooseFrameRateRange(set: Array<out Range<Int>>, rate: Float) =
        FrameRateRanges.closestFrameRateRange(set, rate)
}

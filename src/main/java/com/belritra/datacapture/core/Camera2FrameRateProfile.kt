/*
 * Camera2 device profile that picks a frame rate range by passing the available ranges and the
 * requested rate to FrameRateRanges.selectRange.
 */
package com.belritra.datacapture.core

import android.util.Range
import com.belritra.datacapture.core.internal.module.source.NativeCameraApi

internal object Camera2FrameRateProfile : ExtendedDeviceProfile() {

    override val profileId = "901kc"
    override val api = NativeCameraApi.CAMERA2

    override fun selectFrameRate(
        frameRateRanges: Array<Range<Int>>,
        frameRate: Float
    ) = FrameRateRanges.selectRange(frameRateRanges, frameRate)
}

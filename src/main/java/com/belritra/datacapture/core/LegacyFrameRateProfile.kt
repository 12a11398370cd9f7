/*
 * Device profile that chooses both the capture and the preview frame rate range with the same
 * FrameRateRanges.selectRange rule, from the available ranges and the requested rate.
 */
package com.belritra.datacapture.core

import android.util.Range

internal object LegacyFrameRateProfile : ExtendedDeviceProfile() {

    override val profileId = "907sh"

    override fun selectFrameRate(
        frameRateRanges: Array<Range<Int>>,
        frameRate: Float
    ) = FrameRateRanges.selectRange(frameRateRanges, frameRate)

    override fun selectPreviewFrameRate(
        frameRateRanges: Array<Range<Int>>,
        frameRate: Float
    ) = FrameRateRanges.selectRange(frameRateRanges, frameRate)
}

/*
 * Exposes selected Camera2 capture result values as nullable properties. Each property reads the
 * wrapped result on every access, so a key missing from the result yields null. Exposure time is
 * also offered in seconds. The settled focus distance can prefer the requested distance over the
 * reported one when autofocus is inactive and switched off.
 */
package com.belritra.datacapture.core

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.RggbChannelVector
import kotlin.math.abs

internal class CaptureResultWrapper(
    private val result: TotalCaptureResult
) {
    val afMode: Int?
        get() = result[CaptureResult.CONTROL_AF_MODE]

    val colorCorrectionGains: RggbChannelVector?
        get() = result[CaptureResult.COLOR_CORRECTION_GAINS]

    val exposureCompensation: Int?
        get() = result[CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION]

    /**
     * Sensor exposure time is reported in nanoseconds, so for example 10,000,000 ns times 1e-9
     * gives 0.01 s.
     */
    val exposureTimeSeconds: Float?
        get() = result[CaptureResult.SENSOR_EXPOSURE_TIME]?.let {
            (it * 1e-9).toFloat()
        }

    val aperture: Float?
        get() = result[CaptureResult.LENS_APERTURE]

    val flashState: Int?
        get() = result[CaptureResult.FLASH_STATE]

    val settledFocusDistance: Float?
        get() {
            with(result) {
                // AF state is read from the result itself, while AF mode and the requested
                // distance come from the request that produced it.
                val isAfInactive = this[CaptureResult.CONTROL_AF_STATE] ==
                    CaptureResult.CONTROL_AF_STATE_INACTIVE

                // With AF off and the lens not moving, the requested focus distance is used
                // when it is close to the reported one.
                if (isAfInactive) {
                    val afMode = result.request[CaptureRequest.CONTROL_AF_MODE]
                    val lensState = this[CaptureResult.LENS_STATE]
                    val lensFocusDistance = this[CaptureResult.LENS_FOCUS_DISTANCE]
                    val requestFocusDistance = result.request[CaptureRequest.LENS_FOCUS_DISTANCE]
                    // All four values must be present. For example, a requested 2.00 and a
                    // reported 2.03 diopters differ by 0.03, under 0.05, so 2.00 is returned; a
                    // requested 2.10 falls back to the reported value.
                    val conditionMet = afMode != null &&
                        lensState != null &&
                        lensFocusDistance != null &&
                        requestFocusDistance != null && afMode == CaptureResult.CONTROL_AF_MODE_OFF &&
                        lensState != CaptureResult.LENS_STATE_MOVING && abs(
                        requestFocusDistance - lensFocusDistance
                    ) < 0.05f
                    if (conditionMet) {
                        return result.request[CaptureRequest.LENS_FOCUS_DISTANCE]
                    }
                }

                // Fallback when AF is not inactive or the condition fails, and null if the result
                // lacks the key.
                return this[CaptureResult.LENS_FOCUS_DISTANCE]
            }
        }

    val lensFocusDistance: Float?
        get() = result[CaptureResult.LENS_FOCUS_DISTANCE]

    val sensorExposureTime: Long?
        get() = result[CaptureResult.SENSOR_EXPOSURE_TIME]

    val sensorSensitivity: Int?
        get() = result[CaptureResult.SENSOR_SENSITIVITY]
}

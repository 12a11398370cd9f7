package com.belritra.datacapture.core

import android.hardware.camera2.CameraCharacteristics
import android.util.Rational

/**
 * A class holding useful information extracted from camera characteristics, in addition to the
 * original characteristics.
 */
internal class CameraCharacteristicsInfo(id: String, cameraCharacteristics: CameraCharacteristics) : CameraProperties {
    /**
     * The id of the described camera.
     */
    override val id: String

    /**
     * The complete camera characteristics of the described camera.
     */
    override val characteristics: Characteristics

    /**
     * Sensor orientation reported by the characteristics.
     */
    override val sensorOrientation: Int

    /**
     * Exposure compensation step reported by the characteristics.
     */
    override val exposureCompensationStep: Rational?

    init {
        // The constructor parameter shadows the property, so the assignment needs the explicit
        // this.
        this.id = id
        // This must be assigned first, because the next two lines read through it. The casts below
        // hold because characteristics is always this wrapper.
        characteristics = CharacteristicsWrapper(cameraCharacteristics)
        sensorOrientation = (characteristics as CharacteristicsWrapper).sensorOrientation()
        exposureCompensationStep = (characteristics as CharacteristicsWrapper).exposureCompensationStep()
    }

    /**
     * Whether [CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE] of the described camera is
     * [CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME].
     */
    override val isTimestampSourceRealtime: Boolean
        get() {
            // A missing timestamp source reads as null, which is not equal to REALTIME, so the
            // result is false.
            val timestampSource = (characteristics as CharacteristicsWrapper)
                .get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE) as Int?
            return timestampSource == CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME
        }

    /**
     * Maps the raw value reported by the characteristics: 1 becomes 2, 2 becomes 3,
     * anything else (including a missing value) becomes 0.
     */
    override val hardwareLevel: Int
        get() = when ((characteristics as CharacteristicsWrapper).hardwareLevel()) {
            1 -> 2
            2 -> 3
            else -> 0
        }
}

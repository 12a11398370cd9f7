/*
 * Pairs a camera id with shutter-sound, facing and orientation values copied from legacy camera
 * info.
 */
package com.belritra.datacapture.core

import android.hardware.Camera

class CameraInfoWrapper(val cameraId: String, cameraInfo: Camera.CameraInfo) {

    val canDisableShutterSound = cameraInfo.canDisableShutterSound
    val facing = cameraInfo.facing
    val orientation = cameraInfo.orientation
}

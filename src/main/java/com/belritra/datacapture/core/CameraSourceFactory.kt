/*
 * Singleton that fetches the system camera manager from the application context when the object is
 * first initialized. It also wraps any given camera manager in the real wrapper implementation.
 */
package com.belritra.datacapture.core

import android.content.Context
import android.hardware.camera2.CameraManager
import com.belritra.datacapture.core.internal.sdk.ContextProvider

object CameraSourceFactory {

    private val cameraManager = ContextProvider.applicationContext()
        .getSystemService(Context.CAMERA_SERVICE) as CameraManager

    @JvmStatic
    fun wrapCameraManager(cameraManager: CameraManager): CameraManagerWrapper = RealCameraManagerWrapper(cameraManager)
}

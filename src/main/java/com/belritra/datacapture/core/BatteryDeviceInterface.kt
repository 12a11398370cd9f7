/*
 * Device interface whose battery data is delegated, on each request, to the battery status
 * provider given at construction.
 */
package com.belritra.datacapture.core

import com.belritra.datacapture.core.internal.module.device.NativeBatteryData
import com.belritra.datacapture.core.internal.module.device.NativeDeviceInterface

class BatteryDeviceInterface(
    private val batteryStatusProvider: BatteryProviderBase
) :
    NativeDeviceInterface() {
    override fun getBatteryData(): NativeBatteryData =
        batteryStatusProvider.batteryData()

}

/*
 * Supplies the battery system service on demand, looking it up from the stored context on each
 * call.
 */
package com.belritra.datacapture.core

import android.content.Context
import android.os.BatteryManager

internal class BatteryManagerProvider(
    private val context: Context
) : () -> BatteryManager {
    override fun invoke(): BatteryManager {
        return context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    }
}

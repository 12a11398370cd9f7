/*
 * Passes each logged message straight to the wrapped LogStore's storeLog.
 */
package com.belritra.datacapture.core

internal class StoreLogReference(private val receiver: LogStore) : (String) -> Unit {
    override fun invoke(message: String) {
        receiver.storeLog(message)
    }
}

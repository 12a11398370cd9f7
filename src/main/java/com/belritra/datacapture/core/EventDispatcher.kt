/*
 * Forwards each event to every listener of the owning registry, catching any throwable so later
 * listeners still run.
 */
package com.belritra.datacapture.core

class EventDispatcher internal constructor(private val owner: ListenerRegistry) :
    EventListener {
    override fun onEvent(event: Event) {
        owner.listeners.forEach {
            try {
                it.onEvent(event)
            } catch (e: Throwable) {
                // failures of single listeners are ignored
            }
        }
    }
}

/*
 * Function object that dispatches a reset event to its processor when invoked.
 */
package com.belritra.datacapture.core

internal class ResetAction(private val owner: Processor) : () -> Unit {

    override fun invoke() {
        owner.dispatch(ProcessorEvent.RESET)
    }
}

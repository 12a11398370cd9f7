/*
 * Function object that calls reset on its controller when invoked.
 */
package com.belritra.datacapture.core

internal class ResetCallback(private val owner: CoreController) : () -> Unit {
    override fun invoke() = owner.reset()
}

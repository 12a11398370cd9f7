/*
 * Function object that stores the component's conversion of a fixed long value into a shared long
 * reference.
 */
package com.belritra.datacapture.core

import kotlin.jvm.internal.Ref

internal class AssignLongAction(
    private val target: Ref.LongRef,
    private val value: Long
) :
    (SdkComponent) -> Unit {
    override fun invoke(component: SdkComponent) {
        target.element = component.convertLong(value)
    }
}

package com.belritra.datacapture.core

import java.util.concurrent.atomic.AtomicInteger

/**
 * An id source that generates ids.
 * If no [generator] is provided it will create an internal [AtomicInteger] starting at 0,
 * otherwise it uses the one provided.
 */
internal class IdGenerator(
    private val generator: AtomicInteger = AtomicInteger()
) {

    /**
     * Atomic get-then-increment gives concurrent callers distinct ids until the int counter wraps.
     */
    fun nextId(): Int = generator.getAndIncrement()

}

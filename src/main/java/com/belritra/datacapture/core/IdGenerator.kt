package com.belritra.datacapture.core

import java.util.concurrent.atomic.AtomicInteger

/**
 * A [IdSource] implementation that generates ids.
 * If no [generator] is provided it will create an internal [Ids.createGenerator],
 * otherwise it uses the one provided.
 */
internal class IdGenerator(
    private val generator: AtomicInteger = Ids.createGenerator()
) :
    IdSource {

    /**
     * Atomic get-then-increment gives concurrent callers distinct ids until the int counter wraps.
     */
    fun nextId(): Int = generator.getAndIncrement()

}

/*
 * Builds a fixed thread pool sized to the processor count available at call time.
 */
package com.belritra.datacapture.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal fun createThreadPool(): ExecutorService {
    val cpuCoresCount = Runtime.getRuntime().availableProcessors()

    return Executors
        .newFixedThreadPool(cpuCoresCount)
}

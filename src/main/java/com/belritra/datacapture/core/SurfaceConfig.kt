/*
 * Immutable holder pairing a surface callback with width, height and format values.
 */
package com.belritra.datacapture.core

private class SurfaceConfig(
    val surfaceCallback: (Any?) -> Any?,
    val width: Int,
    val height: Int,
    val format: Int
)

/*
 * Marker type for a failed result, constructed from a core error.
 */
package com.belritra.datacapture.core

internal class FailureResult(error: CoreError) : ExtendedMarker

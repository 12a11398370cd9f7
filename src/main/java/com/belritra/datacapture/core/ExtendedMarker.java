package com.belritra.datacapture.core;

/**
 * Adds nothing to MarkerBase; it only marks a type.
 */
public interface ExtendedMarker extends MarkerBase {
}

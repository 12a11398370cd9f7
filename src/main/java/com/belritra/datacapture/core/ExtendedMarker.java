package com.belritra.datacapture.core;

/**
 * Adds nothing; it only marks a type.
 */
public interface ExtendedMarker {
}

/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.belritra.datacapture.core;

public interface MarkerInterface {
}

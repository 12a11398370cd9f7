/*
 * Abstract base class that declares nothing beyond its public no-argument constructor.
 */
package com.belritra.datacapture.core;

public abstract class AbstractMarker {
  public AbstractMarker() {
  }
}

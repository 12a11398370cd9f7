/*
 * Singleton IntValueBase constructed with the value 0.
 */
package com.belritra.datacapture.core;

public final class ZeroIntValue extends IntValueBase {
  public static final ZeroIntValue INSTANCE = new ZeroIntValue();
  
  private ZeroIntValue() {
    super(0);
  }
}

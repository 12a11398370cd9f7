/*
 * Singleton ScaleSetting that passes 0.8f and 0 to the base constructor.
 */
package com.belritra.datacapture.core;

public final class DefaultScaleSettings extends ScaleSetting {
  public static final DefaultScaleSettings INSTANCE = new DefaultScaleSettings();
  
  private DefaultScaleSettings() {
    super(0.8f, 0);
  }
}

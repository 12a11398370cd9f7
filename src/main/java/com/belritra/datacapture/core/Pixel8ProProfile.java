/*
 * Device profile singleton for the pattern "Pixel 8 Pro" that overrides only the native focus
 * strategy, setting it to FORCE_CONTINUOUS while keeping all other inherited behavior.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;

public final class Pixel8ProProfile extends DeviceProfile {
  public static final Pixel8ProProfile INSTANCE = new Pixel8ProProfile();
  
  private Pixel8ProProfile() {
    super();
  }
  
  private static final String modelPattern = "Pixel 8 Pro";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  @Override
  public NativeFocusStrategy getNativeFocusStrategy() {
    return NativeFocusStrategy.FORCE_CONTINUOUS;
  }
}

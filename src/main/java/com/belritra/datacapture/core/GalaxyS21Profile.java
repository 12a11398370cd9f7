/*
 * Extended device profile singleton that reports focus as adjustable and selects the
 * CONTINUOUS_UNTIL_NO_SCAN native focus strategy.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;

public final class GalaxyS21Profile extends ExtendedDeviceProfile {
  public static final GalaxyS21Profile INSTANCE = new GalaxyS21Profile();
  
  private GalaxyS21Profile() {
    super();
  }
  
  /**
   * The "|" separates five alternatives; those ending in ".*" accept any suffix, and the rest are
   * literal names.
   */
  private static final String modelPattern = "sm-g991.*|sc-51b|scg09|sm-g998.*|sc-52b";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  @Override
  public boolean isFocusAdjustable() {
    return true;
  }
  
  @Override
  public NativeFocusStrategy getNativeFocusStrategy() {
    return NativeFocusStrategy.CONTINUOUS_UNTIL_NO_SCAN;
  }
}

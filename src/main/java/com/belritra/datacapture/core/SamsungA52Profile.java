/*
 * Device profile singleton for several sm-a525 and sm-a526 variants that marks focus adjustable,
 * selects the AUTO native focus strategy and returns true from isAutoFocusOverride.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;

public final class SamsungA52Profile extends DeviceProfile {
  public static final SamsungA52Profile INSTANCE = new SamsungA52Profile();
  
  private SamsungA52Profile() {
    super();
  }
  
  /**
   * "(/ds)?" makes the "/ds" suffix optional, and "u1?" accepts both "sm-a526u" and "sm-a526u1".
   */
  private static final String modelPattern = "sm-a525f(/ds)?|sm-a525m(/ds)?|sm-a526b(/ds)?|sm-a5260|sm-a526w|sm-a526u1?";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  private static final boolean enabled = true;
  
  @Override
  public boolean isFocusAdjustable() {
    return enabled;
  }
  
  @Override
  public NativeFocusStrategy getNativeFocusStrategy() {
    return NativeFocusStrategy.AUTO;
  }
  
  @Override
  public boolean isAutoFocusOverride() {
    return true;
  }
}

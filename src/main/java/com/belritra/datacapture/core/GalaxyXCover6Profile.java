/*
 * Extended device profile singleton for three literal model alternatives. It replaces the focus
 * configuration with a modified copy of the inherited one, reports focus as adjustable, and uses
 * the CONTINUOUS_UNTIL_NO_SCAN native strategy.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;

public final class GalaxyXCover6Profile extends ExtendedDeviceProfile {
  public static final GalaxyXCover6Profile INSTANCE = new GalaxyXCover6Profile();
  
  private GalaxyXCover6Profile() {
    super();
  }
  
  private static final String modelPattern = "sm-g736u|sm-g736u1|sm-g736b";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  /**
   * Must stay below INSTANCE because static initializers run in order and getBaseFocusConfig is
   * called on INSTANCE.
   */
  private static final FocusConfig focusConfig = FocusConfig.copy$default(GalaxyXCover6Profile.INSTANCE.getBaseFocusConfig(), 
      false, 0.0f, false, false, 1, 63);
  
  @Override
  public FocusConfig getFocusConfig() {
    return focusConfig;
  }
  
  @Override
  public boolean isFocusAdjustable() {
    return true;
  }
  
  @Override
  public NativeFocusStrategy getNativeFocusStrategy() {
    return NativeFocusStrategy.CONTINUOUS_UNTIL_NO_SCAN;
  }
  
  /**
   * Calls super so it gets the inherited configuration, not this class's override, which returns
   * this field.
   */
  private FocusConfig getBaseFocusConfig() {
    return super.getFocusConfig();
  }
}

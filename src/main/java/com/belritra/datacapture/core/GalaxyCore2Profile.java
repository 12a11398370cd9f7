/*
 * Device profile singleton for the pattern "sm-g355" with any suffix, whose focus configuration is
 * a modified copy of the inherited one.
 */
package com.belritra.datacapture.core;

public final class GalaxyCore2Profile extends DeviceProfile {
  public static final GalaxyCore2Profile INSTANCE = new GalaxyCore2Profile();
  
  private GalaxyCore2Profile() {
    super();
  }
  
  private static final String modelPattern = "sm-g355.*";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  /**
   * Must stay below INSTANCE because static fields initialize in source order; otherwise
   * getBaseFocusConfig would run on null.
   */
  private static final FocusConfig focusConfig = FocusConfig.copy$default(GalaxyCore2Profile.INSTANCE.getBaseFocusConfig(), 
      true, 0.0f, false, false, 0, 120);
  
  @Override
  public FocusConfig getFocusConfig() {
    return focusConfig;
  }
  
  private FocusConfig getBaseFocusConfig() {
    return super.getFocusConfig();
  }
}

/*
 * Device profile singleton for the pattern "belritra-default-continuous-custom_metering_disabled"
 * with any suffix, whose focus configuration is a modified copy of the inherited one.
 */
package com.belritra.datacapture.core;

public final class MeteringDisabledProfile extends DeviceProfile {
  public static final MeteringDisabledProfile INSTANCE = new MeteringDisabledProfile();
  
  private MeteringDisabledProfile() {
    super();
  }
  
  private static final String modelPattern = "belritra-default-continuous-custom_metering_disabled.*";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  /**
   * Must stay below INSTANCE because static fields initialize in source order; moved above it, the
   * base configuration would be read through a null INSTANCE.
   */
  private static final FocusConfig focusConfig = FocusConfig.copy$default(
      MeteringDisabledProfile.INSTANCE.getBaseFocusConfig(), 
      false, 0.0f, true, false, 0, 109);
  
  @Override
  public FocusConfig getFocusConfig() {
    return focusConfig;
  }
  
  private FocusConfig getBaseFocusConfig() {
    return super.getFocusConfig();
  }
}

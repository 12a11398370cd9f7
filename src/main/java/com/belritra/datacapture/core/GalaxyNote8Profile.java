/*
 * Configurable device profile singleton for the pattern "sm-n950" with any suffix, replacing the
 * focus configuration with a modified copy of the inherited one.
 */
package com.belritra.datacapture.core;

public final class GalaxyNote8Profile extends ConfigurableDeviceProfile {
  public static final GalaxyNote8Profile INSTANCE = new GalaxyNote8Profile();
  
  private GalaxyNote8Profile() {
    super();
  }
  
  private static final String modelPattern = "sm-n950.*";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  /**
   * Depends on INSTANCE being initialized first, because static fields run in source order.
   */
  private static final FocusConfig focusConfig = FocusConfig.copy$default(GalaxyNote8Profile.INSTANCE.getBaseFocusConfig(), 
      false, 0.0f, false, false, 0, 125);
  
  @Override
  public FocusConfig getFocusConfig() {
    return focusConfig;
  }
  
  /**
   * Uses super to reach the inherited configuration instead of recursing into this class's
   * override.
   */
  private FocusConfig getBaseFocusConfig() {
    return super.getFocusConfig();
  }
}

/*
 * Configurable device profile singleton that only supplies a pattern of four model alternatives
 * and inherits all other behavior.
 */
package com.belritra.datacapture.core;

public final class GalaxyS6Profile extends ConfigurableDeviceProfile {
  public static final GalaxyS6Profile INSTANCE = new GalaxyS6Profile();
  
  private GalaxyS6Profile() {
    super();
  }
  
  private static final String modelPattern = "sm-g925.*|404sc|sm-g928.*|sm-g987.*";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
}

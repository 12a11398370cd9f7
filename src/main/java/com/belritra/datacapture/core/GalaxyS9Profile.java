package com.belritra.datacapture.core;

/**
 * Configurable device profile singleton that only supplies a pattern of two model alternatives and
 * inherits everything else.
 */
public final class GalaxyS9Profile extends ConfigurableDeviceProfile {
  public static final GalaxyS9Profile INSTANCE = new GalaxyS9Profile();
  
  private GalaxyS9Profile() {
    super();
  }
  
  private static final String modelPattern = "sm-g960.*|sm-g965.*";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
}

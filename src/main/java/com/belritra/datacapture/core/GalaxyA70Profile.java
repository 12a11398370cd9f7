/*
 * Device profile singleton whose pattern is "sm-a705" followed by at least one more character, and
 * whose isOverrideEnabled returns true.
 */
package com.belritra.datacapture.core;

public final class GalaxyA70Profile extends DeviceProfile {
  public static final GalaxyA70Profile INSTANCE = new GalaxyA70Profile();
  
  private GalaxyA70Profile() {
    super();
  }
  
  private static final String modelPattern = "sm-a705.+";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  private static final boolean enabled = true;
  
  @Override
  public boolean isOverrideEnabled() {
    return enabled;
  }
}

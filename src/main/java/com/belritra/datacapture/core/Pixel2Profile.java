/*
 * Device profile singleton for the literal pattern "pixel 2" whose only change is returning true
 * from isOverrideEnabled.
 */
package com.belritra.datacapture.core;

public final class Pixel2Profile extends DeviceProfile {
  public static final Pixel2Profile INSTANCE = new Pixel2Profile();
  
  private Pixel2Profile() {
    super();
  }
  
  private static final String modelPattern = "pixel 2";
  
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

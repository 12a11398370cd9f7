/*
 * Device profile singleton for the pattern "TC78" with any suffix whose only change is reporting
 * focus as adjustable.
 */
package com.belritra.datacapture.core;

public final class TC78Profile extends DeviceProfile {
  public static final TC78Profile INSTANCE = new TC78Profile();
  
  private TC78Profile() {
    super();
  }
  
  private static final String modelPattern = "TC78.*";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  @Override
  public boolean isFocusAdjustable() {
    return true;
  }
}

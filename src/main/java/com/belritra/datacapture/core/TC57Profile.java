/*
 * Device profile singleton for the pattern "TC57" with any suffix whose only change is reporting
 * focus as adjustable.
 */
package com.belritra.datacapture.core;

public final class TC57Profile extends DeviceProfile {
  public static final TC57Profile INSTANCE = new TC57Profile();
  
  private TC57Profile() {
    super();
  }
  
  private static final String modelPattern = "TC57.*";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  @Override
  public boolean isFocusAdjustable() {
    return true;
  }
}

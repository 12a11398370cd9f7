/*
 * Device profile singleton for the pattern "TC27" with any suffix that turns off custom focus by
 * returning false.
 */
package com.belritra.datacapture.core;

public final class TC27Profile extends DeviceProfile {
  public static final TC27Profile INSTANCE = new TC27Profile();
  
  private TC27Profile() {
    super();
  }
  
  private static final String modelPattern = "TC27.*";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  @Override
  public boolean isCustomFocusAllowed() {
    return false;
  }
}

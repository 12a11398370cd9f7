/*
 * Device profile singleton for the model pattern "FP5" that turns off custom focus by returning
 * false from isCustomFocusAllowed.
 */
package com.belritra.datacapture.core;

public final class FP5Profile extends DeviceProfile {
  public static final FP5Profile INSTANCE = new FP5Profile();
  
  private FP5Profile() {
    super();
  }
  
  private static final String modelPattern = "FP5";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  @Override
  public boolean isCustomFocusAllowed() {
    return false;
  }
}

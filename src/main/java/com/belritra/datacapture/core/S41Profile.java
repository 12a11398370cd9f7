/*
 * Device profile singleton for the literal pattern "s41" whose only behavior change is returning
 * true from isOverrideEnabled.
 */
package com.belritra.datacapture.core;

public final class S41Profile extends DeviceProfile {
  public static final S41Profile INSTANCE = new S41Profile();
  
  private S41Profile() {
    super();
  }
  
  private static final String modelPattern = "s41";
  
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

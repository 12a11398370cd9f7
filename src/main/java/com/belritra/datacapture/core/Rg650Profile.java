/*
 * Device profile singleton for the literal pattern "rg650" whose only behavior change is returning
 * true from isOverrideEnabled.
 */
package com.belritra.datacapture.core;

public final class Rg650Profile extends DeviceProfile {
  public static final Rg650Profile INSTANCE = new Rg650Profile();
  
  private Rg650Profile() {
    super();
  }
  
  private static final String modelPattern = "rg650";
  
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

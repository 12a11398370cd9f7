/*
 * Device profile singleton for the literal pattern "704kc" whose only behavior change is returning
 * true from isOverrideEnabled.
 */
package com.belritra.datacapture.core;

public final class Kc704Profile extends DeviceProfile {
  public static final Kc704Profile INSTANCE = new Kc704Profile();
  
  private Kc704Profile() {
    super();
  }
  
  private static final String modelPattern = "704kc";
  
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

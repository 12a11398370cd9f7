/*
 * Device profile singleton that enables the override flag for models matching either "xp7700" or
 * "smart-ex 201", the two alternatives grouped in parentheses.
 */
package com.belritra.datacapture.core;

public final class XpSmartExProfile extends DeviceProfile {
  public static final XpSmartExProfile INSTANCE = new XpSmartExProfile();
  
  private XpSmartExProfile() {
    super();
  }
  
  private static final String modelPattern = "(xp7700|smart-ex 201)";
  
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

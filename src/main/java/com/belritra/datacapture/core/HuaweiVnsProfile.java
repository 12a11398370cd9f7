/*
 * Device profile singleton that enables the override flag for an optional "huawei " prefix
 * followed by "vns-l" and at least one more character.
 */
package com.belritra.datacapture.core;

public final class HuaweiVnsProfile extends DeviceProfile {
  public static final HuaweiVnsProfile INSTANCE = new HuaweiVnsProfile();
  
  private HuaweiVnsProfile() {
    super();
  }
  
  private static final String modelPattern = "(?:huawei )?(?:vns-l).+";
  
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

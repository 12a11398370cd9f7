/*
 * Device profile singleton for the model pattern "ct40" whose only behavior change is a focus
 * configuration derived from the inherited one.
 */
package com.belritra.datacapture.core;

public final class CT40Profile extends DeviceProfile {
  public static final CT40Profile INSTANCE = new CT40Profile();
  
  private CT40Profile() {
    super();
  }
  
  private static final String modelPattern = "ct40";
  
  @Override
  public String getModelPattern() {
    return modelPattern;
  }
  
  /**
   * Must stay below INSTANCE because static fields initialize in source order; placed above it,
   * getBaseFocusConfig would be called on null.
   */
  private static final FocusConfig focusConfig = FocusConfig.copy$default(CT40Profile.INSTANCE.getBaseFocusConfig(), 
      false, 0.0f, false, true, 0, 95);
  
  @Override
  public FocusConfig getFocusConfig() {
    return focusConfig;
  }
  
  /**
   * Calls super so it yields the inherited configuration rather than this class's override, which
   * would return the not-yet-set field.
   */
  private FocusConfig getBaseFocusConfig() {
    return super.getFocusConfig();
  }
}

/*
 * Builds square ViewGroup.LayoutParams whose width and height both come from the value held by
 * ControlDimensions.getSize().
 */
package com.belritra.datacapture.core;

import android.view.ViewGroup;

import com.belritra.datacapture.core.internal.module.ui.control.ControlDimensions;

public final class ControlLayoutParamsFactory {
  /**
   * The public int constructor ignores its argument and delegates to the private one.
   */
  public ControlLayoutParamsFactory(int i1) {
    this();
  }
  
  public static final ViewGroup.LayoutParams createLayoutParams() {
    int measureSpecMode = ControlDimensions.MEASURE_SPEC_MODE;
    return new ViewGroup.LayoutParams(((Number) ControlDimensions.getSize().getValue()).intValue(),
        ((Number) ControlDimensions.getSize().getValue()).intValue());
  }
  
  private ControlLayoutParamsFactory() {
  }
}

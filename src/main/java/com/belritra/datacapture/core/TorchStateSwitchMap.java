/*
 * Lookup table from each TorchState ordinal to a case number: 1 for ON, 2 for OFF, 3 for AUTO, and
 * 0 for any other constant. Each assignment catches NoSuchFieldError separately, so a missing
 * constant leaves only its own slot at 0.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.source.TorchState;

public abstract class TorchStateSwitchMap {
  public static final int[] $SwitchMap$com$belritra$datacapture$core$source$TorchState;
  
  static {
    int[] ordinals = new int[TorchState.values().length];
    try {
      ordinals[TorchState.ON.ordinal()] = 1;
    } catch (NoSuchFieldError e) { }
    try {
      ordinals[TorchState.OFF.ordinal()] = 2;
    } catch (NoSuchFieldError e) { }
    try {
      ordinals[TorchState.AUTO.ordinal()] = 3;
    } catch (NoSuchFieldError e) { }
    $SwitchMap$com$belritra$datacapture$core$source$TorchState = ordinals;
  }
  
  public TorchStateSwitchMap() {
  }
}

/*
 * Lookup table from each NativeHintIcon ordinal to a case number: 1 for NONE, 2 for CHECK, 3 for
 * EXCLAMATION_MARK, and 0 for any other constant. Each assignment catches NoSuchFieldError on its
 * own, so a constant missing at runtime leaves its slot at 0 without skipping the others.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.ui.NativeHintIcon;

public abstract class NativeHintIconSwitchMap {
  public static final int[] $SwitchMap$com$belritra$datacapture$core$internal$module$ui$NativeHintIcon;
  
  static {
    int[] ordinals = new int[NativeHintIcon.values().length];
    try {
      ordinals[NativeHintIcon.NONE.ordinal()] = 1;
    } catch (NoSuchFieldError e) { }
    try {
      ordinals[NativeHintIcon.CHECK.ordinal()] = 2;
    } catch (NoSuchFieldError e) { }
    try {
      ordinals[NativeHintIcon.EXCLAMATION_MARK.ordinal()] = 3;
    } catch (NoSuchFieldError e) { }
    $SwitchMap$com$belritra$datacapture$core$internal$module$ui$NativeHintIcon = ordinals;
  }
  
  public NativeHintIconSwitchMap() {
  }
}

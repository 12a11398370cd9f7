/*
 * Stand-in for MaterialDesignLibrary's ButtonFlat (com.gc.materialdesign.views, not served by
 * Maven Central): a flat button used in layouts; all it does comes from its base Button.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Stand-in for MaterialDesignLibrary's ButtonRectangle (com.gc.materialdesign.views, not served by
 * Maven Central): a filled button used in layouts; all it does comes from its base Button.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

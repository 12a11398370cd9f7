/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * fill colour, stroke colour and stroke width an overlay draws codes with. d gives the brush that
 * draws nothing (all transparent).
 */
package com.belritra.datacapture.core.ui.style;

import android.graphics.Color;

public class Brush {

    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    public Brush(int fillColor, int strokeColor, float strokeWidth) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public static Brush d() {
        return new Brush(Color.TRANSPARENT, Color.TRANSPARENT, 0f);
    }
}

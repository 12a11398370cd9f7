/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * rectangle shown over the preview to aim at a code.
 */
package com.belritra.datacapture.core.ui.viewfinder;

public class RectangularViewfinder {

    private final RectangularViewfinderStyle style;

    public RectangularViewfinder(RectangularViewfinderStyle style) {
        this.style = style;
    }
}

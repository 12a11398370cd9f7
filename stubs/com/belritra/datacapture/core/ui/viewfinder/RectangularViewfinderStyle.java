/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * look of a RectangularViewfinder.
 */
package com.belritra.datacapture.core.ui.viewfinder;

public enum RectangularViewfinderStyle {
    ROUNDED
}

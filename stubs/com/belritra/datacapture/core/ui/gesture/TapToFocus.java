/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * gesture that focuses the camera where the view is tapped (no camera here to focus).
 */
package com.belritra.datacapture.core.ui.gesture;

public class TapToFocus {
}

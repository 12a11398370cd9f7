/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): one
 * of the two controls the scanner screen adds to its view, kept under the name the app calls it by
 * (b). With no camera there is nothing for it to drive.
 */
package com.belritra.datacapture.core.ui.control;

import android.content.Context;

public class b implements Control {

    public b(Context context) {
    }
}

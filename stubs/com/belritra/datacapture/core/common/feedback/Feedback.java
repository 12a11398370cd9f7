/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * sound and vibration played for a scanned code. A device, so this stand-in plays nothing.
 * Members keep the names the app calls them by (g = default feedback, h = emit).
 */
package com.belritra.datacapture.core.common.feedback;

public class Feedback {

    public static Feedback g() {
        return new Feedback();
    }

    public void h() {
    }
}

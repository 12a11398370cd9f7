/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): a
 * camera frame, handed to capture listeners (none here, since the camera gives no frames).
 */
package com.belritra.datacapture.core.data;

public interface FrameData {
}

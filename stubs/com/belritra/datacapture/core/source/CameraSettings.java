/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * camera settings a capture mode recommends for its camera.
 */
package com.belritra.datacapture.core.source;

public class CameraSettings {
}

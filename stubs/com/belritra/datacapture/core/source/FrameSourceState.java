/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): whether
 * a frame source streams frames.
 */
package com.belritra.datacapture.core.source;

public enum FrameSourceState {
    ON,
    OFF
}

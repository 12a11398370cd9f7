/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * device camera, a frame source. There is no camera here: it switches state but gives no frames.
 * Members keep the names the app calls them by (s = default camera, h = switch to state).
 */
package com.belritra.datacapture.core.source;

public class Camera {

    private FrameSourceState state = FrameSourceState.OFF;

    private Camera() {
    }

    public static Camera s(CameraSettings settings) {
        return new Camera();
    }

    public void h(FrameSourceState state, Runnable whenDone) {
        this.state = state;
    }
}

/*
 * Static wrapper over the camera2 SessionConfiguration constructor that passes the session type,
 * outputs, executor and state callback through unchanged; that constructor needs API level 28 or
 * later.
 */
package com.belritra.datacapture.core;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class SessionConfigurationFactory {
  public static SessionConfiguration create(int sessionType, List outputs,
                                            Executor executor,
                                            CameraCaptureSession.StateCallback callback) {
    return new SessionConfiguration(sessionType, outputs, executor, callback);
  }
}

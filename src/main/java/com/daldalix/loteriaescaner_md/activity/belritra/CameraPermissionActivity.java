package com.daldalix.loteriaescaner_md.activity.belritra;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class for an activity that uses a camera and should automatically request camera access.
 */
public abstract class CameraPermissionActivity extends AppCompatActivity {

    // Set when the user denied the permission, so that it is not requested again.
    private boolean permissionRequested = false;
    // Keep track of whether the activity is paused.
    private boolean paused = true;

    /**
     * Check whether the camera permission is available.
     *
     * @return whether we have camera permission.
     */
    protected boolean hasCameraPermission() {
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request camera access if needed.
     */
    protected void requestCameraAccess() {
        // Once a denial has been recorded, this does nothing, and onCameraReady is not reached for
        // the rest of this instance's life unless the permission is granted elsewhere.
        if (hasCameraPermission()) {
            // We have the permission .
            onCameraReady();
        } else {
            // We don't have permission.
            if (!permissionRequested) {
                // If the permission has not been denied yet, request it.
                requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
            }
        }
    }

    /**
     * Called when the camera is ready to be used.
     */
    public abstract void onCameraReady();

    @Override
    protected void onPause() {
        super.onPause();
        // paused starts out true, so a result that arrives before the first onResume also leaves
        // the camera off.
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 0 is the request code passed in requestCameraAccess; change both together.
        if (requestCode == 0) { // Camera permission request code.
            // An empty grantResults, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                permissionRequested = false;
                // If the permission is acquired after the activity has been paused, don't start
                // the camera.
                if (!paused) {
                    onCameraReady();
                }
            } else {
                // Permission has been denied.
                permissionRequested = true;
            }
        } else {
            // Other request codes are passed to the superclass so that requests made elsewhere
            // still get their results.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }
}

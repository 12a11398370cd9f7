/*
 * Full-screen camera scanner that accepts either a 20-digit numeric string or a string starting
 * with "A=" that is longer than ten characters. An accepted string is either shared through the
 * system chooser or handed to MainActivity under the "historico" extra. onCreate reads the share
 * flag and builds the capture pipeline in setupScanner. onResume asks the base class for camera
 * access, which calls back onCameraReady to start streaming, and onPause stops streaming again.
 * The nullable capture fields are assigned once in setupScanner and then used by every later
 * lifecycle step.
 */
package com.daldalix.loteriaescaner_md.activity.belritra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay;
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlayStyle;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.common.feedback.Feedback;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.gesture.TapToFocus;
import com.belritra.datacapture.core.ui.style.Brush;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderStyle;

public class FullscreenScanActivity extends CameraPermissionActivity implements BarcodeCaptureListener {

    @Nullable
    private DataCaptureContext dataCaptureContext;

    @Nullable
    private BarcodeCapture barcodeCapture;

    @Nullable
    private BarcodeCaptureOverlay overlay;

    @Nullable
    private Camera frameSource;

    private final Feedback feedback = Feedback.g();

    /**
     * Fixed once in onCreate from the "toShare" extra; decides in b whether an accepted string is
     * shared or opened in MainActivity.
     */
    private boolean shareMode;

    /**
     * The boolean travels as the "toShare" extra that onCreate reads back, so a caller that starts
     * the activity without it gets scan-and-open mode.
     */
    public static Intent newIntent(Context context, boolean toShare) {
        Intent intent = new Intent(context, FullscreenScanActivity.class);
        intent.putExtra("toShare",  toShare);
        return intent;
    }

    /**
     * Runs from onCreate, so every nullable field is assigned before onResume, onPause or
     * onDestroy use it. A null camera stops here with IllegalStateException, so the later
     * lifecycle steps never run with no frame source.
     */
    private void setupScanner() {
        dataCaptureContext =
                DataCaptureContext.q("YOUR_BELRITRA_LICENSE_KEY");

        frameSource = Camera.s(BarcodeCapture.l());
        if (frameSource == null) {
            throw new IllegalStateException("Sample depends on a camera, which failed to initialize.");
        }
        dataCaptureContext.w(frameSource);

        BarcodeCaptureSettings captureSettings = new BarcodeCaptureSettings();

        // Enable the symbologies to scan.
        captureSettings.b(Symbology.QR, true);
        captureSettings.b(Symbology.CODE128, true);

        barcodeCapture = BarcodeCapture.m(dataCaptureContext, captureSettings);

        barcodeCapture.n().c(new Feedback());

        // Register self as a listener to get informed of scanned codes.
        barcodeCapture.k(this);

        // The view is built on the same context the camera and capture mode were attached to. It
        // is installed with setContentView only after the overlay and viewfinder are configured.
        DataCaptureView dataCaptureView = DataCaptureView.r(this, dataCaptureContext);
        dataCaptureView.o(new com.belritra.datacapture.core.ui.control.c(this));
        dataCaptureView.o(new com.belritra.datacapture.core.ui.control.b(this));
        TapToFocus focusGesture = new TapToFocus();
        dataCaptureView.setFocusGesture(focusGesture);

        overlay = BarcodeCaptureOverlay.c(barcodeCapture, dataCaptureView,  BarcodeCaptureOverlayStyle.FRAME);
        RectangularViewfinder viewFinder = new RectangularViewfinder(RectangularViewfinderStyle.ROUNDED);

        overlay.e(viewFinder);
        Brush overlayStyle = new Brush(
                Color.TRANSPARENT,
                Color.WHITE,
                3f
        );
        overlay.d(overlayStyle);

        setContentView(dataCaptureView);
    }

    /**
     * Passes only strings made entirely of digits and exactly 20 long: "12345678901234567890"
     * passes, while a 19-digit string or one containing a space fails.
     */
    private boolean isLotteryCode(String code){
        return code.matches("\\d+") && code.length() == 20;
    }

    /**
     * Passes strings that begin with "A=" and are longer than ten characters, the same prefix
     * HistCard.buildRequestText writes first; "A=123" fails on length. StringUtils.startsWith
     * returns false for null instead of throwing.
     */
    private boolean isShareLink(String code){
        return org.apache.commons.lang3.StringUtils.startsWith(code, "A=") && code.length() > 10;
    }

    // Stop scanning and turn off the camera frame source.
    private void pauseScanning() {
        // This tells the BarcodeCapture mode whether it should process camera frames and
        // update the viewfinder.
        barcodeCapture.p(false);
        // This tells the camera frame source whether it should be streaming frames.
        frameSource.h(FrameSourceState.OFF, null);
    }

    // Resume scanning in BarcodeCapture and turn on the camera frame source again.
    private void resumeScanning() {
        // Enable the barcode capture mode.
        barcodeCapture.p(true);
        // Switch camera on to start streaming frames.
        frameSource.h(FrameSourceState.ON, null);
    }

    /**
     * The shared text is the localized share prefix followed directly by the scanned string,
     * offered through the system chooser under a localized title.
     */
    private void shareLink(String link) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fragment_common_share_link) + link);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share_apuesta)));
    }

    /**
     * Reached from requestCameraAccess in onResume, or from the permission result while the
     * activity is not paused, so streaming starts only once camera permission is held.
     */
    @Override
    public void onCameraReady() {
        resumeScanning();
    }

    @Override
    public void a(@NonNull BarcodeCapture barcodeCapture) {

    }

    /**
     * Handles each processed frame. A null barcode or a null string from c() is ignored. A string
     * failing both checks only hands Brush.d() to the overlay and returns, leaving capture on. An
     * accepted string triggers feedback and leaves the screen.
     */
    @Override
    public void b(@NonNull BarcodeCapture barcodeCapture, @NonNull BarcodeCaptureSession barcodeCaptureSession,
                  @NonNull FrameData frameData) {
        Barcode barcode = barcodeCaptureSession.a();
        if (barcode == null || barcode.c() == null) {
            return;
        }
        if(!isShareLink(barcode.c()) && !isLotteryCode(barcode.c())){
            overlay.d(Brush.d());
            return;
        }
        feedback.h();
        // Uses the same p(false) call as pauseScanning before navigating, so further frames are
        // not processed while the next screen opens. onResume later re-enables it through
        // resumeScanning.
        barcodeCapture.p(false);
        if (shareMode) {
            shareLink(barcode.c());
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity receives the scanned string under "historico", the same key
            // HistCard.openInHistory uses for the request text it rebuilds, together with toShare
            // set to true.
            intent.putExtra("historico", barcode.c());
            intent.putExtra("toShare", true);
            startActivity(intent);
        }
    }

    @Override
    public void c(@NonNull BarcodeCapture barcodeCapture, @NonNull BarcodeCaptureSession barcodeCaptureSession,
                  @NonNull FrameData frameData) {

    }

    @Override
    public void d(@NonNull BarcodeCapture barcodeCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to false, which means scan-and-open mode.
        shareMode = getIntent().getBooleanExtra("toShare", false);

        // Initialize UX components.
        setupScanner();
    }

    @Override
    protected void onDestroy() {
        barcodeCapture.o(this);
        dataCaptureContext.v(barcodeCapture);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Scanning is stopped before the base class marks the activity as paused.
        pauseScanning();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // super.onResume clears the base class's paused flag first, so a permission granted during
        // this request can still start the camera. requestCameraAccess then starts the camera at
        // once if permission is already held.
        super.onResume();
        requestCameraAccess();
    }
}

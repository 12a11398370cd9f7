/*
 * Forwards camera capture callbacks to its CoreController owner: completion records the timestamp,
 * reports success, then notifies the owner; each result updates focus mode, is processed, and
 * feeds the monitor while monitoring is on.
 */
package com.belritra.datacapture.core

import android.hardware.camera2.CameraMetadata

internal class CaptureCompletionListener(
    private val owner: CoreController,
    private var completion: (Boolean) -> Unit
) : CaptureCallback {
    override fun onCaptureCompleted(timestamp: Long) {
        (this.owner.frameTimingRecorder() as FrameTimingRecorder?)?.recordCaptureTime(timestamp)
        this.completion(true)
        this.owner.onCaptureFinished()
    }

    override fun onCaptureResult(captureResult: CaptureResultWrapper) {
        // A result that carries no autofocus mode is reported as autofocus off.
        val currentFocusMode = captureResult.afMode ?: CameraMetadata.CONTROL_AF_MODE_OFF
        this.owner.updateFocusMode(currentFocusMode)
        (this.owner.captureResultProcessor() as CaptureResultProcessor).process(captureResult)

        if (this.owner.isMonitoring()) {
            this.owner.resultMonitor().collect(captureResult)

            if (this.owner.resultMonitor().isComplete()) {
                this.owner.onMonitoringComplete()
            }
        }
    }
}

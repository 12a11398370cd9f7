/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): a
 * control shown on a DataCaptureView.
 */
package com.belritra.datacapture.core.ui.control;

public interface Control {
}

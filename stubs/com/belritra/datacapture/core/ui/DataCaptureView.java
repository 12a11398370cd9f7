/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * view that shows the camera preview of a context with its overlays and controls. With no frames
 * it shows no preview; it shows the context's licence error instead. Members keep the names the
 * app calls them by (r = for context, o = add control).
 */
package com.belritra.datacapture.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.ui.control.Control;
import com.belritra.datacapture.core.ui.gesture.TapToFocus;

import java.util.ArrayList;
import java.util.List;

public class DataCaptureView extends FrameLayout {

    private final DataCaptureContext dataCaptureContext;
    private final List<Control> controls = new ArrayList<>();
    private final List<Object> overlays = new ArrayList<>();
    private TapToFocus focusGesture;

    private DataCaptureView(Context context, DataCaptureContext dataCaptureContext) {
        super(context);
        this.dataCaptureContext = dataCaptureContext;
        setBackgroundColor(Color.BLACK);
        if (dataCaptureContext.getLicenseError() != null) {
            TextView error = new TextView(context);
            error.setText(dataCaptureContext.getLicenseError());
            error.setTextColor(Color.WHITE);
            error.setGravity(Gravity.CENTER);
            addView(error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public static DataCaptureView r(Context context, DataCaptureContext dataCaptureContext) {
        return new DataCaptureView(context, dataCaptureContext);
    }

    public DataCaptureContext getDataCaptureContext() {
        return dataCaptureContext;
    }

    public void o(Control control) {
        controls.add(control);
    }

    public void setFocusGesture(TapToFocus focusGesture) {
        this.focusGesture = focusGesture;
    }

    public void addOverlay(Object overlay) {
        overlays.add(overlay);
    }
}

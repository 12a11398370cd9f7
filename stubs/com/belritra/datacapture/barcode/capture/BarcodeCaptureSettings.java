/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * symbologies a barcode capture mode looks for. Kept under the name the app calls it by
 * (b = enable or disable a symbology).
 */
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Symbology;

import java.util.EnumSet;
import java.util.Set;

public class BarcodeCaptureSettings {

    private final Set<Symbology> enabledSymbologies = EnumSet.noneOf(Symbology.class);

    public void b(Symbology symbology, boolean enabled) {
        if (enabled) {
            enabledSymbologies.add(symbology);
        } else {
            enabledSymbologies.remove(symbology);
        }
    }
}

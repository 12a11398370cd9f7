package com.daldalix.loteriaescaner_md.common.barcode.impl;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.FileNotFoundException;

/**
 * FileNotFoundException means "no code found" here. BarcodeScanner relies on it to fall back to
 * zxing.
 */
public class GmsBarcodeDecoder {

    /**
     * Finds and decodes the barcode contained in the provided image.
     *
     * @param barcode Bitmap that probably contains a barcode image
     * @return The decoded content
     * @throws FileNotFoundException if no barcode is found
     */
    public String decodeWithGms(Bitmap barcode) throws FileNotFoundException {
        // Detects QR codes only, and needs MainActivity.appContext to be set. A new detector is built
        // on every call.
        BarcodeDetector detector = new BarcodeDetector.Builder(MainActivity.appContext)
                .setBarcodeFormats(Barcode.QR_CODE).build();
        try {
            Frame frame = new Frame.Builder()
                    .setBitmap(barcode)
                    .build();
            SparseArray<Barcode> barcodes = detector.detect(frame);
            if (barcodes.size() == 0) {
                throw new FileNotFoundException();
            }
            // When several codes are detected, only the one at index 0 is returned.
            Barcode thisCode = barcodes.valueAt(0);
            return thisCode.displayValue;
        } finally {
            detector.release();
        }
    }
}

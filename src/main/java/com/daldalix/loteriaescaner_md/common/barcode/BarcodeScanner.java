package com.daldalix.loteriaescaner_md.common.barcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldalix.loteriaescaner_md.common.barcode.impl.GmsBarcodeDecoder;
import com.daldalix.loteriaescaner_md.common.barcode.impl.ZxingBarcodeDecoder;
import com.google.android.gms.common.g;
import com.google.zxing.d;
import com.google.zxing.f;
import com.google.zxing.j;

import java.io.FileNotFoundException;

/**
 * Decodes bitmaps containing barcodes.
 */
public class BarcodeScanner {

    /**
     * Finds and decodes the barcode contained in the provided image.
     *
     * @param barcode Bitmap that probably contains a barcode image
     * @return The decoded content
     */
    public String decode(Context context, Bitmap barcode)
            throws d, f, j {
        String fileContent;

        // Only a result of 0 from g.m().g(context) lets the gms decoder run. Any other value goes
        // straight to zxing.
        if (g.m().g(context) == 0) {
            // If the gms decoder finds no barcode (FileNotFoundException), try the zxing decoder.
            try {
                fileContent = new GmsBarcodeDecoder().decodeWithGms(barcode);
            } catch (FileNotFoundException e) {
                fileContent = new ZxingBarcodeDecoder().decodeWithZxing(barcode);
            }
        } else {
            // d, f and j from either zxing call reach the caller unchanged.
            fileContent = new ZxingBarcodeDecoder().decodeWithZxing(barcode);
        }
        return fileContent;
    }
}

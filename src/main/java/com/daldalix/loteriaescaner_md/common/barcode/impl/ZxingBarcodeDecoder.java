package com.daldalix.loteriaescaner_md.common.barcode.impl;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.d;
import com.google.zxing.f;
import com.google.zxing.i;
import com.google.zxing.j;

public class ZxingBarcodeDecoder {

    /**
     * Finds and decodes the barcode contained in the provided image.
     *
     * @param barcode Bitmap that probably contains a barcode image
     * @return The decoded content
     */
    public String decodeWithZxing(Bitmap barcode) throws d, f, j {

        // Holds one ARGB int per pixel, with a row stride equal to the width, which is the layout
        // RGBLuminanceSource reads.
        int[] intArray = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(intArray, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());

        // Width and height must match the buffer filled above.
        RGBLuminanceSource source = new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), intArray);
        BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.j(source));

        i reader = new i();
        // A failed decode surfaces as one of the declared exceptions d, f or j, not as a return
        // value.
        return reader.c(bitmap).f();
    }
}

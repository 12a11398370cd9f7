package com.daldalix.loteriaescaner_md.common.barcode.impl;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;

public class ZxingBarcodeDecoder {

    /**
     * Finds and decodes the barcode contained in the provided image.
     *
     * @param barcode Bitmap that probably contains a barcode image
     * @return The decoded content
     */
    public String decodeWithZxing(Bitmap barcode) throws ChecksumException, FormatException, NotFoundException {

        // Holds one ARGB int per pixel, with a row stride equal to the width, which is the layout
        // RGBLuminanceSource reads.
        int[] intArray = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(intArray, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());

        // Width and height must match the buffer filled above.
        RGBLuminanceSource source = new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), intArray);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        MultiFormatReader reader = new MultiFormatReader();
        // A failed decode surfaces as one of the declared exceptions (NotFoundException from
        // MultiFormatReader), not as a return value.
        return reader.decode(bitmap).getText();
    }
}

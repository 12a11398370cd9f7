package com.daldalix.loteriaescaner_md.common.barcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldalix.loteriaescaner_md.common.barcode.impl.GmsBarcodeDecoder;
import com.daldalix.loteriaescaner_md.common.barcode.impl.ZxingBarcodeDecoder;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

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
            throws ChecksumException, FormatException, NotFoundException {
        String fileContent;

        // Only a result of 0 from isGooglePlayServicesAvailable lets the gms decoder run. Any other value goes
        // straight to zxing.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            // If the gms decoder finds no barcode (FileNotFoundException), try the zxing decoder.
            try {
                fileContent = new GmsBarcodeDecoder().decodeWithGms(barcode);
            } catch (FileNotFoundException e) {
                fileContent = new ZxingBarcodeDecoder().decodeWithZxing(barcode);
            }
        } else {
            // Checksum, Format and NotFound exceptions from either zxing call reach the caller unchanged.
            fileContent = new ZxingBarcodeDecoder().decodeWithZxing(barcode);
        }
        return fileContent;
    }
}

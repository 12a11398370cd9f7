/*
 * Sorts a scanned barcode into one of four formats and hands it to a matching reader, which does
 * the actual parsing. parseBarcode picks the reader and stores both it and the parse result.
 * getReader and isValid report the outcome of the latest call, so they mean something only after
 * parseBarcode has run.
 */
package com.daldalix.loteriaescaner_md.common.dto;

import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.ColonBarcode;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.ExtendedBarcode;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.NationalBarcode;

public class BarcodeParser {
    private String barcode;
    private boolean valid;
    private com.daldalix.loteriaescaner_md.common.dto.barcode.BarcodeParser reader;

    public BarcodeParser() {
    }
    
    /**
     * True only for exactly 20 or 26 characters. A null barcode throws here, and parseBarcode
     * turns that into an invalid result.
     */
    private boolean hasLotteryLength(String barcode) {
        boolean isNational = barcode.length() == 20 || barcode.length() == 26;
        return isNational;
    }
    
    private boolean hasP3Marker(String barcode) {
        return barcode.contains("P=3");
    }
    
    private boolean hasP6Marker(String barcode) {
        return barcode.contains("P=6");
    }
    
    public boolean parseBarcode(String barcode) {
        this.barcode = barcode;
        try {
            // The checks run in this order, so a 20- or 26-character string goes to
            // NationalBarcode even if it contains P=3 or P=6. A string with both markers goes to
            // ExtendedBarcode.
            if (hasLotteryLength(barcode)) {
                this.reader = new NationalBarcode();
            } else if (hasP3Marker(barcode)) {
                this.reader = new ExtendedBarcode();
            } else if (hasP6Marker(barcode)) {
                this.reader = new ColonBarcode();
            } else {
                this.reader = new GenericBarcode();
            }
            this.valid = this.reader.parse(barcode);
        } catch (Exception e) {
            this.valid = false;
        }
        return this.valid;
    }
    
    public com.daldalix.loteriaescaner_md.common.dto.barcode.BarcodeParser getReader() {
        return this.reader;
    }
    
    public boolean isValid() {
        return this.valid;
    }


}

/*
 * Reads a national lottery barcode by fixed character positions rather than separators, choosing
 * one of two layouts by length. It reports success when the year, draw code, series and serial
 * substrings are non-empty.
 */
package com.daldalix.loteriaescaner_md.common.dto.barcode.impl;

import com.daldalix.loteriaescaner_md.common.dto.barcode.BarcodeParser;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

/**
 * Parser for national lottery barcodes (20-character and longer layouts).
 */
public class NationalBarcode implements BarcodeParser {

    private String serial = "";
    private String series = "";
    private String suffix;
    private String drawCode = "";
    private String year = "";

    private boolean hasAllFields() {
        return !"".equals(year) && !"".equals(drawCode) && !"".equals(series) && !"".equals(serial);
    }

    @Override
    public boolean parse(String barcode) {
        // In the 20-character layout, year is "202" followed by character 4 and then characters 1
        // to 3. Other lengths need at least 26 characters or substring throws.
        if (barcode.length() == 20) {
            year = "202" + barcode.substring(4, 5) + barcode.substring(1, 4);
            drawCode = barcode.substring(11, 16);
            series = barcode.substring(7, 10);
            serial = barcode.substring(5, 7);
            suffix = "";
        } else {
            year = barcode.substring(1, 11);
            drawCode = barcode.substring(17, 22);
            series = barcode.substring(13, 16);
            serial = barcode.substring(11, 13);
            // A suffix is kept only when characters 22 to 25 contain "A". Leading zeros of
            // characters 23 to 25 are stripped but one zero stays, so "007" gives "7" and "000"
            // gives "0".
            if (barcode.substring(22, 26).contains("A")) {
                suffix = barcode.substring(23, 26).replaceFirst("^0+(?!$)", "");
            } else {
                suffix = "";
            }
        }
        return hasAllFields();
    }

    @Override
    public GameType getGame() {
        return GameType.NACIONAL;
    }

    public String getSuffix() { return suffix; }

    public String getSerial() { return serial; }

    public String getYear() { return year; }

    public String getDrawCode() { return drawCode; }

    public String getSeries() { return series; }
}

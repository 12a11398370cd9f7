/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): the
 * kinds of code the scanner screen looks for.
 */
package com.belritra.datacapture.barcode.data;

public enum Symbology {
    QR,
    CODE128
}

/*
 * Stand-in for the scanning SDK (com.belritra.datacapture, not served by Maven Central): a
 * recognised code. c gives its text, or null.
 */
package com.belritra.datacapture.barcode.data;

public interface Barcode {

    String c();
}

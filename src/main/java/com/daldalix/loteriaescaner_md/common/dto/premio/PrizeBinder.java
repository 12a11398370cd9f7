/*
 * Contract for objects that copy their fields from a row given as Object.
 */
package com.daldalix.loteriaescaner_md.common.dto.premio;

public interface PrizeBinder {

    void bind(Object dbRow);
}

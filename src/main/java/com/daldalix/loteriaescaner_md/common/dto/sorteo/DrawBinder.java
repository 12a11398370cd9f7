/*
 * Contract for draw holders that fill themselves from a row given as Object.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo;

public interface DrawBinder {

    void bind(Object dbRow);
}

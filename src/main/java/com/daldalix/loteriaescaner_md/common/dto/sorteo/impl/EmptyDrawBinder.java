/*
 * DrawBinder whose bind ignores its argument, so binding any row, even null, changes nothing.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl;

import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;

public class EmptyDrawBinder implements DrawBinder {

    public EmptyDrawBinder() {
    }

    @Override
    public void bind(Object dbRow) {
    }
}

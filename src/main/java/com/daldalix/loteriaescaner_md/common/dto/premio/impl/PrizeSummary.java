/*
 * Takes value and label from a PremioDto row in bind and returns them unchanged through getters.
 */
package com.daldalix.loteriaescaner_md.common.dto.premio.impl;

import com.daldalix.loteriaescaner_md.common.dto.premio.PrizeBinder;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto.PremioDto;

public class PrizeSummary implements PrizeBinder {
    private String value;
    private String label;

    public PrizeSummary() {
    }

    @Override
    public void bind(Object dbRow) {
        // Unlike the draw binders, this casts without an instanceof check, so a row of the wrong
        // type throws ClassCastException.
        PremioDto row = (PremioDto) dbRow;
        this.value = row.getValue();
        this.label = row.getLabel();
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}

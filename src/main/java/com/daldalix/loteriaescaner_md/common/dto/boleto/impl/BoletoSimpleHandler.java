/*
 * Copies number, series and serial from a BoletoTicket passed to handle, and only number and
 * series have getters.
 */
package com.daldalix.loteriaescaner_md.common.dto.boleto.impl;

import com.daldalix.loteriaescaner_md.common.dto.boleto.BoletoHandler;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BoletoTicket;

/**
 * Handler that extracts number and series from a boleto ticket.
 */
public class BoletoSimpleHandler implements BoletoHandler {

    private String number;
    private String series;
    private String tag;

    private void applyDto(Object boleto) {
        BoletoTicket b = (BoletoTicket) boleto;
        number = b.getNumber();
        series = b.getSeries();
        tag = b.getSerial();
    }

    @Override
    public void handle(Object boleto) {
        // Any other object, or null, leaves the fields as they were, which is null before the
        // first BoletoTicket.
        if (boleto instanceof BoletoTicket) {
            applyDto(boleto);
        }
    }

    public String getNumber() { return number; }

    public String getSeries() { return series; }
}

/*
 * Copies number and series, plus tag or secondary for some types, from whichever of five ticket
 * DTO types handle receives, using one private apply method per type. Values persist between
 * calls, so getNumber and getSeries return what the latest matching object set.
 */
package com.daldalix.loteriaescaner_md.common.dto.boleto.impl;

import com.daldalix.loteriaescaner_md.common.dto.boleto.BoletoHandler;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BoletoEuroMillon;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BoletoGordo;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BonolotoTicketDto;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.ExtendedBoletoDto;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.QuinielaTicket;

/**
 * Handler that extracts numerical data (number/series) from a parsed boleto.
 */
public class BoletoDataHandler implements BoletoHandler {

    private String number;
    private String series;
    private String tag;
    private String secondary;

    private void applyBonoloto(Object boleto) {
        BonolotoTicketDto b = (BonolotoTicketDto) boleto;
        number = b.getNumber();
        series = b.getSeries();
        tag = null;
    }

    /**
     * Series and tag keep any value from an earlier call, since only number and secondary are
     * copied here.
     */
    private void applyEuroMillon(Object boleto) {
        BoletoEuroMillon b = (BoletoEuroMillon) boleto;
        number = b.getNumber();
        secondary = b.getSecondary();
    }

    private void applyGordo(Object boleto) {
        BoletoGordo b = (BoletoGordo) boleto;
        number = b.getNumber();
        series = b.getSeries();
        tag = null;
        secondary = null;
    }

    /**
     * Secondary is not touched here and keeps any earlier value.
     */
    private void applyExtended(Object boleto) {
        ExtendedBoletoDto b = (ExtendedBoletoDto) boleto;
        number = b.getNumber();
        series = b.getSeries();
        tag = b.getTag();
    }

    private void applyQuiniela(Object boleto) {
        QuinielaTicket b = (QuinielaTicket) boleto;
        number = b.getNumber();
        series = b.getSeries();
        tag = null;
        secondary = null;
    }

    @Override
    public void handle(Object boleto) {
        // The checks run in this order and only the first matching type is applied. An object of
        // none of these types, or null, changes nothing.
        if (boleto instanceof BonolotoTicketDto) {
            applyBonoloto(boleto);
        } else if (boleto instanceof ExtendedBoletoDto) {
            applyExtended(boleto);
        } else if (boleto instanceof BoletoEuroMillon) {
            applyEuroMillon(boleto);
        } else if (boleto instanceof BoletoGordo) {
            applyGordo(boleto);
        } else if (boleto instanceof QuinielaTicket) {
            applyQuiniela(boleto);
        }
    }

    public String getNumber() {
        return number;
    }

    public String getSeries() {
        return series;
    }
}

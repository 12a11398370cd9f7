/*
 * Mutable holder for three independent strings, serial, number and series, each with its own
 * getter and setter; nothing validates or links them, so any may stay null until set.
 */
package com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto;

public class BoletoTicket {
    private String serial;
    private String number;
    private String series;

    public String getSerial() {
        return serial;
    }

    public String getNumber() {
        return number;
    }

    public String getSeries() {
        return series;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSeries(String series) {
        this.series = series;
    }
}

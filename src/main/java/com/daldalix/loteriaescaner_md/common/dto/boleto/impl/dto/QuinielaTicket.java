package com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto;

/**
 * Quiniela bet as the results service returns it. comb11 and reint1 are read back as number and
 * series.
 */
public class QuinielaTicket {
    private String number;
    private String series;

    public String getNumber() {
        return number;
    }

    public String getSeries() {
        return series;
    }

    public void setComb11(String comb11) {
        this.number = comb11;
    }

    public void setReint1(String reint1) {
        this.series = reint1;
    }
}

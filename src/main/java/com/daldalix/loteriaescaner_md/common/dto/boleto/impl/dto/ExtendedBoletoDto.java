package com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto;

/**
 * Primitiva bet as the results service returns it. comb11, reint1 and joker are read back as
 * number, series and tag. It does not extend BonolotoTicketDto, which BoletoDataHandler tests
 * first.
 */
public class ExtendedBoletoDto {
    private String number;
    private String series;
    private String tag;

    public String getNumber() {
        return number;
    }

    public String getSeries() {
        return series;
    }

    public String getTag() {
        return tag;
    }

    public void setComb11(String comb11) {
        this.number = comb11;
    }

    public void setReint1(String reint1) {
        this.series = reint1;
    }

    public void setJoker(String joker) {
        this.tag = joker;
    }
}

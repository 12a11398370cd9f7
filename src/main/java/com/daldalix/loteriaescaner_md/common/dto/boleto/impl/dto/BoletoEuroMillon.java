package com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto;

/**
 * EuroMillones bet as the results service returns it. comb11 and reint2 (the stars) are read back
 * as number and secondary.
 */
public class BoletoEuroMillon {
    private String number;
    private String secondary;

    public String getNumber() {
        return number;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setComb11(String comb11) {
        this.number = comb11;
    }

    public void setReint2(String reint2) {
        this.secondary = reint2;
    }
}

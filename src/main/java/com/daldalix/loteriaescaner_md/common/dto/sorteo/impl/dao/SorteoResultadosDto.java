/*
 * Stores up to twenty-eight result strings for a draw, resultado1 to resultado28, beside the name,
 * date and time from SorteoBaseDto. Each slot has a getter and a setter that pass the reference in
 * and out unchanged, with no validation, no trimming and no link between slots. The class keeps no
 * count of slots in use, so a reader can tell an unfilled slot only by its null value.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao;

/**
 * Adds nothing beyond field storage; neither this class nor SorteoBaseDto overrides equals or
 * hashCode, so two instances with the same results are still different objects.
 */
public class SorteoResultadosDto extends SorteoBaseDto {

    /**
     * Five fields per declaration is only layout. The numeric suffix is what ties a field to its
     * getter and setter, so adding a slot means adding all three with the same number.
     */
    private String resultado1, resultado2, resultado3, resultado4, resultado5;
    private String resultado6, resultado7, resultado8, resultado9, resultado10;
    private String resultado11, resultado12, resultado13, resultado14, resultado15;
    private String resultado16, resultado17, resultado18, resultado19, resultado20;
    private String resultado21, resultado22, resultado23, resultado24, resultado25;
    /**
     * This last group has three, giving 5 × 5 + 3 = 28 slots in all.
     */
    private String resultado26, resultado27, resultado28;

    /**
     * Getters for slots 21 to 28 come first, and those for 1 to 20 follow the setters; where an
     * accessor sits in the file has no effect.
     */
    public String getResultado21() {
        return resultado21;
    }

    public String getResultado22() {
        return resultado22;
    }

    public String getResultado23() {
        return resultado23;
    }

    public String getResultado24() {
        return resultado24;
    }

    public String getResultado25() {
        return resultado25;
    }

    public String getResultado26() {
        return resultado26;
    }

    public String getResultado27() {
        return resultado27;
    }

    public String getResultado28() {
        return resultado28;
    }

    /**
     * Each setter overwrites its slot with whatever it is given, null included, which returns the
     * slot to its unset state.
     */
    public void setResultado1(String resultado1) {
        this.resultado1 = resultado1;
    }

    public void setResultado2(String resultado2) {
        this.resultado2 = resultado2;
    }

    public void setResultado3(String resultado3) {
        this.resultado3 = resultado3;
    }

    public void setResultado4(String resultado4) {
        this.resultado4 = resultado4;
    }

    public void setResultado5(String resultado5) {
        this.resultado5 = resultado5;
    }

    public void setResultado6(String resultado6) {
        this.resultado6 = resultado6;
    }

    public void setResultado7(String resultado7) {
        this.resultado7 = resultado7;
    }

    public void setResultado8(String resultado8) {
        this.resultado8 = resultado8;
    }

    public void setResultado9(String resultado9) {
        this.resultado9 = resultado9;
    }

    public void setResultado10(String resultado10) {
        this.resultado10 = resultado10;
    }

    public void setResultado11(String resultado11) {
        this.resultado11 = resultado11;
    }

    public void setResultado12(String resultado12) {
        this.resultado12 = resultado12;
    }

    public void setResultado13(String resultado13) {
        this.resultado13 = resultado13;
    }

    public void setResultado14(String resultado14) {
        this.resultado14 = resultado14;
    }

    public void setResultado15(String resultado15) {
        this.resultado15 = resultado15;
    }

    public void setResultado16(String resultado16) {
        this.resultado16 = resultado16;
    }

    public void setResultado17(String resultado17) {
        this.resultado17 = resultado17;
    }

    public void setResultado18(String resultado18) {
        this.resultado18 = resultado18;
    }

    public void setResultado19(String resultado19) {
        this.resultado19 = resultado19;
    }

    public void setResultado20(String resultado20) {
        this.resultado20 = resultado20;
    }

    public void setResultado21(String resultado21) {
        this.resultado21 = resultado21;
    }

    public void setResultado22(String resultado22) {
        this.resultado22 = resultado22;
    }

    public void setResultado23(String resultado23) {
        this.resultado23 = resultado23;
    }

    public void setResultado24(String resultado24) {
        this.resultado24 = resultado24;
    }

    public void setResultado25(String resultado25) {
        this.resultado25 = resultado25;
    }

    public void setResultado26(String resultado26) {
        this.resultado26 = resultado26;
    }

    public void setResultado27(String resultado27) {
        this.resultado27 = resultado27;
    }

    public void setResultado28(String resultado28) {
        this.resultado28 = resultado28;
    }

    /**
     * Returns null if setResultado1 was never called; the same holds for every slot.
     */
    public String getResultado1() {
        return resultado1;
    }

    public String getResultado2() {
        return resultado2;
    }

    public String getResultado3() {
        return resultado3;
    }

    public String getResultado4() {
        return resultado4;
    }

    public String getResultado5() {
        return resultado5;
    }

    public String getResultado6() {
        return resultado6;
    }

    public String getResultado7() {
        return resultado7;
    }

    public String getResultado8() {
        return resultado8;
    }

    public String getResultado9() {
        return resultado9;
    }

    public String getResultado10() {
        return resultado10;
    }

    /**
     * Slots 11 to 14 are written on one line each but behave like the rest.
     */
    public String getResultado11() { return resultado11; }

    public String getResultado12() { return resultado12; }

    public String getResultado13() { return resultado13; }

    public String getResultado14() { return resultado14; }

    public String getResultado15() {
        return resultado15;
    }

    public String getResultado16() {
        return resultado16;
    }

    public String getResultado17() {
        return resultado17;
    }

    public String getResultado18() {
        return resultado18;
    }

    public String getResultado19() {
        return resultado19;
    }

    /**
     * Slot 20 closes this run of getters; with the 21 to 28 getters above, every field from 1 to
     * 28 has exactly one getter and one setter.
     */
    public String getResultado20() {
        return resultado20;
    }

}

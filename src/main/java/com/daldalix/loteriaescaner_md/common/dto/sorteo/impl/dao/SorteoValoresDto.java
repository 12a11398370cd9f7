/*
 * Holds nineteen value strings, valor1 to valor19, for a draw, together with the inherited name,
 * date and time. Values go in and come out as the same references through matching setters and
 * getters. Nothing converts them, checks them or relates one slot to another, and a slot never set
 * reads as null.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao;

/**
 * Equality and hashing are not overridden, so two instances holding the same nineteen values are
 * still different objects to equals.
 */
public class SorteoValoresDto extends SorteoBaseDto {

    /**
     * Declared in groups of 4, 5, 5 and 5, giving 19 slots; the grouping carries no meaning.
     */
    private String valor1, valor2, valor3, valor4;
    private String valor5, valor6, valor7, valor8, valor9;
    private String valor10, valor11, valor12, valor13, valor14;
    private String valor15, valor16, valor17, valor18, valor19;

    /**
     * Setters start at slot 2 here; setValor1 sits at the end of the class and works the same way.
     */
    public void setValor2(String valor2) {
        this.valor2 = valor2;
    }

    public void setValor3(String valor3) {
        this.valor3 = valor3;
    }

    public void setValor4(String valor4) {
        this.valor4 = valor4;
    }

    public void setValor5(String valor5) {
        this.valor5 = valor5;
    }

    public void setValor6(String valor6) {
        this.valor6 = valor6;
    }

    public void setValor7(String valor7) {
        this.valor7 = valor7;
    }

    public void setValor8(String valor8) {
        this.valor8 = valor8;
    }

    public void setValor9(String valor9) {
        this.valor9 = valor9;
    }

    public void setValor10(String valor10) {
        this.valor10 = valor10;
    }

    public void setValor11(String valor11) {
        this.valor11 = valor11;
    }

    public void setValor12(String valor12) {
        this.valor12 = valor12;
    }

    public void setValor13(String valor13) {
        this.valor13 = valor13;
    }

    public void setValor14(String valor14) {
        this.valor14 = valor14;
    }

    public void setValor15(String valor15) {
        this.valor15 = valor15;
    }

    public void setValor16(String valor16) {
        this.valor16 = valor16;
    }

    public void setValor17(String valor17) {
        this.valor17 = valor17;
    }

    public void setValor18(String valor18) {
        this.valor18 = valor18;
    }

    public void setValor19(String valor19) {
        this.valor19 = valor19;
    }

    /**
     * Getters run in order from 1 to 19, each returning the stored reference, or null if its
     * setter never ran.
     */
    public String getValor1() {
        return valor1;
    }

    public String getValor2() {
        return valor2;
    }

    public String getValor3() {
        return valor3;
    }

    public String getValor4() {
        return valor4;
    }

    public String getValor5() {
        return valor5;
    }

    public String getValor6() {
        return valor6;
    }

    public String getValor7() {
        return valor7;
    }

    public String getValor8() {
        return valor8;
    }

    public String getValor9() {
        return valor9;
    }

    public String getValor10() {
        return valor10;
    }

    public String getValor11() {
        return valor11;
    }

    public String getValor12() {
        return valor12;
    }

    public String getValor13() {
        return valor13;
    }

    public String getValor14() {
        return valor14;
    }

    public String getValor15() {
        return valor15;
    }

    public String getValor16() {
        return valor16;
    }

    public String getValor17() {
        return valor17;
    }

    public String getValor18() {
        return valor18;
    }

    public String getValor19() {
        return valor19;
    }

    /**
     * This is the last member, but order does not matter: an instance can be filled in any order,
     * and any subset of slots may stay null.
     */
    public void setValor1(String valor1) {
        this.valor1 = valor1;
    }
}

/*
 * Holds fifteen untyped string slots, dato1 to dato15, and an activo flag for a draw, next to the
 * inherited name, date and time. Nothing in the class gives a slot its meaning. The code that
 * fills an instance and the code that reads it must therefore agree on which value goes in which
 * slot. Every accessor is a plain pass-through with no checks.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao;

public class SorteoEstadoDto extends SorteoBaseDto {

    /**
     * Each slot starts as null and stays so until its setter runs; passing null to a setter clears
     * the slot again.
     */
    private String dato1, dato2, dato3, dato4, dato5, dato6, dato7, dato8, dato9, dato10, dato11, dato12, dato13, dato14, dato15;
    /**
     * A primitive, so it is false on a new instance and can never be null.
     */
    private boolean activo;

    public void setDato5(String dato5) {
        this.dato5 = dato5;
    }

    public void setDato6(String dato6) {
        this.dato6 = dato6;
    }

    public void setDato12(String dato12) {
        this.dato12 = dato12;
    }

    public void setDato13(String dato13) {
        this.dato13 = dato13;
    }

    public void setDato14(String dato14) {
        this.dato14 = dato14;
    }

    public void setDato15(String dato15) {
        this.dato15 = dato15;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public void setDato7(String dato7) {
        this.dato7 = dato7;
    }

    public void setDato11(String dato11) {
        this.dato11 = dato11;
    }

    public void setDato10(String dato10) {
        this.dato10 = dato10;
    }

    public void setDato9(String dato9) {
        this.dato9 = dato9;
    }

    public void setDato8(String dato8) {
        this.dato8 = dato8;
    }

    public String getDato1() {
        return dato1;
    }

    public String getDato3() {
        return dato3;
    }

    public String getDato2() {
        return dato2;
    }

    public String getDato4() {
        return dato4;
    }

    public String getDato5() {
        return dato5;
    }

    public String getDato6() {
        return dato6;
    }

    public String getDato12() {
        return dato12;
    }

    public String getDato13() {
        return dato13;
    }

    public String getDato14() {
        return dato14;
    }

    public String getDato15() {
        return dato15;
    }

    public String getDato7() {
        return dato7;
    }

    public String getDato11() {
        return dato11;
    }

    public String getDato10() {
        return dato10;
    }

    public String getDato9() {
        return dato9;
    }

    public String getDato8() {
        return dato8;
    }

    /**
     * Reads the flag through a get-prefixed name; it returns false until setActivo(true) has been
     * called.
     */
    public boolean getActivo() {
        return activo;
    }

    public void setDato1(String dato1) {
        this.dato1 = dato1;
    }

    public void setDato3(String dato3) {
        this.dato3 = dato3;
    }

    public void setDato2(String dato2) {
        this.dato2 = dato2;
    }

    public void setDato4(String dato4) {
        this.dato4 = dato4;
    }
}

/*
 * Fills a name, a date, a time, ten dato strings and a split list of numbers from a NumbersRow.
 * bind dispatches on the row's runtime type and ignores anything else, and the getters then return
 * the stored values, with the numbers as an array.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl;

import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.NumbersRow;

public class DrawNumbers implements DrawBinder {
    private String nombre;
    private String fecha;
    private String[] numeros;
    private String hora;
    private String dato1;
    private String dato2;
    private String dato3;
    private String dato4;
    private String dato5;
    private String dato6;
    private String dato7;
    private String dato8;
    private String dato9;
    private String dato10;

    public DrawNumbers() {
    }

    @Override
    public void bind(Object dbRow) {
        // A null or non-NumbersRow argument fails the instanceof test, so the call changes nothing
        // and earlier values remain.
        if (dbRow instanceof NumbersRow) {
            bindNumbersRow(dbRow);
        }
    }

    private void bindNumbersRow(Object dbRow) {
        NumbersRow row = (NumbersRow) dbRow;
        this.nombre = row.getNombre();
        this.fecha = row.getFecha();
        // Splits on comma plus space: "3, 15, 27" gives three elements, "3,15" stays one element,
        // and trailing empty pieces are dropped; a null numbers string throws
        // NullPointerException.
        this.numeros = row.getNumeros().split(", ");
        this.hora = row.getHora();
        this.dato1 = row.getDato1();
        this.dato2 = row.getDato2();
        this.dato3 = row.getDato3();
        this.dato4 = row.getDato4();
        this.dato5 = row.getDato5();
        this.dato6 = row.getDato6();
        this.dato7 = row.getDato7();
        this.dato8 = row.getDato8();
        this.dato9 = row.getDato9();
        this.dato10 = row.getDato10();
    }

    public String getDato2() {
        return dato2;
    }

    public String getDato4() {
        return dato4;
    }

    public String getDato6() {
        return dato6;
    }

    public String getDato8() {
        return dato8;
    }

    public String getDato9() {
        return dato9;
    }

    public String getDato10() {
        return dato10;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this object.
     */
    public String[] getNumeros() {
        return numeros;
    }

    public String getHora() {
        return hora;
    }

}

/*
 * Stores a results row: a name, a date, a time and twenty-eight resultado strings copied from a
 * SorteoResultadosDto. bind copies only when given that type, the getters expose the date, name,
 * time and a subset of the resultado values, and the copy constructor duplicates an existing
 * summary field by field.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl;

import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoResultadosDto;

public class DrawSummary implements DrawBinder {
    /**
     * nombre, fecha and hora come straight from the row's matching getters and are not parsed or
     * validated.
     */
    private String nombre;
    private String fecha;
    private String hora;
    /**
     * resultado1 to resultado28 map one to one to the row's getResultado1 to getResultado28 in
     * bindResultados and to the same fields in the copy constructor; adding a field means updating
     * both places.
     */
    private String resultado1;
    private String resultado2;
    private String resultado3;
    private String resultado4;
    private String resultado5;
    private String resultado6;
    private String resultado7;
    private String resultado8;
    private String resultado9;
    private String resultado10;
    private String resultado11;
    private String resultado12;
    private String resultado13;
    private String resultado14;
    private String resultado15;
    private String resultado16;
    private String resultado17;
    private String resultado18;
    private String resultado19;
    private String resultado20;
    private String resultado21;
    private String resultado22;
    private String resultado23;
    private String resultado24;
    private String resultado25;
    private String resultado26;
    private String resultado27;
    private String resultado28;

    /**
     * The no-argument constructor leaves every field null until bind receives a
     * SorteoResultadosDto.
     */
    public DrawSummary() {
    }

    @Override
    public void bind(Object dbRow) {
        // Any other argument, null included, fails the instanceof test and the previous values
        // remain, so a failed bind cannot be told apart from no bind by reading the fields.
        if (dbRow instanceof SorteoResultadosDto) {
            bindResultados(dbRow);
        }
    }

    /**
     * Assigns all thirty-one fields from the row; whatever the row returns, including null,
     * replaces the stored value, so nothing from an earlier binding survives.
     */
    private void bindResultados(Object dbRow) {
        SorteoResultadosDto row = (SorteoResultadosDto) dbRow;
        this.nombre = row.getNombre();
        this.fecha = row.getFecha();
        this.hora = row.getHora();
        this.resultado1 = row.getResultado1();
        this.resultado2 = row.getResultado2();
        this.resultado3 = row.getResultado3();
        this.resultado4 = row.getResultado4();
        this.resultado5 = row.getResultado5();
        this.resultado6 = row.getResultado6();
        this.resultado7 = row.getResultado7();
        this.resultado8 = row.getResultado8();
        this.resultado9 = row.getResultado9();
        this.resultado10 = row.getResultado10();
        this.resultado11 = row.getResultado11();
        this.resultado12 = row.getResultado12();
        this.resultado13 = row.getResultado13();
        this.resultado14 = row.getResultado14();
        this.resultado15 = row.getResultado15();
        this.resultado16 = row.getResultado16();
        this.resultado17 = row.getResultado17();
        this.resultado18 = row.getResultado18();
        this.resultado19 = row.getResultado19();
        this.resultado20 = row.getResultado20();
        this.resultado21 = row.getResultado21();
        this.resultado22 = row.getResultado22();
        this.resultado23 = row.getResultado23();
        this.resultado24 = row.getResultado24();
        this.resultado25 = row.getResultado25();
        this.resultado26 = row.getResultado26();
        this.resultado27 = row.getResultado27();
        this.resultado28 = row.getResultado28();
    }

    public String getResultado3() {
        return resultado3;
    }

    public String getResultado4() {
        return resultado4;
    }

    public String getResultado6() {
        return resultado6;
    }

    public String getResultado8() {
        return resultado8;
    }

    public String getResultado10() {
        return resultado10;
    }

    public String getResultado12() {
        return resultado12;
    }

    public String getResultado14() {
        return resultado14;
    }

    public String getResultado16() {
        return resultado16;
    }

    public String getResultado18() {
        return resultado18;
    }

    public String getResultado20() {
        return resultado20;
    }

    public String getResultado22() {
        return resultado22;
    }

    public String getResultado24() {
        return resultado24;
    }

    public String getResultado26() {
        return resultado26;
    }

    public String getResultado28() {
        return resultado28;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNombre() {
        return nombre;
    }

    public String getResultado2() {
        return resultado2;
    }

    /**
     * Returns null before any successful bind, as every other getter here does.
     */
    public String getResultado1() {
        return resultado1;
    }

    public String getHora() {
        return hora;
    }


    /**
     * Copies each of the thirty-one fields from data into a new instance; the Strings are shared,
     * so later binds on either object leave the other unchanged. A null argument throws
     * NullPointerException at the first field read.
     */
    public DrawSummary(DrawSummary data) {
        this.nombre = data.nombre;
        this.fecha = data.fecha;
        this.resultado1 = data.resultado1;
        this.resultado2 = data.resultado2;
        this.hora = data.hora;
        this.resultado3 = data.resultado3;
        this.resultado4 = data.resultado4;
        this.resultado5 = data.resultado5;
        this.resultado6 = data.resultado6;
        this.resultado7 = data.resultado7;
        this.resultado8 = data.resultado8;
        this.resultado9 = data.resultado9;
        this.resultado10 = data.resultado10;
        this.resultado11 = data.resultado11;
        this.resultado12 = data.resultado12;
        this.resultado13 = data.resultado13;
        this.resultado14 = data.resultado14;
        this.resultado15 = data.resultado15;
        this.resultado16 = data.resultado16;
        this.resultado17 = data.resultado17;
        this.resultado18 = data.resultado18;
        this.resultado19 = data.resultado19;
        this.resultado20 = data.resultado20;
        this.resultado21 = data.resultado21;
        this.resultado22 = data.resultado22;
        this.resultado23 = data.resultado23;
        this.resultado24 = data.resultado24;
        this.resultado25 = data.resultado25;
        this.resultado26 = data.resultado26;
        this.resultado27 = data.resultado27;
        this.resultado28 = data.resultado28;
    }
}

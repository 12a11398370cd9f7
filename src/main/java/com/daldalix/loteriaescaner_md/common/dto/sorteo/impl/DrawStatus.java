/*
 * Holds a status row copied from a SorteoEstadoDto: a name, a date, a time, fifteen dato strings
 * and a finished flag. bind runs the copier only for that row type, and the getters expose most of
 * the stored values.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl;

import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoEstadoDto;

public class DrawStatus implements DrawBinder {
    private String nombre;
    private String fecha;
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
    private String dato11;
    private String dato12;
    private String dato13;
    private String dato14;
    private String dato15;
    /**
     * Starts as false and keeps that value until a SorteoEstadoDto is bound.
     */
    private boolean finished;

    public DrawStatus() {
    }

    @Override
    public void bind(Object dbRow) {

        // A null or other row is ignored, leaving earlier values, including finished, unchanged.
        if (dbRow instanceof SorteoEstadoDto) {
            bindEstado(dbRow);
        }
    }

    /**
     * Overwrites all nineteen fields from the row, so rebinding replaces every value from the
     * previous row.
     */
    private void bindEstado(Object dbRow) {
        SorteoEstadoDto row = (SorteoEstadoDto)dbRow;
        this.nombre = row.getNombre();
        this.fecha = row.getFecha();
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
        this.dato11 = row.getDato11();
        this.dato12 = row.getDato12();
        this.dato13 = row.getDato13();
        this.dato14 = row.getDato14();
        this.dato15 = row.getDato15();
        this.hora = row.getHora();
        // finished takes the row's getActivo value directly, with no inversion, so isFinished
        // reports whatever that flag holds.
        this.finished = row.getActivo();
    }

    public String getNombre() {
        return nombre;
    }

    public String getDato1() {
        return dato1;
    }

    public String getDato3() {
        return dato3;
    }

    public String getDato4() {
        return dato4;
    }

    public String getDato5() {
        return dato5;
    }

    public String getDato12() {
        return dato12;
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

    public String getHora() {
        return hora;
    }


    /**
     * Reflects the last bound row's activo flag, or false if no row has been bound.
     */
    public boolean isFinished() {
        return finished;
    }

    public String getFecha() {
        return fecha;
    }
}

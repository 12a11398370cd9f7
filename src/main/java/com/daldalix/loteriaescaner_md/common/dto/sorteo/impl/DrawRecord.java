/*
 * Stores one draw row of twenty strings, filled by bind from either a SorteoBolasDto or a
 * SorteoBolasExtraDto, with getters for a subset of them. bind picks the private copier by runtime
 * type, and both copiers write every field, so rebinding one instance never mixes values from two
 * rows. The copy constructor duplicates all twenty fields into a new instance.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl;

import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoBolasExtraDto;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoBolasDto;

public class DrawRecord implements DrawBinder {
    private String nombre;
    private String fecha;
    private String diaSemana;
    private String horaSorteo;
    private String hora;
    private String extra1;
    private String extra2;
    private String extra3;
    private String jornada;
    private String bola1;
    private String bola2;
    private String bola3;
    private String bola4;
    private String bola5;
    private String bola6;
    private String complementario;
    private String reintegro;
    private String premio1;
    private String premio2;
    private String premio3;

    public DrawRecord() {
    }

    @Override
    public void bind(Object dbRow) {
        // The order of these tests decides which copier runs for a row that matches both types; a
        // null or unrelated row matches neither and leaves every field as it was.
        if (dbRow instanceof SorteoBolasDto) {
            bindBolas(dbRow);
        } else if (dbRow instanceof SorteoBolasExtraDto) {
            bindBolasExtra(dbRow);
        }
    }

    /**
     * Copies the plain row, which has no extra values, so the three extras are set to null below.
     */
    private void bindBolas(Object dbRow) {
        SorteoBolasDto row = (SorteoBolasDto) dbRow;
        this.nombre = row.getNombre();
        this.fecha = row.getFecha();
        this.diaSemana = row.getDiaSemana();
        this.horaSorteo = row.getHoraSorteo();
        this.hora = row.getHora();
        // Clearing these is required when this instance previously bound an extra row; without it
        // getExtra1 and getExtra3 would report the old row's values beside the new row's data.
        this.extra1 = null;
        this.extra2 = null;
        this.extra3 = null;
        this.jornada = row.getJornada();
        this.bola1 = row.getBola1();
        this.bola2 = row.getBola2();
        this.bola3 = row.getBola3();
        this.bola4 = row.getBola4();
        this.bola5 = row.getBola5();
        this.bola6 = row.getBola6();
        this.complementario = row.getComplementario();
        this.reintegro = row.getReintegro();
        this.premio1 = row.getPremio1();
        this.premio2 = row.getPremio2();
        this.premio3 = row.getPremio3();
    }

    /**
     * Uses the same field mapping as bindBolas, plus extra1 to extra3 taken from the row; any
     * change to the shared fields must be made in both copiers.
     */
    private void bindBolasExtra(Object dbRow) {
        SorteoBolasExtraDto row = (SorteoBolasExtraDto) dbRow;
        this.nombre = row.getNombre();
        this.fecha = row.getFecha();
        this.diaSemana = row.getDiaSemana();
        this.horaSorteo = row.getHoraSorteo();
        this.hora = row.getHora();
        this.extra1 = row.getExtra1();
        this.extra2 = row.getExtra2();
        this.extra3 = row.getExtra3();
        this.jornada = row.getJornada();
        this.bola1 = row.getBola1();
        this.bola2 = row.getBola2();
        this.bola3 = row.getBola3();
        this.bola4 = row.getBola4();
        this.bola5 = row.getBola5();
        this.bola6 = row.getBola6();
        this.complementario = row.getComplementario();
        this.reintegro = row.getReintegro();
        this.premio1 = row.getPremio1();
        this.premio2 = row.getPremio2();
        this.premio3 = row.getPremio3();
    }

    public String getExtra3() {
        return extra3;
    }

    public String getBola1() {
        return bola1;
    }

    public String getBola3() {
        return bola3;
    }

    public String getBola5() {
        return bola5;
    }

    public String getComplementario() {
        return complementario;
    }

    public String getPremio1() {
        return premio1;
    }

    public String getPremio3() {
        return premio3;
    }

    public String getFecha() {
        return fecha;
    }

    public String getDiaSemana() {
        return diaSemana;
    }

    public String getNombre() {
        return nombre;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getHoraSorteo() {
        return horaSorteo;
    }

    public String getHora() {
        return hora;
    }

    /**
     * Field-by-field copy of another record; the new instance shares the String references, so
     * later binds on either object do not affect the other. Passing null throws
     * NullPointerException at the first field read.
     */
    public DrawRecord(DrawRecord data) {
        this.nombre = data.nombre;
        this.fecha = data.fecha;
        this.diaSemana = data.diaSemana;
        this.horaSorteo = data.horaSorteo;
        this.hora = data.hora;
        this.extra1 = data.extra1;
        this.extra2 = data.extra2;
        this.extra3 = data.extra3;
        this.jornada = data.jornada;
        this.bola1 = data.bola1;
        this.bola2 = data.bola2;
        this.bola3 = data.bola3;
        this.bola4 = data.bola4;
        this.bola5 = data.bola5;
        this.bola6 = data.bola6;
        this.complementario = data.complementario;
        this.reintegro = data.reintegro;
        this.premio1 = data.premio1;
        this.premio2 = data.premio2;
        this.premio3 = data.premio3;
    }
}

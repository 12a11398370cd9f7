/*
 * Holds the name, date and time that every draw DTO in this package shares, as plain strings set
 * and read through pass-through accessors. Subclasses add their own fields, and Serializable lets
 * whole instances be serialized.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao;

import java.io.Serializable;

public abstract class SorteoBaseDto implements Serializable {

    private String nombre;
    private String fecha;
    private String hora;


    public String getFecha() {
        return fecha;
    }

    public String getNombre() {
        return nombre;
    }

    public String getHora() {
        return hora;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setHora(String hora){
        this.hora = hora;
    }
}

/*
 * Mutable holder for a bet history entry: the same data as a favourite plus the draw code in
 * fecha, a pending flag and a URL. Setters store values as given. getFechaID takes part of fecha
 * and fails if fecha is unset or too short.
 */
package com.daldalix.loteriaescaner_md.common.db;

import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

public class HistoricoDTO {
    private int ID;
    private String name;
    private GameType sorteo;
    private DrawFrequency apuesta;
    private String fecha;
    private String comb;
    private String reint;
    private String jocker;
    /**
     * Defaults to false until setPend is called.
     */
    private boolean pend;
    private String URL;

    public int getID() {
        return ID;
    }
    public String getName() {
        return name;
    }
    public GameType getSorteo() {
        return sorteo;
    }
    public DrawFrequency getApuesta() {
        return apuesta;
    }

    public String getFecha() {
        return fecha;
    }
    public String getFechaID() {
        // Returns the characters at positions 4 to 6, the same slice getDrawLabel uses to detect
        // special draws such as "102" and "002". A null fecha throws NullPointerException; one
        // shorter than 7 characters throws StringIndexOutOfBoundsException.
        return fecha.substring(4, 7);
    }

    public String getComb() {
        return comb;
    }
    public String getReint() {
        return reint;
    }
    public String getJocker() {
        return jocker;
    }
    public boolean isPend() {
        return pend;
    }
    public String getURL() {
        return URL;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSorteo(GameType sorteo) {
        this.sorteo = sorteo;
    }
    public void setApuesta(DrawFrequency apuesta) {
        this.apuesta = apuesta;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setComb(String comb) {
        this.comb = comb;
    }
    public void setReint(String reint) {
        this.reint = reint;
    }
    public void setJocker(String jocker) {
        this.jocker = jocker;
    }
    public void setPend(boolean pend) {
        this.pend = pend;
    }
    public void setURL(String url) {
        this.URL= url;
    }
}

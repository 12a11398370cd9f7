/*
 * Mutable holder for a saved favourite bet: its id, name, game type, draw frequency and the comb,
 * reint and jocker strings. Fields are set through setters with no validation, so unset references
 * stay null and ID stays 0.
 */
package com.daldalix.loteriaescaner_md.common.db;

import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

public class FavoritoDTO {
    private int ID;
    private String name;
    private GameType sorteo;
    private DrawFrequency apuesta;
    private String comb;
    private String reint;
    private String jocker;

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

    public String getComb() {
        return comb;
    }
    public String getReint() {
        return reint;
    }
    public String getJocker() {
        return jocker;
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
    public void setComb(String comb) {
        this.comb = comb;
    }
    public void setReint(String reint) {
        this.reint = reint;
    }
    public void setJocker(String jocker) {
        this.jocker = jocker;
    }
}

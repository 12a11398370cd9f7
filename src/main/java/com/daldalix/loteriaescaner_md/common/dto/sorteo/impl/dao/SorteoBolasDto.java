/*
 * Carries one draw's data as strings: weekday, draw time, jornada, six bola values,
 * complementario, reintegro and three premio values, on top of the name, date and time inherited
 * from SorteoBaseDto. Each field has its own getter and setter, which store and return the
 * reference unchanged with no parsing or checks. Any field never set reads as null.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao;

public class SorteoBolasDto extends SorteoBaseDto {

    private String diaSemana;
    /**
     * Kept apart from the hora field inherited from SorteoBaseDto; setting one leaves the other
     * untouched.
     */
    private String horaSorteo;
    private String jornada;
    /**
     * Numbers are held as text exactly as supplied, so "7" and "07" stay different; converting
     * them is left to the caller.
     */
    private String bola1, bola2, bola3, bola4, bola5, bola6, complementario, reintegro, premio1, premio2, premio3;


    /**
     * Setters and getters appear in no fixed order; the numeric suffix alone ties each accessor to
     * its field.
     */
    public void setBola4(String bola4) {
        this.bola4 = bola4;
    }

    public void setBola5(String bola5) {
        this.bola5 = bola5;
    }

    public void setBola6(String bola6) {
        this.bola6 = bola6;
    }

    public void setComplementario(String complementario) {
        this.complementario = complementario;
    }

    public void setReintegro(String reintegro) {
        this.reintegro = reintegro;
    }

    public void setPremio1(String premio1) {
        this.premio1 = premio1;
    }

    public void setPremio2(String premio2) {
        this.premio2 = premio2;
    }

    public void setPremio3(String premio3) {
        this.premio3 = premio3;
    }

    public String getDiaSemana() {
        return diaSemana;
    }

    public String getHoraSorteo() {
        return horaSorteo;
    }

    public String getJornada() {
        return jornada;
    }

    public String getBola1() {
        return bola1;
    }

    public String getBola2() {
        return bola2;
    }

    public String getBola3() {
        return bola3;
    }

    public String getBola4() {
        return bola4;
    }

    public String getBola5() {
        return bola5;
    }

    public String getBola6() {
        return bola6;
    }

    public String getComplementario() {
        return complementario;
    }

    public String getReintegro() {
        return reintegro;
    }

    public String getPremio1() {
        return premio1;
    }

    public String getPremio2() {
        return premio2;
    }

    public String getPremio3() {
        return premio3;
    }

    public void setDiaSemana(String diaSemana) {
        this.diaSemana = diaSemana;
    }

    public void setHoraSorteo(String horaSorteo) {
        this.horaSorteo = horaSorteo;
    }

    public void setJornada(String jornada) {
        this.jornada = jornada;
    }

    public void setBola1(String bola1) {
        this.bola1 = bola1;
    }

    public void setBola2(String bola2) {
        this.bola2 = bola2;
    }

    public void setBola3(String bola3) {
        this.bola3 = bola3;
    }
}

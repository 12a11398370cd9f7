/*
 * Holds one Primitiva draw as twenty strings. Setters named after the service's fields fill them,
 * and getters with positional names read them back. The two sets meet only through the field each
 * pair shares, so the n-th getter always returns the n-th declared field. No value is parsed or
 * checked, and a field the service never sets stays null.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao;

/**
 * Primitiva draw as the results service returns it, read back by DrawRecord in the positions
 * BonolotoParser gives SorteoBolasDto (nombre is the draw date, fecha the combination, and so on),
 * with joker, c00_act and c00_eur as extra1 to extra3. It does not extend SorteoBolasDto, which
 * DrawRecord tests first.
 */
public class SorteoBolasExtraDto {
    /**
     * Declaration order is what pairs these fields with the getters below; inserting or moving one
     * shifts every later getter onto a different value.
     */
    private String fecha, comb5, comp1, reint1, joker, c00Act, c00Eur, c01Act, c01Eur, c02Act;
    private String c02Eur, c03Act, c03Eur, c04Act, c04Eur, c05Act, c05Eur, c06Act, c06Eur, url;

    /**
     * Each setter stores its argument unchanged, under the service's own field name.
     */
    public void setFecha(String fecha) { this.fecha = fecha; }
    public void setComb5(String comb5) { this.comb5 = comb5; }
    public void setComp1(String comp1) { this.comp1 = comp1; }
    public void setReint1(String reint1) { this.reint1 = reint1; }
    public void setJoker(String joker) { this.joker = joker; }
    public void setC00Act(String c00Act) { this.c00Act = c00Act; }
    public void setC00Eur(String c00Eur) { this.c00Eur = c00Eur; }
    public void setC01Act(String c01Act) { this.c01Act = c01Act; }
    public void setC01Eur(String c01Eur) { this.c01Eur = c01Eur; }
    public void setC02Act(String c02Act) { this.c02Act = c02Act; }
    public void setC02Eur(String c02Eur) { this.c02Eur = c02Eur; }
    public void setC03Act(String c03Act) { this.c03Act = c03Act; }
    public void setC03Eur(String c03Eur) { this.c03Eur = c03Eur; }
    public void setC04Act(String c04Act) { this.c04Act = c04Act; }
    public void setC04Eur(String c04Eur) { this.c04Eur = c04Eur; }
    public void setC05Act(String c05Act) { this.c05Act = c05Act; }
    public void setC05Eur(String c05Eur) { this.c05Eur = c05Eur; }
    public void setC06Act(String c06Act) { this.c06Act = c06Act; }
    public void setC06Eur(String c06Eur) { this.c06Eur = c06Eur; }
    public void setUrl(String url) { this.url = url; }

    /**
     * The pairing runs in order: getNombre reads fecha, getFecha reads comb5, and so on down to
     * getHora reading url.
     */
    public String getNombre() { return fecha; }
    public String getFecha() { return comb5; }
    public String getDiaSemana() { return comp1; }
    public String getHoraSorteo() { return reint1; }
    public String getExtra1() { return joker; }
    public String getExtra2() { return c00Act; }
    public String getExtra3() { return c00Eur; }
    public String getJornada() { return c01Act; }
    /**
     * getBola1 reads c01Eur, the ninth field, not c01Act, which getJornada returns.
     */
    public String getBola1() { return c01Eur; }
    public String getBola2() { return c02Act; }
    public String getBola3() { return c02Eur; }
    public String getBola4() { return c03Act; }
    public String getBola5() { return c03Eur; }
    public String getBola6() { return c04Act; }
    /**
     * The pattern continues from here: getComplementario reads c04Eur and getReintegro reads
     * c05Act.
     */
    public String getComplementario() { return c04Eur; }
    public String getReintegro() { return c05Act; }
    public String getPremio1() { return c05Eur; }
    public String getPremio2() { return c06Act; }
    public String getPremio3() { return c06Eur; }
    public String getHora() { return url; }
}

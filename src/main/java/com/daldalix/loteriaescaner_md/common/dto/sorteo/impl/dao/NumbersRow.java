package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao;

/**
 * Quinigol draw as the results service returns it, read back by DrawNumbers: nombre is the draw
 * date, fecha the result signs, numeros the matches (", "-separated), dato1 to dato10 the c01 to
 * c05 counts and amounts, and hora the prize table url, as the other parsers place them.
 */
public class NumbersRow {
    private String fecha, signos, partidos, c01Act, c01Eur, c02Act, c02Eur, c03Act, c03Eur, c04Act;
    private String c04Eur, c05Act, c05Eur, url;

    public void setFecha(String fecha) { this.fecha = fecha; }
    public void setSignos(String signos) { this.signos = signos; }
    public void setPartidos(String partidos) { this.partidos = partidos; }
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
    public void setUrl(String url) { this.url = url; }

    public String getNombre() { return fecha; }
    public String getFecha() { return signos; }
    public String getNumeros() { return partidos; }
    public String getDato1() { return c01Act; }
    public String getDato2() { return c01Eur; }
    public String getDato3() { return c02Act; }
    public String getDato4() { return c02Eur; }
    public String getDato5() { return c03Act; }
    public String getDato6() { return c03Eur; }
    public String getDato7() { return c04Act; }
    public String getDato8() { return c04Eur; }
    public String getDato9() { return c05Act; }
    public String getDato10() { return c05Eur; }
    public String getHora() { return url; }
}

package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao;

/**
 * Quiniela draw as the results service returns it, read back by DrawResults: nombre is the draw
 * date, fecha the result signs, numeros the matches (", "-separated), valor2 to valor15 the
 * c01 to c06 and elig8 counts and amounts, and hora the prize table url, as the other parsers
 * place them.
 */
public class QuinielaDraw {
    private String fecha, signos, partidos, c01Act, c01Eur, c02Act, c02Eur, c03Act, c03Eur, c04Act;
    private String c04Eur, c05Act, c05Eur, c06Act, c06Eur, elig8Act, elig8Eur, url;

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
    public void setC06Act(String c06Act) { this.c06Act = c06Act; }
    public void setC06Eur(String c06Eur) { this.c06Eur = c06Eur; }
    public void setElig8Act(String elig8Act) { this.elig8Act = elig8Act; }
    public void setElig8Eur(String elig8Eur) { this.elig8Eur = elig8Eur; }
    public void setUrl(String url) { this.url = url; }

    public String getNombre() { return fecha; }
    public String getFecha() { return signos; }
    public String getNumeros() { return partidos; }
    public String getValor2() { return c01Act; }
    public String getValor3() { return c01Eur; }
    public String getValor4() { return c02Act; }
    public String getValor5() { return c02Eur; }
    public String getValor6() { return c03Act; }
    public String getValor7() { return c03Eur; }
    public String getValor8() { return c04Act; }
    public String getValor9() { return c04Eur; }
    public String getValor10() { return c05Act; }
    public String getValor11() { return c05Eur; }
    public String getValor12() { return c06Act; }
    public String getValor13() { return c06Eur; }
    public String getValor14() { return elig8Act; }
    public String getValor15() { return elig8Eur; }
    public String getHora() { return url; }
}

/*
 * Maps a jornada's fifteen database children, p1 to p15, onto public fields and hands them out as
 * an array in match order. It also offers a fixed fifteen-entry array of the same shape.
 */
package com.daldalix.loteriaescaner_md.fragments;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Quiniela twin of JornadaQuini: the fifteen matches of a jornada as the database stores them
 * (p1..p15, "Home - Away").
 */
@IgnoreExtraProperties
class Jornada {
    /**
     * The database client fills these public fields by name, and a child that is absent leaves its
     * field null.
     */
    public String p1;
    public String p2;
    public String p3;
    public String p4;
    public String p5;
    public String p6;
    public String p7;
    public String p8;
    public String p9;
    public String p10;
    public String p11;
    public String p12;
    public String p13;
    public String p14;
    public String p15;

    /**
     * The database client needs this no-argument constructor to create the object before it fills
     * the fields.
     */
    public Jornada() {
    }

    /**
     * Index k holds field p(k+1).
     */
    public String[] partidos() {
        // A new array is built on each call, so changing it never alters the fields; entries are
        // null where a field was never set.
        String partidos[] = new String[15];

        partidos[0] = p1;
        partidos[1] = p2;
        partidos[2] = p3;
        partidos[3] = p4;
        partidos[4] = p5;
        partidos[5] = p6;
        partidos[6] = p7;
        partidos[7] = p8;
        partidos[8] = p9;
        partidos[9] = p10;
        partidos[10] = p11;
        partidos[11] = p12;
        partidos[12] = p13;
        partidos[13] = p14;
        partidos[14] = p15;

        return partidos;
    }

    /**
     * Fifteen placeholder matches in the "Home - Away" form, in the same order as partidos().
     */
    public static String[] partidosEmpty() {
        // This is also a new array on each call, so callers may edit it freely.
        String[] partidos = new String[15];

        partidos[0] = "Local 1 - Visitante 1";
        partidos[1] = "Local 2 - Visitante 2";
        partidos[2] = "Local 3 - Visitante 3";
        partidos[3] = "Local 4 - Visitante 4";
        partidos[4] = "Local 5 - Visitante 5";
        partidos[5] = "Local 6 - Visitante 6";
        partidos[6] = "Local 7 - Visitante 7";
        partidos[7] = "Local 8 - Visitante 8";
        partidos[8] = "Local 9 - Visitante 9";
        partidos[9] = "Local 10 - Visitante 10";
        partidos[10] = "Local 11 - Visitante 11";
        partidos[11] = "Local 12 - Visitante 12";
        partidos[12] = "Local 13 - Visitante 13";
        partidos[13] = "Local 14 - Visitante 14";
        partidos[14] = "Local 15 - Visitante 15";

        return partidos;
    }
}

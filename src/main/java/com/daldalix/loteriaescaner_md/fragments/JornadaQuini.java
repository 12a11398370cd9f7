/*
 * Holds six match strings for a jornada, read from a Firebase Realtime Database record. The public
 * fields and empty constructor let the database fill them by name, and any extra properties in the
 * record are ignored.
 */
package com.daldalix.loteriaescaner_md.fragments;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
class JornadaQuini {
    public String p1;
    public String p2;
    public String p3;
    public String p4;
    public String p5;
    public String p6;

    public JornadaQuini() {
    }

    /**
     * Returns p1 to p6 in order; fields without a value stay null.
     */
    public String[] partidos() {
        String partidos[] = new String[6];

        partidos[0] = p1;
        partidos[1] = p2;
        partidos[2] = p3;
        partidos[3] = p4;
        partidos[4] = p5;
        partidos[5] = p6;

        return partidos;
    }

    public static String[] partidosEmpty() {
        String[] partidos = new String[6];

        partidos[0] = "Partido 1";
        partidos[1] = "Partido 2";
        partidos[2] = "Partido 3";
        partidos[3] = "Partido 4";
        partidos[4] = "Partido 5";
        partidos[5] = "Partido 6";

        return partidos;
    }
}

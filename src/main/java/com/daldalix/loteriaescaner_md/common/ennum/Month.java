/*
 * Pairs each Spanish month name, spelled in lowercase as the constant itself, with a two-digit
 * number from "01" to "12". fromString finds the constant whose toString, which here is its
 * declared name, equals the input, and getNumero gives that constant's number.
 */
package com.daldalix.loteriaescaner_md.common.ennum;

public enum Month {
    enero("01"),
    febrero("02"),
    marzo("03"),
    abril("04"),
    mayo("05"),
    junio("06"),
    julio("07"),
    agosto("08"),
    septiembre("09"),
    octubre("10"),
    noviembre("11"),
    diciembre("12");


    /**
     * Padded to two characters, e.g. "09" for septiembre.
     */
    private final String numero;

    Month(String numero) {
        this.numero = numero;
    }

    private static Month defaultMonth() {
        return Month.diciembre;
    }

    /**
     * Matching is exact and case-sensitive: "marzo" gives marzo and then "03", but "Marzo", "marzo
     * " or null fall through to diciembre, the same result as a real "diciembre".
     */
    public static Month fromString(String month) {
        if (Month.enero.toString().equals(month)) {
            return Month.enero;
        }
        if (Month.febrero.toString().equals(month)) {
            return Month.febrero;
        }
        if (Month.marzo.toString().equals(month)) {
            return Month.marzo;
        }
        if (Month.abril.toString().equals(month)) {
            return Month.abril;
        }
        if (Month.mayo.toString().equals(month)) {
            return Month.mayo;
        }
        if (Month.junio.toString().equals(month)) {
            return Month.junio;
        }
        if (Month.julio.toString().equals(month)) {
            return Month.julio;
        }
        if (Month.agosto.toString().equals(month)) {
            return Month.agosto;
        }
        if (Month.septiembre.toString().equals(month)) {
            return Month.septiembre;
        }
        if (Month.octubre.toString().equals(month)) {
            return Month.octubre;
        }
        if (Month.noviembre.toString().equals(month)) {
            return Month.noviembre;
        }
        if (Month.diciembre.toString().equals(month)) {
            return Month.diciembre;
        }
        return defaultMonth();
    }

    public String getNumero() {
        return numero;
    }
}

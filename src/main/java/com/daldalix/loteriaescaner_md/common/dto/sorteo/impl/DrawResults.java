/*
 * Stores a draw row from one of two sources: a SorteoValoresDto fills nineteen valor strings, and
 * a QuinielaDraw fills valor2 to valor15 plus a numbers array split from one string. bind chooses
 * the copier by runtime type, and each copier assigns every field, marking those its source lacks
 * as null or empty, so a reused instance shows only the last row. The copy constructor builds an
 * independent duplicate, including its own copy of the array.
 */
package com.daldalix.loteriaescaner_md.common.dto.sorteo.impl;

import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.QuinielaDraw;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.dao.SorteoValoresDto;

public class DrawResults implements DrawBinder {
    private String nombre;
    private String fecha;
    private String valor1;
    private String hora;
    private String valor2;
    private String valor3;
    private String valor4;
    private String valor5;
    private String valor6;
    private String valor7;
    private String valor8;
    private String valor9;
    private String valor10;
    private String valor11;
    private String valor12;
    private String valor13;
    private String valor14;
    private String valor15;
    private String valor16;
    private String valor17;
    private String valor18;
    private String valor19;
    private String[] numeros;

    public DrawResults() {
    }

    @Override
    public void bind(Object dbRow) {
        // A null or unrelated row matches neither branch and leaves all previous values in place.
        if (dbRow instanceof SorteoValoresDto) {
            bindValores(dbRow);
        } else if (dbRow instanceof QuinielaDraw) {
            bindQuiniela(dbRow);
        }
    }

    private void bindValores(Object dbRow) {
        SorteoValoresDto row = (SorteoValoresDto) dbRow;
        this.nombre = row.getNombre();
        this.hora = row.getHora();
        this.fecha = row.getFecha();
        this.valor1 = row.getValor1();
        this.valor2 = row.getValor2();
        this.valor3 = row.getValor3();
        this.valor4 = row.getValor4();
        this.valor5 = row.getValor5();
        this.valor6 = row.getValor6();
        this.valor7 = row.getValor7();
        this.valor8 = row.getValor8();
        this.valor9 = row.getValor9();
        this.valor10 = row.getValor10();
        this.valor11 = row.getValor11();
        this.valor12 = row.getValor12();
        this.valor13 = row.getValor13();
        this.valor14 = row.getValor14();
        this.valor15 = row.getValor15();
        this.valor16 = row.getValor16();
        this.valor17 = row.getValor17();
        this.valor18 = row.getValor18();
        this.valor19 = row.getValor19();
        // Valores rows carry no numbers list, so getNumeros returns null after this binding and
        // callers must handle that.
        this.numeros = null;
    }

    private void bindQuiniela(Object dbRow) {
        QuinielaDraw row = (QuinielaDraw) dbRow;
        this.nombre = row.getNombre();
        this.hora = row.getHora();
        this.fecha = row.getFecha();
        // Splits on comma plus space, e.g. "04, 11, 27" becomes ["04", "11", "27"]; a string
        // without spaces after its commas yields a single element, and a null numbers string
        // throws NullPointerException.
        this.numeros = row.getNumeros().split(", ");
        // valor1 becomes an empty string, not null, so after this binding getValor1 returns ""
        // where getValor17 returns null.
        this.valor1 = "";
        this.valor2 = row.getValor2();
        this.valor3 = row.getValor3();
        this.valor4 = row.getValor4();
        this.valor5 = row.getValor5();
        this.valor6 = row.getValor6();
        this.valor7 = row.getValor7();
        this.valor8 = row.getValor8();
        this.valor9 = row.getValor9();
        this.valor10 = row.getValor10();
        this.valor11 = row.getValor11();
        this.valor12 = row.getValor12();
        this.valor13 = row.getValor13();
        this.valor14 = row.getValor14();
        this.valor15 = row.getValor15();
        // Reset so that an earlier valores binding does not leave valor16 to valor19 behind.
        this.valor16 = null;
        this.valor17 = null;
        this.valor18 = null;
        this.valor19 = null;
    }

    public String getValor3() {
        return valor3;
    }

    public String getValor5() {
        return valor5;
    }

    public String getValor7() {
        return valor7;
    }

    public String getValor9() {
        return valor9;
    }

    public String getValor11() {
        return valor11;
    }

    public String getValor12() {
        return valor12;
    }

    public String getValor13() {
        return valor13;
    }

    public String getValor15() {
        return valor15;
    }

    public String getValor17() {
        return valor17;
    }

    public String getValor19() {
        return valor19;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Returns the internal array, not a copy, so edits by the caller show up in this object.
     */
    public String[] getNumeros() {
        return numeros;
    }

    public String getValor1() {
        return valor1;
    }

    public String getHora() {
        return hora;
    }


    /**
     * Duplicates every field of data; the Strings are shared, and passing null throws
     * NullPointerException at the first field read.
     */
    public DrawResults(DrawResults data) {
        this.nombre = data.nombre;
        this.fecha = data.fecha;
        this.valor1 = data.valor1;
        this.hora = data.hora;
        // Clones the array so the copy and the source do not share one mutable array; a null array
        // stays null, as after a valores binding.
        this.numeros = (data.numeros != null)?data.numeros.clone():null;
        this.valor2 = data.valor2;
        this.valor3 = data.valor3;
        this.valor4 = data.valor4;
        this.valor5 = data.valor5;
        this.valor6 = data.valor6;
        this.valor7 = data.valor7;
        this.valor8 = data.valor8;
        this.valor9 = data.valor9;
        this.valor10 = data.valor10;
        this.valor11 = data.valor11;
        this.valor12 = data.valor12;
        this.valor13 = data.valor13;
        this.valor14 = data.valor14;
        this.valor15 = data.valor15;
        this.valor16 = data.valor16;
        this.valor17 = data.valor17;
        this.valor18 = data.valor18;
        this.valor19 = data.valor19;
    }
}

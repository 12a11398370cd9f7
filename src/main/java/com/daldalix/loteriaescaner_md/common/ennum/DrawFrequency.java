/*
 * Maps four draw frequencies to string codes "0" to "3", read with getCodigo; there is no reverse
 * lookup.
 */
package com.daldalix.loteriaescaner_md.common.ennum;

public enum DrawFrequency {
    NORMAL("0"),
    SEMANAL("1"),
    QUINCENAL("2"),
    EXTRA("3");
    private final String codigo;

    DrawFrequency(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }
}

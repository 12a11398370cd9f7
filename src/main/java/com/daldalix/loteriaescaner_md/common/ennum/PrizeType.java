/*
 * Names three prize kinds, NORMAL, REINTEGRO and ACIERTO, built with string values "1" to "3".
 */
package com.daldalix.loteriaescaner_md.common.ennum;

public enum PrizeType {
    NORMAL("1"),
    REINTEGRO("2"),
    ACIERTO("3");
    private final String valor;

    PrizeType(String valor) {
        this.valor = valor;
    }
}

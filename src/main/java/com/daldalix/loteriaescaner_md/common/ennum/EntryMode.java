/*
 * Names two entry modes, ESCANER and MANUAL, built with int codes 1 and 2.
 */
package com.daldalix.loteriaescaner_md.common.ennum;

public enum EntryMode {
    ESCANER(1), MANUAL(2);

    private final int code;

    EntryMode(int code) {
        this.code = code;
    }
}

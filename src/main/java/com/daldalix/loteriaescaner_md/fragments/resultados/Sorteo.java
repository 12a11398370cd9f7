/*
 * Plain holder of two public strings; resultEmpty builds a fresh five-element array on each call.
 */
package com.daldalix.loteriaescaner_md.fragments.resultados;

class Sorteo {

    public String r;
    public String comb;

    public Sorteo() {

    }

    public static String[] resultEmpty() {
        return new String[]{"", "", "", "", ""};
    }

}

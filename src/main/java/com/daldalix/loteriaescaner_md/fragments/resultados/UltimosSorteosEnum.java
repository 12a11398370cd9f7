/*
 * Ties each results game to its Firebase node name, item layout and adapter name, which
 * GenericResultsFragment uses to pick the path, the row layout and the adapter.
 */
package com.daldalix.loteriaescaner_md.fragments.resultados;

import com.daldalix.loteriaescaner_md.R;

public enum UltimosSorteosEnum {


    BONOLOTO("bonoloto", R.layout.resultado_item, "ResultadosAdapter"),
    /**
     * Shares ResultadosAdapter with BONOLOTO but uses its own layout.
     */
    PRIMITIVA("primitiva", R.layout.resultado_item_primi, "ResultadosAdapter"),
    GORDO("gordo", R.layout.resultado_item_gordo, "ResultadosAdapterGordo"),
    EURO("euro", R.layout.resultado_item_euro, "ResultadosAdapterEuro"),
    NACIONAL("nacional", R.layout.resultado_item_nacional, "ResultadosAdapterNacional");

    private String nombre_db;
    private int layout;
    private String adapter;

    UltimosSorteosEnum(String nombre_db, int layout, String adapter) {
        this.nombre_db = nombre_db;
        this.layout = layout;
        this.adapter = adapter;
    }

    /**
     * Matched as a plain string in GenericResultsFragment.setAdapter; any unmatched name gets
     * ResultadosAdapter.
     */
    public String getAdapter() {
        return adapter;
    }

    public int getLayout() {
        return layout;
    }

    public String getNombre_db() {
        return nombre_db;
    }
}

/*
 * Stores the reference of a BoletoReference passed to handle and exposes it through getCode.
 */
package com.daldalix.loteriaescaner_md.common.dto.boleto.impl;

import com.daldalix.loteriaescaner_md.common.dto.boleto.BoletoHandler;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto.BoletoReference;

/**
 * Handler that extracts the reference from a boleto.
 */
public class BoletoCodeHandler implements BoletoHandler {

    private String code;

    private void extractCode(Object boleto) {
        code = ((BoletoReference) boleto).getReference();
    }

    @Override
    public void handle(Object boleto) {
        // Other objects, including null, leave code unchanged, so it stays null until a
        // BoletoReference is handled.
        if (boleto instanceof BoletoReference) {
            extractCode(boleto);
        }
    }

    public String getCode() {
        return code;
    }
}

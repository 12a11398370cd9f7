/*
 * Holds one reference string, set and read through a plain getter and setter.
 */
package com.daldalix.loteriaescaner_md.common.dto.boleto.impl.dto;

public class BoletoReference {
    private String reference;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}

package com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto;

/**
 * Prize as the results service returns it. euros and mensaje are read back as value and label.
 */
public class PremioDto {
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setEuros(String euros) {
        this.value = euros;
    }

    public void setMensaje(String mensaje) {
        this.label = mensaje;
    }
}

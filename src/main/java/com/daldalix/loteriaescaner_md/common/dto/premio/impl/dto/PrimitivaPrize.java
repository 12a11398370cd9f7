package com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto;

/**
 * Primitiva prize as the results service returns it. euros1, euros2, mensaje1, mensaje2 and total
 * are read back, in that order, as id, description, amount, status and date (the total in euros).
 */
public class PrimitivaPrize {
    private String id;
    private String description;
    private String amount;
    private String status;
    private String date;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public void setEuros1(String euros1) {
        this.id = euros1;
    }

    public void setEuros2(String euros2) {
        this.description = euros2;
    }

    public void setMensaje1(String mensaje1) {
        this.amount = mensaje1;
    }

    public void setMensaje2(String mensaje2) {
        this.status = mensaje2;
    }

    public void setTotal(String total) {
        this.date = total;
    }
}

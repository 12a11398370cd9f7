/*
 * Copies five string fields from a PrimitivaPrize row into itself through bind and exposes amount,
 * status and date through getters.
 */
package com.daldalix.loteriaescaner_md.common.dto.premio.impl;

import com.daldalix.loteriaescaner_md.common.dto.premio.PrizeBinder;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.dto.PrimitivaPrize;

public class PrizeRecord implements PrizeBinder {
    private String description;
    private String id;
    private String amount;
    private String status;
    private String date;

    public PrizeRecord() {
    }

    @Override
    public void bind(Object dbRow) {
        // The cast assumes the row is a PrimitivaPrize: any other type throws ClassCastException,
        // and a null row passes the cast but fails with NullPointerException on the first getter
        // call.
        PrimitivaPrize prize = (PrimitivaPrize) dbRow;
        this.id = prize.getId();
        this.description = prize.getDescription();
        this.amount = prize.getAmount();
        this.status = prize.getStatus();
        this.date = prize.getDate();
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
}

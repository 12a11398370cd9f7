/*
 * Serializable holder for a single-draw ticket. The constructor picks one bet handler, one draw
 * binder and one prize binder by game type, and the getters hand these out so other code can fill
 * them in. code and data start as "0000" and an empty string and are the only fields with setters;
 * the three handler references are fixed once constructed.
 */
package com.daldalix.loteriaescaner_md.common.dto;

import com.daldalix.loteriaescaner_md.common.dto.boleto.BoletoHandler;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.BoletoCodeHandler;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.BoletoDataHandler;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.BoletoSimpleHandler;
import com.daldalix.loteriaescaner_md.common.dto.premio.PrizeBinder;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeRecord;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.DrawBinder;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawNumbers;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawRecord;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawResults;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawStatus;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawSummary;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.EmptyDrawBinder;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

import java.io.Serializable;

public class LotteryTicket implements Serializable{

        private String code;
        private String data;
        /**
         * These three stay null when the game type matches none of the constructor's branches.
         */
        private BoletoHandler bet;
        private DrawBinder draw;
        private PrizeBinder prize;

        /**
         * Game types are matched by comparing codigo values, not by identity, so any GameType
         * whose codigo equals a listed constant's gets that constant's setup. Eight types are
         * handled. Any other, such as BONOLOTO_SEM, leaves bet, draw and prize null, and a null
         * gametype throws NullPointerException at the first comparison.
         */
        public LotteryTicket(GameType gametype) {
                this.code = "0000";
                this.data = "";
                // Both national kinds use BoletoSimpleHandler with PrizeSummary. They differ only
                // in the draw binder: DrawStatus here, EmptyDrawBinder for NACIONAL_EXTRA.
                if (GameType.NACIONAL.getCodigo().equals(gametype.getCodigo())) {
                        this.bet = new BoletoSimpleHandler();
                        this.draw = new DrawStatus();
                        this.prize = new PrizeSummary();

                } else if (GameType.NACIONAL_EXTRA.getCodigo().equals(gametype.getCodigo())) {
                        this.bet = new BoletoSimpleHandler();
                        this.draw = new EmptyDrawBinder();
                        this.prize = new PrizeSummary();

                } else if (GameType.BONOLOTO.getCodigo().equals(gametype.getCodigo())) {
                        this.bet = new BoletoDataHandler();
                        this.draw = new DrawRecord();
                        this.prize = new PrizeSummary();

                } else if (GameType.PRIMITIVA.getCodigo().equals(gametype.getCodigo())) {
                        this.bet = new BoletoDataHandler();
                        this.draw = new DrawRecord();
                        // PRIMITIVA is the only game here that uses PrizeRecord; every other
                        // branch uses PrizeSummary.
                        this.prize = new PrizeRecord();

                } else if (GameType.EUROMILLON.getCodigo().equals(gametype.getCodigo())) {
                        this.bet = new BoletoDataHandler();
                        this.draw = new DrawSummary();
                        this.prize = new PrizeSummary();

                } else if (GameType.GORDO.getCodigo().equals(gametype.getCodigo())) {
                        this.bet = new BoletoDataHandler();
                        this.draw = new DrawResults();
                        this.prize = new PrizeSummary();

                } else if (GameType.QUINIELA.getCodigo().equals(gametype.getCodigo())) {
                        // QUINIELA gets the same setup as GORDO: BoletoDataHandler with
                        // DrawResults.
                        this.bet = new BoletoDataHandler();
                        this.draw = new DrawResults();
                        this.prize = new PrizeSummary();

                } else if (GameType.QUINIGOL.getCodigo().equals(gametype.getCodigo())) {
                        // QUINIGOL is the only game that uses BoletoCodeHandler and DrawNumbers.
                        this.bet = new BoletoCodeHandler();
                        this.draw = new DrawNumbers();
                        this.prize = new PrizeSummary();
                }
        }

        public String getCode() {
                return this.code;
        }

        public String getData() {
                return this.data;
        }

        /**
         * The getters return the held handler objects themselves, so whatever a caller does to
         * them changes this ticket.
         */
        public BoletoHandler getBet() {
                return this.bet;
        }

        public PrizeBinder getPrize() {
                return this.prize;
        }

        public DrawBinder getDraw() {
                return this.draw;
        }

        /**
         * The value is not checked; any string, null included, replaces the "0000" default.
         */
        public void setCode(String code) {
                this.code = code;
        }

        public void setData(String data) {
                this.data = data;
        }
}

/*
 * Serializable holder for a ticket that covers one or more draws. The constructor fills two lists
 * with one draw binder and one prize binder per draw, choosing the binder classes and the count by
 * game type, and sets a single BoletoDataHandler. Every branch adds the same number of entries to
 * both lists, so an index valid in getDraws is valid in getPrizes. The type parameters D and P
 * only label what those getters return; nothing checks them against the stored elements.
 */
package com.daldalix.loteriaescaner_md.common.dto;

import com.daldalix.loteriaescaner_md.common.dto.boleto.BoletoHandler;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.BoletoDataHandler;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeRecord;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawRecord;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawResults;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawSummary;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiDrawTicket<D, P> implements Serializable {
	
	/**
	 * Defaults to "0000" and is changed only through setCode.
	 */
	private String code;
    private String data;	
    /**
     * These are raw lists. The element type depends on the game: DrawRecord, DrawSummary or
     * DrawResults for draws, and PrizeRecord or PrizeSummary for prizes. Callers name them as the
     * type arguments D and P.
     */
    private List draws;
    private List prizes;
    private BoletoHandler bet;
	
	/**
	 * A null gametype throws NullPointerException at the first comparison. A type with no branch
	 * here, such as NACIONAL or QUINIGOL, leaves both lists empty and bet null.
	 */
	public MultiDrawTicket(GameType gametype) {
		this.draws = new ArrayList();
		this.prizes = new ArrayList();
		this.code = "0000";
		this.data = "";
		
		if(this.draws != null) {
			this.draws.clear();
		}
		if(this.prizes != null) {
			this.prizes.clear();
		}

		this.bet = null;

		// Entries per game: BONOLOTO 1, BONOLOTO_SEM 7, BONOLOTO_QUI 14; PRIMITIVA 1, 3, 6;
		// EUROMILLON 1, 2, 4; GORDO 1, GORDO_QUI 2; DREAMS 1, 2, 4. For example, BONOLOTO_SEM
		// yields seven DrawRecord and seven PrizeSummary entries.
		if(GameType.BONOLOTO.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			// Each add creates a separate instance, so filling in one draw's binder leaves the
			// others untouched.
			this.draws.add(new DrawRecord());
	
			this.prizes.add(new PrizeSummary());			

		} else if(GameType.BONOLOTO_SEM.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());

			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());

		} else if(GameType.BONOLOTO_QUI.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());

			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());

		} else if(GameType.PRIMITIVA.getCodigo().equals(gametype.getCodigo())) {
			// The PRIMITIVA variants are the only ones that use PrizeRecord. BONOLOTO uses the
			// same DrawRecord but pairs it with PrizeSummary.
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawRecord());

			this.prizes.add(new PrizeRecord());

		} else if(GameType.PRIMITIVA_SEM.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());

			this.prizes.add(new PrizeRecord());
			this.prizes.add(new PrizeRecord());
			this.prizes.add(new PrizeRecord());

		} else if(GameType.PRIMITIVA_QUI.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());
			this.draws.add(new DrawRecord());

			this.prizes.add(new PrizeRecord());
			this.prizes.add(new PrizeRecord());
			this.prizes.add(new PrizeRecord());
			this.prizes.add(new PrizeRecord());
			this.prizes.add(new PrizeRecord());
			this.prizes.add(new PrizeRecord());

		} else if(GameType.EUROMILLON.getCodigo().equals(gametype.getCodigo())) {
			// The EUROMILLON variants use DrawSummary, while the GORDO and DREAMS variants below
			// use DrawResults. All of them use PrizeSummary.
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawSummary());

			this.prizes.add(new PrizeSummary());

		} else if(GameType.EUROMILLON_SEM.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawSummary());
			this.draws.add(new DrawSummary());

			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());

		} else if(GameType.EUROMILLON_QUI.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawSummary());
			this.draws.add(new DrawSummary());
			this.draws.add(new DrawSummary());
			this.draws.add(new DrawSummary());

			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());

		} else if(GameType.GORDO.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawResults());

			this.prizes.add(new PrizeSummary());

		}  else if(GameType.GORDO_QUI.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawResults());
			this.draws.add(new DrawResults());

			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());

		} else if(GameType.DREAMS.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawResults());

			this.prizes.add(new PrizeSummary());

		} else if(GameType.DREAMS_SEM.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawResults());
			this.draws.add(new DrawResults());

			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());

		} else if(GameType.DREAMS_QUI.getCodigo().equals(gametype.getCodigo())) {
			this.bet = new BoletoDataHandler();

			this.draws.add(new DrawResults());
			this.draws.add(new DrawResults());
			this.draws.add(new DrawResults());
			this.draws.add(new DrawResults());

			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());
			this.prizes.add(new PrizeSummary());

		}
	}
	
	public String getCode() {
		return this.code;
	}

	public String getData() {
		return this.data;
	}

	public BoletoHandler getBet() {
		return this.bet;
	}
	
	/**
	 * This is an unchecked cast of the raw list. A wrong P still compiles, but fails with
	 * ClassCastException when an element is read as P. The live list is returned, so adding or
	 * removing entries changes this ticket and can leave it with a different count from the draw
	 * list.
	 */
	public List<P> getPrizes(){
		return this.prizes;
	}
	
	/**
	 * Same unchecked cast as getPrizes, with D for the draw binders.
	 */
	public List<D> getDraws(){
		return this.draws;
	}

	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * Not checked; null or any other string replaces the empty default.
	 */
	public void setData(String data) {
		this.data = data;
	}
}

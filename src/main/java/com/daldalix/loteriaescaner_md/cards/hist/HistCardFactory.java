/*
 * Chooses the history card subclass for a saved draw from its game code and returns it ready to
 * display. GameType.fromCodigo maps the stored code to a game. The four NACIONAL variants share
 * EscHistCard, and each other listed game has its own card class. Every card receives the same
 * context, data, hosting activity and dismiss animation.
 */
package com.daldalix.loteriaescaner_md.cards.hist;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.daldalix.loteriaescaner_md.cards.CardData;
import com.daldalix.loteriaescaner_md.cards.hist.impl.BonoHistCard;
import com.daldalix.loteriaescaner_md.cards.hist.impl.DreamsHistCard;
import com.daldalix.loteriaescaner_md.cards.hist.impl.EscHistCard;
import com.daldalix.loteriaescaner_md.cards.hist.impl.EuroHistCard;
import com.daldalix.loteriaescaner_md.cards.hist.impl.GolHistCard;
import com.daldalix.loteriaescaner_md.cards.hist.impl.GordoHistCard;
import com.daldalix.loteriaescaner_md.cards.hist.impl.HistCard;
import com.daldalix.loteriaescaner_md.cards.hist.impl.PrimiHistCard;
import com.daldalix.loteriaescaner_md.cards.hist.impl.QuinielaHistCard;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

import it.gmariotti.cardslib.library.internal.dismissanimation.BaseDismissAnimation;

public class HistCardFactory {
	
	/**
	 * The chosen card is kept in a field. A game type outside the listed cases therefore assigns
	 * nothing, and the call returns the card from the previous call, or null on the first call.
	 */
	private HistCard card;

	/**
	 * fragmentManager is the hosting activity; cards use it to start MainActivity and to show the
	 * rename dialog.
	 */
	public HistCard createCard(final Context context, final CardData cardData, final FragmentActivity fragmentManager, BaseDismissAnimation dismissAnimation) {
		switch (GameType.fromCodigo(cardData.getGameCode())) {
            case NACIONAL_EXTRA_NAVIDAD:
            case NACIONAL_EXTRA_NIÑO:
            case NACIONAL_EXTRA:
            case NACIONAL:
                card = new EscHistCard(context, cardData, fragmentManager, dismissAnimation);
                break;
            case BONOLOTO:
                card = new BonoHistCard(context, cardData, fragmentManager, dismissAnimation);
                break;
            case GORDO:
                card = new GordoHistCard(context, cardData, fragmentManager, dismissAnimation);
                break;
            case DREAMS:
                card = new DreamsHistCard(context, cardData, fragmentManager, dismissAnimation);
                break;
            case PRIMITIVA:
                card = new PrimiHistCard(context, cardData, fragmentManager, dismissAnimation);
                break;
            case EUROMILLON:
                card = new EuroHistCard(context, cardData, fragmentManager, dismissAnimation);
                break;
            case QUINIELA:
                card = new QuinielaHistCard(context, cardData, fragmentManager, dismissAnimation);
                break;
            case QUINIGOL:
                card = new GolHistCard(context, cardData, fragmentManager, dismissAnimation);
                break;
        }

		return card;
	}
}

/*
 * Stand-in for cardslib (it.gmariotti.cardslib, not served by Maven Central): the view that shows
 * one card, usable in layouts. setCard lays the card out at once (header, inner layout, bindView),
 * so views of the inner layout can be looked up right after it.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.gmariotti.cardslib.library.internal.Card;

public class CardViewNative extends FrameLayout {

    private Card card;

    public CardViewNative(Context context) {
        super(context);
    }

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCard(Card card) {
        this.card = card;
        card.showIn(this);
    }

    public Card getCard() {
        return card;
    }
}

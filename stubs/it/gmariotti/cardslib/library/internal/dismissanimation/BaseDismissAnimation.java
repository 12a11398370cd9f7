/*
 * Stand-in for cardslib (it.gmariotti.cardslib, not served by Maven Central): the base of the
 * animations that take a card out of its list. setup ties it to the adapter; animateDismiss slides
 * the card's view out and then removes the card from the adapter.
 */
package it.gmariotti.cardslib.library.internal.dismissanimation;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardViewNative;

public abstract class BaseDismissAnimation {

    protected final Context mContext;

    protected CardArrayAdapter mCardArrayAdapter;

    protected BaseDismissAnimation(Context context) {
        mContext = context;
    }

    public BaseDismissAnimation setup(CardArrayAdapter adapter) {
        mCardArrayAdapter = adapter;
        return this;
    }

    public void animateDismiss(Card card) {
        CardViewNative view = card.getCardView();
        if (view == null || view.getCard() != card) {
            mCardArrayAdapter.remove(card);
            return;
        }
        view.animate().translationX(view.getWidth()).alpha(0).withEndAction(() -> {
            // The view is reused for the next card, so it is put back in place first.
            view.setTranslationX(0);
            view.setAlpha(1);
            mCardArrayAdapter.remove(card);
        });
    }
}

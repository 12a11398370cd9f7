/*
 * Stand-in for cardslib (it.gmariotti.cardslib, not served by Maven Central): the adapter that
 * shows a list of cards, each in its own CardViewNative.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import it.gmariotti.cardslib.library.view.CardViewNative;

public class CardArrayAdapter extends ArrayAdapter<Card> {

    private int innerViewTypeCount = 1;

    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    public void setInnerViewTypeCount(int viewTypeCount) {
        innerViewTypeCount = viewTypeCount;
    }

    @Override
    public int getViewTypeCount() {
        return innerViewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewNative view = convertView instanceof CardViewNative
                ? (CardViewNative) convertView : new CardViewNative(parent.getContext());
        view.setCard(getItem(position));
        return view;
    }
}

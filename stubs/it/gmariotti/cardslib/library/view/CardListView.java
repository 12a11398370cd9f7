/*
 * Stand-in for cardslib (it.gmariotti.cardslib, not served by Maven Central): the list of cards,
 * usable in layouts; a plain ListView fed by a CardArrayAdapter.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CardListView extends ListView {

    public CardListView(Context context) {
        super(context);
    }

    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

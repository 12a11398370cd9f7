/*
 * Stand-in for cardslib (it.gmariotti.cardslib, not served by Maven Central): the common base of a
 * card and its header. It holds the context the card was built with.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public abstract class BaseCard {

    protected Context mContext;

    protected BaseCard(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}

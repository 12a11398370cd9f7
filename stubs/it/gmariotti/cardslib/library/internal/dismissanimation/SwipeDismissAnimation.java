/*
 * Stand-in for cardslib (it.gmariotti.cardslib, not served by Maven Central): the dismiss
 * animation the history lists use; it slides a card sideways out of the list.
 */
package it.gmariotti.cardslib.library.internal.dismissanimation;

import android.content.Context;

public class SwipeDismissAnimation extends BaseDismissAnimation {

    public SwipeDismissAnimation(Context context) {
        super(context);
    }
}

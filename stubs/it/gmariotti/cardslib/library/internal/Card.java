/*
 * Stand-in for cardslib (it.gmariotti.cardslib, not served by Maven Central): a card made of an
 * optional header and an inner layout. CardViewNative.setCard lays it out at once: header, then the
 * inner layout, then bindView (the hook subclasses override to fill the inner layout).
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import it.gmariotti.cardslib.library.view.CardViewNative;

public class Card extends BaseCard {

    /** Called with the card and the view showing it when the card is tapped. */
    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    private final int innerLayout;
    private CardHeader header;
    private boolean shadow = true;
    private int backgroundColorResourceId;
    private OnCardClickListener onClickListener;
    private CardViewNative cardView;

    public Card(Context context, int innerLayout) {
        super(context);
        this.innerLayout = innerLayout;
    }

    /** Fills the inner layout once it is inflated into parent; the card itself shows no data. */
    public void bindView(ViewGroup parent, View view) {
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setBackgroundColorResourceId(int colorResourceId) {
        backgroundColorResourceId = colorResourceId;
    }

    public void addCardHeader(CardHeader header) {
        this.header = header;
    }

    public void setOnClickListener(OnCardClickListener listener) {
        onClickListener = listener;
    }

    /** The view this card was last laid out in (it may show another card since), or null. */
    public CardViewNative getCardView() {
        return cardView;
    }

    /** Lays the card out in view (emptied first), which then shows this card. */
    public void showIn(CardViewNative view) {
        cardView = view;
        view.removeAllViews();
        Context context = view.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (header != null) {
            column.addView(header.createView(context, this));
        }
        FrameLayout inner = new FrameLayout(context);
        column.addView(inner);
        view.addView(column);
        if (innerLayout != 0) {
            bindView(inner, LayoutInflater.from(context).inflate(innerLayout, inner, true));
        }
        if (backgroundColorResourceId != 0) {
            view.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResourceId));
        }
        view.setElevation(shadow ? 4 * context.getResources().getDisplayMetrics().density : 0);
        if (onClickListener != null) {
            view.setOnClickListener(v -> onClickListener.onClick(this, v));
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }
}

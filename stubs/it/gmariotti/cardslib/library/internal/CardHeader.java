/*
 * Stand-in for cardslib (it.gmariotti.cardslib, not served by Maven Central): the header shown
 * above a card's inner layout, with a title, an optional "other" button and an optional overflow
 * button that opens a popup menu inflated from a menu resource.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class CardHeader extends BaseCard {

    /** Called with the card and the button when the "other" button is tapped. */
    public interface OnClickCardHeaderOtherButtonListener {
        void onButtonItemClick(Card card, View view);
    }

    /** Called with the card and the chosen item of the overflow menu. */
    public interface OnClickCardHeaderPopupMenuListener {
        void onMenuItemClick(BaseCard card, MenuItem item);
    }

    private String title;
    private boolean otherButtonVisible;
    private int otherButtonDrawable;
    private OnClickCardHeaderOtherButtonListener otherButtonClickListener;
    private boolean buttonOverflowVisible;
    private int popupMenu;
    private OnClickCardHeaderPopupMenuListener popupMenuListener;

    public CardHeader(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOtherButtonVisible(boolean visible) {
        otherButtonVisible = visible;
    }

    public void setOtherButtonDrawable(int drawableResourceId) {
        otherButtonDrawable = drawableResourceId;
    }

    public void setOtherButtonClickListener(OnClickCardHeaderOtherButtonListener listener) {
        otherButtonClickListener = listener;
    }

    public void setButtonOverflowVisible(boolean visible) {
        buttonOverflowVisible = visible;
    }

    public void setPopupMenu(int menuResourceId, OnClickCardHeaderPopupMenuListener listener) {
        popupMenu = menuResourceId;
        popupMenuListener = listener;
    }

    /** The header row of card: title, then the "other" and overflow buttons when visible. */
    View createView(Context context, Card card) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        row.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (otherButtonVisible) {
            ImageButton other = new ImageButton(context);
            if (otherButtonDrawable != 0) {
                other.setImageResource(otherButtonDrawable);
            }
            other.setOnClickListener(v -> {
                if (otherButtonClickListener != null) {
                    otherButtonClickListener.onButtonItemClick(card, v);
                }
            });
            row.addView(other);
        }
        if (buttonOverflowVisible) {
            ImageButton overflow = new ImageButton(context);
            overflow.setImageResource(android.R.drawable.ic_menu_more);
            overflow.setOnClickListener(v -> {
                PopupMenu menu = new PopupMenu(context, v);
                if (popupMenu != 0) {
                    menu.inflate(popupMenu);
                }
                menu.setOnMenuItemClickListener(item -> {
                    if (popupMenuListener != null) {
                        popupMenuListener.onMenuItemClick(card, item);
                    }
                    return true;
                });
                menu.show();
            });
            row.addView(overflow);
        }
        return row;
    }
}

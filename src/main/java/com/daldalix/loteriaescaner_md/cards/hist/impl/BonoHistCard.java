/*
 * Fills the Bonoloto history card layout with the draw date, up to eight combination rows and the
 * reintegro. The rows come from the underscore-separated combination string, with dashes spaced
 * out for display. Bonoloto does not override buildRequestText, so reopening the draw uses the
 * HistCard version with program code 2.
 */
package com.daldalix.loteriaescaner_md.cards.hist.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.cards.CardData;
import com.daldalix.loteriaescaner_md.common.CommonUtils;

import it.gmariotti.cardslib.library.internal.dismissanimation.BaseDismissAnimation;

public class BonoHistCard extends HistCard {

    /**
     * Eight slots, matching the eight combination views in the layout and the eight prefixes in
     * HistCard.
     */
    private TextView[] combinationViews = new TextView[8];

    public BonoHistCard(final Context context, final CardData cardData,final FragmentActivity fragmentManager,final BaseDismissAnimation dismissAnimation) {
        super(context, R.layout.card_bono_hist, cardData, fragmentManager, dismissAnimation);
    }

    @Override
    public void bindView(final ViewGroup surfaceGroup, final View contentView) {

        TextView fecha = surfaceGroup.findViewById((R.id.fecha_bono));
        String fechaSorteo = cardData.getDrawDate();
        if (fechaSorteo != null) {
            // Only the slashes change here: a displayed "a/b" becomes "a / b". With no draw date
            // the view keeps its layout text.
            fecha.setText(CommonUtils.toDisplayDate(fechaSorteo).replace("/", " / "));
        }

        TextView comb1 = surfaceGroup.findViewById((R.id.button_bono_comb1));
        TextView comb2 = surfaceGroup.findViewById((R.id.button_bono_comb2));
        TextView comb3 = surfaceGroup.findViewById((R.id.button_bono_comb3));
        TextView comb4 = surfaceGroup.findViewById((R.id.button_bono_comb4));
        TextView comb5 = surfaceGroup.findViewById((R.id.button_bono_comb5));
        TextView comb6 = surfaceGroup.findViewById((R.id.button_bono_comb6));
        TextView comb7 = surfaceGroup.findViewById((R.id.button_bono_comb7));
        TextView comb8 = surfaceGroup.findViewById((R.id.button_bono_comb8));

        combinationViews[0] = comb1;
        combinationViews[1] = comb2;
        combinationViews[2] = comb3;
        combinationViews[3] = comb4;
        combinationViews[4] = comb5;
        combinationViews[5] = comb6;
        combinationViews[6] = comb7;
        combinationViews[7] = comb8;


        // All rows are hidden first, so rows made visible by an earlier binding do not stay shown
        // when this card has fewer combinations.
        for (int i = 0; i < combinationViews.length; i++) {
            combinationViews[i].setVisibility(View.GONE);
        }
        // Each underscore-separated entry fills the row at the same index: "01-02-03_04-05-06"
        // shows "01 - 02 - 03" and "04 - 05 - 06" in the first two rows, and the rest stay hidden.
        String[] combs = cardData.getCombinations().split("_");
        for (int i = 0; i < combs.length; i++) {
            String comb = combs[i].replace("-", " - ");
            combinationViews[i].setText(comb);
            combinationViews[i].setVisibility(View.VISIBLE);
        }

        TextView reint = surfaceGroup.findViewById((R.id.button_bono_reint));
        // Shown exactly as stored, unlike the Dreams card, which replaces underscores with spaces.
        reint.setText(cardData.getReintegro());
    }
}

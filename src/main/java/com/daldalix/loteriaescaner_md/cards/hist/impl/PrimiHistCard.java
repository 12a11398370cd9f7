/*
 * Displays a stored entry: up to eight "_"-separated combinations, one reintegro string and an
 * optional extra value in a separate field. It overrides only bindView, which reads the inherited
 * cardData into views found in the card's layout.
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

public class PrimiHistCard extends HistCard {

    private TextView[] combViews = new TextView[8];

    public PrimiHistCard(Context context, CardData cardData, FragmentActivity fragmentManager, BaseDismissAnimation dismissAnimation) {
        super(context, R.layout.card_primi_hist, cardData, fragmentManager, dismissAnimation);
    }

    @Override
    public void bindView(ViewGroup parent, View view) {
        TextView fecha = parent.findViewById(R.id.fecha_primi);

        if (cardData.getDate() != null) {
            fecha.setText(CommonUtils.toDisplayDate(cardData.getDate()).replace("/", " / "));
        }

        TextView combButton1 = parent.findViewById(R.id.button_primi_comb1);
        TextView combButton2 = parent.findViewById(R.id.button_primi_comb2);
        TextView combButton3 = parent.findViewById(R.id.button_primi_comb3);
        TextView combButton4 = parent.findViewById(R.id.button_primi_comb4);
        TextView combButton5 = parent.findViewById(R.id.button_primi_comb5);
        TextView combButton6 = parent.findViewById(R.id.button_primi_comb6);
        TextView combButton7 = parent.findViewById(R.id.button_primi_comb7);
        TextView combButton8 = parent.findViewById(R.id.button_primi_comb8);

        combViews[0] = combButton1;
        combViews[1] = combButton2;
        combViews[2] = combButton3;
        combViews[3] = combButton4;
        combViews[4] = combButton5;
        combViews[5] = combButton6;
        combViews[6] = combButton7;
        combViews[7] = combButton8;

        // Every slot is hidden before the filled ones are shown. More than eight combinations
        // would index past combViews.
        for (int i = 0; i < 8; i++) {
            combViews[i].setVisibility(View.GONE);
        }

        String[] combinaciones = cardData.getCombinations().split("_");

        for (int i = 0; i < combinaciones.length; i++) {
            combViews[i].setText(combinaciones[i].replace("-", " - "));
            combViews[i].setVisibility(View.VISIBLE);
        }

        TextView reint = parent.findViewById(R.id.button_primi_reint);
        TextView jocker = parent.findViewById(R.id.button_primi_jocker);

        // The reintegro string is shown as stored, with no splitting or "_" replacement.
        reint.setText(cardData.getReintegros());

        // Only an exact empty string hides the extra field. Any other value, including a null one,
        // takes the else branch.
        if ("".equals(cardData.getExtra())) {
            jocker.setVisibility(View.GONE);
        } else {
            jocker.setText(cardData.getExtra());
            jocker.setVisibility(View.VISIBLE);
        }

    }
}

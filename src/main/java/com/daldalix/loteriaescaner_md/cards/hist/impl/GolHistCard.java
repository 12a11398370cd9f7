/*
 * Displays up to eight "_"-separated combinations with no reintegro, and builds a request string
 * from fixed A, P, W and T sections around the date and the combinations. In the request, the " ,
 * " separators inside each combination are either removed or turned into ":", depending on the
 * combination's length.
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

public class GolHistCard extends HistCard {

    private TextView[] combViews = new TextView[8];

    public GolHistCard(Context context, CardData cardData, FragmentActivity fragmentManager, BaseDismissAnimation dismissAnimation) {
        super(context, R.layout.card_gol_hist, cardData, fragmentManager, dismissAnimation);
    }

    /**
     * A combination longer than 33 characters has each " , " replaced by ":", while a shorter one
     * has it removed, so "1 , 2" becomes "12". The pattern has no regex metacharacters, so
     * replaceAll matches it literally.
     */
    private String stripSpacedCommas(String str) {
        return isLongText(str) ? str.replaceAll(" , ", ":") : str.replaceAll(" , ", "");
    }

    /**
     * The threshold counts the whole string, separators included.
     */
    private boolean isLongText(String str) {
        return str.length() > 33;
    }

    @Override
    public void bindView(ViewGroup parent, View view) {
        TextView fecha = parent.findViewById(R.id.fecha_quinigol);
        if (cardData.getDate() != null) {
            fecha.setText(CommonUtils.toDisplayDate(cardData.getDate()).replace("/", " / "));
        }

        TextView combButton0 = parent.findViewById(R.id.button_quinigol_comb1);
        TextView combButton1 = parent.findViewById(R.id.button_quinigol_comb2);
        TextView combButton2 = parent.findViewById(R.id.button_quinigol_comb3);
        TextView combButton3 = parent.findViewById(R.id.button_quinigol_comb4);
        TextView combButton4 = parent.findViewById(R.id.button_quinigol_comb5);
        TextView combButton5 = parent.findViewById(R.id.button_quinigol_comb6);
        TextView combButton6 = parent.findViewById(R.id.button_quinigol_comb7);
        TextView combButton7 = parent.findViewById(R.id.button_quinigol_comb8);

        combViews[0] = combButton0;
        combViews[1] = combButton1;
        combViews[2] = combButton2;
        combViews[3] = combButton3;
        combViews[4] = combButton4;
        combViews[5] = combButton5;
        combViews[6] = combButton6;
        combViews[7] = combButton7;

        // Every slot is hidden before the filled ones are shown, so unused slots stay hidden. More
        // than eight combinations would index past combViews.
        for (int i = 0; i < 8; i++) {
            combViews[i].setVisibility(View.GONE);
        }

        String[] combinaciones = cardData.getCombinations().split("_");

        for (int i = 0; i < combinaciones.length; i++) {
            combViews[i].setText(combinaciones[i].replace("-", " - "));
            combViews[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    String buildRequestText() {
        StringBuilder stringBuilder = new StringBuilder();

        String partA = "A=1174506020905814845500128825007476;";
        String partP = "P=6;";
        String partS = "S=000";

        // The date is read at fixed offsets (day 6–7, month 4–5, year 2–3), so it needs at least
        // eight characters.
        String fecha = cardData.getDate();

        String dia = fecha.substring(6, 8);
        String mes = CommonUtils.toMonthAbbreviation(fecha.substring(4, 6));
        String ano = fecha.substring(2, 4);

        String partF = partS + dia + mes + ano + ";";

        // This section is always "W=0" here, with no draw-frequency lookup.
        String partW = "W=0;";

        StringBuilder partLG = new StringBuilder("");

        String[] combinations = cardData.getCombinations().split("_");

        // Dashes are kept in the request, because stripSpacedCommas only touches " , ". The
        // prefixes array must have an entry for each combination.
        for (int i = 0; i < combinations.length; i++) {
            partLG.append(prefixes[i]);
            partLG.append(stripSpacedCommas(combinations[i]));
        }

        partLG.append(";");

        String partT = "T=69265-0;";

        return stringBuilder.append(partA)
                .append(partP)
                .append(partF)
                .append(partW)
                .append(partLG)
                .append(partT)
                .toString();
    }
}

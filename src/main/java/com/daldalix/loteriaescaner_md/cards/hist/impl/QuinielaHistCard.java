/*
 * Displays up to eight "_"-separated combinations and one value in a separate view, and builds a
 * request string from the date, the combinations and an optional extra section. In the request,
 * that single value follows only the first combination. The extra value adds an EF section only
 * when it is longer than four characters.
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

public class QuinielaHistCard extends HistCard {

    private TextView[] combViews = new TextView[8];

    public QuinielaHistCard(Context context, CardData cardData, FragmentActivity fragmentManager, BaseDismissAnimation dismissAnimation) {
        super(context, R.layout.card_quiniela_hist, cardData, fragmentManager, dismissAnimation);
    }

    @Override
    public void bindView(ViewGroup parent, View view) {
        TextView fecha = parent.findViewById(R.id.fecha_quiniela);
        if (cardData.getDate() != null) {
            fecha.setText(CommonUtils.toDisplayDate(cardData.getDate()).replace("/", " / "));
        }

        TextView combButton0 = parent.findViewById(R.id.button_quiniela_comb1);
        TextView combButton1 = parent.findViewById(R.id.button_quiniela_comb2);
        TextView combButton2 = parent.findViewById(R.id.button_quiniela_comb3);
        TextView combButton3 = parent.findViewById(R.id.button_quiniela_comb4);
        TextView combButton4 = parent.findViewById(R.id.button_quiniela_comb5);
        TextView combButton5 = parent.findViewById(R.id.button_quiniela_comb6);
        TextView combButton6 = parent.findViewById(R.id.button_quiniela_comb7);
        TextView combButton7 = parent.findViewById(R.id.button_quiniela_comb8);

        combViews[0] = combButton0;
        combViews[1] = combButton1;
        combViews[2] = combButton2;
        combViews[3] = combButton3;
        combViews[4] = combButton4;
        combViews[5] = combButton5;
        combViews[6] = combButton6;
        combViews[7] = combButton7;

        for (int i = 0; i < 8; i++) {
            combViews[i].setVisibility(View.GONE);
        }

        // Dashes get spaces for display. Every slot was hidden first, so unused slots stay hidden.
        String[] combinaciones = cardData.getCombinations().split("_");

        for (int i = 0; i < combinaciones.length; i++) {
            combViews[i].setText(combinaciones[i].replace("-", " - "));
            combViews[i].setVisibility(View.VISIBLE);
        }

        TextView pleno = parent.findViewById(R.id.button_quiniela_pleno);
        // getReintegros() is shown as stored, in a single view.
        pleno.setText(cardData.getReintegros());

    }


    @Override
    String buildRequestText() {
        StringBuilder stringBuilder = new StringBuilder();

        String quiniela15 = "";

        // getExtra() must be non-null. A value of five or more characters, such as "12345", gives
        // "EF=13[B=1,FI=12345];", and anything shorter leaves the section out.
        if (cardData.getExtra().length() > 4) {
            quiniela15 = "EF=13[B=1,FI=".concat(cardData.getExtra()).concat("]").concat(";");
        }

        String partA = "A=1012302020086058581274142496132511;";
        String partP = "P=3;";
        String partS = "S=000";

        String fecha = cardData.getDate();

        // Characters 6–7, 4–5 and 2–3 give the day, month and year, so the date needs at least
        // eight characters.
        String dia = fecha.substring(6, 8);
        String mes = CommonUtils.toMonthAbbreviation(fecha.substring(4, 6));
        String ano = fecha.substring(2, 4);
        String partF = partS + dia + mes + ano + ";";

        String partW = "W=0" + ";";

        StringBuilder partLG = new StringBuilder("");

        String[] combinations = cardData.getCombinations().split("_");

        for (int i = 0; i < combinations.length; i++) {

            // Unlike the other cards, the request keeps the dashes here but with spaces around
            // them, as "1 - 2".
            partLG.append(prefixes[i])
                    .append(combinations[i].replace("-", " - "));

            // Only the first combination gets ":" plus the reintegro string, so "1-X_2-1" with "5"
            // becomes prefix0 + "1 - X:5" + prefix1 + "2 - 1".
            if (i == 0) {
                partLG.append(":".concat(cardData.getReintegros()));
            }
        }

        partLG.append(";");

        String partT = "T=99430;";

        // The EF section, when present, goes between the combination list and the T section.
        return stringBuilder.append(partA)
                .append(partP)
                .append(partF)
                .append(partW)
                .append(partLG)
                .append(quiniela15)
                .append(partT)
                .toString();
    }
}

/*
 * Displays up to eight "_"-separated combinations plus their reintegros, and builds a request
 * string with fixed A, P and T sections, a date section, a draw-frequency code and one prefixed
 * pair per combination. The reintegro list either has one entry shared by every combination or one
 * entry per combination. buildRequestText handles these two cases separately and pads
 * one-character reintegros to two digits in both.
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
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import it.gmariotti.cardslib.library.internal.dismissanimation.BaseDismissAnimation;

public class GordoHistCard extends HistCard {

    /**
     * Holds the eight combination slots found in bindView, so at most eight combinations can be
     * shown.
     */
    private TextView[] combViews = new TextView[8];

    public GordoHistCard(Context context, CardData cardData, FragmentActivity fragmentManager, BaseDismissAnimation dismissAnimation) {
        super(context, R.layout.card_gordo_hist, cardData, fragmentManager, dismissAnimation);
    }

    @Override
    public void bindView(ViewGroup parent, View view) {
        TextView fecha = parent.findViewById(R.id.fecha_gordo);

        if (cardData.getDate() != null) {
            fecha.setText(CommonUtils.toDisplayDate(cardData.getDate()).replace("/", " / "));
        }

        TextView combButton1 = parent.findViewById(R.id.button_gordo_comb1);
        TextView combButton2 = parent.findViewById(R.id.button_gordo_comb2);
        TextView combButton3 = parent.findViewById(R.id.button_gordo_comb3);
        TextView combButton4 = parent.findViewById(R.id.button_gordo_comb4);
        TextView combButton5 = parent.findViewById(R.id.button_gordo_comb5);
        TextView combButton6 = parent.findViewById(R.id.button_gordo_comb6);
        TextView combButton7 = parent.findViewById(R.id.button_gordo_comb7);
        TextView combButton8 = parent.findViewById(R.id.button_gordo_comb8);

        combViews[0] = combButton1;
        combViews[1] = combButton2;
        combViews[2] = combButton3;
        combViews[3] = combButton4;
        combViews[4] = combButton5;
        combViews[5] = combButton6;
        combViews[6] = combButton7;
        combViews[7] = combButton8;

        // Every slot is hidden first, and only as many as there are combinations are shown again.
        for (int i = 0; i < 8; i++) {
            combViews[i].setVisibility(View.GONE);
        }

        String[] combinaciones = cardData.getCombinations().split("_");

        for (int i = 0; i < combinaciones.length; i++) {
            combViews[i].setText(combinaciones[i].replace("-", " - "));
            combViews[i].setVisibility(View.VISIBLE);
        }

        TextView reint = parent.findViewById(R.id.button_gordo_reint);
        // All reintegros share one view, with "_" turned into spaces, so "3_5" shows as "3 5".
        reint.setText(cardData.getReintegros().replace("_", " "));

    }


    @Override
    String buildRequestText() {
        StringBuilder stringBuilder = new StringBuilder();

        String partA = "A=1012302020086058581274142496132511;";
        String partP = "P=4;";
        String partS = "S=000";

        // Characters 6–7 are the day, 4–5 the month (sent through toMonthAbbreviation) and 2–3 the
        // year, so the date needs at least eight characters.
        String fecha = cardData.getDate();

        String dia = fecha.substring(6, 8);
        String mes = CommonUtils.toMonthAbbreviation(fecha.substring(4, 6));
        String ano = fecha.substring(2, 4);

        String partF = partS + dia + mes + ano + ";";
        // valueOf throws when drawCode is null or is not the name of a DrawFrequency constant.
        String partW = "W=" + DrawFrequency.valueOf(cardData.getDrawCode()).getCodigo() + ";";

        StringBuilder partLG = new StringBuilder("");

        String[] combinations = cardData.getCombinations().split("_");
        String[] reintegros = cardData.getReintegros().split("_");

        // A single reintegro, meaning one with no "_", is paired with every combination. For
        // example, "5" with three combinations gives ":05" three times (the parser reads pairs).
        if (reintegros.length == 1) {
            // Each slot gets the whole reintegro string. An empty reintegro also lands here, since
            // "".split("_") has length 1, and it adds nothing after the ":".
            String[] repeated = new String[combinations.length];
            for (int i = 0; i < combinations.length; i++) {
                repeated[i] = cardData.getReintegros();
            }
            for (int i = 0; i < combinations.length; i++) {
                partLG.append(prefixes[i])
                        .append(combinations[i].replace("-", ""))
                        .append(":")
                        .append(repeated[i].length() == 1 ? "0" + repeated[i] : repeated[i]);
            }
        } else {
            // In this branch the reintegro list needs at least as many entries as there are
            // combinations. Values of two or more characters are sent as they are.
            for (int i = 0; i < combinations.length; i++) {

                // One-digit reintegros get a leading zero. Unlike in the Euro card, dashes are not
                // removed.
                partLG.append(prefixes[i])
                        .append(combinations[i].replace("-", ""))
                        .append(":")
                        .append(reintegros[i].length() == 1 ? "0" + reintegros[i] : reintegros[i]);

            }
        }

        partLG.append(";");

        String partT = "T=99430;";

        // The sections are joined in the order A, P, F, W, LG, T.
        return stringBuilder.append(partA)
                .append(partP)
                .append(partF)
                .append(partW)
                .append(partLG)
                .append(partT)
                .toString();
    }
}

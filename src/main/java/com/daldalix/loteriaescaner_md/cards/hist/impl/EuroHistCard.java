/*
 * Displays a stored entry with up to eight combinations, their reintegros and an optional extra
 * value, and builds a semicolon-separated request string from the same data. Combinations and
 * reintegros are both "_"-separated lists that are matched by position, so the i-th reintegro
 * belongs to the i-th combination. bindView fills cached view arrays. buildRequestText joins fixed
 * sections with a date section, a draw-frequency code and one prefixed pair per combination.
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
import com.rengwuxian.materialedittext.MaterialEditText;
import it.gmariotti.cardslib.library.internal.dismissanimation.BaseDismissAnimation;

public class EuroHistCard extends HistCard {

    /**
     * These hold references to the eight slots fetched in bindView. Their fixed size of eight caps
     * how many entries can be shown, and a ninth "_"-separated entry would index past the end.
     */
    private TextView[] combViews = new TextView[8];
    private TextView[] reintViews = new TextView[8];

    public EuroHistCard(Context context, CardData cardData, FragmentActivity fragmentManager, BaseDismissAnimation dismissAnimation) {
        super(context, R.layout.card_euro_hist, cardData, fragmentManager, dismissAnimation);
    }

    @Override
    public void bindView(ViewGroup parent, View view) {
        TextView fecha = parent.findViewById(R.id.fecha_euro);

        if (cardData.getDate() != null) {
            fecha.setText(CommonUtils.toDisplayDate(cardData.getDate()).replace("/", " / "));
        }

        TextView combButton1 = parent.findViewById(R.id.button_euro_comb1);
        TextView combButton2 = parent.findViewById(R.id.button_euro_comb2);
        TextView combButton3 = parent.findViewById(R.id.button_euro_comb3);
        TextView combButton4 = parent.findViewById(R.id.button_euro_comb4);
        TextView combButton5 = parent.findViewById(R.id.button_euro_comb5);
        TextView combButton6 = parent.findViewById(R.id.button_euro_comb6);
        TextView combButton7 = parent.findViewById(R.id.button_euro_comb7);
        TextView combButton8 = parent.findViewById(R.id.button_euro_comb8);

        combViews[0] = combButton1;
        combViews[1] = combButton2;
        combViews[2] = combButton3;
        combViews[3] = combButton4;
        combViews[4] = combButton5;
        combViews[5] = combButton6;
        combViews[6] = combButton7;
        combViews[7] = combButton8;

        // Every slot is hidden first, so slots beyond the number of entries stay hidden whatever
        // their earlier state was. The loop below then shows only the slots it fills.
        for (int i = 0; i < 8; i++) {
            combViews[i].setVisibility(View.GONE);
        }

        // Dashes inside an entry get spaces, so "1-2-3" shows as "1 - 2 - 3". An empty string
        // still splits into one empty element, so the first slot becomes visible with empty text.
        String[] combinaciones = cardData.getCombinations().split("_");

        for (int i = 0; i < combinaciones.length; i++) {
            combViews[i].setText(combinaciones[i].replace("-", " - "));
            combViews[i].setVisibility(View.VISIBLE);
        }

        TextView reintButton1 = parent.findViewById(R.id.button_euro_reint1);
        TextView reintButton2 = parent.findViewById(R.id.button_euro_reint2);
        TextView reintButton3 = parent.findViewById(R.id.button_euro_reint3);
        TextView reintButton4 = parent.findViewById(R.id.button_euro_reint4);
        TextView reintButton5 = parent.findViewById(R.id.button_euro_reint5);
        TextView reintButton6 = parent.findViewById(R.id.button_euro_reint6);
        TextView reintButton7 = parent.findViewById(R.id.button_euro_reint7);
        TextView reintButton8 = parent.findViewById(R.id.button_euro_reint8);

        reintViews[0] = reintButton1;
        reintViews[1] = reintButton2;
        reintViews[2] = reintButton3;
        reintViews[3] = reintButton4;
        reintViews[4] = reintButton5;
        reintViews[5] = reintButton6;
        reintViews[6] = reintButton7;
        reintViews[7] = reintButton8;

        for (int i = 0; i < 8; i++) {
            reintViews[i].setVisibility(View.GONE);
        }

        // getReintegros() must be non-null here, and it is split and shown the same way as the
        // combinations.
        String[] reintegros = cardData.getReintegros().split("_");

        for (int i = 0; i < reintegros.length; i++) {
            reintViews[i].setText(reintegros[i].replace("-", " - "));
            reintViews[i].setVisibility(View.VISIBLE);
        }

        MaterialEditText millon = parent.findViewById(R.id.button_euro_millon);
        // Only an exact empty string hides the field. The minimum character count is set to zero
        // before it is hidden.
        if ("".equals(cardData.getExtra())) {
            millon.setMinCharacters(0);
            millon.setVisibility(View.GONE);
        } else {
            millon.setText(cardData.getExtra());
            millon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    String buildRequestText() {
        StringBuilder stringBuilder = new StringBuilder();

        String partA = "A=1012302020086058581274142496132511;";
        String partP = "P=7;";
        String partS = "S=000";

        // The date is read at fixed offsets. Characters 6–7 give the day, 4–5 are turned into a
        // month abbreviation and 2–3 give the year, so the value needs at least eight characters.
        String fecha = cardData.getDate();

        String dia = fecha.substring(6, 8);
        String mes = CommonUtils.toMonthAbbreviation(fecha.substring(4, 6));
        String ano = fecha.substring(2, 4);

        String partF = partS + dia + mes + ano + ";";
        // DrawFrequency.valueOf needs drawCode to match an enum constant name exactly. Otherwise
        // it throws IllegalArgumentException, or NullPointerException when drawCode is null.
        String partW = "W=" + DrawFrequency.valueOf(cardData.getDrawCode()).getCodigo() + ";";

        String partB = "";
        String partRI = "";

        StringBuilder partLG = new StringBuilder(partB);

        String[] combinations = cardData.getCombinations().split("_");
        String[] reintegros = cardData.getReintegros().split("_");

        // Each pair is the prefix at index i, then the combination without dashes, then ":", then
        // the reintegro without dashes. For example, "1-2-3-4-5" with "6-7" becomes prefix +
        // "12345:67". The prefixes array and the reintegro list must have at least as many entries
        // as there are combinations.
        for (int i = 0; i < combinations.length; i++) {

            partLG.append(prefixes[i])
                    .append(combinations[i].replace("-", ""))
                    .append(":")
                    .append(reintegros[i].replace("-", ""));

        }

        partLG.append(";");

        // The RI section is added only when extra is non-empty, and it carries the extra value
        // inside its brackets.
        if (!"".equals(cardData.getExtra())) {
            partRI = "RI=00[S=00000XXX00:0," + cardData.getExtra() + "];";
        }

        String partT = "T=99430;";

        // The sections are joined in the order A, P, F, W, LG, T, with RI last when present.
        return stringBuilder.append(partA)
                .append(partP)
                .append(partF)
                .append(partW)
                .append(partLG)
                .append(partT)
                .append(partRI)
                .toString();
    }
}

/*
 * Renders a saved Dreams draw in its card layout and rebuilds the request text used to reopen it
 * in MainActivity. bindView shows the date, up to eight combinations and the reintegro values.
 * buildRequestText turns the same stored fields into semicolon-terminated segments with program
 * code 14. Unlike the HistCard version, each combination carries its own two-digit reintegro after
 * a colon, and no R= or J= segment is added.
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

public class DreamsHistCard extends HistCard {

    private TextView[] combinationViews = new TextView[8];

    public DreamsHistCard(final Context context, final CardData cardData,final FragmentActivity fragmentManager,final BaseDismissAnimation dismissAnimation) {
        super(context, R.layout.card_dreams_hist, cardData, fragmentManager, dismissAnimation);
    }

    @Override
    public void bindView(final ViewGroup surfaceGroup, final View contentView) {

        TextView fecha = surfaceGroup.findViewById((R.id.fecha_dreams));
        String fechaSorteo = cardData.getDrawDate();
        if (fechaSorteo != null) {
            fecha.setText(CommonUtils.toDisplayDate(fechaSorteo).replace("/", " / "));
        }

        TextView comb1 = surfaceGroup.findViewById((R.id.button_dreams_comb1));
        TextView comb2 = surfaceGroup.findViewById((R.id.button_dreams_comb2));
        TextView comb3 = surfaceGroup.findViewById((R.id.button_dreams_comb3));
        TextView comb4 = surfaceGroup.findViewById((R.id.button_dreams_comb4));
        TextView comb5 = surfaceGroup.findViewById((R.id.button_dreams_comb5));
        TextView comb6 = surfaceGroup.findViewById((R.id.button_dreams_comb6));
        TextView comb7 = surfaceGroup.findViewById((R.id.button_dreams_comb7));
        TextView comb8 = surfaceGroup.findViewById((R.id.button_dreams_comb8));

        combinationViews[0] = comb1;
        combinationViews[1] = comb2;
        combinationViews[2] = comb3;
        combinationViews[3] = comb4;
        combinationViews[4] = comb5;
        combinationViews[5] = comb6;
        combinationViews[6] = comb7;
        combinationViews[7] = comb8;


        // Rows are reset before filling, as in the Bonoloto card, so a rebinding with fewer
        // entries leaves no stale rows.
        for (int i = 0; i < combinationViews.length; i++) {
            combinationViews[i].setVisibility(View.GONE);
        }
        String[] combs = cardData.getCombinations().split("_");
        for (int i = 0; i < combs.length; i++) {
            String comb = combs[i].replace("-", " - ");
            combinationViews[i].setText(comb);
            combinationViews[i].setVisibility(View.VISIBLE);

        }

        TextView reint = surfaceGroup.findViewById((R.id.button_dreams_reint));
        // Several stored reintegros joined by underscores are shown space-separated: "5_6" becomes
        // "5 6".
        reint.setText(cardData.getReintegro().replace("_", " "));
    }

    @Override
    String buildRequestText() {
        StringBuilder requestText = new StringBuilder();
        String aux = cardData.getDrawDate();
        // The date is sliced by position, so it needs at least eight characters. For "20200315"
        // this takes 15, then 03 turned into a month abbreviation, then 20, giving "S=00015", the
        // abbreviation and "20;".
        String dateLabel = "S=" + "000" + aux.substring(6, 8) + CommonUtils.toMonthAbbreviation(aux.substring(4, 6)) + aux.substring(2, 4) + ";";
        // Enum valueOf throws IllegalArgumentException when the stored frequency text is not
        // exactly a constant name.
        String dateDrawLabel = "W=" + DrawFrequency.valueOf(cardData.getDrawFrequency()).getCodigo() + ";";
        StringBuilder combinations = new StringBuilder("");
        int i=0;
        String[] combs = cardData.getCombinations().split("_");
        String cpProgram = "P=" +  "14" + ";";
        String[] reintegros = cardData.getReintegro().split("_");
        // One stored value means a shared reintegro. Several values mean one per combination,
        // indexed alongside combs, so that list needs at least as many entries as there are
        // combinations.
        if (reintegros.length == 1) {
            // A single reintegro applies to every combination
            String [] reintegross =new String [combs.length];
            for (i = 0; i < combs.length; i++) {
                reintegross[i]=cardData.getReintegro();
            }
            // With combinations "1-2_3-4" and reintegro "5" this gives ".1=12:05.2=34:05"; with
            // "5_6" the other branch gives ".1=12:05.2=34:06" (the parser reads pairs).
            for(i = 0; i < combs.length;i++){
                combinations.append(prefixes[i]);
                String comb = combs[i].replace("-", "");
                combinations.append(comb);
                combinations.append(":");
                // Single-character values get a leading zero so every reintegro is two characters:
                // "5" becomes "05", while "12" stays "12".
                combinations.append(reintegross[i].length() == 1 ? "0" + reintegross[i] : reintegross[i]);
            }
        }else{
            for(i = 0; i < combs.length;i++){
                combinations.append(prefixes[i]);
                String comb = combs[i].replace("-", "");
                combinations.append(comb);
                combinations.append(":");
                combinations.append(reintegros[i].length() == 1 ? "0" + reintegros[i] : reintegros[i]);
            }
        }
        // One ";" closes the whole combination block, not each entry.
        combinations.append(";");
        requestText.append("A=" + "1012302020086058581274142496132511" + ";")
                .append(cpProgram)
                .append(dateLabel)
                .append(dateDrawLabel)
                .append(combinations)
                .append("T=99430;");
        return requestText.toString();
    }
}

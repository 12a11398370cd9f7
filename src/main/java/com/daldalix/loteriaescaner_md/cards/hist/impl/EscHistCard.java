/*
 * Shows one saved entry whose combination is an eight-character string, one character per field,
 * and turns the same entry into a compact request string. bindView and buildRequestText both read
 * only the inherited cardData, so they can be called in any order. Both methods need
 * getCombinations() to hold at least eight characters, or substring throws.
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

public class EscHistCard extends HistCard {

    public EscHistCard(Context context, CardData cardData, FragmentActivity fragmentManager, BaseDismissAnimation dismissAnimation) {
        super(context, R.layout.card_esc_hist, cardData, fragmentManager, dismissAnimation);
    }

    @Override
    public void bindView(ViewGroup parent, View view) {
        TextView fecha = parent.findViewById(R.id.fecha_esc);
        if (cardData.getDate() != null) {
            // A seven-character date is shown as it is after a "Sort: " label. Any other non-null
            // value is shortened by CommonUtils.simplifyDrawCode, and its slashes get spaces
            // around them.
            if (cardData.getDate().length() == 7) {
                fecha.setText("Sort: " + cardData.getDate());
            } else {
                fecha.setText(CommonUtils.simplifyDrawCode(cardData.getDate()).replace("/", " / "));
            }
        }

        ((TextView) parent.findViewById(R.id.et_man_num5)).setText(cardData.getCombinations().substring(0, 1));
        ((TextView) parent.findViewById(R.id.et_man_num4)).setText(cardData.getCombinations().substring(1, 2));
        ((TextView) parent.findViewById(R.id.et_man_num3)).setText(cardData.getCombinations().substring(2, 3));
        ((TextView) parent.findViewById(R.id.et_man_num2)).setText(cardData.getCombinations().substring(3, 4));
        ((TextView) parent.findViewById(R.id.et_man_num1)).setText(cardData.getCombinations().substring(4, 5));
        ((TextView) parent.findViewById(R.id.et_man_ser3)).setText(cardData.getCombinations().substring(5, 6));
        ((TextView) parent.findViewById(R.id.et_man_ser2)).setText(cardData.getCombinations().substring(6, 7));
        ((TextView) parent.findViewById(R.id.et_man_ser1)).setText(cardData.getCombinations().substring(7, 8));

    }


    @Override
    String buildRequestText() {
        StringBuilder stringBuilder = new StringBuilder();

        // Used when there is no reintegro. It is four characters wide, the same width as the
        // "A"-prefixed form built below.
        String reint = "0000";

        // Left-pads to three characters and keeps the last three. For "7", "0007".substring(1) is
        // "007", so reint is "A007". For "1234", "0001234".substring(4) is "234", so longer values
        // are cut to their last three characters.
        if (cardData.getReintegros() != null && !cardData.getReintegros().equals("")) {
            reint = "000" + cardData.getReintegros();
            reint = "A" + reint.substring(cardData.getReintegros().length());
        }

        String comb1 = cardData.getCombinations().substring(0, 5);
        // The last three characters are padded to five, so "123" becomes "00123".
        String comb2 = "00" + cardData.getCombinations().substring(5, 8);

        String fecha = cardData.getDate();

        // A date with no slash is rearranged to characters 4–6 followed by character 3. For
        // example, "0123456" becomes "4563". This needs at least seven characters.
        if (!fecha.contains("/")) {
            fecha = fecha.substring(4, 7) + fecha.substring(3, 4);
        }


        // Example: date "4563", combination "98765123" and reintegro "7" give "0" + "4563" +
        // "00123" + "0" + "98765" + "A007".
        return stringBuilder.append("0")
                .append(fecha)
                .append(comb2)
                .append("0")
                .append(comb1)
                .append(reint)
                .toString();
    }
}

/*
 * Shows a dialog where the user picks one or more of the positions 0 to 3 for each of twelve team
 * names taken from QuinigolFragment.partidos, then writes the picks back as text into a TextView
 * of QuinigolFragment or EuroMillonFragment. onCreateDialog reads the stored text and passes it to
 * fromSimbolToNumber, which marks the matching grid cells and fills combinacion. onClick toggles
 * cells in that list, and the add and OK buttons run changeDataFragment, which encodes the list
 * with fromNumberToSimbol and stores it. Cell colors come from createSelector and depend on the
 * game type.
 */
package com.daldalix.loteriaescaner_md.fragments.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.gridlayout.widget.GridLayout;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinigolFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommonGolChooserDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Game chosen by the "tipo" argument; it picks the layout, the colors and which fragment field
     * is read and written.
     */
    private GameType type;
    /**
     * Tags of the selected cells as decimal strings, numbered from 1 in grid order; filled from
     * the stored text and then toggled by onClick.
     */
    private List<String> combinacion;
    /**
     * Encoded text last built by fromNumberToSimbol; it stays empty until a button writes back.
     */
    private String respuesta = "";
    /**
     * Set only by the add button, so that changeDataFragment also reveals the next combination
     * row.
     */
    private boolean new_row;
    /**
     * Names the combination field, comb_1 to comb_8, that a QUINIGOL dialog edits; other types do
     * not read it, but it must still be non-null because it is switched on below.
     */
    private String comb;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        type = GameType.fromCodigo(getArguments().getString("tipo"));
        comb = getArguments().getString("name_text");
        new_row = false;
        com.afollestad.materialdialogs.MaterialDialog dialog;

        // QUINIGOL uses dialog_comb_gol_chooser and every other type uses
        // dialog_comb_quiniela_chooser; both layouts must contain the button, text, scroll view
        // and grid ids looked up below. autoDismiss(false) leaves closing to the explicit dismiss
        // calls in the button listeners.
        switch (type) {
            case QUINIGOL:
                dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(requireActivity())
                        .title(getResources()
                                .getString(R.string.common_pronosticos))
                        .autoDismiss(false)
                        .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background))
                        .customView(R.layout.dialog_comb_gol_chooser, false)
                        .build();
                break;
            default:
                dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(requireActivity())
                        .title(getResources()
                                .getString(R.string.common_combinacion))
                        .autoDismiss(false)
                        .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background))
                        .customView(R.layout.dialog_comb_quiniela_chooser, false)
                        .build();
                break;
        }

        // Starts empty so that fromSimbolToNumber adds exactly the cells selected in the stored
        // text.
        combinacion = new ArrayList<>();

        final com.gc.materialdesign.views.Button btn1 = (com.gc.materialdesign.views.Button) dialog.getCustomView().findViewById(R.id.button_back);
        btn1.setOnClickListener(v -> dismiss()
        );

        // LOS TEXTOS
        final TextView te1A = (TextView) dialog.getCustomView().findViewById(R.id.text_partido1A);
        final TextView te1B = (TextView) dialog.getCustomView().findViewById(R.id.text_partido1B);
        final TextView te2A = (TextView) dialog.getCustomView().findViewById(R.id.text_partido2A);
        final TextView te2B = (TextView) dialog.getCustomView().findViewById(R.id.text_partido2B);
        final TextView te3A = (TextView) dialog.getCustomView().findViewById(R.id.text_partido3A);
        final TextView te3B = (TextView) dialog.getCustomView().findViewById(R.id.text_partido3B);
        final TextView te4A = (TextView) dialog.getCustomView().findViewById(R.id.text_partido4A);
        final TextView te4B = (TextView) dialog.getCustomView().findViewById(R.id.text_partido4B);
        final TextView te5A = (TextView) dialog.getCustomView().findViewById(R.id.text_partido5A);
        final TextView te5B = (TextView) dialog.getCustomView().findViewById(R.id.text_partido5B);
        final TextView te6A = (TextView) dialog.getCustomView().findViewById(R.id.text_partido6A);
        final TextView te6B = (TextView) dialog.getCustomView().findViewById(R.id.text_partido6B);

        // This runs for every game type: partidos needs at least six entries, each holding " - "
        // between two names, or the index lookups throw.
        String[] partidos = QuinigolFragment.partidos;
        te1A.setText(partidos[0].split(" - ")[0]);
        te1B.setText(partidos[0].split(" - ")[1]);
        te2A.setText(partidos[1].split(" - ")[0]);
        te2B.setText(partidos[1].split(" - ")[1]);
        te3A.setText(partidos[2].split(" - ")[0]);
        te3B.setText(partidos[2].split(" - ")[1]);
        te4A.setText(partidos[3].split(" - ")[0]);
        te4B.setText(partidos[3].split(" - ")[1]);
        te5A.setText(partidos[4].split(" - ")[0]);
        te5B.setText(partidos[4].split(" - ")[1]);
        te6A.setText(partidos[5].split(" - ")[0]);
        te6B.setText(partidos[5].split(" - ")[1]);

        final com.gc.materialdesign.views.Button btn2 = (com.gc.materialdesign.views.Button) dialog.getCustomView().findViewById(R.id.button_add);
        // Add writes back like OK, but it first sets new_row so that the following row becomes
        // visible.
        btn2.setOnClickListener(v -> {
            new_row = true;
            changeDataFragment();
            dismiss();
        });
        final com.gc.materialdesign.views.Button btn3 = (com.gc.materialdesign.views.Button) dialog.getCustomView().findViewById(R.id.button_ok);
        btn3.setOnClickListener(v -> {
            changeDataFragment();
            dismiss();
        });

        ScrollView scrollView = (ScrollView) dialog.getCustomView().findViewById(R.id.scrollview);
        // Posted so that it runs after the scroll view has been laid out; it then animates scrollY
        // from 0 to the view's bottom edge.
        scrollView.post(() -> ObjectAnimator.ofInt(
                scrollView,
                "scrollY",
                0, scrollView.getBottom())
                .setDuration(getResources().getInteger(R.integer.animation_delayed))
                .start());

        final GridLayout grid = (GridLayout) dialog.getCustomView().findViewById(R.id.grid);
        String aux;

        switch (type) {
            case QUINIGOL:

                btn1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuinigol));

                btn3.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuinigol));

                // Takes the current text of the chosen row; an unknown name gives "" and therefore
                // a blank grid.
                switch (comb) {
                    case "comb_1":
                        aux = QuinigolFragment.comb1.getText().toString();
                        break;
                    case "comb_2":
                        aux = QuinigolFragment.comb2.getText().toString();
                        break;
                    case "comb_3":
                        aux = QuinigolFragment.comb3.getText().toString();
                        break;
                    case "comb_4":
                        aux = QuinigolFragment.comb4.getText().toString();
                        break;
                    case "comb_5":
                        aux = QuinigolFragment.comb5.getText().toString();
                        break;
                    case "comb_6":
                        aux = QuinigolFragment.comb6.getText().toString();
                        break;
                    case "comb_7":
                        aux = QuinigolFragment.comb7.getText().toString();
                        break;
                    case "comb_8":
                        aux = QuinigolFragment.comb8.getText().toString();
                        break;
                    default:
                        aux = "";
                }
                break;
            default:
                btn1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));

                btn3.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                // Other types always edit EuroMillonFragment.comb1, whatever name_text says.
                aux = EuroMillonFragment.comb1.getText().toString();
                break;
        }

        // Stored text uses " - " between the two sides of a match and " , " between matches;
        // turning commas into dashes makes every side a single piece, e.g. "1 - M , 0 - 2" becomes
        // "1 - M - 0 - 2".
        aux = StringUtils.replace(aux, ",", "-");
        fromSimbolToNumber(grid, aux);

        // On a fresh instance respuesta is still empty here, so this trim is skipped; a longer
        // value would lose its last three characters.
        if (respuesta.length() > 1) {
            respuesta = respuesta.substring(
                    0,
                    respuesta.length() - 3
            );
        }

        return dialog;
    }

    /**
     * Encodes the selection and writes it into the TextView chosen by type and comb. With new_row
     * set, comb_1 to comb_7 also make the next row visible, while comb_8 has no row after it.
     */
    private void changeDataFragment() {
        // Sorting compares strings, so "10" comes before "2"; this does not change the result,
        // because fromNumberToSimbol only tests membership.
        Collections.sort(combinacion);
        respuesta = fromNumberToSimbol(combinacion);

        switch (type) {
            case QUINIGOL:
                switch (comb) {
                    case "comb_1":
                        QuinigolFragment.comb1.setText(respuesta);
                        if (new_row) {
                            QuinigolFragment.comb2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_2":
                        QuinigolFragment.comb2.setText(respuesta);
                        if (new_row) {
                            QuinigolFragment.comb3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_3":
                        QuinigolFragment.comb3.setText(respuesta);
                        if (new_row) {
                            QuinigolFragment.comb4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_4":
                        QuinigolFragment.comb4.setText(respuesta);
                        if (new_row) {
                            QuinigolFragment.comb5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_5":
                        QuinigolFragment.comb5.setText(respuesta);
                        if (new_row) {
                            QuinigolFragment.comb6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_6":
                        QuinigolFragment.comb6.setText(respuesta);
                        if (new_row) {
                            QuinigolFragment.comb7.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_7":
                        QuinigolFragment.comb7.setText(respuesta);
                        if (new_row) {
                            QuinigolFragment.comb8.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_8":
                        QuinigolFragment.comb8.setText(respuesta);
                        break;
                    default:
                        break;
                }
                break;
            default:
                EuroMillonFragment.comb1.setText(respuesta);
                break;
        }

    }

    /**
     * Builds the oval background for a cell. null paints both states white, false uses the game's
     * primary color, and true uses selectedColor. The pressed state takes the game's dark color in
     * every case except null.
     */
    private Drawable createSelector(Boolean select) {
        ShapeDrawable normalDrawable = new ShapeDrawable(new OvalShape());
        ShapeDrawable pressedDrawable = new ShapeDrawable(new OvalShape());

        if (select == null) {
            normalDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.white));
            pressedDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.white));
        } else if (!select) {

            switch (type) {
                case QUINIGOL:
                    normalDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuinigol));
                    pressedDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkQuinigol));
                    break;
                default:
                    normalDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                    pressedDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
                    break;
            }
        } else {
            switch (type) {
                case QUINIGOL:
                    normalDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    pressedDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkQuinigol));
                    break;
                default:
                    normalDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    pressedDrawable.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
                    break;
            }
        }


        StateListDrawable stateListDrawable = new StateListDrawable();
        // Each entry matches exactly one pressed state, so the order of the two entries does not
        // change which one StateListDrawable picks.
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        return stateListDrawable;
    }

    /**
     * Encodes the selected cell numbers as text. Each run of four cells is one side, and a
     * selected cell writes its position 0 to 3 within that run, so several picks on one side
     * become several digits, e.g. "02".
     */
    private String fromNumberToSimbol(List<String> numbers_combination) {
        respuesta = "";
        int values_numbers = 49;

        StringBuilder stringBuilder = new StringBuilder();

        int sum = 0;
        int aux = 0;
        // i runs from 1 to 48, which covers six matches of two sides with four cells each.
        for (int i = 1; i < values_numbers; i++) {

            if (numbers_combination.contains(Integer.toString(i))) {
                stringBuilder.append(sum);
            }
            sum++;

            // aux counts the cells 0 to 7 of a match: after the fourth cell " - " closes the first
            // side, after the eighth " , " closes the match, and sum restarts at 0 both times.
            // Trace: selecting cells 2 and 8 appends 1 at i = 2, " - " at i = 4, then 3 and " , "
            // at i = 8, giving "1 - 3 , " for the first match.
            if (aux == 3) {
                aux++;
                sum = 0;
                stringBuilder.append(" - ");
            } else if (aux == 7) {
                aux = 0;
                sum = 0;
                stringBuilder.append(" , ");
            } else {
                aux++;
            }
        }

        String simbols = stringBuilder.toString();

        // The loop's last append, at i = 48, is always " , ", so this branch runs and strips that
        // trailing separator.
        if (!StringUtils.endsWith(stringBuilder, "-  - ")) {
            stringBuilder.delete(
                    stringBuilder.length() - 3,
                    stringBuilder.length()
            );
            simbols = stringBuilder.toString();
        }

        // Only the digits 0 to 3 and separators occur here, so this rewrites position 3 alone as
        // M; fromSimbolToNumber reverses it.
        simbols = simbols.replace(
                "3",
                "M"
        );
        return simbols;
    }

    /**
     * Marks grid cells as selected from encoded text and records them in combinacion. It also tags
     * each FrameLayout cell with its number from 1 and sets the dialog as that cell's click
     * listener.
     */
    private void fromSimbolToNumber(GridLayout linearLayout_result, String combination1) {
        // Blank text becomes a pattern of empty dash-separated pieces, so every cell starts
        // unselected.
        if (combination1.equals("")) {
            combination1 = " - - - - - - - - - - - - ";
        }
        String combination = combination1.replace(
                "M",
                "3"
        );
        // Yields one piece per side, in order; there must be a piece for every four cells reached,
        // or the index below throws.
        String[] columns = combination.split("-");

        // counterTag numbers the cells from 1, as fromNumberToSimbol does; counterMax is the
        // position 0 to 3 within a side, and counterSubheaders is the index of the side.
        int counterTag = 1;
        int counterMax = 0;
        int counterSubheaders = 0;
        for (int i = 0; i < linearLayout_result.getChildCount(); i++) {
            FrameLayout columnView;
            // A child that is not a FrameLayout fails the cast and is skipped without advancing
            // any counter, so only cells are numbered.
            try {
                columnView = (FrameLayout) linearLayout_result.getChildAt(i);
                columnView.setTag(counterTag);
                columnView.setOnClickListener(CommonGolChooserDialog.this);
            } catch (Exception ex) {
                // children that are not number cells are skipped
                continue;
            }

            Drawable selector;
            // This is a substring test on the side's digits. With the pieces "1 " and " 3 ", cell
            // 2 (position 1 of side 0) and cell 8 (position 3 of side 1) are selected.
            if (columns[counterSubheaders].contains(Integer.toString(counterMax))) {
                selector = createSelector(true);
                combinacion.add(Integer.toString(counterTag));
            } else {
                selector = createSelector(false);
            }

            setBackgroundCompat(columnView, selector);

            counterTag++;
            counterMax++;
            if (counterMax == 4) {
                counterMax = 0;
                counterSubheaders++;
            }
        }
    }

    private void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Toggles a cell: a tag already in combinacion is removed and repainted unselected, otherwise
     * it is added and painted selected. Only cells tagged with an Integer in fromSimbolToNumber
     * get this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            Integer tag1 = (Integer) v.getTag();

            if (combinacion.contains(Integer.toString(tag1))) {
                setBackgroundCompat(v, createSelector(false));
                combinacion.remove(Integer.toString(tag1));
            } else {
                setBackgroundCompat(v, createSelector(true));
                combinacion.add(Integer.toString(tag1));
            }
        }
    }
}

/*
 * Shows a dialog with a grid of round cells where the user picks either the two-team pleno for the
 * fifteenth quiniela match or reintegro values for other game types, then writes the pick into a
 * static text view on QuinielaFragment or PrimitivaFragment. onCreateDialog reads the game type
 * from the arguments, builds the matching layout, reads the fragment's current text and passes it
 * to fromSimbolToNumber. That method tags each FrameLayout cell with a running number, registers
 * this dialog as its click listener and marks the cells already in the text. onClick then toggles
 * cells, keeping the selected tags in reintegro: the quiniela path writes and closes once each
 * team has one cell, while other types rewrite the fragment text on every click.
 */
package com.daldalix.loteriaescaner_md.fragments.dialog;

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

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.fragments.PrimitivaFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinielaFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonPleno15ChooserDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Chooses the layout, colours, click rules and which fragment text is read and written; set in
     * onCreateDialog before any cell can be clicked.
     */
    private GameType type;
    private String reint;
    private boolean new_row;
    /**
     * Selected cell tags as unpadded decimal strings such as "3", filled first with the
     * preselected cells and then toggled by onClick.
     */
    private List<String> reintegro;
    private String respuesta = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The arguments bundle must be present and hold "tipo", or this line fails before any view
        // is built.
        type = GameType.fromCodigo(getArguments().getString("tipo"));
        reint = getArguments().getString("name_text");
        new_row = false;

        MaterialDialog materialDialog;
        if (type == GameType.QUINIELA) {
            materialDialog = new MaterialDialog.Builder(requireActivity()).title(getResources().getString(R.string.fragment_quiniela_pleno)).autoDismiss(false).backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background)).customView(R.layout.dialog_pleno_quini_chooser, false).build();
        } else {
            materialDialog = new MaterialDialog.Builder(requireActivity()).title(getResources().getString(R.string.common_reintegro)).backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background)).autoDismiss(false).customView(R.layout.dialog_reint_chooser, false).build();
        }

        TextView partido15a = materialDialog.getCustomView().findViewById(R.id.text_partido15_a);
        TextView partido15b = materialDialog.getCustomView().findViewById(R.id.text_partido15_b);

        // Slot 14 holds the fifteenth match as "home - away"; with "A - B" the two labels become
        // "A" and "B".
        if (QuinielaFragment.partidos[14] != null) {
            partido15a.setText(QuinielaFragment.partidos[14].split("-")[0].trim());
            partido15b.setText(QuinielaFragment.partidos[14].split("-")[1].trim());
        }

        // Created before fromSimbolToNumber runs, because that call adds the preselected tags to
        // this list.
        reintegro = new ArrayList<>();
        com.gc.materialdesign.views.Button buttonBack = materialDialog.getCustomView().findViewById(R.id.button_back);
        buttonBack.setOnClickListener(v -> dismiss());

        ((ScrollView) materialDialog.getCustomView().findViewById(R.id.scrollview)).fullScroll(View.FOCUS_DOWN);

        GridLayout layout = materialDialog.getCustomView().findViewById(R.id.grid);
        String r = "";

        switch (type) {
            case QUINIELA:
                buttonBack.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuiniela));
                // The current pleno text, such as "1 - M", is what fromSimbolToNumber turns back
                // into marked cells.
                r = QuinielaFragment.pleno15.getText().toString();
                break;
            default:
                buttonBack.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorPrimi));
                r = PrimitivaFragment.reintegro.getText().toString();
        }

        // Besides marking cells, this is where every cell gets its tag and click listener, so
        // clicks do nothing until it runs.
        fromSimbolToNumber(layout, r);

        if (respuesta.length() > 1) {
            respuesta = respuesta.substring(0, respuesta.length() - 3);
        }

        return materialDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {

            // Tags are the Integers set in fromSimbolToNumber; views without a tag are ignored.
            Integer tag = (Integer) v.getTag();

            // The quiniela grid builds a two-team pleno. Other game types toggle reintegro cells.
            switch (type) {
                case QUINIELA:
                    // Deselecting only frees that team's slot; the pleno text stays unchanged
                    // until two cells are chosen again.
                    if (reintegro.contains(Integer.toString(tag))) {
                        setBackgroundCompat(v, createSelector(false));
                        reintegro.remove(Integer.toString(tag));
                    } else {
                        // Only one cell per team may be selected
                        if ((isP1(tag) && !isBloquedForP1(reintegro)) || (!isP1(tag) && !isBloquedForP2(reintegro))) {

                            setBackgroundCompat(v, createSelector(true));

                            reintegro.add(Integer.toString(tag));
                            respuesta = "";
                            // Nothing is written while only one team has a selection; the text is
                            // written and the dialog closed on the second pick.
                            if (reintegro.size() > 1) {
                                // Sorted as strings, which with single-digit tags 1 to 8 puts the
                                // first team first: picking 7 then 2 gives ["2", "7"], then "02 -
                                // 07", then "1 - 2".
                                Collections.sort(reintegro);

                                for (String signo : reintegro) {
                                    if (signo.length() == 1) {
                                        signo = "0" + signo;
                                    }

                                    respuesta += signo + " - ";
                                }
                                // Cell numbers back to symbols: 01-04 for the first team, 05-08 for the second
                                respuesta = respuesta.substring(0, respuesta.length() - 3);
                                respuesta = respuesta.replace("01", "0");
                                respuesta = respuesta.replace("02", "1");
                                respuesta = respuesta.replace("03", "2");
                                respuesta = respuesta.replace("04", "M");
                                respuesta = respuesta.replace("05", "0");
                                respuesta = respuesta.replace("06", "1");
                                respuesta = respuesta.replace("07", "2");
                                respuesta = respuesta.replace("08", "M");
                                QuinielaFragment.pleno15.setText(respuesta);

                                dismiss();
                            }
                        }
                    }
                    break;
                default:
                    // Other game types have no per-team limit, so any number of cells can be
                    // toggled.
                    if (reintegro.contains(Integer.toString(tag))) {
                        setBackgroundCompat(v, createSelector(false));
                        reintegro.remove(Integer.toString(tag));
                    } else {
                        setBackgroundCompat(v, createSelector(true));
                        reintegro.add(Integer.toString(tag));
                    }
                    // Runs after removals as well, so clearing every cell writes an empty string
                    // to the fragment.
                    changeDataFragment();
                    break;
            }

        }
    }

    /**
     * Joins the tags in the order they were selected, without sorting: choosing 3 then 1 gives "03
     * - 01". The length check skips the trim when nothing is selected.
     */
    private void changeDataFragment() {

        respuesta = "";
        for (String signo : reintegro) {
            if (signo.length() == 1) {
                signo = "0" + signo;
            }

            respuesta += signo + " - ";
        }
        if (respuesta.length() > 1) {
            respuesta = respuesta.substring(0, respuesta.length() - 3);
        }

        switch (type) {
            case QUINIELA:
                QuinielaFragment.pleno15.setText(respuesta);
                break;
            default:
                PrimitivaFragment.reintegro.setText(respuesta);
                break;
        }
    }

    /**
     * With p true the fill is the shared selected colour, otherwise the game's primary colour; the
     * pressed state always uses the game's dark colour, with Euro colours for every non-quiniela
     * type.
     */
    private Drawable createSelector(boolean p) {

        ShapeDrawable shapeDrawableNormalMode = new ShapeDrawable(new OvalShape());
        ShapeDrawable shapeDrawableSelectedMode = new ShapeDrawable(new OvalShape());

        if (!p) {
            switch (type) {
                case QUINIELA:
                    shapeDrawableNormalMode.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuiniela));
                    shapeDrawableSelectedMode.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkQuiniela));
                    break;
                default:
                    shapeDrawableNormalMode.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                    shapeDrawableSelectedMode.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
                    break;
            }
        } else {
            switch (type) {
                case QUINIELA:
                    shapeDrawableNormalMode.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    shapeDrawableSelectedMode.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkQuiniela));
                    break;
                default:
                    shapeDrawableNormalMode.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    shapeDrawableSelectedMode.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
                    break;
            }

        }

        StateListDrawable selector = new StateListDrawable();
        // The minus sign means "not pressed", so the two entries never match the same state and
        // their order does not change which one is drawn.
        selector.addState(new int[]{-android.R.attr.state_pressed}, shapeDrawableNormalMode);
        selector.addState(new int[]{android.R.attr.state_pressed}, shapeDrawableSelectedMode);

        return selector;
    }

    // Maps the symbols (0, 1, 2, M) of both teams to grid cells 01-04 and 05-08 and marks them
    private void fromSimbolToNumber(GridLayout g, String r) {
        // The first item maps to cells 01 to 04 and each later item is appended after " - " as 05
        // to 08, so "1 - M" becomes "02 - 08". Items other than 0, 1, 2 or M add nothing, so an
        // empty text preselects no cell.
        String[] f = r.split(" - ");
        String r_aux = "";
        int i = 0;
        for (String item : f) {
            if (i == 0) {
                switch (item) {
                    case "0":
                        r_aux = "01";
                        break;
                    case "1":
                        r_aux = "02";
                        break;
                    case "2":
                        r_aux = "03";
                        break;
                    case "M":
                        r_aux = "04";
                        break;
                }
            } else {
                switch (item) {
                    case "0":
                        r_aux = r_aux.concat(" - ").concat("05");
                        break;
                    case "1":
                        r_aux = r_aux.concat(" - ").concat("06");
                        break;
                    case "2":
                        r_aux = r_aux.concat(" - ").concat("07");
                        break;
                    case "M":
                        r_aux = r_aux.concat(" - ").concat("08");
                        break;
                }
            }

            i++;
        }

        Drawable drawable;
        int contador = 1;
        // contador advances only for FrameLayout children; any other child fails the cast and is
        // skipped, so tags count the FrameLayouts in grid order starting at 1.
        for (int z = 0; z < g.getChildCount(); z++) {
            FrameLayout c;
            try {
                c = (FrameLayout) g.getChildAt(z);
                c.setTag(contador);
                c.setOnClickListener(this);
            } catch (Exception e) {
                continue;
            }
            // A substring test on r_aux: for "02 - 08" the cells numbered 2 and 8 match and are
            // marked and recorded in reintegro.
            if (r_aux.contains(Integer.toString(contador))) {
                drawable = createSelector(true);
                reintegro.add(Integer.toString(contador));
            } else {
                drawable = createSelector(false);
            }
            setBackgroundCompat(c, drawable);
            contador++;
        }
    }

    /**
     * True when any selected tag occurs inside the first team's code list; with tags 1 to 8 this
     * means one of cells 1 to 4 is already chosen.
     */
    private boolean isBloquedForP1(List<String> partido) {
        for (String p : partido) {
            if ("01 - 02 - 03 - 04".contains(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test for the second team, true once one of cells 5 to 8 is chosen.
     */
    private boolean isBloquedForP2(List<String> partido) {
        for (String p : partido) {
            if ("05 - 06 - 07 - 08".contains(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tags 1 to 4 belong to the first team, so 4 is the last first-team cell and 5 starts the
     * second.
     */
    private boolean isP1(int i) {
        return i < 5;
    }

    private void setBackgroundCompat(View g, Drawable p) {
        g.setBackground(p);
    }
}

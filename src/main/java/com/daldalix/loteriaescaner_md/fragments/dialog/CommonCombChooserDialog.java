/*
 * Shows a grid of numbered cells in a dialog so the user can pick or edit one row of numbers for a
 * game, then writes the picks as text into the matching row of that game's fragment.
 * onCreateDialog reads the game type and row key from the arguments, builds the per-game layout,
 * reads the row's current text to preselect cells, and wires the cancel, ok and add-row buttons.
 * onClick toggles a cell in the shared combinacion list and, once a per-game count is passed,
 * closes the dialog on its own. changeDataFragment and that auto-close path join the list into "NN
 * - NN" text and set it on static TextView fields of the game fragments, so those fields must hold
 * live views while this dialog is in use. createSelector supplies the oval backgrounds that show
 * each cell's state in the game's colours.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.gridlayout.widget.GridLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.fragments.BonolotoFragment;
import com.daldalix.loteriaescaner_md.fragments.DreamsFragment;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.fragments.GordoFragment;
import com.daldalix.loteriaescaner_md.fragments.PrimitivaFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every grid cell; onCreateDialog registers this instance on each
 * child of the grid, so onClick tells cells apart only by their view tag.
 */
public class CommonCombChooserDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Two-digit strings of the currently selected cells, kept in insertion order: preselected
     * cells first, in ascending grid order, then toggled cells appended as tapped. A fresh list is
     * created on each onCreateDialog.
     */
    private List<String> combinacion;
    /**
     * Joined text last built from combinacion, such as "03 - 17 - 42"; it is rebuilt from scratch
     * before each write to a fragment.
     */
    private String respuesta = "";
    /**
     * Game chosen from the "tipo" argument; it selects the layout, the colours, the target
     * fragment and the auto-close count.
     */
    private GameType type;
    /**
     * Row key from the "name_text" argument, expected to be "comb_1" to "comb_8"; it picks which
     * of the fragment's row TextViews is read and written.
     */
    private String comb;
    /**
     * True only after the add-row button is pressed; it makes changeDataFragment also reveal the
     * next row of the target fragment.
     */
    private boolean new_row;

    /**
     * Changes data fragment chosen.
     */
    private void changeDataFragment() {
        // Cleared first so text from an earlier build is not kept in front of the new numbers.
        respuesta = "";
        // Joins the entries in list order, not numeric order: with 03 and 17 preselected and 08
        // tapped afterwards the text is "03 - 17 - 08".
        for (String s : combinacion) {
            String s1;
            // A single-character entry is padded, e.g. "7" becomes "07", so every number in the
            // text has at least two digits.
            if (s.length() == 1)
                s1 = "0" + s;
            else
                s1 = s;
            // Each entry is followed by " - "; the separator after the last one is removed just
            // below.
            respuesta += s1 + " - ";
        }
        // Cuts the trailing three-character " - ": "03 - 17 - " becomes "03 - 17". An empty list
        // leaves "" of length 0, so no substring is taken and the row is set to empty text.
        if (respuesta.length() > 1) {
            respuesta = respuesta.substring(0, respuesta.length() - 3);
        }
        // Picks the target fragment by game, then the row by comb. A comb outside "comb_1" to
        // "comb_8" matches no inner case, so nothing is written and no row is revealed.
        switch (type) {
            // EuroMillon rows come in pairs: a comb TextView and a rein view, both made visible
            // together for the next row.
            case EUROMILLON:
                switch (comb) {
                    case "comb_1":
                        EuroMillonFragment.comb1.setText(respuesta);
                        // With new_row set, the next row (comb_N+1 and rein N+1) becomes visible
                        // so the user can fill it in later; the written row itself is left as is.
                        if(new_row) {
                            EuroMillonFragment.comb2.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_2":
                        EuroMillonFragment.comb2.setText(respuesta);
                        if(new_row) {
                            EuroMillonFragment.comb3.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_3":
                        EuroMillonFragment.comb3.setText(respuesta);
                        if(new_row) {
                            EuroMillonFragment.comb4.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_4":
                        EuroMillonFragment.comb4.setText(respuesta);
                        if(new_row) {
                            EuroMillonFragment.comb5.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_5":
                        EuroMillonFragment.comb5.setText(respuesta);
                        if(new_row) {
                            EuroMillonFragment.comb6.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_6":
                        EuroMillonFragment.comb6.setText(respuesta);
                        if(new_row) {
                            EuroMillonFragment.comb7.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein7.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_7":
                        EuroMillonFragment.comb7.setText(respuesta);
                        if(new_row) {
                            EuroMillonFragment.comb8.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein8.setVisibility(View.VISIBLE);
                        }
                        break;
                    // The eighth row is the last one, so there is no next row to reveal even when
                    // new_row is set.
                    case "comb_8":
                        EuroMillonFragment.comb8.setText(respuesta);
                        break;
                }
                break;
            // Bonoloto rows have no companion view, so only the next comb TextView is revealed.
            case BONOLOTO:
                switch (comb) {
                    case "comb_1":
                        BonolotoFragment.comb1.setText(respuesta);
                        // Only the next row's TextView is made visible; its text is not touched
                        // here.
                        if(new_row)
                            BonolotoFragment.comb2.setVisibility(View.VISIBLE);
                        break;
                    case "comb_2":
                        BonolotoFragment.comb2.setText(respuesta);
                        if(new_row)
                            BonolotoFragment.comb3.setVisibility(View.VISIBLE);
                        break;
                    case "comb_3":
                        BonolotoFragment.comb3.setText(respuesta);
                        if(new_row)
                            BonolotoFragment.comb4.setVisibility(View.VISIBLE);
                        break;
                    case "comb_4":
                        BonolotoFragment.comb4.setText(respuesta);
                        if(new_row)
                            BonolotoFragment.comb5.setVisibility(View.VISIBLE);
                        break;
                    case "comb_5":
                        BonolotoFragment.comb5.setText(respuesta);
                        if(new_row)
                            BonolotoFragment.comb6.setVisibility(View.VISIBLE);
                        break;
                    case "comb_6":
                        BonolotoFragment.comb6.setText(respuesta);
                        if(new_row)
                            BonolotoFragment.comb7.setVisibility(View.VISIBLE);
                        break;
                    case "comb_7":
                        BonolotoFragment.comb7.setText(respuesta);
                        if(new_row)
                            BonolotoFragment.comb8.setVisibility(View.VISIBLE);
                        break;
                    case "comb_8":
                        BonolotoFragment.comb8.setText(respuesta);
                        break;
                }
                break;
            // Primitiva follows the same pattern as Bonoloto: one TextView per row and no
            // companion view to reveal.
            case PRIMITIVA:
                switch (comb) {
                    case "comb_1":
                        PrimitivaFragment.comb1.setText(respuesta);
                        if(new_row)
                            PrimitivaFragment.comb2.setVisibility(View.VISIBLE);
                        break;
                    case "comb_2":
                        PrimitivaFragment.comb2.setText(respuesta);
                        if(new_row)
                            PrimitivaFragment.comb3.setVisibility(View.VISIBLE);
                        break;
                    case "comb_3":
                        PrimitivaFragment.comb3.setText(respuesta);
                        if(new_row)
                            PrimitivaFragment.comb4.setVisibility(View.VISIBLE);
                        break;
                    case "comb_4":
                        PrimitivaFragment.comb4.setText(respuesta);
                        if(new_row)
                            PrimitivaFragment.comb5.setVisibility(View.VISIBLE);
                        break;
                    case "comb_5":
                        PrimitivaFragment.comb5.setText(respuesta);
                        if(new_row)
                            PrimitivaFragment.comb6.setVisibility(View.VISIBLE);
                        break;
                    case "comb_6":
                        PrimitivaFragment.comb6.setText(respuesta);
                        if(new_row)
                            PrimitivaFragment.comb7.setVisibility(View.VISIBLE);
                        break;
                    case "comb_7":
                        PrimitivaFragment.comb7.setText(respuesta);
                        if(new_row)
                            PrimitivaFragment.comb8.setVisibility(View.VISIBLE);
                        break;
                    case "comb_8":
                        PrimitivaFragment.comb8.setText(respuesta);
                        break;
                }
                break;
            // Gordo rows pair each comb TextView with a reint view, revealed together for the next
            // row.
            case GORDO:
                switch (comb) {
                    case "comb_1":
                        GordoFragment.comb1.setText(respuesta);
                        // Reveals comb_N+1 and reint N+1 only when the add-row button led here.
                        if(new_row) {
                            GordoFragment.comb2.setVisibility(View.VISIBLE);
                            GordoFragment.reint2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_2":
                        GordoFragment.comb2.setText(respuesta);
                        if(new_row) {
                            GordoFragment.comb3.setVisibility(View.VISIBLE);
                            GordoFragment.reint3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_3":
                        GordoFragment.comb3.setText(respuesta);
                        if(new_row) {
                            GordoFragment.comb4.setVisibility(View.VISIBLE);
                            GordoFragment.reint4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_4":
                        GordoFragment.comb4.setText(respuesta);
                        if(new_row) {
                            GordoFragment.comb5.setVisibility(View.VISIBLE);
                            GordoFragment.reint5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_5":
                        GordoFragment.comb5.setText(respuesta);
                        if(new_row) {
                            GordoFragment.comb6.setVisibility(View.VISIBLE);
                            GordoFragment.reint6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_6":
                        GordoFragment.comb6.setText(respuesta);
                        if(new_row) {
                            GordoFragment.comb7.setVisibility(View.VISIBLE);
                            GordoFragment.reint7.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_7":
                        GordoFragment.comb7.setText(respuesta);
                        if(new_row) {
                            GordoFragment.comb8.setVisibility(View.VISIBLE);
                            GordoFragment.reint8.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_8":
                        GordoFragment.comb8.setText(respuesta);
                        break;
                }
                break;
            // Dreams uses the same comb plus reint pairing as Gordo.
            case DREAMS:
                switch (comb) {
                    case "comb_1":
                        DreamsFragment.comb1.setText(respuesta);
                        if(new_row) {
                            DreamsFragment.comb2.setVisibility(View.VISIBLE);
                            DreamsFragment.reint2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_2":
                        DreamsFragment.comb2.setText(respuesta);
                        if(new_row) {
                            DreamsFragment.comb3.setVisibility(View.VISIBLE);
                            DreamsFragment.reint3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_3":
                        DreamsFragment.comb3.setText(respuesta);
                        if(new_row) {
                            DreamsFragment.comb4.setVisibility(View.VISIBLE);
                            DreamsFragment.reint4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_4":
                        DreamsFragment.comb4.setText(respuesta);
                        if(new_row) {
                            DreamsFragment.comb5.setVisibility(View.VISIBLE);
                            DreamsFragment.reint5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_5":
                        DreamsFragment.comb5.setText(respuesta);
                        if(new_row) {
                            DreamsFragment.comb6.setVisibility(View.VISIBLE);
                            DreamsFragment.reint6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_6":
                        DreamsFragment.comb6.setText(respuesta);
                        if(new_row) {
                            DreamsFragment.comb7.setVisibility(View.VISIBLE);
                            DreamsFragment.reint7.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_7":
                        DreamsFragment.comb7.setText(respuesta);
                        if(new_row) {
                            DreamsFragment.comb8.setVisibility(View.VISIBLE);
                            DreamsFragment.reint8.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "comb_8":
                        DreamsFragment.comb8.setText(respuesta);
                        break;
                }
                break;
            // Any other GameType value writes to the first EuroMillon row whatever the comb key,
            // and never reveals a row.
            default:
                EuroMillonFragment.comb1.setText(respuesta);
                break;
        }
    }

    /**
     * create selector.
     */
    @SuppressWarnings("deprecation")
    private Drawable createSelector(Boolean choosen) {
        // Two separate drawables are needed because each state of the selector gets its own paint
        // colour.
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        ShapeDrawable backgroundPressed = new ShapeDrawable(new OvalShape());

        // A null argument paints both states white; onCreateDialog uses this for cell 0, which
        // onClick ignores.
        if (choosen == null) {
            background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.white));
            backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.white));
        }else if (!choosen) {
            switch (type) {
                case BONOLOTO:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorBono));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkBono));
                    break;
                case PRIMITIVA:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorPrimi));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkPrimi));
                    break;
                case GORDO:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorGordo));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkGordo));
                    break;
                case DREAMS:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDreams));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkDreams));
                    break;
                // Any type not listed, EuroMillon included, gets the EuroMillon colours.
                default:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
            }
        } else {
            // True marks a selected cell: selectedColor at rest for every game, so only the
            // pressed colour differs by game.
            switch (type) {
                case BONOLOTO:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkBono));
                    break;
                case PRIMITIVA:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkPrimi));
                    break;
                case GORDO:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkGordo));
                    break;
                case DREAMS:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkDreams));
                    break;
                default:
                    background.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    backgroundPressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
            }
        }
        // The two state sets are mutually exclusive (not pressed, pressed), so every view state
        // matches exactly one drawable and the order of addState calls does not change the result.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {-android.R.attr.state_pressed}, background);
        drawable.addState(new int[] {android.R.attr.state_pressed}, backgroundPressed);
        return drawable;
    }

    /**
     * Thin wrapper that sets the given drawable as the view's background; every cell redraw in
     * this class goes through it.
     */
    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(View view, Drawable drawable) {
       view.setBackground(drawable);
    }

    /**
     * Toggles the tapped cell in combinacion and redraws its background, then, once the per-game
     * count is exceeded, writes the row and closes the dialog without waiting for a button.
     */
    @Override
    public void onClick(View v) {
        Integer val;

        // Views without a tag and cell 0 (tag "0") are ignored, so tapping cell 0 never changes
        // the selection.
        if (v.getTag() != null && !v.getTag().toString().equals("0")) {
            // The tag was set from an int index in onCreateDialog, so it is an autoboxed Integer
            // here.
            val = (Integer) v.getTag();
            String s_val;
            // Pads to the same two-digit form used when preselecting, e.g. 7 becomes "07";
            // contains and remove below compare strings, so both paths must use the same format.
            if (String.valueOf(val).length() == 1)
                s_val = "0" + val;
            else
                s_val = String.valueOf(val);

            // A number not yet in the list is added and drawn as selected; one already in it is
            // removed and drawn as unselected.
            if (!combinacion.contains(s_val)) {
                setBackgroundCompat(v, createSelector(true));
                combinacion.add(s_val);
            } else {
                setBackgroundCompat(v, createSelector(false));
                // s_val is a String, so this is List.remove(Object), which removes the matching
                // entry rather than an element at an index.
                combinacion.remove(s_val);
            }

            // The count is checked after every toggle, removals included; only the five listed
            // games have a limit, any other type never closes from here.
            switch (type) {
                case EUROMILLON:
                    // For EuroMillon the tenth number closes the dialog: size goes from 9 to 10,
                    // which is greater than 9.
                    if (combinacion.size() > 9) {
                        // Same join and trim as changeDataFragment, rebuilt from the current list.
                        respuesta = "";
                        for (String s : combinacion) {
                            String s1;
                            if (s.length() == 1) {
                                s1 = "0" + s;
                            } else
                                s1 = s;
                            respuesta += s1 + " - ";
                        }
                        // Removes the final " - "; here the list holds at least 10 entries, so the
                        // text is never empty.
                        if (respuesta.length() > 1) {
                            respuesta = respuesta.substring(0, respuesta.length() - 3);
                        }

                        // Writes only the chosen row; unlike changeDataFragment this path never
                        // reveals a next row, even if new_row were set.
                        switch (comb) {
                            case "comb_1":
                                EuroMillonFragment.comb1.setText(respuesta);
                                break;
                            case "comb_2":
                                EuroMillonFragment.comb2.setText(respuesta);
                                break;
                            case "comb_3":
                                EuroMillonFragment.comb3.setText(respuesta);
                                break;
                            case "comb_4":
                                EuroMillonFragment.comb4.setText(respuesta);
                                break;
                            case "comb_5":
                                EuroMillonFragment.comb5.setText(respuesta);
                                break;
                            case "comb_6":
                                EuroMillonFragment.comb6.setText(respuesta);
                                break;
                            case "comb_7":
                                EuroMillonFragment.comb7.setText(respuesta);
                                break;
                            case "comb_8":
                                EuroMillonFragment.comb8.setText(respuesta);
                                break;
                        }
                        // Closes the dialog right after writing, so the tap that crosses the limit
                        // is the last one taken.
                        dismiss();
                    }
                    break;
                case BONOLOTO:
                    // Bonoloto needs more than 10 entries, so the eleventh number triggers the
                    // write and close.
                    if (combinacion.size() > 10) {
                        respuesta = "";
                        for (String s : combinacion) {
                            String s1;
                            if (s.length() == 1) {
                                s1 = "0" + s;
                            } else
                                s1 = s;
                            respuesta += s1 + " - ";
                        }
                        if (respuesta.length() > 1) {
                            respuesta = respuesta.substring(0, respuesta.length() - 3);
                        }
                        switch (comb) {
                            case "comb_1":
                                BonolotoFragment.comb1.setText(respuesta);
                                break;
                            case "comb_2":
                                BonolotoFragment.comb2.setText(respuesta);
                                break;
                            case "comb_3":
                                BonolotoFragment.comb3.setText(respuesta);
                                break;
                            case "comb_4":
                                BonolotoFragment.comb4.setText(respuesta);
                                break;
                            case "comb_5":
                                BonolotoFragment.comb5.setText(respuesta);
                                break;
                            case "comb_6":
                                BonolotoFragment.comb6.setText(respuesta);
                                break;
                            case "comb_7":
                                BonolotoFragment.comb7.setText(respuesta);
                                break;
                            case "comb_8":
                                BonolotoFragment.comb8.setText(respuesta);
                                break;
                        }
                        dismiss();
                    }
                    break;
                case PRIMITIVA:
                    // Primitiva closes on the eleventh number, same as Bonoloto.
                    if (combinacion.size() > 10) {
                        respuesta = "";
                        for (String s : combinacion) {
                            String s1;
                            if (s.length() == 1) {
                                s1 = "0" + s;
                            } else
                                s1 = s;
                            respuesta += s1 + " - ";
                        }
                        if (respuesta.length() > 1) {
                            respuesta = respuesta.substring(0, respuesta.length() - 3);
                        }
                        switch (comb) {
                            case "comb_1":
                                PrimitivaFragment.comb1.setText(respuesta);
                                break;
                            case "comb_2":
                                PrimitivaFragment.comb2.setText(respuesta);
                                break;
                            case "comb_3":
                                PrimitivaFragment.comb3.setText(respuesta);
                                break;
                            case "comb_4":
                                PrimitivaFragment.comb4.setText(respuesta);
                                break;
                            case "comb_5":
                                PrimitivaFragment.comb5.setText(respuesta);
                                break;
                            case "comb_6":
                                PrimitivaFragment.comb6.setText(respuesta);
                                break;
                            case "comb_7":
                                PrimitivaFragment.comb7.setText(respuesta);
                                break;
                            case "comb_8":
                                PrimitivaFragment.comb8.setText(respuesta);
                                break;
                        }
                        dismiss();
                    }
                    break;
                case GORDO:
                    // Gordo closes on the eleventh number as well.
                    if (combinacion.size() > 10) {
                        respuesta = "";
                        for (String s : combinacion) {
                            String s1;
                            if (s.length() == 1) {
                                s1 = "0" + s;
                            } else
                                s1 = s;
                            respuesta += s1 + " - ";
                        }
                        if (respuesta.length() > 1) {
                            respuesta = respuesta.substring(0, respuesta.length() - 3);
                        }
                        switch (comb) {
                            case "comb_1":
                                GordoFragment.comb1.setText(respuesta);
                                break;
                            case "comb_2":
                                GordoFragment.comb2.setText(respuesta);
                                break;
                            case "comb_3":
                                GordoFragment.comb3.setText(respuesta);
                                break;
                            case "comb_4":
                                GordoFragment.comb4.setText(respuesta);
                                break;
                            case "comb_5":
                                GordoFragment.comb5.setText(respuesta);
                                break;
                            case "comb_6":
                                GordoFragment.comb6.setText(respuesta);
                                break;
                            case "comb_7":
                                GordoFragment.comb7.setText(respuesta);
                                break;
                            case "comb_8":
                                GordoFragment.comb8.setText(respuesta);
                                break;
                        }
                        dismiss();
                    }
                    break;
                case DREAMS:
                    // Dreams closes on the eleventh number as well.
                    if (combinacion.size() > 10) {
                        respuesta = "";
                        for (String s : combinacion) {
                            String s1;
                            if (s.length() == 1) {
                                s1 = "0" + s;
                            } else
                                s1 = s;
                            respuesta += s1 + " - ";
                        }
                        if (respuesta.length() > 1) {
                            respuesta = respuesta.substring(0, respuesta.length() - 3);
                        }
                        switch (comb) {
                            case "comb_1":
                                DreamsFragment.comb1.setText(respuesta);
                                break;
                            case "comb_2":
                                DreamsFragment.comb2.setText(respuesta);
                                break;
                            case "comb_3":
                                DreamsFragment.comb3.setText(respuesta);
                                break;
                            case "comb_4":
                                DreamsFragment.comb4.setText(respuesta);
                                break;
                            case "comb_5":
                                DreamsFragment.comb5.setText(respuesta);
                                break;
                            case "comb_6":
                                DreamsFragment.comb6.setText(respuesta);
                                break;
                            case "comb_7":
                                DreamsFragment.comb7.setText(respuesta);
                                break;
                            case "comb_8":
                                DreamsFragment.comb8.setText(respuesta);
                                break;
                        }
                        dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Builds the game-specific dialog, wires its three buttons and the scroll animation, reads the
     * target row's current text and preselects the matching cells, filling combinacion before any
     * click can arrive.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialDialog materialDialog;
        // Needs an arguments Bundle carrying a "tipo" code that GameType.fromCodigo understands;
        // type must be set first because every later switch and createSelector read it.
        type = GameType.fromCodigo(getArguments().getString("tipo"));
        // The row key must be one of "comb_1" to "comb_8" for the row to be read and written.
        comb = getArguments().getString("name_text");
        // Starts false so only the add-row button can request revealing the next row.
        new_row = false;

        // Each game gets its own custom layout; a type not listed falls back to the EuroMillon
        // layout. Every layout must provide the ids looked up below.
        switch (type) {
            case EUROMILLON:
                // autoDismiss(false) together with the explicit dismiss() calls in the listeners
                // keeps closing under the control of this class.
                materialDialog = new MaterialDialog.Builder(requireActivity())
                        .title(getResources().getString(R.string.common_combinacion))
                        .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background)).autoDismiss(false)
                        .customView(R.layout.dialog_comb_euro_chooser, false)
                        .build();
                break;
            case BONOLOTO:
                materialDialog = new MaterialDialog.Builder(requireActivity())
                        .title(getResources().getString(R.string.common_combinacion))
                        .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background)).autoDismiss(false)
                        .customView(R.layout.dialog_comb_bono_chooser, false)
                        .build();
                break;
            case PRIMITIVA:
                materialDialog = new MaterialDialog.Builder(requireActivity())
                        .title(getResources().getString(R.string.common_combinacion))
                        .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background)).autoDismiss(false)
                        .customView(R.layout.dialog_comb_primi_chooser, false)
                        .build();
                break;
            case GORDO:
                materialDialog = new MaterialDialog.Builder(requireActivity())
                        .title(getResources().getString(R.string.common_combinacion))
                        .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background)).autoDismiss(false)
                        .customView(R.layout.dialog_comb_gordo_chooser, false)
                        .build();
                break;
            case DREAMS:
                materialDialog = new MaterialDialog.Builder(requireActivity())
                        .title(getResources().getString(R.string.common_combinacion))
                        .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background)).autoDismiss(false)
                        .customView(R.layout.dialog_comb_dreams_chooser, false)
                        .build();
                break;
            // Fallback for any other game value, using the EuroMillon layout.
            default:
                materialDialog = new MaterialDialog.Builder(requireActivity())
                        .title(getResources().getString(R.string.common_combinacion))
                        .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background)).autoDismiss(false)
                        .customView(R.layout.dialog_comb_euro_chooser, false)
                        .build();
                break;
        }

        int size;
        // A fresh list per dialog creation, filled by the preselection loop below and then by
        // clicks.
        combinacion = new ArrayList<>();
        // The back button closes the dialog without writing anything to the fragment.
        com.gc.materialdesign.views.Button cancel = (com.gc.materialdesign.views.Button) materialDialog.getCustomView().findViewById(R.id.button_back);
        cancel.setOnClickListener(view -> dismiss());

        // The add-row button writes the row and also reveals the next one.
        com.gc.materialdesign.views.Button new_row_btn = (com.gc.materialdesign.views.Button) materialDialog.getCustomView().findViewById(R.id.button_add);
        new_row_btn.setOnClickListener(view -> {
            // new_row has to be set before changeDataFragment runs, because that method reads it
            // to decide whether to reveal the next row.
            new_row = true;
            changeDataFragment();
            dismiss();
        });

        final String data;
        com.gc.materialdesign.views.Button button_add;
        button_add = (com.gc.materialdesign.views.Button) materialDialog.getCustomView().findViewById(R.id.button_ok);
        // The ok button writes the row without revealing the next one, since new_row stays false
        // on this path.
        button_add.setOnClickListener(view -> {
            changeDataFragment();
            dismiss();

        });
        // The scroll animation is posted so it runs after layout, when the ScrollView has a
        // measured position; before that getBottom() would still be 0.
        final ScrollView scrollview = (ScrollView) materialDialog.getCustomView().findViewById(R.id.scrollview);
        // Animates scrollY from 0 to the value of getBottom() over the animation_delayed duration.
        scrollview.post(() -> ObjectAnimator.ofInt(scrollview, "scrollY", 0, scrollview.getBottom()).setDuration(getResources().getInteger(R.integer.animation_delayed)).start());


        // Each child of this grid is one number cell; the child index is the number shown, so cell
        // i stands for i.
        GridLayout grid_info = (GridLayout) materialDialog.getCustomView().findViewById(R.id.grid);
        // Recolours the back and ok buttons with the game's primary colour and reads the target
        // row's current text into data; the add-row button is left as styled by the layout.
        switch (type) {
            case EUROMILLON:
                cancel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                button_add.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                // data holds the row's text as last written, e.g. "03 - 17 - 42", or whatever the
                // fragment's TextView currently shows.
                switch (comb) {
                    case "comb_1":
                        data = EuroMillonFragment.comb1.getText().toString();
                        break;
                    case "comb_2":
                        data = EuroMillonFragment.comb2.getText().toString();
                        break;
                    case "comb_3":
                        data = EuroMillonFragment.comb3.getText().toString();
                        break;
                    case "comb_4":
                        data = EuroMillonFragment.comb4.getText().toString();
                        break;
                    case "comb_5":
                        data = EuroMillonFragment.comb5.getText().toString();
                        break;
                    case "comb_6":
                        data = EuroMillonFragment.comb6.getText().toString();
                        break;
                    case "comb_7":
                        data = EuroMillonFragment.comb7.getText().toString();
                        break;
                    case "comb_8":
                        data = EuroMillonFragment.comb8.getText().toString();
                        break;
                    // A row key outside the eight known values leaves data null.
                    default:
                        data = null;
                        break;
                }
                break;
            // Same read for Bonoloto rows, with Bonoloto colours on the two buttons.
            case BONOLOTO:
                cancel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorBono));
                button_add.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorBono));
                switch (comb) {
                    case "comb_1":
                        data = BonolotoFragment.comb1.getText().toString();
                        break;
                    case "comb_2":
                        data = BonolotoFragment.comb2.getText().toString();
                        break;
                    case "comb_3":
                        data = BonolotoFragment.comb3.getText().toString();
                        break;
                    case "comb_4":
                        data = BonolotoFragment.comb4.getText().toString();
                        break;
                    case "comb_5":
                        data = BonolotoFragment.comb5.getText().toString();

                        break;
                    case "comb_6":
                        data = BonolotoFragment.comb6.getText().toString();
                        break;
                    case "comb_7":
                        data = BonolotoFragment.comb7.getText().toString();
                        break;
                    case "comb_8":
                        data = BonolotoFragment.comb8.getText().toString();
                        break;
                    default:
                        data = null;
                        break;
                }
                break;
            case PRIMITIVA:
                cancel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorPrimi));
                button_add.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorPrimi));
                switch (comb) {
                    case "comb_1":
                        data = PrimitivaFragment.comb1.getText().toString();
                        break;
                    case "comb_2":
                        data = PrimitivaFragment.comb2.getText().toString();
                        break;
                    case "comb_3":
                        data = PrimitivaFragment.comb3.getText().toString();
                        break;
                    case "comb_4":
                        data = PrimitivaFragment.comb4.getText().toString();
                        break;
                    case "comb_5":
                        data = PrimitivaFragment.comb5.getText().toString();
                        break;
                    case "comb_6":
                        data = PrimitivaFragment.comb6.getText().toString();
                        break;
                    case "comb_7":
                        data = PrimitivaFragment.comb7.getText().toString();
                        break;
                    case "comb_8":
                        data = PrimitivaFragment.comb8.getText().toString();
                        break;
                    default:
                        data = null;
                        break;
                }
                break;
            case GORDO:
                cancel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorGordo));
                button_add.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorGordo));
                switch (comb) {
                    case "comb_1":
                        data = GordoFragment.comb1.getText().toString();
                        break;
                    case "comb_2":
                        data = GordoFragment.comb2.getText().toString();
                        break;
                    case "comb_3":
                        data = GordoFragment.comb3.getText().toString();
                        break;
                    case "comb_4":
                        data = GordoFragment.comb4.getText().toString();
                        break;
                    case "comb_5":
                        data = GordoFragment.comb5.getText().toString();
                        break;
                    case "comb_6":
                        data = GordoFragment.comb6.getText().toString();
                        break;
                    case "comb_7":
                        data = GordoFragment.comb7.getText().toString();
                        break;
                    case "comb_8":
                        data = GordoFragment.comb8.getText().toString();
                        break;
                    default:
                        data = null;
                        break;
                }
                break;
            case DREAMS:
                cancel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDreams));
                button_add.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDreams));
                switch (comb) {
                    case "comb_1":
                        data = DreamsFragment.comb1.getText().toString();
                        break;
                    case "comb_2":
                        data = DreamsFragment.comb2.getText().toString();
                        break;
                    case "comb_3":
                        data = DreamsFragment.comb3.getText().toString();
                        break;
                    case "comb_4":
                        data = DreamsFragment.comb4.getText().toString();
                        break;
                    case "comb_5":
                        data = DreamsFragment.comb5.getText().toString();
                        break;
                    case "comb_6":
                        data = DreamsFragment.comb6.getText().toString();
                        break;
                    case "comb_7":
                        data = DreamsFragment.comb7.getText().toString();
                        break;
                    case "comb_8":
                        data = DreamsFragment.comb8.getText().toString();
                        break;
                    default:
                        data = null;
                        break;
                }
                break;
            // Any other game value uses EuroMillon colours and reads the first EuroMillon row
            // whatever the comb key.
            default:
                cancel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                button_add.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                // Reads the first EuroMillon row regardless of comb, matching where
                // changeDataFragment writes for this fallback.
                data = EuroMillonFragment.comb1.getText().toString();
                break;
        }

        // The cell count comes from the layout, so the range of numbers offered is set by the
        // layout file for each game.
        size = grid_info.getChildCount();

        // Walks every cell once to set its tag, listener and initial background.
        for (int i = 0; i < size; i++) {
            // Each grid child must be a FrameLayout, or this cast fails.
            FrameLayout v = (FrameLayout) grid_info.getChildAt(i);
            // Stores the index as an Integer tag; onClick casts it back and skips the tag 0.
            v.setTag(i);
            // All cells share this fragment as listener, so onClick must read the tag to know
            // which number was tapped.
            v.setOnClickListener(this);
            String data_select;
            // Two-digit form of the index, e.g. 5 becomes "05", matching the format of the text in
            // data.
            if (String.valueOf(i).length() == 1)
                data_select = "0" + i;
            else
                data_select = String.valueOf(i);
            Drawable drawable;
            // A substring check against the row text: with data "03 - 17" cells 3 and 17 match,
            // while the " - " separator keeps digits of neighbouring numbers apart, so "31" does
            // not match.
            if (data.contains(data_select)) {
                drawable = createSelector(true);
                // Preselected numbers enter combinacion in ascending grid order, ahead of anything
                // the user taps later.
                combinacion.add(data_select);
            } else {
                // Cell 0, when not in the row text, is drawn white to set it apart from the
                // selectable numbers.
                if (data_select.equals("00"))
                    drawable = createSelector(null);
                else
                    drawable = createSelector(false);
            }
            // Applies the chosen drawable; its pressed state comes from the StateListDrawable
            // built in createSelector.
            setBackgroundCompat(v, drawable);
        }

        // Trims a trailing " - " only when respuesta holds more than one character; on a fresh
        // instance respuesta is still "" here and stays unchanged.
        if (respuesta.length() > 1) {
            respuesta = respuesta.substring(0, respuesta.length() - 3);
        }

        // The returned dialog already has its buttons, cell listeners and preselected state in
        // place before the fragment shows it.
        return materialDialog;
    }
}

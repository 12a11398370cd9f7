/*
 * Lets the user pick the reintegro, star or dream numbers for one row of a lottery ticket from a
 * grid of round numbered cells, then writes the choice into text fields held as static members of
 * the game fragments. onCreateDialog reads the game type and target row from the arguments, builds
 * the dialog, reads the row's current text and marks every cell whose two-digit number appears in
 * it. Cell taps go to onClick, which for BONOLOTO, GORDO, DREAMS and PRIMITIVA commits one number
 * at once and closes, while EUROMILLON toggles cells until five or more are chosen. The ok and add
 * buttons go through changeDataFragment, which joins the whole selection; add also reveals the
 * next row's fields.
 */
package com.daldalix.loteriaescaner_md.fragments.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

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
 * Implements View.OnClickListener itself so that every grid cell shares one listener; onClick
 * tells the cells apart by the integer tag set while the grid is built.
 */
public class CommonReintChooserDialog extends DialogFragment
        implements View.OnClickListener {

    /**
     * Game chosen from the "tipo" argument; it selects the layout, button colors, cell colors and
     * the fragment field that is written.
     */
    private GameType type;
    /**
     * reint holds the "name_text" argument, expected as "reint_1" to "reint_8" to name the row;
     * respuesta holds the text last written to a field, either a single number or numbers joined
     * with " - ".
     */
    private String reint, respuesta = "";
    /**
     * Set only by the add button, before changeDataFragment runs, so that the following row of
     * GORDO, EUROMILLON or DREAMS fields is made visible.
     */
    private boolean new_row;
    /**
     * Current selection as two-digit strings in insertion order: cells preloaded in grid order
     * first, then taps appended at the end. This order is the order of the joined text.
     */
    private List<String> reintegro;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getArguments() must carry both keys before the dialog is shown; they are read again on
        // each dialog creation.
        type = GameType.fromCodigo(getArguments().getString("tipo"));
        reint = getArguments().getString("name_text");
        // Reset so that only a press of the add button during this dialog reveals a new row.
        new_row = false;

        MaterialDialog titulo;

        // EUROMILLON and DREAMS get their own layouts and titles; every other type shares the
        // plain reintegro layout. autoDismiss(false) leaves closing to the explicit dismiss()
        // calls below.
        if (type == GameType.EUROMILLON)
            titulo = new MaterialDialog.Builder(requireActivity())
                    .title(getResources().getString(R.string.common_estrellas))
                    .autoDismiss(false)
                    .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background))
                    .customView(R.layout.dialog_reint_euro_chooser, false)
                    .build();
        else if (type == GameType.DREAMS)
            titulo = new MaterialDialog.Builder(requireActivity())
                    .title(getResources().getString(R.string.common_sueno))
                    .autoDismiss(false)
                    .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background))
                    .customView(R.layout.dialog_reint_dreams_chooser, false)
                    .build();
        else
            titulo = new MaterialDialog.Builder(requireActivity())
                    .title(getResources().getString(R.string.common_reintegro))
                    .autoDismiss(false)
                    .backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background))
                    .customView(R.layout.dialog_reint_chooser, false)
                    .build();

        // Text already shown in the target field; used below to preselect cells.
        String respuestaAntigua;
        reintegro = new ArrayList<>();

        // Each layout must contain button_back, button_add, button_ok, scrollview and grid,
        // because the views are looked up by these ids and cast without checks.
        com.gc.materialdesign.views.Button back = (com.gc.materialdesign.views.Button) titulo.getCustomView().findViewById(R.id.button_back);
        // Back closes without writing anything, so the field keeps its old text.
        back.setOnClickListener(v -> dismiss());
        com.gc.materialdesign.views.Button nuevo = (com.gc.materialdesign.views.Button) titulo.getCustomView().findViewById(R.id.button_add);
        // The flag is set before changeDataFragment so that the same call reveals the next row.
        nuevo.setOnClickListener(v -> {
            new_row = true;
            changeDataFragment();
            dismiss();
        });
        com.gc.materialdesign.views.Button ok = (com.gc.materialdesign.views.Button) titulo.getCustomView().findViewById(R.id.button_ok);
        // Ok writes the current selection even when it is empty; an empty list turns into an empty
        // string and clears the field.
        ok.setOnClickListener(v -> {
            changeDataFragment();
            dismiss();
        });

        ((ScrollView) titulo.getCustomView().findViewById(R.id.scrollview)).fullScroll(View.FOCUS_DOWN);
        // Every child of this grid is expected to be a FrameLayout, because the loop below casts
        // each one.
        GridLayout parent =  titulo.getCustomView().findViewById(R.id.grid);

        // Colors the back and ok buttons per game and reads the old text from the matching static
        // field; the default branch, which covers PRIMITIVA, uses Primitiva colors with a darker
        // ok button.
        switch (type) {
            case BONOLOTO:
                back.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorBono));
                ok.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorBono));
                // BONOLOTO and PRIMITIVA each have one reintegro field, so reint is not consulted
                // for them.
                respuestaAntigua = BonolotoFragment.reintegro.getText().toString();
                break;
            case GORDO:
                back.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorGordo));
                ok.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorGordo));
                // Row names "reint_1" to "reint_8" map to fields reint1 to reint8; any other value
                // yields null.
                switch (reint) {
                    case "reint_1":
                        respuestaAntigua = GordoFragment.reint1.getText().toString();
                        break;
                    case "reint_2":
                        respuestaAntigua = GordoFragment.reint2.getText().toString();
                        break;
                    case "reint_3":
                        respuestaAntigua = GordoFragment.reint3.getText().toString();
                        break;
                    case "reint_4":
                        respuestaAntigua = GordoFragment.reint4.getText().toString();
                        break;
                    case "reint_5":
                        respuestaAntigua = GordoFragment.reint5.getText().toString();
                        break;
                    case "reint_6":
                        respuestaAntigua = GordoFragment.reint6.getText().toString();
                        break;
                    case "reint_7":
                        respuestaAntigua = GordoFragment.reint7.getText().toString();
                        break;
                    case "reint_8":
                        respuestaAntigua = GordoFragment.reint8.getText().toString();
                        break;
                    default:
                        respuestaAntigua = null;
                        break;
                }
                break;
            case DREAMS:
                back.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDreams));
                ok.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDreams));
                switch (reint) {
                    case "reint_1":
                        respuestaAntigua = DreamsFragment.reint1.getText().toString();
                        break;
                    case "reint_2":
                        respuestaAntigua = DreamsFragment.reint2.getText().toString();
                        break;
                    case "reint_3":
                        respuestaAntigua = DreamsFragment.reint3.getText().toString();
                        break;
                    case "reint_4":
                        respuestaAntigua = DreamsFragment.reint4.getText().toString();
                        break;
                    case "reint_5":
                        respuestaAntigua = DreamsFragment.reint5.getText().toString();
                        break;
                    case "reint_6":
                        respuestaAntigua = DreamsFragment.reint6.getText().toString();
                        break;
                    case "reint_7":
                        respuestaAntigua = DreamsFragment.reint7.getText().toString();
                        break;
                    case "reint_8":
                        respuestaAntigua = DreamsFragment.reint8.getText().toString();
                        break;
                    default:
                        respuestaAntigua = null;
                        break;
                }
                break;
            case EUROMILLON:
                back.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                ok.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                // Euro fields are named rein1 to rein8 rather than reint1 to reint8, while the row
                // keys stay "reint_N".
                switch (reint) {
                    case "reint_1":
                        respuestaAntigua = EuroMillonFragment.rein1.getText().toString();
                        break;
                    case "reint_2":
                        respuestaAntigua = EuroMillonFragment.rein2.getText().toString();
                        break;
                    case "reint_3":
                        respuestaAntigua = EuroMillonFragment.rein3.getText().toString();
                        break;
                    case "reint_4":
                        respuestaAntigua = EuroMillonFragment.rein4.getText().toString();
                        break;
                    case "reint_5":
                        respuestaAntigua = EuroMillonFragment.rein5.getText().toString();
                        break;
                    case "reint_6":
                        respuestaAntigua = EuroMillonFragment.rein6.getText().toString();
                        break;
                    case "reint_7":
                        respuestaAntigua = EuroMillonFragment.rein7.getText().toString();
                        break;
                    case "reint_8":
                        respuestaAntigua = EuroMillonFragment.rein8.getText().toString();
                        break;
                    default:
                        respuestaAntigua = null;
                        break;
                }
                break;
            default:
                back.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorPrimi));
                ok.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkPrimi));
                respuestaAntigua = PrimitivaFragment.reintegro.getText().toString();
                break;
        }

        // The child index doubles as the number shown: cell i stands for i, and its tag keeps that
        // value for onClick.
        for (int i = 0; i < parent.getChildCount(); i++) {
            FrameLayout viewNum = (FrameLayout) parent.getChildAt(i);
            viewNum.setTag(i);
            viewNum.setOnClickListener(this);
            String num;
            // Pads to two digits so the match uses the form of the stored text: i = 4 gives "04",
            // i = 12 gives "12".
            if (String.valueOf(i).length() == 1)
                num = "0" + i;
            else
                num = String.valueOf(i);
            Drawable drawable;
            // Substring match on the displayed text: with "03 - 11", cells 3 and 11 start selected
            // and "03", "11" enter reintegro in grid order. The " - " separators keep every
            // two-digit match inside one number.
            if (respuestaAntigua.contains(num)) {
                drawable = createSelector(true);
                reintegro.add(num);
            } else {
                drawable = createSelector(false);
            }
            setBackgroundCompat(viewNum, drawable);
        }

        // Drops the last three characters, a trailing " - " separator, whenever respuesta is
        // longer than one character.
        if (respuesta.length() > 1)
            respuesta = respuesta.substring(0, respuesta.length() - 3);

        return titulo;
    }

    /**
     * Builds an oval cell background; isPressed true draws the cell at rest in selectedColor to
     * mark it chosen, false in the game's primary color, and both show the game's darker color
     * while pressed. The default branches use Euromillones colors, so EUROMILLON and any unlisted
     * type look alike here, unlike onCreateDialog, whose default uses Primitiva colors.
     */
    private Drawable createSelector(boolean isPressed) {
        /* create a new shape and set it as color for the default state and darker color for the pressed state */
        ShapeDrawable shapeDefault = new ShapeDrawable(new OvalShape());
        ShapeDrawable shapePressed = new ShapeDrawable(new OvalShape());

        if (!isPressed) {
            switch (type) {
                case BONOLOTO:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorBono));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkBono));
                    break;
                case GORDO:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorGordo));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkGordo));
                    break;
                case DREAMS:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDreams));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkDreams));
                    break;
                case PRIMITIVA:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorPrimi));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkPrimi));
                    break;
                default:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
            }
        } else {
            switch (type) {
                case BONOLOTO:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkBono));
                    break;
                case GORDO:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkGordo));
                    break;
                case DREAMS:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkDreams));
                    break;
                case PRIMITIVA:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkPrimi));
                    break;
                default:
                    shapeDefault.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
                    shapePressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
            }
        }

        /* default shape while not pressed, darker shape while pressed */
        StateListDrawable state = new StateListDrawable();
        // The negated attribute matches every state without state_pressed, so the two entries are
        // disjoint, cover all states, and their order does not change which shape is drawn.
        state.addState(new int[]{-android.R.attr.state_pressed}, shapeDefault);
        state.addState(new int[]{android.R.attr.state_pressed}, shapePressed);

        return state;
    }

    /**
     * Thin wrapper over View.setBackground, used for every cell background change.
     */
    private void setBackgroundCompat(View view, Drawable background) {
        view.setBackground(background);
    }

    @Override
    public void onClick(View v) {
        // Only grid cells carry a tag, so a click on an untagged view is ignored.
        if (v.getTag() != null) {
            Integer index = (Integer) v.getTag();
            String num;
            // Same two-digit form as in onCreateDialog: tag 7 gives "07", tag 10 gives "10".
            if (index > 9)
                num = String.valueOf(index);
            else
                num = "0" + index;

            // Every case except EUROMILLON is single choice: the tap writes its own number
            // straight to the field and closes, skipping changeDataFragment, so new_row has no
            // effect there.
            switch (type) {
                case BONOLOTO:
                    // Replaces a single preselected entry with the tapped one; the list is not
                    // read again before dismiss, so only respuesta reaches the field.
                    if (reintegro.size() == 1) {
                        reintegro.remove(0);
                        reintegro.add(num);
                    }
                    respuesta = num;
                    BonolotoFragment.reintegro.setText(respuesta);
                    dismiss();
                    break;
                case GORDO:
                    if (reintegro.size() == 1) {
                        reintegro.remove(0);
                        reintegro.add(num);
                    }
                    respuesta = num;
                    // With no default branch, an unknown reint writes nothing, yet the dialog
                    // still closes.
                    switch (reint) {
                        case "reint_1":
                            GordoFragment.reint1.setText(respuesta);
                            break;
                        case "reint_2":
                            GordoFragment.reint2.setText(respuesta);
                            break;
                        case "reint_3":
                            GordoFragment.reint3.setText(respuesta);
                            break;
                        case "reint_4":
                            GordoFragment.reint4.setText(respuesta);
                            break;
                        case "reint_5":
                            GordoFragment.reint5.setText(respuesta);
                            break;
                        case "reint_6":
                            GordoFragment.reint6.setText(respuesta);
                            break;
                        case "reint_7":
                            GordoFragment.reint7.setText(respuesta);
                            break;
                        case "reint_8":
                            GordoFragment.reint8.setText(respuesta);
                            break;
                    }
                    dismiss();
                    break;
                case DREAMS:
                    if (reintegro.size() == 1) {
                        reintegro.remove(0);
                        reintegro.add(num);
                    }
                    respuesta = num;
                    switch (reint) {
                        case "reint_1":
                            DreamsFragment.reint1.setText(respuesta);
                            break;
                        case "reint_2":
                            DreamsFragment.reint2.setText(respuesta);
                            break;
                        case "reint_3":
                            DreamsFragment.reint3.setText(respuesta);
                            break;
                        case "reint_4":
                            DreamsFragment.reint4.setText(respuesta);
                            break;
                        case "reint_5":
                            DreamsFragment.reint5.setText(respuesta);
                            break;
                        case "reint_6":
                            DreamsFragment.reint6.setText(respuesta);
                            break;
                        case "reint_7":
                            DreamsFragment.reint7.setText(respuesta);
                            break;
                        case "reint_8":
                            DreamsFragment.reint8.setText(respuesta);
                            break;
                    }
                    dismiss();
                    break;
                case EUROMILLON:
                    // Toggles the cell: a chosen one returns to the normal color and leaves the
                    // list, an unchosen one turns to selectedColor and is appended. Since num is a
                    // String, remove takes the remove(Object) overload and drops the matching
                    // entry, not an index.
                    if (reintegro.contains(num)) {
                        setBackgroundCompat(v, createSelector(false));
                        reintegro.remove(num);
                    } else {
                        setBackgroundCompat(v, createSelector(true));
                        reintegro.add(num);
                    }
                    // Cleared on each tap so the text is rebuilt from the full list rather than
                    // appended to.
                    respuesta = "";
                    // Nothing is written until at least five numbers are chosen. With "03", "07"
                    // and "11" preloaded and taps on 1 then 5, the second tap writes "03 - 07 - 11
                    // - 01 - 05", in list order rather than numeric order.
                    if (reintegro.size() > 4) {
                        for (String string : reintegro) {
                            // Entries built by this class are already two digits, so this padding
                            // leaves them unchanged.
                            if (string.length() == 1)
                                string = "0" + string;
                            respuesta += string + " - ";
                        }
                        // Strips the trailing " - " left by the loop.
                        if (respuesta.length() > 1)
                            respuesta = respuesta.substring(0, respuesta.length() - 3);
                        switch (reint) {
                            case "reint_1":
                                EuroMillonFragment.rein1.setText(respuesta);
                                break;
                            case "reint_2":
                                EuroMillonFragment.rein2.setText(respuesta);
                                break;
                            case "reint_3":
                                EuroMillonFragment.rein3.setText(respuesta);
                                break;
                            case "reint_4":
                                EuroMillonFragment.rein4.setText(respuesta);
                                break;
                            case "reint_5":
                                EuroMillonFragment.rein5.setText(respuesta);
                                break;
                            case "reint_6":
                                EuroMillonFragment.rein6.setText(respuesta);
                                break;
                            case "reint_7":
                                EuroMillonFragment.rein7.setText(respuesta);
                                break;
                            case "reint_8":
                                EuroMillonFragment.rein8.setText(respuesta);
                                break;
                        }
                        // Closing happens only inside this branch, so with fewer than five numbers
                        // the dialog stays open for more taps.
                        dismiss();
                    }
                    break;
                case PRIMITIVA:
                    if (reintegro.size() == 1) {
                        reintegro.remove(0);
                        reintegro.add(num);
                    }
                    respuesta = num;
                    PrimitivaFragment.reintegro.setText(respuesta);
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Joins the selection as "NN - NN - ..." and writes it to the field chosen by type and reint.
     * BONOLOTO and the default branch write one shared field; GORDO, DREAMS and EUROMILLON pick the
     * field by reint.
     */
    private void changeDataFragment() {
        // Rebuilt from scratch from reintegro: ["05"] gives "05 - " and then "05"; an empty list
        // leaves respuesta empty, so the field is cleared.
        respuesta = "";
        for (String s : reintegro) {
            if (s.length() == 1)
                s = "0" + s;
            respuesta += s + " - ";
        }

        // The length check keeps substring from running on an empty string, where cutting three
        // characters would throw.
        if (respuesta.length() > 1)
            respuesta = respuesta.substring(0, respuesta.length() - 3);
        // Only GORDO, EUROMILLON and DREAMS react to new_row; BONOLOTO and the default branch
        // reveal nothing.
        switch (type) {
            case BONOLOTO:
                BonolotoFragment.reintegro.setText(respuesta);
                break;
            case GORDO:
                // Row N writes reintN and, when new_row is set, shows combN+1 and reintN+1; row 8
                // has no following row to reveal. A reint outside the eight names writes nothing.
                switch (reint) {
                    case "reint_1":
                        GordoFragment.reint1.setText(respuesta);
                        if (new_row) {
                            GordoFragment.comb2.setVisibility(View.VISIBLE);
                            GordoFragment.reint2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_2":
                        GordoFragment.reint2.setText(respuesta);
                        if (new_row) {
                            GordoFragment.comb3.setVisibility(View.VISIBLE);
                            GordoFragment.reint3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_3":
                        GordoFragment.reint3.setText(respuesta);
                        if (new_row) {
                            GordoFragment.comb4.setVisibility(View.VISIBLE);
                            GordoFragment.reint4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_4":
                        GordoFragment.reint4.setText(respuesta);
                        if (new_row) {
                            GordoFragment.comb5.setVisibility(View.VISIBLE);
                            GordoFragment.reint5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_5":
                        GordoFragment.reint5.setText(respuesta);
                        if (new_row) {
                            GordoFragment.comb6.setVisibility(View.VISIBLE);
                            GordoFragment.reint6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_6":
                        GordoFragment.reint6.setText(respuesta);
                        if (new_row) {
                            GordoFragment.comb7.setVisibility(View.VISIBLE);
                            GordoFragment.reint7.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_7":
                        GordoFragment.reint7.setText(respuesta);
                        if (new_row) {
                            GordoFragment.comb8.setVisibility(View.VISIBLE);
                            GordoFragment.reint8.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_8":
                        GordoFragment.reint8.setText(respuesta);
                        break;
                }
                break;
            case EUROMILLON:
                // Same row chaining as GORDO, over the rein1 to rein8 fields and the comb fields
                // of EuroMillonFragment.
                switch (reint) {
                    case "reint_1":
                        EuroMillonFragment.rein1.setText(respuesta);
                        if (new_row) {
                            EuroMillonFragment.comb2.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_2":
                        EuroMillonFragment.rein2.setText(respuesta);
                        if (new_row) {
                            EuroMillonFragment.comb3.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_3":
                        EuroMillonFragment.rein3.setText(respuesta);
                        if (new_row) {
                            EuroMillonFragment.comb4.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_4":
                        EuroMillonFragment.rein4.setText(respuesta);
                        if (new_row) {
                            EuroMillonFragment.comb5.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_5":
                        EuroMillonFragment.rein5.setText(respuesta);
                        if (new_row) {
                            EuroMillonFragment.comb6.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_6":
                        EuroMillonFragment.rein6.setText(respuesta);
                        if (new_row) {
                            EuroMillonFragment.comb7.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein7.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_7":
                        EuroMillonFragment.rein7.setText(respuesta);
                        if (new_row) {
                            EuroMillonFragment.comb8.setVisibility(View.VISIBLE);
                            EuroMillonFragment.rein8.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "reint_8":
                        EuroMillonFragment.rein8.setText(respuesta);
                        break;
                }
                break;
            case DREAMS:
                // The arrays put row N at index N - 1, so one index replaces the per-row switch
                // used for the other games.
                EditText[] combs = {DreamsFragment.comb1, DreamsFragment.comb2, DreamsFragment.comb3, DreamsFragment.comb4, DreamsFragment.comb5, DreamsFragment.comb6, DreamsFragment.comb7, DreamsFragment.comb8};
                EditText[] reints = {DreamsFragment.reint1, DreamsFragment.reint2, DreamsFragment.reint3, DreamsFragment.reint4, DreamsFragment.reint5, DreamsFragment.reint6, DreamsFragment.reint7, DreamsFragment.reint8};
                // Parses the number after "reint_": "reint_3" gives 2, which writes reint3 and,
                // with new_row, reveals comb4 and reint4. A non-numeric suffix makes parseInt
                // throw NumberFormatException, and a number outside 1 to 8 falls outside the
                // arrays.
                int row = Integer.parseInt(reint.substring("reint_".length())) - 1;
                reints[row].setText(respuesta);
                // row < 7 keeps row + 1 inside the eight-element arrays, so the last row reveals
                // nothing.
                if (new_row && row < 7) {
                    combs[row + 1].setVisibility(View.VISIBLE);
                    reints[row + 1].setVisibility(View.VISIBLE);
                }
                break;
            default:
                // The default branch covers PRIMITIVA and any type not listed above.
                PrimitivaFragment.reintegro.setText(respuesta);
                break;
        }
    }
}

/*
 * Lets the user pick symbols for up to fourteen matches on a grid of oval cells, then writes the
 * result into a combination text view held statically by QuinielaFragment, QuinigolFragment or
 * EuroMillonFragment. onCreateDialog reads the target row's current text. fromSimbolToNumber
 * decodes that text into selected cell indices in combinacion, tagging and colouring each cell as
 * it goes. onClick toggles cells in that list, and the ok and add buttons call changeDataFragment,
 * which re-encodes the list with fromNumberToSimbol and writes it back. combinacion and type are
 * only set in onCreateDialog, so the other methods depend on it having run first.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinielaFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinigolFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Expects the arguments "tipo" (a GameType code) and "name_text" (a row key such as comb_1). It
 * implements OnClickListener so every grid cell can share one handler.
 */
public class CommonQuiniChooserDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Row key, comb_1 through comb_8, naming which fragment text view is read and written; any
	 * other value makes the Quiniela and Quinigol paths read and write nothing.
	 */
	private String comb;
	/**
	 * Last encoded symbol text; fromNumberToSimbol resets and overwrites it on every call.
	 */
	private String respuesta = "";
	/**
	 * Set to true only by the add button, which makes changeDataFragment also reveal the next
	 * row's view.
	 */
	private boolean new_row;
	/**
	 * Selected cells as 1-based decimal strings, e.g. "5" for the second cell of the second match;
	 * onClick adds an index only when it is absent, so each appears at most once.
	 */
	private List<String> combinacion;
	private GameType type;

	public CommonQuiniChooserDialog() {
	}

	/**
	 * Writes the encoded selection into the row named by comb. The sort is lexicographic ("10"
	 * before "2"), but that does not change the output, because fromNumberToSimbol scans 1..42
	 * with contains. Any type other than QUINIELA or QUINIGOL writes EuroMillonFragment.comb1 and
	 * ignores comb.
	 */
	private void changeDataFragment() {
		Collections.sort(combinacion);
		respuesta = fromNumberToSimbol(combinacion);
		switch (type) {
			case QUINIELA:
				switch (comb) {
					case "comb_1":
						QuinielaFragment.comb1.setText(respuesta);
						if (new_row) QuinielaFragment.comb2.setVisibility(View.VISIBLE);
						break;
					case "comb_2":
						QuinielaFragment.comb2.setText(respuesta);
						if (new_row) QuinielaFragment.comb3.setVisibility(View.VISIBLE);
						break;
					case "comb_3":
						QuinielaFragment.comb3.setText(respuesta);
						if (new_row) QuinielaFragment.comb4.setVisibility(View.VISIBLE);
						break;
					case "comb_4":
						QuinielaFragment.comb4.setText(respuesta);
						if (new_row) QuinielaFragment.comb5.setVisibility(View.VISIBLE);
						break;
					case "comb_5":
						QuinielaFragment.comb5.setText(respuesta);
						if (new_row) QuinielaFragment.comb6.setVisibility(View.VISIBLE);
						break;
					case "comb_6":
						QuinielaFragment.comb6.setText(respuesta);
						if (new_row) QuinielaFragment.comb7.setVisibility(View.VISIBLE);
						break;
					case "comb_7":
						QuinielaFragment.comb7.setText(respuesta);
						if (new_row) QuinielaFragment.comb8.setVisibility(View.VISIBLE);
						break;
					// Last row: there is no comb9 to reveal, so new_row has no effect here.
					case "comb_8":
						QuinielaFragment.comb8.setText(respuesta);
						break;
				}
				break;
			case QUINIGOL:
				switch (comb) {
					case "comb_1":
						QuinigolFragment.comb1.setText(respuesta);
						if (new_row) QuinigolFragment.comb2.setVisibility(View.VISIBLE);
						break;
					case "comb_2":
						QuinigolFragment.comb2.setText(respuesta);
						if (new_row) QuinigolFragment.comb3.setVisibility(View.VISIBLE);
						break;
					case "comb_3":
						QuinigolFragment.comb3.setText(respuesta);
						if (new_row) QuinigolFragment.comb4.setVisibility(View.VISIBLE);
						break;
					case "comb_4":
						QuinigolFragment.comb4.setText(respuesta);
						if (new_row) QuinigolFragment.comb5.setVisibility(View.VISIBLE);
						break;
					case "comb_5":
						QuinigolFragment.comb5.setText(respuesta);
						if (new_row) QuinigolFragment.comb6.setVisibility(View.VISIBLE);
						break;
					case "comb_6":
						QuinigolFragment.comb6.setText(respuesta);
						if (new_row) QuinigolFragment.comb7.setVisibility(View.VISIBLE);
						break;
					case "comb_7":
						QuinigolFragment.comb7.setText(respuesta);
						if (new_row) QuinigolFragment.comb8.setVisibility(View.VISIBLE);
						break;
					case "comb_8":
						QuinigolFragment.comb8.setText(respuesta);
						break;
				}
				break;
			default:
				EuroMillonFragment.comb1.setText(respuesta);
				break;
		}
	}

	/**
	 * Builds a background with pressed and unpressed states. null gives white in both states.
	 * false gives the game's primary colour, with its dark shade when pressed. true gives
	 * selectedColor, with the same dark shade when pressed. Only QUINIELA gets its own colours;
	 * every other type, Quinigol included, uses the Euro ones.
	 */
	private Drawable createSelector(Boolean opc) {
		ShapeDrawable sd_normal = new ShapeDrawable(new OvalShape());
		ShapeDrawable sd_pressed = new ShapeDrawable(new OvalShape());
		if (opc == null) {
			sd_normal.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.white));
			sd_pressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.white));
		} else if (!opc) {
			switch (type) {
				case QUINIELA:
					sd_normal.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuiniela));
					sd_pressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkQuiniela));
					break;
				default:
					sd_normal.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
					sd_pressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
					break;
			}
		} else {
			switch (type) {
				case QUINIELA:
					sd_normal.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
					sd_pressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkQuiniela));
					break;
				default:
					sd_normal.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.selectedColor));
					sd_pressed.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkEuro));
					break;
			}
		}

		StateListDrawable selector = new StateListDrawable();
		// The negated attribute makes this entry match whenever the view is not pressed, so the
		// two entries never overlap.
		selector.addState(new int[] {-android.R.attr.state_pressed }, sd_normal);
		selector.addState(new int[] {android.R.attr.state_pressed }, sd_pressed);
		return selector;
	}

	// Numbers 1..42 are grouped three per match; each selected one becomes its position (1, X, 2) in the group
	private String fromNumberToSimbol(List<String> numbers) {
		respuesta = "";
		StringBuilder comb = new StringBuilder();
		int simbolo = 1;
		// simbolo cycles 1, 2, 3 alongside i, and after each third cell " - " closes the group, so
		// fourteen separators are always appended. E.g. selections {1,5,6} start "1 - 23 - ", and
		// each match with no selection adds only " - ".
		for (int i = 1; i < 43; i++) {
			if (numbers.contains(Integer.toString(i))) comb.append(simbolo);
			if (simbolo == 3){
				comb.append(" - ");
				simbolo = 0;
			}
			simbolo++;
		}
		// When the last match has a selection the text ends like "2 - ", and deleting from
		// length-2 to length-1 removes that dash, leaving spaces for trim. When the last match is
		// empty the text ends "-  - ", and its final dash is kept.
		if(!StringUtils.endsWith(comb, "-  - ")) {
			comb.delete(comb.length() - 2, comb.length() - 1);
		}
		respuesta = comb.toString();
		// Order matters: 2 becomes X before 3 becomes 2, so "1 - 23" ends as "1 - X2". Swapping
		// these two replacements would turn every 3 into X.
		respuesta = respuesta.replace("2", "X");
		respuesta = respuesta.replace("3", "2");
		return respuesta.trim();
	}

	/**
	 * Reverses the encoding to restore the grid. Each FrameLayout child gets its 1-based index as
	 * tag and this dialog as click listener. A cell is selected when its match's piece of res
	 * contains its position digit. Empty text is replaced by fourteen dash-separated blanks, so
	 * every match decodes as unselected.
	 */
	private void fromSimbolToNumber(GridLayout grid, String res) {
		if (res.equals("")) res = " - - - - - - - - - - - - - - ";
		// X may map to 2 only after 2 has become 3; otherwise both would end up as 3.
		String respuesta_simbol = res.replace("2", "3");
		respuesta_simbol = respuesta_simbol.replace("X", "2");
		String[] partes = respuesta_simbol.split("-");
		int parte = 0;
		int num_simbolo = 1;
		int num_partes = 1;
		// parte is the match index, num_partes the position 1..3 within it and num_simbolo the
		// running cell index. E.g. "1 - X2" becomes "1 - 23" after the replacements, which selects
		// cells 1, 5 and 6.
		for (int i = 0; i < grid.getChildCount(); i++) {
			Drawable sd;
			FrameLayout fl;
			try {
				fl = (FrameLayout) grid.getChildAt(i);
				fl.setTag(num_simbolo);
				fl.setOnClickListener(this);
			} catch (Exception e){
				continue;
			}
			if(partes[parte].contains(Integer.toString(num_partes))) {
				sd = createSelector(true);
				combinacion.add(Integer.toString(num_simbolo));
			} else {
				sd = createSelector(false);
			}
			setBackgroundCompat(fl, sd);
			num_simbolo++;
			num_partes++;
			if (num_partes == 4) {
				parte++;
				num_partes = 1;
			}
		}
	}

	private void setBackgroundCompat(View v, Drawable d) {
		v.setBackground(d);
	}

	/**
	 * Toggles the tapped cell. An index already in combinacion is removed and recoloured as
	 * unselected; otherwise it is added and shown as selected. Views without a tag are ignored.
	 */
	@Override
	public void onClick(View v) {
		if(v.getTag() != null) {
			Integer i = (Integer) v.getTag();
			if (combinacion.contains(Integer.toString(i))) {
				setBackgroundCompat(v, createSelector(false));
				combinacion.remove(Integer.toString(i));
			} else {
				setBackgroundCompat(v, createSelector(true));
				combinacion.add(Integer.toString(i));
			}
		}
	}

	/**
	 * Reads the "tipo" and "name_text" arguments, so the fragment must be created with both set.
	 * autoDismiss is off, so each button dismisses the dialog itself after doing its work.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		type = GameType.fromCodigo(getArguments().getString("tipo"));
		comb = getArguments().getString("name_text");
		new_row = false;
		MaterialDialog dialog;
		// Both branches use the same layout; only the title differs.
		switch (type) {
			case QUINIELA:
				dialog = new MaterialDialog.Builder(requireActivity())
						.title(getResources().getString(R.string.common_pronosticos))
						.autoDismiss(false)
						.backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background))
						.customView(R.layout.dialog_comb_quiniela_chooser, false)
						.build();
				break;
			default:
				dialog = new MaterialDialog.Builder(requireActivity())
						.title(getResources().getString(R.string.common_combinacion))
						.autoDismiss(false)
						.backgroundColor(ContextCompat.getColor(requireContext(), R.color.card_background))
						.customView(R.layout.dialog_comb_quiniela_chooser, false)
						.build();
				break;
		}
		String get_xml_simbolo = "";
		// A fresh list for each dialog; it must exist before fromSimbolToNumber fills it below.
		combinacion = new ArrayList<>();
		com.gc.materialdesign.views.Button button_back = (com.gc.materialdesign.views.Button) dialog.getCustomView()
				.findViewById(R.id.button_back);
		button_back.setOnClickListener(v -> dismiss());

		TextView partido1_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido1);
		TextView partido2_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido2);
		TextView partido3_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido3);
		TextView partido4_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido4);
		TextView partido5_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido5);
		TextView partido6_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido6);
		TextView partido7_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido7);
		TextView partido8_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido8);
		TextView partido9_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido9);
		TextView partido10_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido10);
		TextView partido11_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido11);
		TextView partido12_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido12);
		TextView partido13_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido13);
		TextView partido14_name = (TextView) dialog.getCustomView().findViewById(R.id.text_partido14);

		// The match labels always come from QuinielaFragment.partidos, whatever the game type, so
		// that array must hold at least fourteen entries.
		partido1_name.setText(QuinielaFragment.partidos[0]);
		partido2_name.setText(QuinielaFragment.partidos[1]);
		partido3_name.setText(QuinielaFragment.partidos[2]);
		partido4_name.setText(QuinielaFragment.partidos[3]);
		partido5_name.setText(QuinielaFragment.partidos[4]);
		partido6_name.setText(QuinielaFragment.partidos[5]);
		partido7_name.setText(QuinielaFragment.partidos[6]);
		partido8_name.setText(QuinielaFragment.partidos[7]);
		partido9_name.setText(QuinielaFragment.partidos[8]);
		partido10_name.setText(QuinielaFragment.partidos[9]);
		partido11_name.setText(QuinielaFragment.partidos[10]);
		partido12_name.setText(QuinielaFragment.partidos[11]);
		partido13_name.setText(QuinielaFragment.partidos[12]);
		partido14_name.setText(QuinielaFragment.partidos[13]);

		com.gc.materialdesign.views.Button button_add = (com.gc.materialdesign.views.Button) dialog.getCustomView()
				.findViewById(R.id.button_add);
		// Sets new_row before writing so the next row becomes visible; button_ok leaves it false.
		button_add.setOnClickListener(v -> {
			new_row = true;
			changeDataFragment();
			dismiss();
		});
		com.gc.materialdesign.views.Button button_ok = (com.gc.materialdesign.views.Button) dialog.getCustomView()
				.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(v -> {
			changeDataFragment();
			dismiss();
		});

		final ScrollView scrollview = (ScrollView) dialog.getCustomView().findViewById(R.id.scrollview);
		// Posted so it runs after layout, when getBottom is known; it scrolls from the top to the
		// bottom over the animation_delayed duration.
		scrollview.post(() -> {
			ObjectAnimator animator = ObjectAnimator.ofInt(scrollview, "scrollY",
					new int[] {0, scrollview.getBottom()} );
			animator.setDuration(getResources().getInteger(R.integer.animation_delayed));
			animator.start();
		});
		GridLayout grid = (GridLayout) dialog.getCustomView().findViewById(R.id.grid);

		// Only button_back and button_ok are tinted; button_add keeps the layout's colour. The
		// target row's current text is read here so the grid opens showing the saved selection.
		switch (type) {
			case QUINIELA:
				button_back.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuiniela));
				button_ok.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuiniela));
				switch (comb) {
					case "comb_1":
						get_xml_simbolo = QuinielaFragment.comb1.getText().toString();
						break;
					case "comb_2":
						get_xml_simbolo = QuinielaFragment.comb2.getText().toString();
						break;
					case "comb_3":
						get_xml_simbolo = QuinielaFragment.comb3.getText().toString();
						break;
					case "comb_4":
						get_xml_simbolo = QuinielaFragment.comb4.getText().toString();
						break;
					case "comb_5":
						get_xml_simbolo = QuinielaFragment.comb5.getText().toString();
						break;
					case "comb_6":
						get_xml_simbolo = QuinielaFragment.comb6.getText().toString();
						break;
					case "comb_7":
						get_xml_simbolo = QuinielaFragment.comb7.getText().toString();
						break;
					case "comb_8":
						get_xml_simbolo = QuinielaFragment.comb8.getText().toString();
						break;
				}
				break;
			case QUINIGOL:
				button_back.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuinigol));
				button_ok.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorQuinigol));
				switch (comb) {
					case "comb_1":
						get_xml_simbolo = QuinigolFragment.comb1.getText().toString();
						break;
					case "comb_2":
						get_xml_simbolo = QuinigolFragment.comb2.getText().toString();
						break;
					case "comb_3":
						get_xml_simbolo = QuinigolFragment.comb3.getText().toString();
						break;
					case "comb_4":
						get_xml_simbolo = QuinigolFragment.comb4.getText().toString();
						break;
					case "comb_5":
						get_xml_simbolo = QuinigolFragment.comb5.getText().toString();
						break;
					case "comb_6":
						get_xml_simbolo = QuinigolFragment.comb6.getText().toString();
						break;
					case "comb_7":
						get_xml_simbolo = QuinigolFragment.comb7.getText().toString();
						break;
					case "comb_8":
						get_xml_simbolo = QuinigolFragment.comb8.getText().toString();
						break;
				}
				break;
			default:
				button_back.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
				button_ok.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
				get_xml_simbolo = EuroMillonFragment.comb1.getText().toString();
				break;
		}
		// Must run after combinacion is created and type is set, because it adds to that list and
		// colours cells through createSelector.
		fromSimbolToNumber(grid, get_xml_simbolo);
		if(respuesta.length() > 1) respuesta = respuesta.substring(0, respuesta.length() - 3);
		return dialog;
	}
}

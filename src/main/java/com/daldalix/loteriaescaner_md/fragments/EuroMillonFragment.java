/*
 * Lets a user enter up to eight main-number rows, their star rows, two optional code fields and a
 * draw date, checks them, and asks a WorkManager job to look up the draw results. The lookup is
 * started by loadData, which shows a progress dialog in the static dialog field and enqueues
 * EuroWorker with the inputs. Results come back as broadcasts to ReceptorJackPot, which is
 * registered in onResume and unregistered in onPause. It reads the draws from the static
 * respuestaSem field, not from the intent, then fills four detail rows and a prize card and writes
 * a history record. Five numbered preference slots can store and reload the rows. A valid scanned
 * barcode left in EscanerFragment.barcode_obj fills the form and starts a lookup as soon as the
 * view is built.
 */
package com.daldalix.loteriaescaner_md.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.gridlayout.widget.GridLayout;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.HistoricoActivity;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.dto.BarcodeParser;
import com.daldalix.loteriaescaner_md.common.dto.MultiDrawTicket;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawSummary;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.daldalix.loteriaescaner_md.common.ennum.PrizeType;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonCombChooserDialog;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonReintChooserDialog;
import com.daldalix.loteriaescaner_md.worker.EuroWorker;
import com.gc.materialdesign.views.ButtonFlat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.Calendar;

/**
 * Acts as the date picker's listener, so the picker's choice arrives in onDateSet. The fields
 * below hold the inflated views, the selected draw date, and flags that track which result cards
 * are on screen.
 */
public class EuroMillonFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
	private static final String TAG = "EuroFragment";
	/**
	 * Remote-config key whose value is compared, as an unpadded day/month/year string, with the
	 * chosen date in isSorteoExtraLluviaMillones.
	 */
	private final static String DAY_MONTH_YEAR_EXTRA_EURO1 = "day_month_year_extra_euro1";

	@SuppressWarnings("FieldCanBeLocal")
	private final static String DAY_MONTH_YEAR_EXTRA_EURO2 = "day_month_year_extra_euro2";
	/**
	 * Detail views for the four result rows. Per row, slots 0 to 4 hold the drawn numbers, 5 and 6
	 * the two stars, and 7 the drawn code, all filled in onCreateView.
	 */
	private final TextView[][] det0 = new TextView[4][9];
	/**
	 * One clickable label per detail row. The receiver puts the draw label here and opens the
	 * prize-breakdown dialog from it.
	 */
	private final TextView[] date0 = new TextView[4];
	/**
	 * The eight main-number and eight star rows are static, so code outside this instance can
	 * reach them. Each onCreateView points them at the newly inflated views.
	 */
	public static EditText comb1, comb2, comb3, comb4, comb5, comb6, comb7, comb8;
	public static EditText rein1, rein2, rein3, rein4, rein5, rein6, rein7, rein8;
	/**
	 * The two optional code fields. Validation allows 0, 8 or 17 characters in millon and 0, 9 or
	 * 19 in lluvia.
	 */
	public static EditText millon, lluvia;
	/**
	 * Result set read by the receiver. Its draw list and prize list are walked with the same
	 * index, so each prize belongs to the draw at that position.
	 */
	public static MultiDrawTicket<DrawSummary, PrizeSummary> respuestaSem;
	/**
	 * Holds whichever dialog was built last: the progress dialog from loadData, the prize-detail
	 * dialog or the breakdown dialog. The receiver dismisses it before handling any broadcast.
	 */
	private static MaterialDialog dialog;
	private CardViewNative cardView, cardViewPremio, cardViewDetail, cardViewInfo;
	private EditText date;
	/**
	 * Selected draw date. firstDateSet and onDateSet write it. getDate, the validation, the date
	 * picker and the out-of-date check read it.
	 */
	private final Calendar calendar = Calendar.getInstance();
	/**
	 * isVisible is true while the detail and prize cards are shown, so edits know to clear them.
	 * isNoAlmacenado marks the state where only the prize card was shown for a missing-database
	 * answer.
	 */
	private boolean isVisible = false, isNoAlmacenado = false;
	/**
	 * Makes the default draw date be picked once per fragment instance. A recreated view then
	 * keeps the date the user chose.
	 */
	private boolean isFirstDate = true;
	private SQLiteDatabaseHandler db;
	private TextView premio;
	private TextView det1_num01, det1_num02, det1_num03, det1_num04, det1_num05, det1_estr01, det1_estr02;
	private TextView
			det2_num01, det2_num02, det2_num03, det2_num04, det2_num05, det2_estr01, det2_estr02;
	private TextView det3_num01, det3_num02, det3_num03, det3_num04, det3_num05, det3_estr01, det3_estr02;
	private TextView det4_num01, det4_num02, det4_num03, det4_num04, det4_num05, det4_estr01, det4_estr02;
	private TextView det1_millon, det2_millon, det3_millon, det4_millon;
	private RadioButton rb_dia, rb_sem, rb_qui;
	/**
	 * Share text built by setContentPremio from the entered rows. cleanCardAnimation empties it.
	 */
	private String contentPremio;
	/**
	 * These five arrays each hold four grids, one per detail row, so the receiver can address a
	 * row by index. The constructor allocates them and onCreateView fills them.
	 */
	private GridLayout[] listCombDet0;
	private GridLayout[] listEstrellasDet0;
	private GridLayout[] listMillonDet0;
	private GridLayout[] listLluviaDet0;
	private GridLayout[] listFechas0;
	private GridLayout euro1_lluvia, euro2_lluvia, euro3_lluvia, euro4_lluvia;
	private GridLayout euro1_milllon, euro2_milllon, euro3_milllon, euro4_milllon;
	private GridLayout listFechaDet1, listFechaDet2, listFechaDet3, listFechaDet4;
	private GridLayout listEstrellasDet1, listEstrellasDet2, listCombDet1, listCombDet2, listCombDet3, listCombDet4;
	private GridLayout listEstrellasDet3, listEstrellasDet4;
	private TextView det_fecha01, det_fecha02, det_fecha03, det_fecha04;
	private DrawSummary sorteoDto;
	/**
	 * Text of the prize lines found by the last result, or an error title. It is null until the
	 * first broadcast arrives. The prize-detail popup treats a length of one or less as "not a
	 * winner".
	 */
	private StringBuilder premioComb;
	private ReceptorJackPot receiver;
	private Animation swipeRight, loadRight;
	private ScrollView scrollView;

	/**
	 * Allocates the grid arrays up front so onCreateView only has to fill their slots.
	 */
	public EuroMillonFragment() {
		listCombDet0 = new GridLayout[4];
		listEstrellasDet0 = new GridLayout[4];
		listMillonDet0 = new GridLayout[4];
		listLluviaDet0 = new GridLayout[4];
		listFechas0 = new GridLayout[4];

	}

	/**
	 * Clears the result cards from view. In the missing-database state it first slides the prize
	 * card back up by the info card's height. The swipe animation then runs on both cards whatever
	 * isVisible was. The method ends with isVisible false and an empty share text, so sharing
	 * needs a new result.
	 */
	private void cleanCardAnimation() {
		if (isNoAlmacenado) {
			cardViewPremio.animate().translationY(-cardViewInfo.getHeight());
			isNoAlmacenado = false;
		}
		if (isVisible) {
			cardViewDetail.startAnimation(swipeRight);
			cardViewPremio.startAnimation(swipeRight);
			isVisible = false;
		}
		cardViewDetail.startAnimation(swipeRight);
		cardViewPremio.startAnimation(swipeRight);
		isVisible = false;
		contentPremio = "";
	}

	/**
	 * Empties every entry field and hides rows 2 to 8, leaving row 1 and both code fields visible
	 * but blank. load_euro calls it before filling a saved slot, so rows from a larger earlier set
	 * do not stay on screen.
	 */
	private void cleanCardData() {
		comb1.setText("");
		comb2.setText("");
		comb2.setVisibility(View.GONE);
		comb3.setText("");
		comb3.setVisibility(View.GONE);
		comb4.setText("");
		comb4.setVisibility(View.GONE);
		comb5.setText("");
		comb5.setVisibility(View.GONE);
		comb6.setText("");
		comb6.setVisibility(View.GONE);
		comb7.setText("");
		comb7.setVisibility(View.GONE);
		comb8.setText("");
		comb8.setVisibility(View.GONE);
		rein1.setText("");
		rein2.setText("");
		rein2.setVisibility(View.GONE);
		rein3.setText("");
		rein3.setVisibility(View.GONE);
		rein4.setText("");
		rein4.setVisibility(View.GONE);
		rein5.setText("");
		rein5.setVisibility(View.GONE);
		rein6.setText("");
		rein6.setVisibility(View.GONE);
		rein7.setText("");
		rein7.setVisibility(View.GONE);
		rein8.setText("");
		rein8.setVisibility(View.GONE);
		millon.setText("");
		lluvia.setText("");
	}

	/**
	 * Hides the number, star, code and date grids of detail rows with index 0 to 2. When the check
	 * button calls this, loadData runs right after it and hides the number, star, date and code
	 * grids of all four rows.
	 */
	private void cleanCardDetail() {
		for (int i = 0; i < 3; i++) {
			listCombDet0[i].setVisibility(View.GONE);
			listEstrellasDet0[i].setVisibility(View.GONE);
			listMillonDet0[i].setVisibility(View.GONE);
			listFechas0[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the round background of one detail cell, coloured by prize type: match colour for
	 * ACIERTO, plain ball colour for NORMAL, game colour for REINTEGRO. Any other type keeps the
	 * paint's default colour.
	 */
	private Drawable createSelector(PrizeType type) {
		ShapeDrawable ball = new ShapeDrawable(new OvalShape());
		switch (type) {
			case NORMAL:
				ball.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ser_textEdit_ball));
				break;
			case REINTEGRO:
				ball.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorEuro));
				break;
			case ACIERTO:
				ball.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ok_comb));
				break;
			default:
				break;
		}
		StateListDrawable selector = new StateListDrawable();
		// A negative attribute id matches the not-pressed state, so the ball is drawn whenever the
		// cell is not being pressed.
		selector.addState(new int[]{-android.R.attr.state_pressed}, ball);
		return selector;
	}

	/**
	 * Swipes the info card away. After one animation_time delay, the combination card moves up by
	 * the info card's height and the info card is made INVISIBLE at the end. INVISIBLE still takes
	 * up layout space, so the detail and prize cards are also translated up by the same height
	 * instead of being laid out again.
	 */
	private void dismissInfoCardAnimation() {
		cardViewInfo.startAnimation(swipeRight);
		cardView.animate()
				.setStartDelay(getResources().getInteger(R.integer.animation_time))
				.translationY(-cardViewInfo.getHeight())
				.alpha(1.0f)
				.setDuration(getResources().getInteger(R.integer.animation_time))
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						cardViewInfo.setVisibility(View.INVISIBLE);
					}
				});
		cardViewDetail.animate().translationY(-cardViewInfo.getHeight());
		cardViewPremio.animate().translationY(-cardViewInfo.getHeight());
	}

	/**
	 * Moves calendar back to the latest Tuesday or Friday and writes it to the date field.
	 * Examples: Monday minus 3 days gives Friday. Thursday minus 2 gives Tuesday. Sunday minus 2
	 * gives Friday. A Tuesday at 21:00 goes back 4 days to Friday, while at 22:00 it stays on
	 * Tuesday. isFirstDate is cleared first, so later views keep whatever date is set.
	 */
	private void firstDateSet() {
		isFirstDate = false;
		// Go back to the latest Tuesday or Friday draw (the same day once it is 22:00 or later)
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				calendar.add(Calendar.DATE, -2);
				break;
			case Calendar.MONDAY:
				calendar.add(Calendar.DATE, -3);
				break;
			case Calendar.TUESDAY:
				if (calendar.get(Calendar.HOUR_OF_DAY) < 22) calendar.add(Calendar.DATE, -4);
				break;

			case Calendar.WEDNESDAY:
				calendar.add(Calendar.DATE, -1);
				break;
			case Calendar.THURSDAY:
				calendar.add(Calendar.DATE, -2);
				break;
			case Calendar.FRIDAY:
				if (calendar.get(Calendar.HOUR_OF_DAY) < 22) calendar.add(Calendar.DATE, -3);
				break;
			case Calendar.SATURDAY:
				calendar.add(Calendar.DATE, -1);
				break;
			default:
		}
		int mMonth = (calendar.get(Calendar.MONTH) + 1); // Note: zero based!
		String mDay;
		String sYear;
		String sMonth;

		// Pads the month and day to two digits, for example month 3 becomes "03", which is the
		// form the month helpers receive.
		if (mMonth < 10) {
			sMonth = "0" + mMonth;
		} else {
			sMonth = String.valueOf(mMonth);
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			mDay = "0" + calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			mDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		sYear = String.valueOf(calendar.get(Calendar.YEAR));
		// Narrow screens (screenWidth under 1100) get weekday, day, month abbreviation and the
		// last two digits of the year, taken from the four-digit year with substring(2, 4). Wider
		// screens get weekday, day, " de " and the full month name, with no year.
		if (MainActivity.screenWidth < 1100) {
			date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + mDay + "  " + CommonUtils.toMonthAbbreviation(sMonth) + "  " + sYear.substring(2, 4));
		} else {
			date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + mDay + " de " + CommonUtils.getLocalizedMonthName(sMonth));
		}
	}

	/**
	 * The weekly radio is checked first, so it wins if both weekly and fortnightly are somehow
	 * checked. When neither is checked, the daily choice is assumed and NORMAL is returned.
	 */
	private DrawFrequency getApuesta() {
		if (rb_sem.isChecked() || rb_qui.isChecked()) {
			if (rb_sem.isChecked()) {
				return DrawFrequency.SEMANAL;
			}
			return DrawFrequency.QUINCENAL;
		}

		return DrawFrequency.NORMAL;
	}

	/**
	 * Joins row 1 with every non-empty later row using "_", then shortens " - " to "-". Example:
	 * "01 - 02 - 03 - 04 - 05" with all other rows empty gives "01-02-03-04-05". An empty middle
	 * row is skipped, so later rows move up in the joined string. loadData builds the same string
	 * again for the worker.
	 */
	private String getComb() {
		return (comb1.getText().toString() + (comb2.getText().toString().equals("") ? "" : "_" + comb2.getText().toString()) + (comb3.getText().toString().equals("") ? "" : "_" + comb3.getText().toString())
				+ (comb4.getText().toString().equals("") ? "" : "_" + comb4.getText().toString()) + (comb5.getText().toString().equals("") ? "" : "_" + comb5.getText().toString())
				+ (comb6.getText().toString().equals("") ? "" : "_" + comb6.getText().toString()) + (comb7.getText().toString().equals("") ? "" : "_" + comb7.getText().toString())
				+ (comb8.getText().toString().equals("") ? "" : "_" + comb8.getText().toString())).replace(" - ", "-");
	}

	/**
	 * Returns the selected date as yyyyMMdd with zero padding. For example, the 7th of March of
	 * year Y gives Y followed by "0307". This is the form stored in the history record and sent to
	 * the worker.
	 */
	private String getDate() {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String mYear = String.valueOf(year);
		String mDay, mMonth;
		if (day < 10) {
			mDay = "0" + String.valueOf(day);
		} else {
			mDay = String.valueOf(day);
		}

		mMonth = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
		return mYear + mMonth + mDay;
	}

	private String getMillon() {
		return millon.getText().toString();
	}

	/**
	 * Same joining rule as getComb, applied to the eight star rows.
	 */
	private String getReinteg() {
		return (rein1.getText().toString() + (rein2.getText().toString().equals("") ? "" : "_" + rein2.getText().toString()) + (rein3.getText().toString().equals("") ? "" : "_" + rein3.getText().toString())
				+ (rein4.getText().toString().equals("") ? "" : "_" + rein4.getText().toString()) + (rein5.getText().toString().equals("") ? "" : "_" + rein5.getText().toString())
				+ (rein6.getText().toString().equals("") ? "" : "_" + rein6.getText().toString()) + (rein7.getText().toString().equals("") ? "" : "_" + rein7.getText().toString())
				+ (rein8.getText().toString().equals("") ? "" : "_" + rein8.getText().toString())).replace(" - ", "-");
	}

	/**
	 * Checks the form and puts an error on each failing field. Returns true only if every group
	 * passes. The number group, the star group and the two code fields are checked separately, so
	 * several fields can be marked at once. Within each else-if chain, only the first failing row
	 * is marked. Row 1 must reach 22 characters, the length of "01 - 02 - 03 - 04 - 05". Row 1's
	 * stars must reach 3 characters. Both call sites pass true, which also enforces the date
	 * check.
	 */
	private boolean isAllInfoOk(boolean control) {
		boolean validacion = true;

		if (comb1.length() < 22) {
			validacion = false;
			comb1.setError(getResources().getString(R.string.fragment_euro_combinacion_error));
		} else if (comb2.length() > 1 && comb2.length() < 22 || rein2.length() > 1 && comb2.length() == 0) {
			validacion = false;
			comb2.setError(getResources().getString(R.string.fragment_euro_combinacion_error));
		} else if (comb3.length() > 1 && comb3.length() < 22 || rein3.length() > 1 && comb3.length() == 0) {
			validacion = false;
			comb3.setError(getResources().getString(R.string.fragment_euro_combinacion_error));
		} else if (comb4.length() > 1 && comb4.length() < 22 || rein4.length() > 1 && comb4.length() == 0) {
			validacion = false;
			comb4.setError(getResources().getString(R.string.fragment_euro_combinacion_error));
		} else if (comb5.length() > 1 && comb5.length() < 22 || rein5.length() > 1 && comb5.length() == 0) {
			validacion = false;
			comb5.setError(getResources().getString(R.string.fragment_euro_combinacion_error));
		} else if (comb6.length() > 1 && comb6.length() < 22 || rein6.length() > 1 && comb6.length() == 0) {
			validacion = false;
			comb6.setError(getResources().getString(R.string.fragment_euro_combinacion_error));
		} else if (comb7.length() > 1 && comb7.length() < 22 || rein7.length() > 1 && comb7.length() == 0) {
			validacion = false;
			comb7.setError(getResources().getString(R.string.fragment_euro_combinacion_error));
		} else if (comb8.length() > 1 && comb8.length() < 22 || rein8.length() > 1 && comb8.length() == 0) {
			validacion = false;
			comb8.setError(getResources().getString(R.string.fragment_euro_combinacion_error));
		}

		if (rein1.length() < 3) {
			validacion = false;
			rein1.setError(getResources().getString(R.string.fragment_euro_estrellas_error));
		} else if (comb2.length() > 1 && rein2.length() == 0 || rein2.length() > 1 && rein2.length() < 3) {
			validacion = false;
			rein2.setError(getResources().getString(R.string.fragment_euro_estrellas_error));
		} else if (comb3.length() > 1 && rein3.length() == 0 || rein3.length() > 1 && rein3.length() < 3) {
			validacion = false;
			rein3.setError(getResources().getString(R.string.fragment_euro_estrellas_error));
		} else if (comb4.length() > 1 && rein4.length() == 0 || rein4.length() > 1 && rein4.length() < 3) {
			validacion = false;
			rein4.setError(getResources().getString(R.string.fragment_euro_estrellas_error));
		} else if (comb5.length() > 1 && rein5.length() == 0 || rein5.length() > 1 && rein5.length() < 3) {
			validacion = false;
			rein5.setError(getResources().getString(R.string.fragment_euro_estrellas_error));
		} else if (comb6.length() > 1 && rein6.length() == 0 || rein6.length() > 1 && rein6.length() < 3) {
			validacion = false;
			rein6.setError(getResources().getString(R.string.fragment_euro_estrellas_error));
		} else if (comb7.length() > 1 && rein7.length() == 0 || rein7.length() > 1 && rein7.length() < 3) {
			validacion = false;
			rein7.setError(getResources().getString(R.string.fragment_euro_estrellas_error));
		} else if (comb8.length() > 1 && rein8.length() == 0 || rein8.length() > 1 && rein8.length() < 3) {
			validacion = false;
			rein8.setError(getResources().getString(R.string.fragment_euro_estrellas_error));
		}

		// Each code field may be empty or exactly one of two lengths. Anything else, such as 5
		// characters, marks the field.
		if (millon.length() != 8 && millon.length() != 0 && millon.length() != 17) {
			validacion = false;
			millon.setError(getResources().getString(R.string.fragment_euro_millon_error));
		}

		if (lluvia.length() != 9 && lluvia.length() != 0 && lluvia.length() != 19) {
			validacion = false;
			lluvia.setError(getResources().getString(R.string.fragment_euro_millon_error));
		}

		// && binds tighter than ||, so with control set the date fails when it is neither Tuesday
		// nor Friday, or when the field text is empty.
		if (control && (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY || date.getText().toString().equals(""))) {
			validacion = false;
			date.setError(getResources().getString(R.string.fragment_euro_date_error));
		}

		return validacion;
	}

	/**
	 * Builds the date without zero padding (day 5, month 3 gives "5/3/" plus the year) and needs
	 * an exact text match with the remote-config value. A padded value such as "05/03/..." would
	 * never match.
	 */
	private boolean isSorteoExtraLluviaMillones(int sYear, int sMonth, int sDay) {
		String sorteo = sDay + "/" + sMonth + "/" + sYear;
		return sorteo.equals(MainActivity.remoteConfig.getString(DAY_MONTH_YEAR_EXTRA_EURO1));
	}

	/**
	 * Shows the five saved slots from the preference_comb array. Picks 0 to 4 read keys
	 * save_euro_c1..c5 and save_euro_s1..s5, and any other index loads empty strings. After
	 * filling the rows it shows a toast, dismisses the info card if it is still shown, and clears
	 * any result cards.
	 */
	private void load_euro() {
		new MaterialDialog.Builder(requireActivity())
				.title(getResources().getString(R.string.action_load_title))
				.iconRes(R.drawable.ic_format_list_numbers_white_24dp)
				.items(R.array.preference_comb)
				.itemsCallback((materialDialog, view, which, text) -> {
					String comb;
					String reint;
					cleanCardData();

					switch (which) {
						default:
							comb = "";
							reint = "";
							break;
						case 0:
							comb = MainActivity.prefs.getString("save_euro_c1", "");
							reint = MainActivity.prefs.getString("save_euro_s1", "");
							break;
						case 1:
							comb = MainActivity.prefs.getString("save_euro_c2", "");
							reint = MainActivity.prefs.getString("save_euro_s2", "");
							break;
						case 2:
							comb = MainActivity.prefs.getString("save_euro_c3", "");
							reint = MainActivity.prefs.getString("save_euro_s3", "");
							break;
						case 3:
							comb = MainActivity.prefs.getString("save_euro_c4", "");
							reint = MainActivity.prefs.getString("save_euro_s4", "");
							break;
						case 4:
							comb = MainActivity.prefs.getString("save_euro_c5", "");
							reint = MainActivity.prefs.getString("save_euro_s5", "");
							break;
					}

					// String.split drops trailing empty parts. A slot saved with two rows,
					// "A_B______", therefore splits into two entries and shows only two rows. An
					// empty slot splits into one empty entry, which just clears row 1. The star
					// string keeps every part, so it is never shorter than the combination string.
					load_euro_comb(comb.split("_"), reint.split("_", -1));
					Toast.makeText(getActivity(), getResources().getString(R.string.action_load_text_ok), Toast.LENGTH_LONG).show();
					if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
					if (isVisible) cleanCardAnimation();
				})
				.show();
	}

	/**
	 * Starts a lookup using the current weekly and fortnightly radio states.
	 */
	private void loadData() {
		loadData(rb_sem.isChecked(), rb_qui.isChecked());
	}

	/**
	 * Fills rows from the last present index down to row 1, using switch fall-through. With 3
	 * entries, rows 3, 2 and 1 are set and made visible, and rows 4 to 8 are left untouched. A
	 * length of 0 or more than 8 matches no case and changes nothing. rein must have at least as
	 * many entries as comb, because each case reads the same index from both.
	 */
	private void load_euro_comb(String[] comb, String[] rein) {
		switch (comb.length) {
			case 8:
				comb8.setText(comb[7]);
				rein8.setText(rein[7]);
				comb8.setVisibility(View.VISIBLE);
				rein8.setVisibility(View.VISIBLE);
			case 7:
				comb7.setText(comb[6]);
				rein7.setText(rein[6]);
				comb7.setVisibility(View.VISIBLE);
				rein7.setVisibility(View.VISIBLE);
			case 6:
				comb6.setText(comb[5]);
				rein6.setText(rein[5]);
				comb6.setVisibility(View.VISIBLE);
				rein6.setVisibility(View.VISIBLE);
			case 5:
				comb5.setText(comb[4]);
				rein5.setText(rein[4]);
				comb5.setVisibility(View.VISIBLE);
				rein5.setVisibility(View.VISIBLE);
			case 4:
				comb4.setText(comb[3]);
				rein4.setText(rein[3]);
				comb4.setVisibility(View.VISIBLE);
				rein4.setVisibility(View.VISIBLE);
			case 3:
				comb3.setText(comb[2]);
				rein3.setText(rein[2]);
				comb3.setVisibility(View.VISIBLE);
				rein3.setVisibility(View.VISIBLE);
			case 2:
				comb2.setText(comb[1]);
				rein2.setText(rein[1]);
				comb2.setVisibility(View.VISIBLE);
				rein2.setVisibility(View.VISIBLE);
			case 1:
				comb1.setText(comb[0]);
				rein1.setText(rein[0]);
				comb1.setVisibility(View.VISIBLE);
				rein1.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Shows the detail and prize cards with the slide-in animation and scrolls the ScrollView from
	 * 0 down by the info card's height over one animation_time. Setting isVisible makes any later
	 * edit clear the cards.
	 */
	private void resumeCardAnimation() {
		cardViewDetail.setVisibility(View.VISIBLE);
		cardViewPremio.setVisibility(View.VISIBLE);
		cardViewDetail.startAnimation(loadRight);
		cardViewPremio.startAnimation(loadRight);
		ObjectAnimator.ofInt(scrollView, "scrollY", 0, cardViewInfo.getHeight())
				.setDuration(getResources().getInteger(R.integer.animation_time))
				.start();
		isVisible = true;
	}

	/**
	 * Writes one history record: the joined rows from getComb and getReinteg, the yyyyMMdd date,
	 * the game type, the draw frequency and the millon code (through setJocker). pending is true
	 * when the result did not cover every expected draw, or when the database had no data.
	 */
	private void saveDB(boolean pending) {
		db = new SQLiteDatabaseHandler(getContext());
		HistoricoDTO sorteo_obj = new HistoricoDTO();
		sorteo_obj.setComb(getComb());
		sorteo_obj.setReint(getReinteg());
		sorteo_obj.setFecha(getDate());
		sorteo_obj.setSorteo(GameType.EUROMILLON);
		sorteo_obj.setApuesta(getApuesta());
		sorteo_obj.setJocker(getMillon());
		sorteo_obj.setPend(pending);
		db.addSorteo(sorteo_obj);
	}

	/**
	 * Saves all eight rows, empty ones included, joined by "_". A set with two rows is stored as
	 * "A_B" followed by six more underscores, which is the shape load_euro splits. Stars are
	 * stored the same way. Picks 0 to 4 write the matching key pair. editor.apply writes without
	 * blocking, and the success toast shows for any pick.
	 */
	private void save_euro() {
		new MaterialDialog.Builder(requireActivity())
				.title(getResources().getString(R.string.action_save_title))
				.iconRes(R.drawable.ic_format_list_numbers_white_24dp)
				.items(R.array.preference_comb)
				.content(getResources().getString(R.string.action_save_text))
				.itemsCallback((materialDialog, view, which, text) -> {
					SharedPreferences.Editor editor = MainActivity.prefs.edit();

					String comb = comb1.getText().toString() + "_" + comb2.getText().toString() + "_" + comb3.getText().toString() + "_" + comb4.getText().toString() + "_" + comb5.getText().toString()
							+ "_" + comb6.getText().toString() + "_" + comb7.getText().toString() + "_" + comb8.getText().toString();
					String reint = rein1.getText().toString() + "_" + rein2.getText().toString() + "_" + rein3.getText().toString() + "_" + rein4.getText().toString() + "_" + rein5.getText().toString()
							+ "_" + rein6.getText().toString() + "_" + rein7.getText().toString() + "_" + rein8.getText().toString();
					switch (which) {
						case 0:
							editor.putString("save_euro_c1", comb);
							editor.putString("save_euro_s1", reint);
							break;
						case 1:
							editor.putString("save_euro_c2", comb);
							editor.putString("save_euro_s2", reint);
							break;
						case 2:
							editor.putString("save_euro_c3", comb);
							editor.putString("save_euro_s3", reint);
							break;
						case 3:
							editor.putString("save_euro_c4", comb);
							editor.putString("save_euro_s4", reint);
							break;
						case 4:
							editor.putString("save_euro_c5", comb);
							editor.putString("save_euro_s5", reint);
							break;
					}
					editor.apply();
					Toast.makeText(getActivity(), getResources().getString(R.string.action_save_text_ok), Toast.LENGTH_LONG).show();
				})
				.show();
	}

	/**
	 * Sets a view's background drawable. The detail cells get their ball drawables through this.
	 */
	private void setBackgroundCompat(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	/**
	 * Builds the share text: a label, the number rows, then a stars label and the star rows, each
	 * added through CommonUtils.appendSeparator. Each substring step removes the last two
	 * characters of the text built so far before the next part is added. The millon label and code
	 * are appended only when that field is non-empty, using the commons-lang3 emptiness check.
	 */
	private void setContentPremio() {
		contentPremio = getResources().getString(R.string.fragment_common_share_com) + " " + CommonUtils.appendSeparator(comb1) + CommonUtils.appendSeparator(comb2) + CommonUtils.appendSeparator(comb3) + CommonUtils.appendSeparator(comb4) + CommonUtils.appendSeparator(comb5) + CommonUtils.appendSeparator(comb6) + CommonUtils.appendSeparator(comb7)
				+ CommonUtils.appendSeparator(comb8);
		contentPremio = contentPremio.substring(0, contentPremio.length() - 2) + getResources().getString(R.string.fragment_common_share_estrellas) + " " + CommonUtils.appendSeparator(rein1) + CommonUtils.appendSeparator(rein2) + CommonUtils.appendSeparator(rein3) + CommonUtils.appendSeparator(rein4)
				+ CommonUtils.appendSeparator(rein5) + CommonUtils.appendSeparator(rein6) + CommonUtils.appendSeparator(rein7) + CommonUtils.appendSeparator(rein8);
		contentPremio = contentPremio.substring(0, contentPremio.length() - 2);

		String auxMillon = org.apache.commons.lang3.StringUtils.isEmpty(millon.getText().toString()) ? "" : getResources().getString(R.string.fragment_common_millon) + millon.getText().toString() + " ";
		contentPremio = contentPremio + auxMillon;
	}

	/**
	 * Adjusts menu items that must already be in the menu, because nothing is inflated here and
	 * findItem returns null for a missing id. Notification and share are hidden. Scan, history,
	 * save and load are shown.
	 */
	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		menu.findItem(R.id.action_notification).setVisible(false);
		menu.findItem(R.id.action_share).setVisible(false);
		menu.findItem(R.id.action_scan).setVisible(true);
		menu.findItem(R.id.action_hist).setVisible(true);
		menu.findItem(R.id.action_save).setVisible(true);
		menu.findItem(R.id.action_load).setVisible(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Inflates the layout, applies the game colours, builds the info, entry, detail and prize
	 * cards, and wires every entry field. It then sets the default date, maps the detail views
	 * into the row arrays and, if a valid scanned barcode is waiting, fills the form from it.
	 */
	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_euro, container, false);

		// Tints the status bar and action bar in the game colours and sets the title, so the host
		// activity matches this screen.
		getActivity().getWindow().setStatusBarColor(getContext().getColor(R.color.primaryColorDarkEuro));
		((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getContext().getColor(R.color.primaryColorEuro)));
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op6));

		Card cardPrincipal = new Card(getActivity().getApplicationContext(), R.layout.card_euro_info);
		cardPrincipal.setShadow(true);
		cardPrincipal.setBackgroundColorResourceId(R.color.primaryColorEuro);

		cardViewInfo = (CardViewNative) view.findViewById(R.id.cardview_euro_info);
		cardViewInfo.setCard(cardPrincipal);

		CardHeader headerCard = new CardHeader(getActivity().getApplicationContext());
		headerCard.setTitle(getResources().getString(R.string.fragment_euro_title_card));
		headerCard.setOtherButtonVisible(true);
		headerCard.setOtherButtonDrawable(R.drawable.ic_close_black_24dp);
		// The close button on the entry card clears every input and, if a result is showing, hides
		// the result cards.
		headerCard.setOtherButtonClickListener((card, view1) -> {
			cleanCardData();
			if (isVisible) cleanCardAnimation();
		});

		Card cardBasesOk = new Card(getActivity().getApplicationContext(), R.layout.card_euro_comb);

		cardBasesOk.addCardHeader(headerCard);
		cardView = (CardViewNative) view.findViewById(R.id.cardview_euro_comb);
		cardView.setCard(cardBasesOk);

		CardHeader headerCard2 = new CardHeader(getActivity().getApplicationContext());
		headerCard2.setTitle(getResources().getString(R.string.fragment_euro_title_detail));

		Card cardDetail = new Card(getActivity().getApplicationContext(), R.layout.card_euro_detail);
		cardDetail.addCardHeader(headerCard2);

		cardViewDetail = (CardViewNative) view.findViewById(R.id.cardview_euro_detail);
		cardViewDetail.setCard(cardDetail);

		CardHeader headerCard3 = new CardHeader(getActivity().getApplicationContext());
		headerCard3.setTitle(getResources().getString(R.string.fragment_common_premio));
		headerCard3.setButtonOverflowVisible(true);
		// Prize card overflow menu. Share combines contentPremio, a message built from premioComb,
		// the prize text, the frequency and the date. Detail shows premioComb if it holds a
		// result, the not-a-winner text if it has at most one character, or the no-database text
		// if no result has arrived yet.
		headerCard3.setPopupMenu(R.menu.popuppremio, (card, item) -> {
			String content;
			switch (item.getItemId()) {
				case R.id.action_compartir:
					String mensajeFormateado = CommonUtils.buildShareMessage(premioComb.toString(), premio.getText().toString(), rb_sem.isChecked(), rb_qui.isChecked(), date.getText().toString());
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					content = getResources().getString(R.string.fragment_common_share_euromillon) + " " + contentPremio + mensajeFormateado + getResources().getString(R.string.action_share_prem_text);
					shareIntent.putExtra(Intent.EXTRA_TEXT, content);
					shareIntent.setType("text/plain");
					startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share_prem)));
					break;

				case R.id.action_detalle:
					if (premioComb != null) {
						content = premioComb.length() > 1 ? String.valueOf(premioComb) : getResources().getString(R.string.fragment_common_no_premiado);
					} else {
						content = getResources().getString(R.string.fragment_common_no_bd);
					}
					dialog = new MaterialDialog.Builder(getActivity())
							.title(getResources().getString(R.string.fragment_common_premio))
							.content(content)
							.positiveText(R.string.action_aceptar)
							.build();
					dialog.show();
					break;

				default:
					break;
			}
		});

		Card cardPremio = new Card(getActivity().getApplicationContext(), R.layout.card_premio);

		cardPremio.addCardHeader(headerCard3);
		cardViewPremio = (CardViewNative) view.findViewById(R.id.cardview_euro_premio);
		cardViewPremio.setCard(cardPremio);


		// Both result cards start INVISIBLE, keeping their space, until a result arrives and
		// resumeCardAnimation shows them.
		cardViewDetail.setVisibility(View.INVISIBLE);
		cardViewPremio.setVisibility(View.INVISIBLE);

		// The two animations are loaded once and reused for every show and hide of the result
		// cards.
		swipeRight = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.swipe_right);
		loadRight = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.load_right);

		scrollView = (ScrollView) view.findViewById(R.id.card_euro_scrollview);
		comb1 = (EditText) view.findViewById(R.id.button_euro_comb1);
		comb2 = (EditText) view.findViewById(R.id.button_euro_comb2);
		comb3 = (EditText) view.findViewById(R.id.button_euro_comb3);
		comb4 = (EditText) view.findViewById(R.id.button_euro_comb4);
		comb5 = (EditText) view.findViewById(R.id.button_euro_comb5);
		comb6 = (EditText) view.findViewById(R.id.button_euro_comb6);
		comb7 = (EditText) view.findViewById(R.id.button_euro_comb7);
		comb8 = (EditText) view.findViewById(R.id.button_euro_comb8);
		// Tapping a number row opens the number chooser dialog, passing the game code and the
		// row's "name_text" key ("comb_1" to "comb_8"). The first tap also dismisses the info
		// card. Rows 2 to 8 repeat this with their own key.
		comb1.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "comb_1");

			CommonCombChooserDialog dialog = new CommonCombChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		// After any text change this watcher hides the result cards if they are shown, so an old
		// result never sits beside edited input. The receiver's re-colouring setText calls also
		// pass through these watchers, but resumeCardAnimation runs after them, so the cards it
		// shows stay visible.
		comb1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});

		comb2.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "comb_2");

			CommonCombChooserDialog dialog = new CommonCombChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});
		comb2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		comb3.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "comb_3");

			CommonCombChooserDialog dialog = new CommonCombChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		comb3.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		comb4.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "comb_4");

			CommonCombChooserDialog dialog = new CommonCombChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		comb4.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		comb5.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "comb_5");

			CommonCombChooserDialog dialog = new CommonCombChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});
		comb5.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		comb6.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "comb_6");

			CommonCombChooserDialog dialog = new CommonCombChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});
		comb6.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		comb7.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "comb_7");

			CommonCombChooserDialog dialog = new CommonCombChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		comb7.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		comb8.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "comb_8");

			CommonCombChooserDialog dialog = new CommonCombChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		comb8.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});

		// Star rows follow the same pattern as the number rows, with the star chooser dialog and
		// keys "reint_1" to "reint_8".
		rein1 = (EditText) view.findViewById(R.id.button_euro_reint1);
		rein1.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "reint_1");

			CommonReintChooserDialog dialog = new CommonReintChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});
		rein1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		rein2 = (EditText) view.findViewById(R.id.button_euro_reint2);
		rein2.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "reint_2");

			CommonReintChooserDialog dialog = new CommonReintChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});
		rein2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});

		rein3 = (EditText) view.findViewById(R.id.button_euro_reint3);
		rein3.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "reint_3");

			CommonReintChooserDialog dialog = new CommonReintChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		rein3.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});

		rein4 = (EditText) view.findViewById(R.id.button_euro_reint4);
		rein4.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "reint_4");

			CommonReintChooserDialog dialog = new CommonReintChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		rein4.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		rein5 = (EditText) view.findViewById(R.id.button_euro_reint5);
		rein5.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "reint_5");

			CommonReintChooserDialog dialog = new CommonReintChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		rein5.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		rein6 = (EditText) view.findViewById(R.id.button_euro_reint6);
		rein6.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "reint_6");

			CommonReintChooserDialog dialog = new CommonReintChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		rein6.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		rein7 = (EditText) view.findViewById(R.id.button_euro_reint7);
		rein7.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "reint_7");

			CommonReintChooserDialog dialog = new CommonReintChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		rein7.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});
		rein8 = (EditText) view.findViewById(R.id.button_euro_reint8);
		rein8.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putString("tipo", GameType.EUROMILLON.getCodigo());
			args.putString("name_text", "reint_8");

			CommonReintChooserDialog dialog = new CommonReintChooserDialog();
			dialog.setArguments(args);
			dialog.show(manager, "dialog");
			if (cardViewInfo.getVisibility() == View.VISIBLE) dismissInfoCardAnimation();
		});

		rein8.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isVisible) cleanCardAnimation();
			}
		});

		millon = (EditText) view.findViewById(R.id.button_euro_millon);
		// The AllCaps filter turns typed letters into upper case before they reach the field and
		// the length checks.
		millon.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		millon.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Closes the soft keyboard once exactly 8 characters are entered. Typing further
				// reopens nothing, so the longer allowed length has to be typed with the keyboard
				// reopened by hand.
				if (millon.length() == 8) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(millon.getWindowToken(), 0);
				}
				if (isVisible) cleanCardAnimation();
			}
		});
		lluvia = (EditText) view.findViewById(R.id.button_euro_lluvia);
		lluvia.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		lluvia.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same keyboard behaviour for the lluvia field, triggered at 9 characters.
				if (lluvia.length() == 9) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(lluvia.getWindowToken(), 0);
				}
				if (isVisible) cleanCardAnimation();
			}
		});

		// Only the weekly and fortnightly buttons are read for the frequency. The daily button is
		// set by the scan path and counts as neither.
		rb_dia = (RadioButton) view.findViewById(R.id.rb_euro_diario);
		rb_sem = (RadioButton) view.findViewById(R.id.rb_euro_semanal);
		rb_qui = (RadioButton) view.findViewById(R.id.rb_euro_quincenal);

		det1_num01 = (TextView) view.findViewById(R.id.tv_euro1_num01);
		det1_num02 = (TextView) view.findViewById(R.id.tv_euro1_num02);
		det1_num03 = (TextView) view.findViewById(R.id.tv_euro1_num03);
		det1_num04 = (TextView) view.findViewById(R.id.tv_euro1_num04);
		det1_num05 = (TextView) view.findViewById(R.id.tv_euro1_num05);
		det1_estr01 = (TextView) view.findViewById(R.id.tv_euro1_estr01);
		det1_estr02 = (TextView) view.findViewById(R.id.tv_euro1_estr02);

		det2_num01 = (TextView) view.findViewById(R.id.tv_euro2_num01);
		det2_num02 = (TextView) view.findViewById(R.id.tv_euro2_num02);
		det2_num03 = (TextView) view.findViewById(R.id.tv_euro2_num03);
		det2_num04 = (TextView) view.findViewById(R.id.tv_euro2_num04);
		det2_num05 = (TextView) view.findViewById(R.id.tv_euro2_num05);
		det2_estr01 = (TextView) view.findViewById(R.id.tv_euro2_estr01);
		det2_estr02 = (TextView) view.findViewById(R.id.tv_euro2_estr02);

		det3_num01 = (TextView) view.findViewById(R.id.tv_euro3_num01);
		det3_num02 = (TextView) view.findViewById(R.id.tv_euro3_num02);
		det3_num03 = (TextView) view.findViewById(R.id.tv_euro3_num03);
		det3_num04 = (TextView) view.findViewById(R.id.tv_euro3_num04);
		det3_num05 = (TextView) view.findViewById(R.id.tv_euro3_num05);

		det_fecha01 = (TextView) view.findViewById(R.id.tv_euro_fecha1);
		det_fecha02 = (TextView) view.findViewById(R.id.tv_euro_fecha2);
		det_fecha03 = (TextView) view.findViewById(R.id.tv_euro_fecha3);
		det_fecha04 = (TextView) view.findViewById(R.id.tv_euro_fecha4);

		det3_estr01 = (TextView) view.findViewById(R.id.tv_euro3_estr01);
		det3_estr02 = (TextView) view.findViewById(R.id.tv_euro3_estr02);

		det4_num01 = (TextView) view.findViewById(R.id.tv_euro4_num01);
		det4_num02 = (TextView) view.findViewById(R.id.tv_euro4_num02);
		det4_num03 = (TextView) view.findViewById(R.id.tv_euro4_num03);
		det4_num04 = (TextView) view.findViewById(R.id.tv_euro4_num04);
		det4_num05 = (TextView) view.findViewById(R.id.tv_euro4_num05);
		det4_estr01 = (TextView) view.findViewById(R.id.tv_euro4_estr01);
		det4_estr02 = (TextView) view.findViewById(R.id.tv_euro4_estr02);

		det1_millon = (TextView) view.findViewById(R.id.tv_euro1_millon);
		det2_millon = (TextView) view.findViewById(R.id.tv_euro2_millon);
		det3_millon = (TextView) view.findViewById(R.id.tv_euro3_millon);
		det4_millon = (TextView) view.findViewById(R.id.tv_euro4_millon);

		premio = (TextView) view.findViewById(R.id.card_premio_text);

		date = (EditText) view.findViewById(R.id.fecha_euro);

		// Only the first view of this instance picks the default draw date. A later view keeps the
		// calendar as last set.
		if (isFirstDate) firstDateSet();
		date.setOnClickListener(v -> {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			// The picker opens on the selected date, with the month still zero-based, and returns
			// its choice to onDateSet.
			DatePickerDialog dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show(manager, "Datepickerdialog");
		});

		listCombDet1 = (GridLayout) view.findViewById(R.id.grid_euro_comb_det1);
		listCombDet2 = (GridLayout) view.findViewById(R.id.grid_euro_comb_det2);
		listCombDet3 = (GridLayout) view.findViewById(R.id.grid_euro_comb_det3);
		listCombDet4 = (GridLayout) view.findViewById(R.id.grid_euro_comb_det4);

		listEstrellasDet1 = (GridLayout) view.findViewById(R.id.grid_euro_comp_reint_det1);
		listEstrellasDet2 = (GridLayout) view.findViewById(R.id.grid_euro_comp_reint_det2);
		listEstrellasDet3 = (GridLayout) view.findViewById(R.id.grid_euro_comp_reint_det3);
		listEstrellasDet4 = (GridLayout) view.findViewById(R.id.grid_euro_comp_reint_det4);

		euro1_milllon = (GridLayout) view.findViewById(R.id.grid_euro1_milllon);
		euro2_milllon = (GridLayout) view.findViewById(R.id.grid_euro2_milllon);
		euro3_milllon = (GridLayout) view.findViewById(R.id.grid_euro3_milllon);
		euro4_milllon = (GridLayout) view.findViewById(R.id.grid_euro4_milllon);

		listFechaDet1 = (GridLayout) view.findViewById(R.id.grid_euro_fecha1);
		listFechaDet2 = (GridLayout) view.findViewById(R.id.grid_euro_fecha2);
		listFechaDet3 = (GridLayout) view.findViewById(R.id.grid_euro_fecha3);
		listFechaDet4 = (GridLayout) view.findViewById(R.id.grid_euro_fecha4);

		euro1_lluvia = (GridLayout) view.findViewById(R.id.grid_euro1_lluvia);
		euro2_lluvia = (GridLayout) view.findViewById(R.id.grid_euro2_lluvia);
		euro3_lluvia = (GridLayout) view.findViewById(R.id.grid_euro3_lluvia);
		euro4_lluvia = (GridLayout) view.findViewById(R.id.grid_euro4_lluvia);

		TextView lluviaInfo1 = (TextView) view.findViewById(R.id.tv_euro1_lluvia);
		TextView lluviaInfo2 = (TextView) view.findViewById(R.id.tv_euro2_lluvia);
		TextView lluviaInfo3 = (TextView) view.findViewById(R.id.tv_euro3_lluvia);
		TextView lluviaInfo4 = (TextView) view.findViewById(R.id.tv_euro4_lluvia);

		lluviaInfo1.setMovementMethod(LinkMovementMethod.getInstance());
		lluviaInfo2.setMovementMethod(LinkMovementMethod.getInstance());
		lluviaInfo3.setMovementMethod(LinkMovementMethod.getInstance());
		lluviaInfo4.setMovementMethod(LinkMovementMethod.getInstance());

		ButtonFlat back = (ButtonFlat) view.findViewById(R.id.button_euro_back);
		back.setOnClickListener(view12 -> dismissInfoCardAnimation());
		com.gc.materialdesign.views.Button button = (com.gc.materialdesign.views.Button) view.findViewById(R.id.button_euro);
		// The check button runs the full validation. Only when it passes are the detail grids
		// hidden and a lookup started.
		button.setOnClickListener(view1 -> {
			if (isAllInfoOk(true)) {
				cleanCardDetail();
				loadData();

			}
		});


		// Places each row's views into det0 using the fixed slot layout (0 to 4 numbers, 5 and 6
		// stars, 7 code), so the receiver can fill a row by index.
		det0[0][0] = det1_num01;
		det0[0][1] = det1_num02;
		det0[0][2] = det1_num03;
		det0[0][3] = det1_num04;
		det0[0][4] = det1_num05;
		det0[0][5] = det1_estr01;
		det0[0][6] = det1_estr02;
		det0[0][7] = det1_millon;
		det0[1][0] = det2_num01;
		det0[1][1] = det2_num02;
		det0[1][2] = det2_num03;
		det0[1][3] = det2_num04;
		det0[1][4] = det2_num05;
		det0[1][5] = det2_estr01;
		det0[1][6] = det2_estr02;
		det0[1][7] = det2_millon;
		det0[2][0] = det3_num01;
		det0[2][1] = det3_num02;
		det0[2][2] = det3_num03;
		det0[2][3] = det3_num04;
		det0[2][4] = det3_num05;
		det0[2][5] = det3_estr01;
		det0[2][6] = det3_estr02;
		det0[2][7] = det3_millon;
		det0[3][0] = det4_num01;
		det0[3][1] = det4_num02;
		det0[3][2] = det4_num03;
		det0[3][3] = det4_num04;
		det0[3][4] = det4_num05;
		det0[3][5] = det4_estr01;
		det0[3][6] = det4_estr02;
		det0[3][7] = det4_millon;
		date0[0] = det_fecha01;
		date0[1] = det_fecha02;
		date0[2] = det_fecha03;
		date0[3] = det_fecha04;

		listCombDet0[0] = listCombDet1;
		listCombDet0[1] = listCombDet2;
		listCombDet0[2] = listCombDet3;
		listCombDet0[3] = listCombDet4;

		listEstrellasDet0[0] = listEstrellasDet1;
		listEstrellasDet0[1] = listEstrellasDet2;
		listEstrellasDet0[2] = listEstrellasDet3;
		listEstrellasDet0[3] = listEstrellasDet4;

		listMillonDet0[0] = euro1_milllon;
		listMillonDet0[1] = euro2_milllon;
		listMillonDet0[2] = euro3_milllon;
		listMillonDet0[3] = euro4_milllon;

		listLluviaDet0[0] = euro1_lluvia;
		listLluviaDet0[1] = euro2_lluvia;
		listLluviaDet0[2] = euro3_lluvia;
		listLluviaDet0[3] = euro4_lluvia;

		listFechas0[0] = listFechaDet1;
		listFechas0[1] = listFechaDet2;
		listFechas0[2] = listFechaDet3;
		listFechas0[3] = listFechaDet4;

		// A scan result left by EscanerFragment in its static field. It is used only when isValid
		// is true, and it is read as a GenericBarcode.
		BarcodeParser barcodes = EscanerFragment.barcode_obj;

		if (barcodes != null && barcodes.isValid()) {
			GenericBarcode playRecord = (GenericBarcode) barcodes.getReader();

			// The scanned number and bonus lists go through the same loader as saved slots, so the
			// bonus list must be at least as long as the number list.
			load_euro_comb(playRecord.getNumbers().toArray(new String[playRecord.getNumbers().size()]), playRecord.getBonusNumbers().toArray(new String[playRecord.getBonusNumbers().size()]));

			// Prize code "1" selects weekly and "2" selects fortnightly. Any other value selects
			// the daily button.
			switch (playRecord.getPrize()) {
				case "1":
					rb_sem.setChecked(true);
					break;
				case "2":
					rb_qui.setChecked(true);
					break;
				default:
					rb_dia.setChecked(true);
					break;
			}

			// Reads the date from fixed positions in the sales text. Characters 3 to 5 give the
			// day. Characters 5 to 8 give a month abbreviation, which getMonthNumber turns into a
			// number, reduced by 1 for Calendar. Characters 8 to 10 give two year digits prefixed
			// with "20". Passing null as the picker is accepted because onDateSet never reads it.
			onDateSet(null, Integer.parseInt("20" + playRecord.getSales().substring(8, 10)), Integer.parseInt(CommonUtils.getMonthNumber(playRecord.getSales().substring(5, 8)).trim()) - 1,
					Integer.parseInt(playRecord.getSales().substring(3, 5))
			);
			if (!"".equals(playRecord.getRiSecondary())) {
				millon.setText(playRecord.getRiSecondary());
			}
			// The lluvia field's visibility is set again here from the scan, overriding the choice
			// onDateSet just made from remote config.
			if (playRecord.getRiPrimary() != null && !"".equals(playRecord.getRiPrimary())) {
				lluvia.setText(playRecord.getRiPrimary());
				lluvia.setVisibility(View.VISIBLE);
			} else {
				lluvia.setVisibility(View.GONE);
			}
			// The stored scan is cleared only when validation passes. A scan that fails validation
			// stays in place and fills the form again the next time this view is created.
			if (isAllInfoOk(true)) {
				EscanerFragment.barcode_obj = null;
				loadData(rb_sem.isChecked(), rb_qui.isChecked());
			}
		}

		setHasOptionsMenu(true);

		return view;
	}

	/**
	 * Stores the picked date in calendar and writes it in the same two formats as firstDateSet. It
	 * then hides any shown result, marks the field when the day is not a Tuesday or Friday, and
	 * shows the lluvia field only on the remote-config extra date.
	 */
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		String sDay;
		String sMonth;
		String sYear = Integer.toString(year);

		calendar.set(year, monthOfYear, dayOfMonth);
		int mMonth = (monthOfYear + 1); // Note: zero based!

		if (mMonth < 10) {
			sMonth = "0" + mMonth;
		} else {
			sMonth = String.valueOf(mMonth);
		}
		if (dayOfMonth < 10) {
			sDay = "0" + String.valueOf(dayOfMonth);
		} else {
			sDay = String.valueOf(dayOfMonth);
		}
		if (MainActivity.screenWidth < 1100) {
			date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + sDay + "  " + CommonUtils.toMonthAbbreviation(sMonth) + "  " + sYear.substring(2, 4));
		} else {
			date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + sDay + " de " + CommonUtils.getLocalizedMonthName(sMonth));
		}
		if (isVisible) cleanCardAnimation();
		if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
			date.setError(getResources().getString(R.string.fragment_euro_date_error));
		}
		// Month is passed one-based and year first, matching the parameter order
		// isSorteoExtraLluviaMillones expects.
		if (isSorteoExtraLluviaMillones(year, monthOfYear + 1, dayOfMonth)) {
			lluvia.setVisibility(View.VISIBLE);
		} else {
			lluvia.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_hist:
				startActivity(new Intent(getActivity(), HistoricoActivity.class));
				return true;

			case R.id.action_save:
				save_euro();
				return true;

			case R.id.action_load:
				load_euro();
				return true;

			// Opens the scanner with the "QR" flag in place of this fragment and adds the change
			// to the back stack under "euro", so Back returns here. When this view is recreated,
			// the scan it left behind is picked up.
			case R.id.action_scan:
				Bundle bundle = new Bundle();
				bundle.putBoolean("QR", true);
				EscanerFragment escanerFragment = new EscanerFragment();
				escanerFragment.setArguments(bundle);

				FragmentTransaction fT = getParentFragmentManager().beginTransaction();
				fT.replace(R.id.fragment, escanerFragment);
				fT.addToBackStack("euro");
				fT.commit();
				return true;

			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Pairs with onResume. Each resume registers a new receiver and each pause removes it, so no
	 * broadcast is handled while the fragment is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Listens for the four result actions plus "extraInfo". RECEIVER_NOT_EXPORTED keeps other apps
	 * from sending to this receiver.
	 */
	@Override
	@SuppressLint("WrongConstant")
	public void onResume() {
		super.onResume();
		// Dynamic registration of BroadcastReceiver
		IntentFilter intentFilter = new IntentFilter("extraInfo");
		intentFilter.addAction("com.daldalix.loteria.euro.intent.action.ERROR");
		intentFilter.addAction("com.daldalix.loteria.euro.intent.action.OK");
		intentFilter.addAction("com.daldalix.loteria.euro.intent.action.SIN_DATOS");
		intentFilter.addAction("com.daldalix.loteria.euro.intent.action.NOBD");

		receiver = new ReceptorJackPot();
		requireActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Inner class, so it reads and updates the fragment's fields and views directly. Every
	 * broadcast first dismisses the static dialog, so a lookup must have set it before any
	 * broadcast arrives.
	 */
	private class ReceptorJackPot extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			dialog.dismiss();
		/*
		 * Update UI, new "message" has arrived
		 */
			PrizeSummary respuesta2;
			// isPending marks a result that did not cover every expected draw. premioActual sums
			// the prize values. cantViernes counts returned draws whose label contains "viernes".
			boolean isPending = false;
			float premioActual = 0;
			int cantViernes = 0;
			switch (intent.getAction()) {
				case "com.daldalix.loteria.euro.intent.action.OK":
					premioComb = new StringBuilder();
					// Walks all draws, reading the prize at the same index. The prize list must
					// therefore be at least as long as the draw list.
					for (int cont = 0; cont < respuestaSem.getDraws().size(); cont++) {

						respuesta2 = respuestaSem.getPrizes().get(cont);
						// sorteoDto keeps the last draw whose getFecha is set. Here getFecha
						// carries the drawn numbers (split on " - " below), getResultado1 the
						// stars, getResultado2 the code and getNombre the draw label.
						if (respuestaSem.getDraws().get(cont).getFecha() != null) {
							sorteoDto = respuestaSem.getDraws().get(cont);
						}

						if (respuesta2 != null && respuesta2.getValue() != null && respuestaSem.getDraws().get(cont).getFecha() != null) {
							// Adds each prize to the running total as a float after
							// CommonUtils.normalizeDecimal. For example, prizes that parse to 10.5
							// and 4 give 14.5.
							premioActual += Float.parseFloat(CommonUtils.normalizeDecimal(respuesta2.getValue()));

							setContentPremio();


							// A prize of "0" has three outcomes. If the draw's getResultado28 is
							// also "0", a toast, the no-scrutiny text and the optional sound are
							// shown. Otherwise a label containing "NO PREMIADO" shows
							// not-a-winner, and any other label shows the no-winners text.
							if ("0".equals(respuesta2.getValue())) {
								if ("0".equals(respuestaSem.getDraws().get(cont).getResultado28())) {
									Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
									premio.setText(getResources().getString(R.string.fragment_common_no_escrutinio));
									if (MainActivity.prefs.getBoolean("alerta_sonido", false)) MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);
								} else {
									if (respuesta2.getLabel().contains("NO PREMIADO")) {
										premio.setText(getResources().getString(R.string.fragment_common_no_premiado));
									} else {
										premio.setText(getResources().getString(R.string.fragment_common_no_acertantes));
									}
								}
							} else {
								// A non-zero prize adds a "Sorteo" line with the draw name and the
								// label, with the "Boleto NO PREMIADO" line removed. It also sets
								// the prize text to the value plus a euro sign and plays the sound
								// if the "alerta_sonido" preference is on.
								if (respuesta2.getValue() != null) {
									premioComb.append("Sorteo ").append(CommonUtils.stripTrailingCode(sorteoDto.getNombre())).append("\n").append(respuesta2.getLabel().replace("Boleto NO PREMIADO\n", "")).append("\n");
									premio.setText(respuesta2.getValue().concat(" €"));
									if (MainActivity.prefs.getBoolean("alerta_sonido", false))
										MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);
								}

							}
						}

						String combinationStr = respuestaSem.getDraws().get(cont).getFecha();
						// A row with no drawn numbers shows dashes and hides its grids. On the
						// last row, the result is marked pending when fewer "viernes" draws have
						// been seen than the frequency needs: 2 for fortnightly, 1 for weekly.
						// Example: weekly, with the last row empty and no Friday counted, adds the
						// pending line and sets isPending.
						if (respuestaSem.getDraws().get(cont) == null || combinationStr == null || combinationStr.equals("")) {
							det0[cont][0].setText("-");
							det0[cont][1].setText("-");
							det0[cont][2].setText("-");
							det0[cont][3].setText("-");
							det0[cont][4].setText("-");
							det0[cont][5].setText("-");
							det0[cont][6].setText("-");

							listCombDet0[cont].setVisibility(View.GONE);
							listEstrellasDet0[cont].setVisibility(View.GONE);
							listMillonDet0[cont].setVisibility(View.GONE);
							listFechas0[cont].setVisibility(View.GONE);

							if (respuestaSem.getDraws().size() == cont + 1) {
								if ((rb_qui.isChecked() && cantViernes < 2 || rb_sem.isChecked() && cantViernes < 1)) {
									premioComb.append(getResources().getString(R.string.fragment_common_sort_pendientes)).append("\n").append("\n");
									isPending = true;
								}
							}
							continue;
						}

						String[] combBBDD = respuestaSem.getDraws().get(cont).getFecha().split(" - ");
						String[] reintBBDD = respuestaSem.getDraws().get(cont).getResultado1().split(" - ");
						String millonBBDD = respuestaSem.getDraws().get(cont).getResultado2();
						String lluviaBBDD = respuestaSem.getDraws().get(cont).getNombre();
						if (lluviaBBDD.contains("viernes")) {
							cantViernes++;
						}

						// A row that does not split into exactly five numbers and two stars is
						// skipped. Its grids stay as loadData left them. Its "viernes" label was
						// already counted above.
						if (combBBDD.length != 5 || reintBBDD.length != 2) continue;
						det0[cont][0].setText(combBBDD[0]);
						det0[cont][1].setText(combBBDD[1]);
						det0[cont][2].setText(combBBDD[2]);
						det0[cont][3].setText(combBBDD[3]);
						det0[cont][4].setText(combBBDD[4]);
						det0[cont][5].setText(reintBBDD[0]);
						det0[cont][6].setText(reintBBDD[1]);
						det0[cont][7].setText(millonBBDD);

						// The draw label is styled as a link, with an info icon and 18 px padding,
						// so the user can tap it for the prize breakdown.
						date0[cont].setText(lluviaBBDD);
						date0[cont].setClickable(true);
						date0[cont].setTextColor(ContextCompat.getColor(context, R.color.accentColor));
						date0[cont].setPaintFlags(date0[cont].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						date0[cont].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_euro,0,0,0);
						date0[cont].setCompoundDrawablePadding(18);
						// Copies the current draw now, so each row's listener shows its own draw
						// even after sorteoDto moves on to later rows.
						DrawSummary finalSorteoDto1 = new DrawSummary(sorteoDto);
						date0[cont].setOnClickListener(v -> {
							// Builds the breakdown dialog from the table layout. The neutral
							// button opens getHora as a web address when it is a valid URL;
							// otherwise it shows a not-available toast.
							dialog = new MaterialDialog.Builder(requireActivity())
									.title(getResources().getString(R.string.fragment_common_escrutinio))
									.customView(R.layout.table_escrutinio_eur, true)
									.positiveText(R.string.action_aceptar)
									.neutralText(R.string.action_lista_oficial)
									.onNeutral((materialDialog, dialogAction) -> {
										if (finalSorteoDto1.getHora() != null && URLUtil.isValidUrl(finalSorteoDto1.getHora())) {
											Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(finalSorteoDto1.getHora()));
											intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent1);
										} else {
											Toast.makeText(getActivity(), getResources().getString(R.string.action_url_lista_no_disponible), Toast.LENGTH_LONG).show();
										}
									})
									.build();

							TextView campo1 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_01);
							TextView campo2 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_02);
							TextView campo3 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_03);
							TextView campo4 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_04);
							TextView campo5 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_05);
							TextView campo6 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_06);
							TextView campo7 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_07);
							TextView campo8 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_08);
							TextView campo9 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_09);
							TextView campo10 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_10);
							TextView campo11 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_11);
							TextView campo12 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_12);
							TextView campo13 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_13);

							// Resets the shared sorteoDto to the first draw when it has no
							// getResultado3. The dialog itself always reads the copied draw.
							if (sorteoDto.getResultado3() == null) {
								sorteoDto = respuestaSem.getDraws().get(0);
							}
							// A copied getResultado28 of "0" fills all thirteen cells with "SIN
							// ESCRUTINIO" and shows a toast. Otherwise the cells take the
							// even-numbered results 4 to 28 in order, each with a euro sign.
							if ("0".equals(finalSorteoDto1.getResultado28())) {
								campo1.setText("SIN ESCRUTINIO");
								campo2.setText("SIN ESCRUTINIO");
								campo3.setText("SIN ESCRUTINIO");
								campo4.setText("SIN ESCRUTINIO");
								campo5.setText("SIN ESCRUTINIO");
								campo6.setText("SIN ESCRUTINIO");
								campo7.setText("SIN ESCRUTINIO");
								campo8.setText("SIN ESCRUTINIO");
								campo9.setText("SIN ESCRUTINIO");
								campo10.setText("SIN ESCRUTINIO");
								campo11.setText("SIN ESCRUTINIO");
								campo12.setText("SIN ESCRUTINIO");
								campo13.setText("SIN ESCRUTINIO");
								Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
							} else {
								campo1.setText(finalSorteoDto1.getResultado4().concat(" €"));
								campo2.setText(finalSorteoDto1.getResultado6().concat(" €"));
								campo3.setText(finalSorteoDto1.getResultado8().concat(" €"));
								campo4.setText(finalSorteoDto1.getResultado10().concat(" €"));
								campo5.setText(finalSorteoDto1.getResultado12().concat(" €"));
								campo6.setText(finalSorteoDto1.getResultado14().concat(" €"));
								campo7.setText(finalSorteoDto1.getResultado16().concat(" €"));
								campo8.setText(finalSorteoDto1.getResultado18().concat(" €"));
								campo9.setText(finalSorteoDto1.getResultado20().concat(" €"));
								campo10.setText(finalSorteoDto1.getResultado22().concat(" €"));
								campo11.setText(finalSorteoDto1.getResultado24().concat(" €"));
								campo12.setText(finalSorteoDto1.getResultado26().concat(" €"));
								campo13.setText(finalSorteoDto1.getResultado28().concat(" €"));
							}
							dialog.show();

						});

						// The row's extra grid is shown only when the draw label equals the second
						// remote-config value exactly.
						if (MainActivity.remoteConfig.getString(DAY_MONTH_YEAR_EXTRA_EURO2).equals(lluviaBBDD)) {
							listLluviaDet0[cont].setVisibility(View.VISIBLE);
						} else {
							listLluviaDet0[cont].setVisibility(View.GONE);
						}

						listFechas0[cont].setVisibility(View.VISIBLE);
						listCombDet0[cont].setVisibility(View.VISIBLE);
						listEstrellasDet0[cont].setVisibility(View.VISIBLE);
						listMillonDet0[cont].setVisibility(View.VISIBLE);

						// Colours the five drawn-number cells. A cell is marked as a match only
						// when exactly one row was entered (row 2 empty) and row 1 contains that
						// number. Example: row 1 "03 - 11 - 25 - 40 - 48" with drawn "11" marks
						// that cell. Each cell's tag is its position.
						for (int i = 0; i < 5; i++) {
							FrameLayout cell = (FrameLayout) listCombDet0[cont].getChildAt(i);
							cell.setTag(i);

							Drawable dr = comb2.getText().toString().equals("") && comb1.getText().toString().contains(combBBDD[i]) ? createSelector(PrizeType.ACIERTO) : createSelector(PrizeType.NORMAL);

							setBackgroundCompat(cell, dr);
						}
						// Star cells are children 1 and 2 of the grid and are compared with drawn
						// stars 0 and 1. Each is tagged with the grid's child count. Matching
						// again applies only when a single star row was entered.
						for (int i = 1; i < 3; i++) {
							FrameLayout cell = (FrameLayout) listEstrellasDet0[cont].getChildAt(i);

							cell.setTag(listEstrellasDet0[cont].getChildCount());

							Drawable dr = rein2.getText().toString().equals("") && rein1.getText().toString().contains(reintBBDD[i - 1]) ? createSelector(PrizeType.ACIERTO) : createSelector(PrizeType.NORMAL);

							setBackgroundCompat(cell, dr);
						}
					}

					// Shows the collected prize lines as a toast when there are any, then writes
					// one history record for this lookup.
					if (premioComb.length() > 1) {
						Toast.makeText(getActivity(), premioComb, Toast.LENGTH_LONG).show();
					}
					saveDB(isPending);

					// With one draw, the matching numbers inside the entry rows themselves are
					// coloured. A row that does not split on " - " into more than one part, such
					// as an empty row, is skipped. Example: in "03 - 11 - 25 - 40 - 48", entries
					// start at 0, 5, 10, 15 and 20, so a drawn "11" colours characters 5 to 7. The
					// match is a substring test against the whole drawn-number text.
					if (respuestaSem.getDraws().size() == 1) {

						SpannableString comb_1 = new SpannableString(comb1.getText()),
								comb_2 = new SpannableString(comb2.getText()),
								comb_3 = new SpannableString(comb3.getText()),
								comb_4 = new SpannableString(comb4.getText()),
								comb_5 = new SpannableString(comb5.getText()),
								comb_6 = new SpannableString(comb6.getText()),
								comb_7 = new SpannableString(comb7.getText()),
								comb_8 = new SpannableString(comb8.getText());

						String[] asComb1 = comb1.getText().toString().split(" - "),
								asComb2 = comb2.getText().toString().split(" - "),
								asComb3 = comb3.getText().toString().split(" - "),
								asComb4 = comb4.getText().toString().split(" - "),
								asComb5 = comb5.getText().toString().split(" - "),
								asComb6 = comb6.getText().toString().split(" - "),
								asComb7 = comb7.getText().toString().split(" - "),
								asComb8 = comb8.getText().toString().split(" - ");

						SpannableString rein_1 = new SpannableString(rein1.getText()),
								rein_2 = new SpannableString(rein2.getText()),
								rein_3 = new SpannableString(rein3.getText()),
								rein_4 = new SpannableString(rein4.getText()),
								rein_5 = new SpannableString(rein5.getText()),
								rein_6 = new SpannableString(rein6.getText()),
								rein_7 = new SpannableString(rein7.getText()),
								rein_8 = new SpannableString(rein8.getText());

						String[] asRein1 = rein1.getText().toString().split(" - "),
								asRein2 = rein2.getText().toString().split(" - "),
								asRein3 = rein3.getText().toString().split(" - "),
								asRein4 = rein4.getText().toString().split(" - "),
								asRein5 = rein5.getText().toString().split(" - "),
								asRein6 = rein6.getText().toString().split(" - "),
								asRein7 = rein7.getText().toString().split(" - "),
								asRein8 = rein8.getText().toString().split(" - ");

						// Colour each matched two-digit number; entries are separated by " - " (5 chars apart)
						int inicio = 0;
						if (asComb1.length > 1) {
							for (String num : asComb1) {
								if (sorteoDto.getFecha().contains(num))
									comb_1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asComb2.length > 1) {
							for (String num : asComb2) {
								if (sorteoDto.getFecha().contains(num))
									comb_2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asComb3.length > 1) {
							for (String num : asComb3) {
								if (sorteoDto.getFecha().contains(num))
									comb_3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asComb4.length > 1) {
							for (String num : asComb4) {
								if (sorteoDto.getFecha().contains(num))
									comb_4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asComb5.length > 1) {
							for (String num : asComb5) {
								if (sorteoDto.getFecha().contains(num))
									comb_5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asComb6.length > 1) {
							for (String num : asComb6) {
								if (sorteoDto.getFecha().contains(num))
									comb_6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asComb7.length > 1) {
							for (String num : asComb7) {
								if (sorteoDto.getFecha().contains(num))
									comb_7.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asComb8.length > 1) {
							for (String num : asComb8) {
								if (sorteoDto.getFecha().contains(num))
									comb_8.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						// Writing the spanned text back replaces the plain text in each row, so
						// the colours appear in the entry fields.
						comb1.setText(comb_1);
						comb2.setText(comb_2);
						comb3.setText(comb_3);
						comb4.setText(comb_4);
						comb5.setText(comb_5);
						comb6.setText(comb_6);
						comb7.setText(comb_7);
						comb8.setText(comb_8);

						// Star rows are coloured with the same five-character step, compared with
						// the drawn stars in getResultado1.
						inicio = 0;
						if (asRein1.length > 1) {
							for (String num : asRein1) {
								if (sorteoDto.getResultado1().contains(num))
									rein_1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asRein2.length > 1) {
							for (String num : asRein2) {
								if (sorteoDto.getResultado1().contains(num))
									rein_2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asRein3.length > 1) {
							for (String num : asRein3) {
								if (sorteoDto.getResultado1().contains(num))
									rein_3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asRein4.length > 1) {
							for (String num : asRein4) {
								if (sorteoDto.getResultado1().contains(num))
									rein_4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asRein5.length > 1) {
							for (String num : asRein5) {
								if (sorteoDto.getResultado1().contains(num))
									rein_5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asRein6.length > 1) {
							for (String num : asRein6) {
								if (sorteoDto.getResultado1().contains(num))
									rein_6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asRein7.length > 1) {
							for (String num : asRein7) {
								if (sorteoDto.getResultado1().contains(num))
									rein_7.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						inicio = 0;
						if (asRein8.length > 1) {
							for (String num : asRein8) {
								if (sorteoDto.getResultado1().contains(num))
									rein_8.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), inicio, inicio + 2, 0);
								inicio += 5;
							}
						}
						rein1.setText(rein_1);
						rein2.setText(rein_2);
						rein3.setText(rein_3);
						rein4.setText(rein_4);
						rein5.setText(rein_5);
						rein6.setText(rein_6);
						rein7.setText(rein_7);
						rein8.setText(rein_8);

						// The share text is rebuilt from the re-coloured rows.
						setContentPremio();
					} else if (respuestaSem.getDraws().size() > 1) {
						if (sorteoDto.getResultado28() == null) {
							if (premioActual > 0) {
								premio.setText(CommonUtils.formatEuros(premioActual));
							}
						} else if ("0".equals(sorteoDto.getResultado28()) && premioActual > 0) {
							premio.setText(getResources().getString(R.string.fragment_common_premiado));
						} else if ("0".equals(sorteoDto.getResultado28()) && "0.0".equals(String.valueOf(premioActual))) {
							premio.setText(getResources().getString(R.string.fragment_common_no_escrutinio));
						} else if ("0.0".equals(String.valueOf(premioActual))) {
							premio.setText(getResources().getString(R.string.fragment_common_no_premiado));
						} else {
							premio.setText(CommonUtils.formatEuros(premioActual));
						}
					}
					// Removes the info card if still shown, then reveals the result cards. A
					// selected date that CommonUtils.isThreeMonthsOrOlder flags adds a notice that
					// cannot be cancelled.
					if (cardViewInfo.getVisibility() == View.VISIBLE) {
						dismissInfoCardAnimation();
					}
					resumeCardAnimation();
					// Shows the out-of-date notice whenever CommonUtils.isThreeMonthsOrOlder
					// reports true for the selected date.
					if (CommonUtils.isThreeMonthsOrOlder(calendar)) {
						new MaterialDialog.Builder(requireActivity())
								.title(R.string.error_code_outofdate_title)
								.content(R.string.error_code_outofdate_text)
								.positiveText(R.string.action_aceptar)
								.cancelable(false)
								.show();
					}
					break;

				// A lookup error sets premioComb to the parse-error title, so the detail popup
				// shows it, then shows the error dialog. The result cards are not revealed.
				case "com.daldalix.loteria.euro.intent.action.ERROR":
					premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));
					new MaterialDialog.Builder(getActivity())
							.title(R.string.common_error_parseo_title)
							.content(R.string.common_error_parseo_text)
							.positiveText(R.string.action_aceptar)
							.show();
					if (cardViewInfo.getVisibility() == View.VISIBLE) {
						dismissInfoCardAnimation();
					}
					break;

				// Same handling for a no-data answer: the no-data dialog is shown, while
				// premioComb still takes the parse-error title.
				case "com.daldalix.loteria.euro.intent.action.SIN_DATOS":
					premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));
					new MaterialDialog.Builder(requireActivity())
							.title(R.string.common_error_datos_title)
							.content(R.string.common_error_datos_text)
							.positiveText(R.string.action_aceptar)
							.show();
					if (cardViewInfo.getVisibility() == View.VISIBLE) {
						dismissInfoCardAnimation();
					}
					break;

				// The database has no data for this date. Only the prize card is shown, with the
				// detail card GONE. isNoAlmacenado lets the next clear slide the prize card back.
				// The entry is saved as pending, and a dialog offers to subscribe for a later
				// notice.
				case "com.daldalix.loteria.euro.intent.action.NOBD":
					premioComb = new StringBuilder(getString(R.string.common_error_nb_title));
					premio.setText(getResources().getString(R.string.fragment_common_no_bd));
					cardViewDetail.setVisibility(View.GONE);
					cardViewPremio.setVisibility(View.VISIBLE);
					cardViewPremio.startAnimation(loadRight);
					isVisible = true;
					isNoAlmacenado = true;
					saveDB(true);
					if (getActivity() != null) {
						new MaterialDialog.Builder(getActivity())
								.title(R.string.common_error_nb_title)
								.content(R.string.action_save_alertafecha_text)
								.positiveText(R.string.action_save_alertafecha_text_yes)
								.negativeText(R.string.action_save_alertafecha_text_no)
								.onPositive((dialog, action) -> subscribePendiente())
								.show();
					}
					// The share text becomes the generic share string, because no entered-row text
					// applies here.
					contentPremio = getResources().getString(R.string.action_share_text);
					if (cardViewInfo.getVisibility() == View.VISIBLE) {
						dismissInfoCardAnimation();
					}
					break;
			}
			// After any broadcast, an interstitial is shown when
			// MainActivity.shouldShowInterstitial allows it.
			if (MainActivity.shouldShowInterstitial()) {
				MainActivity.interstitialAd.show(requireActivity());
			}
		}

		/**
		 * Subscribes this device to the Firebase Messaging topic named after the Euromillon
		 * channel. The completion log runs only while the fragment is still attached, because it
		 * needs the activity for the topic string.
		 */
		private void subscribePendiente() {
			FirebaseMessaging.getInstance().subscribeToTopic(NotificationChannel2.Euromillon.name()).addOnCompleteListener(task -> {
				if (getActivity() != null) {
					String topic = getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Euromillon.name();
					Log.d(TAG, task.isSuccessful() ? topic : "ERROR-" + getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Euromillon.name());
				}
			});
		}
	}

	/**
	 * Hides the number, star, date and code grids of all four detail rows. It then opens a
	 * progress dialog that will not close by itself and stays in the static dialog until the
	 * receiver dismisses it. Finally it enqueues the lookup job with all inputs.
	 */
	private void loadData(boolean semanal, boolean quincenal) {
		for (int i = 0; i < 4; i++) {
			listCombDet0[i].setVisibility(View.GONE);
			listEstrellasDet0[i].setVisibility(View.GONE);
			listFechas0[i].setVisibility(View.GONE);
			euro1_milllon.setVisibility(View.GONE);
			euro2_milllon.setVisibility(View.GONE);
			euro3_milllon.setVisibility(View.GONE);
			euro4_milllon.setVisibility(View.GONE);
		}
		dialog = new MaterialDialog.Builder(requireActivity())
				.title(R.string.common_progresdialog_title)
				.content(R.string.common_progresdialog_text)
				.progress(true, 0)
				.autoDismiss(false)
				.show();

		String fecha = getDate();
		// Builds the same joined strings as getComb and getReinteg: non-empty rows joined with
		// "_", with " - " turned into "-".
		String combinacion = (comb1.getText().toString() + (comb2.getText().toString().equals("") ? "" : "_" + comb2.getText().toString()) + (comb3.getText().toString().equals("") ? "" : "_" + comb3.getText().toString())
				+ (comb4.getText().toString().equals("") ? "" : "_" + comb4.getText().toString()) + (comb5.getText().toString().equals("") ? "" : "_" + comb5.getText().toString())
				+ (comb6.getText().toString().equals("") ? "" : "_" + comb6.getText().toString()) + (comb7.getText().toString().equals("") ? "" : "_" + comb7.getText().toString())
				+ (comb8.getText().toString().equals("") ? "" : "_" + comb8.getText().toString())).replace(" - ", "-");
		String estrellas = (rein1.getText().toString() + (rein2.getText().toString().equals("") ? "" : "_" + rein2.getText().toString()) + (rein3.getText().toString().equals("") ? "" : "_" + rein3.getText().toString())
				+ (rein4.getText().toString().equals("") ? "" : "_" + rein4.getText().toString()) + (rein5.getText().toString().equals("") ? "" : "_" + rein5.getText().toString())
				+ (rein6.getText().toString().equals("") ? "" : "_" + rein6.getText().toString()) + (rein7.getText().toString().equals("") ? "" : "_" + rein7.getText().toString())
				+ (rein8.getText().toString().equals("") ? "" : "_" + rein8.getText().toString())).replace(" - ", "-");
		// The local names match the static code fields, so this. is needed to reach the EditTexts.
		String millon = this.millon.getText().toString();
		String lluvia = this.lluvia.getText().toString();

		// Packs the date, joined rows, both codes and the two frequency flags under fixed keys.
		// The worker reads its input from this Data object.
		Data ilovemac = new Data.Builder()
				.putString("fecha", fecha)
				.putString("combinacion", combinacion)
				.putString("estrellas", estrellas)
				.putString("millon", millon)
				.putString("lluvia", lluvia)
				.putBoolean("semanal", semanal)
				.putBoolean("quincenal", quincenal)
				.build();


		// A one-time job that runs EuroWorker with these inputs. Its outcome reaches this screen
		// only through the broadcasts the receiver listens for.
		OneTimeWorkRequest myWork = new OneTimeWorkRequest.Builder(EuroWorker.class)
				.setInputData(ilovemac)
				.build();

		WorkManager.getInstance(requireContext()).enqueue(myWork);
	}
}

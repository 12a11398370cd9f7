/*
 * Checks a Primitiva ticket (up to eight combination lines, reintegro, optional seven-digit
 * jocker, draw date, and daily, weekly or fortnightly mode) entered by hand, restored from five
 * SharedPreferences slots or taken from EscanerFragment.barcode_obj. After isAllInfoOk passes,
 * loadData shows a progress dialog and enqueues a PrimiWorker. The outcome returns as a broadcast
 * to ReceptorPrimitiva, which is registered only while the fragment is resumed. On success the
 * receiver reads the static respuestaSem, fills up to six detail rows, colours hits, sets the
 * prize text, saves history via saveDB and slides the result cards in. The isVisible and
 * isNoAlmacenado flags let every input watcher slide those cards out again.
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
import android.text.SpannableString;
import android.text.TextWatcher;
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
import com.daldalix.loteriaescaner_md.common.dto.MultiDrawTicket;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeRecord;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawRecord;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.daldalix.loteriaescaner_md.common.ennum.PrizeType;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonCombChooserDialog;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonReintChooserDialog;
import com.daldalix.loteriaescaner_md.worker.PrimiWorker;
import com.gc.materialdesign.views.ButtonFlat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.Calendar;
import java.util.Objects;

/**
 * Implements the date picker callback so that both the picker opened from the date field and the
 * scanned-ticket path in onCreateView end in onDateSet, where calendar and the date text are
 * updated together.
 */
public class PrimitivaFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Shows the chosen draw date as text only. The value actually sent and validated is held in
     * calendar, and firstDateSet and onDateSet keep the two in step.
     */
    private EditText date;

    /**
     * Result of the last check, read by ReceptorPrimitiva when the OK action arrives, so it must
     * be set before that broadcast. Its draws and prizes lists are read with the same index, so
     * entry i of each describes detail row i.
     */
    public static MultiDrawTicket<DrawRecord, PrizeRecord> respuestaSem;

    /**
     * First combination line and the only one that is always visible. It is static, like the other
     * input fields, so it holds whichever view onCreateView created last. isAllInfoOk requires at
     * least 22 characters here, and the receiver splits the text on " - " to find the single
     * numbers.
     */
    public static EditText comb1;

    /**
     * Lines two to eight are collapsed by cleanCardData and revealed by load_primi_comb. An empty
     * line is left out of the joined combination that goes to the worker and to history.
     */
    public static EditText comb2;

    public static EditText comb3;

    public static EditText comb4;

    public static EditText comb5;

    public static EditText comb6;

    public static EditText comb7;

    public static EditText comb8;

    /**
     * One static dialog slot shared by the progress dialog from loadData, the prize detail dialog
     * and the scrutiny dialog. onReceive dismisses whatever it holds first and expects that to be
     * the progress dialog opened by loadData.
     */
    private static MaterialDialog dialog;

    /**
     * Selected draw date. firstDateSet moves it back to the latest draw day and onDateSet replaces
     * it. getDate, isAllInfoOk and the three-month check after a result all read it.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Reintegro input. isAllInfoOk only requires it to be non-empty.
     */
    public static EditText reintegro;

    /**
     * Jocker input. isAllInfoOk accepts exactly seven characters or none, and its watcher hides
     * the keyboard once seven are typed.
     */
    public static EditText jocker;

    private static final String TAG = "PrimitivaFragment";

    /**
     * Text describing the prizes of the last result. It stays null until a broadcast arrives, and
     * the detail menu action treats null as "not in the database". A length of one or less counts
     * as no prize.
     */
    private StringBuilder premioComb;

    /**
     * Slide-out animation shared by the detail, prize and info cards. loadRight is the matching
     * slide-in used by resumeCardAnimation and by the not-stored case.
     */
    private Animation swipeRight;

    /**
     * Share text prefix built from the inputs by setContentPremio. cleanCardAnimation empties it
     * so that an outdated result is not shared.
     */
    private String contentPremio;

    private Animation loadRight;

    private RadioButton rb_dia;

    private RadioButton rb_qui;

    private TextView premio;

    private RadioButton rb_sem;

    /**
     * Receiver created anew in every onResume and unregistered in onPause.
     */
    private ReceptorPrimitiva receptor;

    private CardViewNative cardView;

    private CardViewNative cardViewDetail;

    private CardViewNative cardViewInfo;

    private CardViewNative cardViewPremio;

    /**
     * True while the detail and prize cards are shown. resumeCardAnimation and the not-stored
     * branch set it, and cleanCardAnimation clears it.
     */
    private boolean isVisible = false;

    /**
     * Set only by the not-stored branch, where the prize card is shown without the detail card.
     * cleanCardAnimation then shifts the prize card up by the info card's height before sliding it
     * out.
     */
    private boolean isNoAlmacenado = false;

    /**
     * Lets firstDateSet run once per fragment instance. That method moves calendar relative to its
     * current value, so running it again when the view is recreated could push the date further
     * back.
     */
    private boolean isFirstDate = true;

    private ScrollView scrollView;

    private SQLiteDatabaseHandler db;

    /**
     * Last non-null draw seen while filling rows. After the loop it supplies the numbers and
     * reintegro used for highlighting and the getPremio3 value used by the multi-draw summary.
     */
    private DrawRecord sorteoDto;

    /**
     * Cells of the first detail row: six numbers, complementario and reintegro. Rows two to six
     * follow the same pattern, and onCreateView copies them all into detailViews.
     */
    private TextView det1_num01;

    private TextView det1_num02;

    private TextView det1_num03;

    private TextView det1_num04;

    private TextView det1_num05;

    private TextView det1_num06;

    private TextView det1_comp;

    private TextView det1_reint;

    private TextView det2_num01;

    private TextView det2_num02;

    private TextView det2_num03;

    private TextView det2_num04;

    private TextView det2_num05;

    private TextView det2_num06;

    private TextView det2_comp;

    private TextView det2_reint;

    private TextView det3_num01;

    private TextView det3_num02;

    private TextView det3_num03;

    private TextView det3_num04;

    private TextView det3_num05;

    private TextView det3_num06;

    private TextView det3_comp;

    private TextView det3_reint;

    private TextView det4_num01;

    private TextView det4_num02;

    private TextView det4_num03;

    private TextView det4_num04;

    private TextView det4_num05;

    private TextView det4_num06;

    private TextView det4_comp;

    private TextView det4_reint;

    private TextView det5_num01;

    private TextView det5_num02;

    private TextView det5_num03;

    private TextView det5_num04;

    private TextView det5_num05;

    private TextView det5_num06;

    private TextView det5_comp;

    private TextView det5_reint;

    private TextView det6_num01;

    private TextView det6_num02;

    private TextView det6_num03;

    private TextView det6_num04;

    private TextView det6_num05;

    private TextView det6_num06;

    private TextView det6_comp;

    private TextView det6_reint;

    /**
     * Draw label of each row. It is turned into an underlined, clickable entry that opens the
     * scrutiny dialog.
     */
    private TextView det_fecha01;

    private TextView det_fecha02;

    private TextView det_fecha03;

    private TextView det_fecha04;

    private TextView det_fecha05;

    private TextView det_fecha06;

    /**
     * Jocker cell of each row, stored in column 8 of detailViews.
     */
    private TextView det_jocker1;

    private TextView det_jocker2;

    private TextView det_jocker3;

    private TextView det_jocker4;

    private TextView det_jocker5;

    private TextView det_jocker6;

    /**
     * Four grids make up each row: numbers, complementario with reintegro, jocker and date. The
     * receiver always shows or hides all four of a row together, using the index arrays below.
     */
    private GridLayout listCombDet1;

    private GridLayout listCombDet2;

    private GridLayout listCombDet3;

    private GridLayout listCombDet4;

    private GridLayout listCombDet5;

    private GridLayout listCombDet6;

    private GridLayout listCompReintDet1;

    private GridLayout listCompReintDet2;

    private GridLayout listCompReintDet3;

    private GridLayout listCompReintDet4;

    private GridLayout listCompReintDet5;

    private GridLayout listCompReintDet6;

    private GridLayout listJockerDet1;

    private GridLayout listJockerDet2;

    private GridLayout listJockerDet3;

    private GridLayout listJockerDet4;

    private GridLayout listJockerDet5;

    private GridLayout listJockerDet6;

    private GridLayout listFechaDet1;

    private GridLayout listFechaDet2;

    private GridLayout listFechaDet3;

    private GridLayout listFechaDet4;

    private GridLayout listFechaDet5;

    private GridLayout listFechaDet6;

    /**
     * The row index matches the draw index in respuestaSem, and columns 0 to 5 hold the six
     * numbers.
     */
    private TextView[][] detailViews = new TextView[6][9];

    /**
     * Draw label per row, with the same row index as detailViews.
     */
    private TextView[] dateViews = new TextView[6];

    /**
     * Per-row grid lookups, filled in onCreateView after the individual fields, so any row can be
     * shown or hidden in a loop by its number.
     */
    private GridLayout[] listCombGrids = new GridLayout[6];

    private GridLayout[] listCompReintGrids = new GridLayout[6];

    private GridLayout[] listJockerGrids = new GridLayout[6];

    private GridLayout[] listFechaGrids = new GridLayout[6];

    /**
     * Slides the detail and prize cards out and marks them hidden. The final steps run whether or
     * not isVisible was set, so the swipe always starts and contentPremio is emptied on each call.
     */
    private void cleanCardAnimation() {
        // After the not-stored result only the prize card was placed. It is shifted up by the info
        // card's height, and the flag is cleared so the shift happens once.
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
     * Clears every input and collapses lines two to eight, leaving only the first line visible.
     * Each setText fires that field's watcher, so any visible result cards slide out as a side
     * effect.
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
        reintegro.setText("");
        jocker.setText("");
    }

    /**
     * Hides the grids of the first three rows. loadData(boolean, boolean) then hides all six
     * before the worker runs.
     */
    private void cleanCardDetail() {
        int i = 0;
        while (i < 3) {
            listCombGrids[i].setVisibility(View.GONE);
            listCompReintGrids[i].setVisibility(View.GONE);
            listJockerGrids[i].setVisibility(View.GONE);
            listFechaGrids[i].setVisibility(View.GONE);
            i++;
        }
    }

    /**
     * Builds an oval background whose colour marks a grid cell as a plain number, a reintegro or a
     * hit. The oval is registered for the not-pressed state only.
     */
    private Drawable createSelector(PrizeType prizeType) {
        ShapeDrawable pressedOval = new ShapeDrawable(new OvalShape());
        // NORMAL takes the ball colour, REINTEGRO the game's primary colour and ACIERTO the hit
        // colour.
        switch (prizeType) {
            case NORMAL:
                pressedOval.getPaint().setColor(
                        ContextCompat.getColor(requireContext(),
                                R.color.ser_textEdit_ball));
                break;
            case REINTEGRO:
                pressedOval.getPaint().setColor(
                        ContextCompat.getColor(requireContext(),
                                R.color.primaryColorPrimi));
                break;
            case ACIERTO:
                pressedOval.getPaint().setColor(
                        ContextCompat.getColor(requireContext(),
                                R.color.ok_comb));
                break;
        }

        // A state set of {-state_pressed} matches whenever the pressed state is absent, so the
        // oval shows while the cell is not pressed.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_pressed}, pressedOval);
        return drawable;
    }

    /**
     * Swipes the info card away. After a delay of one animation_time, it slides the combination
     * card up by the info card's height, and the info card becomes INVISIBLE only when that slide
     * ends. The detail and prize cards get the same upward shift so the stack of cards stays
     * closed up.
     */
    private void dismissInfoCardAnimation() {
        cardViewInfo.startAnimation(swipeRight);
        cardView.animate()
                .setStartDelay(getResources().getInteger(R.integer.animation_time))
                .translationY(-cardViewInfo.getHeight())
                .alpha(1.0f)
                .setDuration(getResources().getInteger(R.integer.animation_time))
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                cardViewInfo.setVisibility(View.INVISIBLE);
                            }
                        });
        cardViewDetail.animate().translationY(-cardViewInfo.getHeight());
        cardViewPremio.animate().translationY(-cardViewInfo.getHeight());
    }

    /**
     * Moves calendar back from the current moment to the most recent draw day and writes that date
     * into the field. Every case lands on a Monday, Thursday or Saturday, the only days
     * isAllInfoOk accepts. A Wednesday steps back two days to Monday, and a Tuesday one day to
     * Monday. A Friday steps back one day to Thursday, and a Sunday one day to Saturday.
     */
    private void firstDateSet() {
        // Algoritmo el último sorteo
        isFirstDate = false;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 2:
            case 7:
                // On a Monday or Saturday before 22:00, that day's draw is treated as not yet
                // held. Monday therefore goes back two days to Saturday, and Saturday two days to
                // Thursday. From 22:00 on, today is kept.
                if (calendar.get(Calendar.HOUR_OF_DAY) < 22) {
                    calendar.add(Calendar.DAY_OF_MONTH, -2);
                }
                break;
            case 4:
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                break;
            case 5:
                // A Thursday before 22:00 goes back three days to Monday. From 22:00 on, it stays
                // on Thursday.
                if (calendar.get(Calendar.HOUR_OF_DAY) < 22) {
                    calendar.add(Calendar.DAY_OF_MONTH, -3);
                }
                break;
            case 1:
            case 3:
            case 6:
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
        }

        // Month and day are zero-padded to two digits, with the month converted from Calendar's
        // zero-based value. Month index 2 becomes "03".
        String mes, dia;
        int d = calendar.get(Calendar.MONTH) + 1;
        if (d < 10) {
            mes = "0" + d;
        } else {
            mes = String.valueOf(d);
        }
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10)
            dia = "0" + calendar.get(Calendar.DAY_OF_MONTH);
        else
            dia = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String ano = String.valueOf(calendar.get(Calendar.YEAR));
        // Narrow screens (width under 1100) get weekday, day, abbreviated month and the last two
        // year digits. Wider screens get weekday, day and the full month name. onDateSet repeats
        // this same formatting.
        if (MainActivity.screenWidth < 1100) {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dia + "  " + CommonUtils.toMonthAbbreviation(mes) + "  " + ano.substring(2, 4));
        } else {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dia + " de " + CommonUtils.getLocalizedMonthName(mes));
        }
    }

    /**
     * Maps the radio buttons to the draw frequency stored with the history row. With neither
     * weekly nor fortnightly checked, the result is NORMAL, the daily mode.
     */
    private DrawFrequency getApuesta() {
        if (rb_sem.isChecked() || rb_qui.isChecked()) {
            if (rb_sem.isChecked()) {
                return DrawFrequency.SEMANAL;
            } else {
                return DrawFrequency.QUINCENAL;
            }
        } else
            return DrawFrequency.NORMAL;
    }

    /**
     * Joins the non-empty combination lines with "_" and then turns every " - " into "-", giving
     * the compact form stored in history. Two lines "01 - 02 - ..." and "07 - 08 - ..." become
     * "01-02-..._07-08-...". loadData builds the same string for the worker.
     */
    private String getComb() {
        return (comb1.getText().toString() +
                (comb2.getText().toString().equals("") ? "" : "_" + comb2.getText().toString()) +
                (comb3.getText().toString().equals("") ? "" : "_" + comb3.getText().toString()) +
                (comb4.getText().toString().equals("") ? "" : "_" + comb4.getText().toString()) +
                (comb5.getText().toString().equals("") ? "" : "_" + comb5.getText().toString()) +
                (comb6.getText().toString().equals("") ? "" : "_" + comb6.getText().toString()) +
                (comb7.getText().toString().equals("") ? "" : "_" + comb7.getText().toString()) +
                (comb8.getText().toString().equals("") ? "" : "_" + comb8.getText().toString()))
                .replace(" - ", "-");
    }

    /**
     * Formats calendar as year, two-digit month and two-digit day with no separators. Month index
     * 2 and day 5 give "0305" after the year digits. This string goes both to the worker and to
     * the history row.
     */
    private String getDate() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String newYear = String.valueOf(year);
        String newDay = day < 10 ? "0".concat(String.valueOf(day)) : String.valueOf(day);
        String newMonth = month < 10 ? "0".concat(String.valueOf(month)) : String.valueOf(month);
        return newYear + newMonth + newDay;
    }

    private String getJocker() {
        return jocker.getText().toString();
    }

    private String getReinteg() {
        return reintegro.getText().toString();
    }

    /**
     * Runs every check even after one fails, so all errors appear at once through setError.
     * Returns false if any check failed.
     */
    private boolean isAllInfoOk(boolean isManual) {
        boolean isOk = true;

        // The first line must hold at least 22 characters. The other lines are not checked.
        if (comb1.length() < 22) {
            comb1.setError(getResources().getString(R.string.fragment_primi_combinacion_error));
            isOk = false;
        }
        if (reintegro.length() < 1) {
            reintegro.setError(getResources().getString(R.string.fragment_primi_reintegro_error));
            isOk = false;
        }
        // The jocker is optional, but when present it must be exactly seven characters.
        if ((jocker.length() != 7) && (jocker.length() != 0)) {
            jocker.setError(getResources().getString(R.string.fragment_primi_jocker_error));
            isOk = false;
        }
        // With isManual set, the date must be non-empty and fall on a Monday, Thursday or
        // Saturday. onDateSet only flags a wrong day; this check is what blocks the request.
        if ((isManual) && ((calendar.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) || date.getText().toString().equals(""))) {
            date.setError(getResources().getString(R.string.fragment_primi_date_error));
            isOk = false;
        }
        return isOk;
    }

    /**
     * Fills the combination fields from split saved or scanned text. The switch falls through from
     * the highest matching case, so an array of n entries fills and reveals lines n down to 1;
     * three entries set comb3, comb2 and comb1. An array longer than eight matches no case and
     * leaves the lines alone. The reintegro is set in every case.
     */
    private void load_primi_comb(String[] ss, String reintegro) {
        switch (ss.length) {
            case 8:
                comb8.setText(ss[7]);
                comb8.setVisibility(View.VISIBLE);
            case 7:
                comb7.setText(ss[6]);
                comb7.setVisibility(View.VISIBLE);
            case 6:
                comb6.setText(ss[5]);
                comb6.setVisibility(View.VISIBLE);
            case 5:
                comb5.setText(ss[4]);
                comb5.setVisibility(View.VISIBLE);
            case 4:
                comb4.setText(ss[3]);
                comb4.setVisibility(View.VISIBLE);
            case 3:
                comb3.setText(ss[2]);
                comb3.setVisibility(View.VISIBLE);
            case 2:
                comb2.setText(ss[1]);
                comb2.setVisibility(View.VISIBLE);
            case 1:
                comb1.setText(ss[0]);
                comb1.setVisibility(View.VISIBLE);
                break;
        }
        // The parameter shadows the field, hence the explicit class qualifier.
        PrimitivaFragment.reintegro.setText(reintegro);
    }

    /**
     * Runs a check with the mode currently chosen by the radio buttons.
     */
    private void loadData() {
        loadData(rb_sem.isChecked(), rb_qui.isChecked());
    }

    /**
     * Offers the saved slots and loads the chosen one. A slot never saved reads as empty strings,
     * which split into a single empty entry, so the first line ends up empty and the success toast
     * still shows.
     */
    private void load_primi() {
        new MaterialDialog
                .Builder(requireActivity())
                .title(getResources().getString(R.string.action_load_title))
                .iconRes(R.drawable.ic_list)
                .items(R.array.preference_comb)
                .itemsCallback(
                        (
                                dialog,
                                itemView,
                                which,
                                text
                        ) -> {
                            // Clears first, so lines left over from a longer earlier ticket do not
                            // stay visible beside a shorter saved one.
                            cleanCardData();
                            String json = "";
                            String reintegro = "";
                            // Item positions 0 to 4 pick the keys ending in 1 to 5 for the
                            // combination and the reintegro. Any other position leaves both
                            // strings empty.
                            switch (which) {
                                case 0:
                                    json = MainActivity.prefs.getString("save_primi_c1", "");
                                    reintegro = MainActivity.prefs.getString("save_primi_r1", "");
                                    break;
                                case 1:
                                    json = MainActivity.prefs.getString("save_primi_c2", "");
                                    reintegro = MainActivity.prefs.getString("save_primi_r2", "");
                                    break;
                                case 2:
                                    json = MainActivity.prefs.getString("save_primi_c3", "");
                                    reintegro = MainActivity.prefs.getString("save_primi_r3", "");
                                    break;
                                case 3:
                                    json = MainActivity.prefs.getString("save_primi_c4", "");
                                    reintegro = MainActivity.prefs.getString("save_primi_r4", "");
                                    break;
                                case 4:
                                    json = MainActivity.prefs.getString("save_primi_c5", "");
                                    reintegro = MainActivity.prefs.getString("save_primi_r5", "");
                                    break;
                            }
                            // Saved text keeps trailing empty segments, such as a line followed by
                            // seven underscores. String.split drops trailing empty strings, so
                            // only filled lines come back. An empty middle line stays as an empty
                            // entry and is shown as an empty field.
                            String[] ss = json.split("_");
                            load_primi_comb(ss, reintegro);
                            Toast.makeText(getActivity(), getResources().getString(R.string.action_load_text_ok), Toast.LENGTH_LONG).show();
                            // New numbers invalidate any shown result, so the info card and the
                            // result cards are dismissed.
                            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                                dismissInfoCardAnimation();
                            }
                            if (isVisible) {
                                cleanCardAnimation();
                            }
                        }
                )
                .show();
    }

    /**
     * Shows the detail and prize cards and slides them in. It then scrolls the view down by the
     * info card's height over one animation_time and sets isVisible, so the next edit slides the
     * cards out again.
     */
    private void resumeCardAnimation() {
        cardViewDetail.setVisibility(View.VISIBLE);
        cardViewPremio.setVisibility(View.VISIBLE);
        cardViewDetail.startAnimation(loadRight);
        cardViewPremio.startAnimation(loadRight);
        ObjectAnimator
                .ofInt(scrollView, "scrollY", new int[]{
                        0,
                        cardViewInfo.getHeight()})
                .setDuration(getResources().getInteger(R.integer.animation_time))
                .start();
        isVisible = true;
    }

    /**
     * Writes the current inputs as a history row for this game, with the pending flag taken from
     * notificar. A new database handler is created on each call.
     */
    private void saveDB(boolean notificar) {
        db = new SQLiteDatabaseHandler(getContext());
        HistoricoDTO historicoDTO = new HistoricoDTO();
        historicoDTO.setComb(getComb());
        historicoDTO.setReint(getReinteg());
        historicoDTO.setFecha(getDate());
        historicoDTO.setSorteo(GameType.PRIMITIVA);
        historicoDTO.setJocker(getJocker());
        historicoDTO.setApuesta(getApuesta());
        historicoDTO.setPend(notificar);
        db.addSorteo(historicoDTO);
    }

    /**
     * Offers the slots and overwrites the chosen one with the current lines and reintegro. The
     * jocker, date and mode are not saved.
     */
    private void save_primi() {
        new MaterialDialog
                .Builder(requireActivity())
                .title(getResources().getString(R.string.action_save_title))
                .iconRes(R.drawable.ic_list)
                .items(R.array.preference_comb)
                .content(getResources().getString(R.string.action_save_text))
                .itemsCallback(
                        (
                                dialog,
                                itemView,
                                which,
                                text
                        ) -> {
                            SharedPreferences.Editor prefEditor = MainActivity.prefs.edit();
                            // All eight lines are joined with "_" even when empty, so a one-line
                            // ticket is stored as that line followed by seven underscores.
                            // load_primi relies on split dropping those trailing blanks.
                            String cadena = comb1.getText().toString()
                                    + "_" + comb2.getText().toString()
                                    + "_" + comb3.getText().toString()
                                    + "_" + comb4.getText().toString()
                                    + "_" + comb5.getText().toString()
                                    + "_" + comb6.getText().toString()
                                    + "_" + comb7.getText().toString()
                                    + "_" + comb8.getText().toString();
                            String reint = reintegro.getText().toString();
                            switch (which) {
                                case 0:
                                    prefEditor.putString("save_primi_c1", cadena);
                                    prefEditor.putString("save_primi_r1", reint);
                                    break;
                                case 1:
                                    prefEditor.putString("save_primi_c2", cadena);
                                    prefEditor.putString("save_primi_r2", reint);
                                    break;
                                case 2:
                                    prefEditor.putString("save_primi_c3", cadena);
                                    prefEditor.putString("save_primi_r3", reint);
                                    break;
                                case 3:
                                    prefEditor.putString("save_primi_c4", cadena);
                                    prefEditor.putString("save_primi_r4", reint);
                                    break;
                                case 4:
                                    prefEditor.putString("save_primi_c5", cadena);
                                    prefEditor.putString("save_primi_r5", reint);
                                    break;
                            }
                            // apply writes asynchronously and returns at once, so the toast does
                            // not wait for the write.
                            prefEditor.apply();
                            Toast.makeText(
                                            getActivity(),
                                            getResources()
                                                    .getString(R.string.action_save_text_ok),
                                            Toast.LENGTH_LONG)
                                    .show();
                        }
                )
                .show();
    }

    /**
     * Sets a background drawable on a grid cell.
     */
    private void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Builds the share text from the entered lines, reintegro and jocker. appendSeparator is
     * applied to every line, and the last two characters of that joined run are cut before the
     * reintegro label is added. The jocker part is added only when the jocker field is non-empty.
     */
    private void setContentPremio() {
        contentPremio = getResources().getString(R.string.fragment_common_share_com)
                + " "
                + CommonUtils.appendSeparator(comb1)
                + CommonUtils.appendSeparator(comb2)
                + CommonUtils.appendSeparator(comb3)
                + CommonUtils.appendSeparator(comb4)
                + CommonUtils.appendSeparator(comb5)
                + CommonUtils.appendSeparator(comb6)
                + CommonUtils.appendSeparator(comb7)
                + CommonUtils.appendSeparator(comb8);
        contentPremio = contentPremio.substring(0, contentPremio.length() - 2)
                + getResources().getString(R.string.fragment_common_share_reint)
                + " "
                + reintegro.getText().toString()
                + " ";
        String str = getResources().getString(R.string.fragment_common_jocker)
                + jocker.getText().toString()
                + " ";
        str = org.apache.commons.lang3.StringUtils.isEmpty(jocker.getText().toString()) ? "" : str;
        contentPremio += str;
    }

    /**
     * Shows the scan, history, save and load actions and hides notification and share on this
     * screen. Each id must exist in the menu already inflated, since findItem returns null for an
     * absent item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_scan).setVisible(true);
        menu.findItem(R.id.action_hist).setVisible(true);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_load).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds the four cards, finds every view and wires the inputs. It then sets the first date,
     * fills the row lookup arrays and, if a scanned ticket is waiting, loads it and starts a check
     * straight away. All field assignments repeat whenever the view is created, which keeps the
     * static input fields pointing at the current view.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_primi, container, false);
        // Status bar and action bar take the Primitiva colours and title. The host must be an
        // AppCompatActivity with a support action bar.
        requireActivity()
                .getWindow()
                .setStatusBarColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.primaryColorDarkPrimi));

        CardHeader header;
        Card card;


        ((AppCompatActivity) requireActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.primaryColorPrimi)));
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op4));

        // Info card at the top. It is dismissed by its back button, by opening a chooser, by
        // loading a slot or when a result arrives.
        card = new Card(
                requireContext(),
                R.layout.card_primi_info);
        card.setShadow(true);
        card.setBackgroundColorResourceId(R.color.primaryColorPrimi);
        cardViewInfo = (CardViewNative) view.findViewById(R.id.cardview_primi_info);
        cardViewInfo.setCard(card);

        header = new CardHeader(requireContext());
        header.setTitle(getResources().getString(R.string.fragment_primi_title_card));
        header.setOtherButtonVisible(true);
        header.setOtherButtonDrawable(R.drawable.ic_help_white);
        // The header's extra button, drawn with a help icon, clears all inputs and slides away any
        // shown result.
        header.setOtherButtonClickListener(
                (
                        headerCard,
                        view1
                ) -> {
                    cleanCardData();
                    if (isVisible) cleanCardAnimation();
                });

        // Combination card that holds the input fields, with the header above.
        card = new Card(
                requireContext(),
                R.layout.card_primi_comb);
        card.addCardHeader(header);

        cardView = (CardViewNative) view.findViewById(R.id.cardview_primi_comb);
        cardView.setCard(card);

        header = new CardHeader(requireContext());
        header.setTitle(getResources()
                .getString(R.string.fragment_primi_title_detail));

        card = new Card(
                requireContext(),
                R.layout.card_primi_detail);
        card.addCardHeader(header);

        cardViewDetail = (CardViewNative) view.findViewById(R.id.cardview_primi_detail);
        cardViewDetail.setCard(card);

        // Prize card. Its overflow menu either shares the result or shows the full prize text in a
        // dialog.
        header = new CardHeader(requireContext());
        header.setTitle(getResources()
                .getString(R.string.fragment_common_premio));
        header.setButtonOverflowVisible(true);
        header.setPopupMenu(
                R.menu.popuppremio,
                (
                        card1,
                        item
                ) -> {
                    switch (item.getItemId()) {
                        case R.id.action_compartir:
                            // The share message combines premioComb, the shown prize text, the
                            // mode and the date label, and is placed after the contentPremio
                            // prefix.
                            String shareText = CommonUtils.buildShareMessage(
                                    premioComb.toString(),
                                    premio.getText().toString(),
                                    rb_sem.isChecked(),
                                    rb_qui.isChecked(),
                                    date.getText().toString());
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    getResources().getString(R.string.fragment_common_share_primitiva)
                                            + " "
                                            + contentPremio
                                            + shareText
                                            + getResources().getString(R.string.action_share_prem_text));
                            shareIntent.setType("text/plain");
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share_prem)));
                            break;
                        case R.id.action_detalle:
                            // Null premioComb means no result has arrived. A length of one or less
                            // means no prize lines were collected.
                            String mensaje = premioComb != null ? (premioComb.length() > 1 ? String.valueOf(premioComb) : getResources().getString(R.string.fragment_common_no_premiado)) : getResources().getString(R.string.fragment_common_no_bd);
                            dialog = new MaterialDialog
                                    .Builder(requireActivity())
                                    .title(getResources().getString(R.string.fragment_common_premio))
                                    .content(mensaje)
                                    .positiveText(R.string.action_aceptar)
                                    .build();
                            dialog.show();
                            break;
                    }
                });
        card =
                new Card(
                        requireContext(),
                        R.layout.card_premio);
        card.addCardHeader(header);

        cardViewPremio = (CardViewNative) view.findViewById(R.id.cardview_primi_premio);
        cardViewPremio.setCard(card);

        // Result cards start invisible and appear only through resumeCardAnimation or the
        // not-stored branch.
        cardViewDetail.setVisibility(View.INVISIBLE);
        cardViewPremio.setVisibility(View.INVISIBLE);

        // Both animations are loaded once and reused for every slide, including the info card's.
        swipeRight = AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_right);
        loadRight = AnimationUtils.loadAnimation(requireContext(), R.anim.load_right);

        scrollView = (ScrollView) view.findViewById(R.id.card_primi_scrollview);
        comb1 = (EditText) view.findViewById(R.id.button_primi_comb1);
        comb2 = (EditText) view.findViewById(R.id.button_primi_comb2);
        comb3 = (EditText) view.findViewById(R.id.button_primi_comb3);
        comb4 = (EditText) view.findViewById(R.id.button_primi_comb4);
        comb5 = (EditText) view.findViewById(R.id.button_primi_comb5);
        comb6 = (EditText) view.findViewById(R.id.button_primi_comb6);
        comb7 = (EditText) view.findViewById(R.id.button_primi_comb7);
        comb8 = (EditText) view.findViewById(R.id.button_primi_comb8);
        // Opens the number chooser for the first line. "name_text" tells the dialog which of the
        // eight lines it is editing, and "tipo" gives the game code. Opening it also dismisses the
        // info card if that card is still up.
        comb1.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    CommonCombChooserDialog dialog = new CommonCombChooserDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipo", GameType.PRIMITIVA.getCodigo());
                    bundle.putString("name_text", "comb_1");
                    dialog.setArguments(bundle);
                    dialog.show(fm, "dialog");
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                });
        // Any change to the line, whether typed or set in code, slides visible result cards away,
        // so an old result never sits next to changed numbers. The spans applied by the receiver
        // also pass through here.
        comb1.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        // Each further line gets the same chooser and watcher pair, differing only in the line
        // name passed to the dialog.
        comb2.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    CommonCombChooserDialog dialog = new CommonCombChooserDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipo", GameType.PRIMITIVA.getCodigo());
                    bundle.putString("name_text", "comb_2");
                    dialog.setArguments(bundle);
                    dialog.show(fm, "dialog");
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                });
        comb2.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        comb3.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    CommonCombChooserDialog dialog = new CommonCombChooserDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipo", GameType.PRIMITIVA.getCodigo());
                    bundle.putString("name_text", "comb_3");
                    dialog.setArguments(bundle);
                    dialog.show(fm, "dialog");
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                });
        comb3.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        comb4.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    CommonCombChooserDialog dialog = new CommonCombChooserDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipo", GameType.PRIMITIVA.getCodigo());
                    bundle.putString("name_text", "comb_4");
                    dialog.setArguments(bundle);
                    dialog.show(fm, "dialog");
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                });
        comb4.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        comb5.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    CommonCombChooserDialog dialog = new CommonCombChooserDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipo", GameType.PRIMITIVA.getCodigo());
                    bundle.putString("name_text", "comb_5");
                    dialog.setArguments(bundle);
                    dialog.show(fm, "dialog");
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                });
        comb5.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        comb6.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    CommonCombChooserDialog dialog = new CommonCombChooserDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipo", GameType.PRIMITIVA.getCodigo());
                    bundle.putString("name_text", "comb_6");
                    dialog.setArguments(bundle);
                    dialog.show(fm, "dialog");
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                });
        comb6.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        comb7.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    CommonCombChooserDialog dialog = new CommonCombChooserDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipo", GameType.PRIMITIVA.getCodigo());
                    bundle.putString("name_text", "comb_7");
                    dialog.setArguments(bundle);
                    dialog.show(fm, "dialog");
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                });
        comb7.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        comb8.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    CommonCombChooserDialog dialog = new CommonCombChooserDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipo", GameType.PRIMITIVA.getCodigo());
                    bundle.putString("name_text", "comb_8");
                    dialog.setArguments(bundle);
                    dialog.show(fm, "dialog");
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                });
        comb8.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override

                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        // The reintegro uses its own chooser, which only needs the game code.
        reintegro = (EditText) view.findViewById(R.id.button_primi_reint);
        reintegro.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    CommonReintChooserDialog dialog = new CommonReintChooserDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipo", GameType.PRIMITIVA.getCodigo());
                    dialog.setArguments(bundle);
                    dialog.show(fm, "dialog");
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                });
        reintegro.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        // The jocker has no chooser and is typed directly.
        jocker = (EditText) view.findViewById(R.id.button_primi_jocker);
        jocker.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Seven characters is the complete jocker, matching isAllInfoOk, so the
                        // keyboard is hidden at that point.
                        if (jocker.length() == 7) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(jocker.getWindowToken(), 0);
                        }
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count
                    ) {
                    }
                });
        // Daily, weekly and fortnightly radio buttons. Only weekly and fortnightly are read to
        // pick the mode; daily is the fallback.
        rb_dia = (RadioButton) view.findViewById(R.id.rb_primi_diario);
        rb_sem = (RadioButton) view.findViewById(R.id.rb_primi_semanal);
        rb_qui = (RadioButton) view.findViewById(R.id.rb_primi_quincenal);
        // Row cells are found one by one here and put into detailViews further down.
        det1_num01 = (TextView) view.findViewById(R.id.tv_primi1_num01);
        det1_num02 = (TextView) view.findViewById(R.id.tv_primi1_num02);
        det1_num03 = (TextView) view.findViewById(R.id.tv_primi1_num03);
        det1_num04 = (TextView) view.findViewById(R.id.tv_primi1_num04);
        det1_num05 = (TextView) view.findViewById(R.id.tv_primi1_num05);
        det1_num06 = (TextView) view.findViewById(R.id.tv_primi1_num06);
        det1_comp = (TextView) view.findViewById(R.id.tv_primi1_comp);
        det1_reint = (TextView) view.findViewById(R.id.tv_primi1_reint);
        det2_num01 = (TextView) view.findViewById(R.id.tv_primi2_num01);
        det2_num02 = (TextView) view.findViewById(R.id.tv_primi2_num02);
        det2_num03 = (TextView) view.findViewById(R.id.tv_primi2_num03);
        det2_num04 = (TextView) view.findViewById(R.id.tv_primi2_num04);
        det2_num05 = (TextView) view.findViewById(R.id.tv_primi2_num05);
        det2_num06 = (TextView) view.findViewById(R.id.tv_primi2_num06);
        det2_comp = (TextView) view.findViewById(R.id.tv_primi2_comp);
        det2_reint = (TextView) view.findViewById(R.id.tv_primi2_reint);
        det3_num01 = (TextView) view.findViewById(R.id.tv_primi3_num01);
        det3_num02 = (TextView) view.findViewById(R.id.tv_primi3_num02);
        det3_num03 = (TextView) view.findViewById(R.id.tv_primi3_num03);
        det3_num04 = (TextView) view.findViewById(R.id.tv_primi3_num04);
        det3_num05 = (TextView) view.findViewById(R.id.tv_primi3_num05);
        det3_num06 = (TextView) view.findViewById(R.id.tv_primi3_num06);
        det3_comp = (TextView) view.findViewById(R.id.tv_primi3_comp);
        det3_reint = (TextView) view.findViewById(R.id.tv_primi3_reint);
        det4_num01 = (TextView) view.findViewById(R.id.tv_primi4_num01);
        det4_num02 = (TextView) view.findViewById(R.id.tv_primi4_num02);
        det4_num03 = (TextView) view.findViewById(R.id.tv_primi4_num03);
        det4_num04 = (TextView) view.findViewById(R.id.tv_primi4_num04);
        det4_num05 = (TextView) view.findViewById(R.id.tv_primi4_num05);
        det4_num06 = (TextView) view.findViewById(R.id.tv_primi4_num06);
        det4_comp = (TextView) view.findViewById(R.id.tv_primi4_comp);
        det4_reint = (TextView) view.findViewById(R.id.tv_primi4_reint);
        det5_num01 = (TextView) view.findViewById(R.id.tv_primi5_num01);
        det5_num02 = (TextView) view.findViewById(R.id.tv_primi5_num02);
        det5_num03 = (TextView) view.findViewById(R.id.tv_primi5_num03);
        det5_num04 = (TextView) view.findViewById(R.id.tv_primi5_num04);
        det5_num05 = (TextView) view.findViewById(R.id.tv_primi5_num05);
        det5_num06 = (TextView) view.findViewById(R.id.tv_primi5_num06);
        det5_comp = (TextView) view.findViewById(R.id.tv_primi5_comp);
        det5_reint = (TextView) view.findViewById(R.id.tv_primi5_reint);
        det6_num01 = (TextView) view.findViewById(R.id.tv_primi6_num01);
        det6_num02 = (TextView) view.findViewById(R.id.tv_primi6_num02);
        det6_num03 = (TextView) view.findViewById(R.id.tv_primi6_num03);
        det6_num04 = (TextView) view.findViewById(R.id.tv_primi6_num04);
        det6_num05 = (TextView) view.findViewById(R.id.tv_primi6_num05);
        det6_num06 = (TextView) view.findViewById(R.id.tv_primi6_num06);
        det6_comp = (TextView) view.findViewById(R.id.tv_primi6_comp);
        det6_reint = (TextView) view.findViewById(R.id.tv_primi6_reint);
        det_fecha01 = (TextView) view.findViewById(R.id.tv_primi_fecha1);
        det_fecha02 = (TextView) view.findViewById(R.id.tv_primi_fecha2);
        det_fecha03 = (TextView) view.findViewById(R.id.tv_primi_fecha3);
        det_fecha04 = (TextView) view.findViewById(R.id.tv_primi_fecha4);
        det_fecha05 = (TextView) view.findViewById(R.id.tv_primi_fecha5);
        det_fecha06 = (TextView) view.findViewById(R.id.tv_primi_fecha6);
        det_jocker1 = (TextView) view.findViewById(R.id.tv_primi_jocker1);
        det_jocker2 = (TextView) view.findViewById(R.id.tv_primi_jocker2);
        det_jocker3 = (TextView) view.findViewById(R.id.tv_primi_jocker3);
        det_jocker4 = (TextView) view.findViewById(R.id.tv_primi_jocker4);
        det_jocker5 = (TextView) view.findViewById(R.id.tv_primi_jocker5);
        det_jocker6 = (TextView) view.findViewById(R.id.tv_primi_jocker6);
        premio = (TextView) view.findViewById(R.id.card_premio_text);

        date = (EditText) view.findViewById(R.id.fecha_primi);
        // Only the first view creation of this instance derives the default date. Later creations
        // keep whatever calendar holds.
        if (isFirstDate) {
            firstDateSet();
        }

        // The picker opens on the date currently in calendar and reports back through onDateSet.
        date.setOnClickListener(
                v -> {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    DatePickerDialog dpd = DatePickerDialog.newInstance(PrimitivaFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dpd.show(fm, "Datepickerdialog");
                });

        listCombDet1 = (GridLayout) view.findViewById(R.id.grid_primi_comb_det1);
        listCombDet2 = (GridLayout) view.findViewById(R.id.grid_primi_comb_det2);
        listCombDet3 = (GridLayout) view.findViewById(R.id.grid_primi_comb_det3);
        listCombDet4 = (GridLayout) view.findViewById(R.id.grid_primi_comb_det4);
        listCombDet5 = (GridLayout) view.findViewById(R.id.grid_primi_comb_det5);
        listCombDet6 = (GridLayout) view.findViewById(R.id.grid_primi_comb_det6);
        listCompReintDet1 = (GridLayout) view.findViewById(R.id.grid_primi_comp_reint_det1);
        listCompReintDet2 = (GridLayout) view.findViewById(R.id.grid_primi_comp_reint_det2);
        listCompReintDet3 = (GridLayout) view.findViewById(R.id.grid_primi_comp_reint_det3);
        listCompReintDet4 = (GridLayout) view.findViewById(R.id.grid_primi_comp_reint_det4);
        listCompReintDet5 = (GridLayout) view.findViewById(R.id.grid_primi_comp_reint_det5);
        listCompReintDet6 = (GridLayout) view.findViewById(R.id.grid_primi_comp_reint_det6);
        listJockerDet1 = (GridLayout) view.findViewById(R.id.grid_primi_jack1);
        listJockerDet2 = (GridLayout) view.findViewById(R.id.grid_primi_jack2);
        listJockerDet3 = (GridLayout) view.findViewById(R.id.grid_primi_jack3);
        listJockerDet4 = (GridLayout) view.findViewById(R.id.grid_primi_jack4);
        listJockerDet5 = (GridLayout) view.findViewById(R.id.grid_primi_jack5);
        listJockerDet6 = (GridLayout) view.findViewById(R.id.grid_primi_jack6);
        listFechaDet1 = (GridLayout) view.findViewById(R.id.grid_primi_fecha1);
        listFechaDet2 = (GridLayout) view.findViewById(R.id.grid_primi_fecha2);
        listFechaDet3 = (GridLayout) view.findViewById(R.id.grid_primi_fecha3);
        listFechaDet4 = (GridLayout) view.findViewById(R.id.grid_primi_fecha4);
        listFechaDet5 = (GridLayout) view.findViewById(R.id.grid_primi_fecha5);
        listFechaDet6 = (GridLayout) view.findViewById(R.id.grid_primi_fecha6);

        // The info card's own back button dismisses it.
        ButtonFlat buttonPrimiBack = (ButtonFlat) view.findViewById(R.id.button_primi_back);
        buttonPrimiBack.setOnClickListener(
                v -> dismissInfoCardAnimation());

        com.gc.materialdesign.views.Button buttonPrimitiva =
                (com.gc.materialdesign.views.Button) view.findViewById(R.id.button_primi);
        // Validates, including the weekday check, and only then hides the rows and starts the
        // worker.
        buttonPrimitiva.setOnClickListener(
                v -> {
                    if (isAllInfoOk(true)) {
                        cleanCardDetail();
                        loadData();
                    }
                });

        // The lookup arrays are filled after all findViewById calls, so the receiver can address
        // cells as detailViews[row][column].
        detailViews[0][0] = det1_num01;
        detailViews[0][1] = det1_num02;
        detailViews[0][2] = det1_num03;
        detailViews[0][3] = det1_num04;
        detailViews[0][4] = det1_num05;
        detailViews[0][5] = det1_num06;
        detailViews[0][6] = det1_comp;
        detailViews[0][7] = det1_reint;
        detailViews[0][8] = det_jocker1;
        detailViews[1][0] = det2_num01;
        detailViews[1][1] = det2_num02;
        detailViews[1][2] = det2_num03;
        detailViews[1][3] = det2_num04;
        detailViews[1][4] = det2_num05;
        detailViews[1][5] = det2_num06;
        detailViews[1][6] = det2_comp;
        detailViews[1][7] = det2_reint;
        detailViews[1][8] = det_jocker2;
        detailViews[2][0] = det3_num01;
        detailViews[2][1] = det3_num02;
        detailViews[2][2] = det3_num03;
        detailViews[2][3] = det3_num04;
        detailViews[2][4] = det3_num05;
        detailViews[2][5] = det3_num06;
        detailViews[2][6] = det3_comp;
        detailViews[2][7] = det3_reint;
        detailViews[2][8] = det_jocker3;
        detailViews[3][0] = det4_num01;
        detailViews[3][1] = det4_num02;
        detailViews[3][2] = det4_num03;
        detailViews[3][3] = det4_num04;
        detailViews[3][4] = det4_num05;
        detailViews[3][5] = det4_num06;
        detailViews[3][6] = det4_comp;
        detailViews[3][7] = det4_reint;
        detailViews[3][8] = det_jocker4;
        detailViews[4][0] = det5_num01;
        detailViews[4][1] = det5_num02;
        detailViews[4][2] = det5_num03;
        detailViews[4][3] = det5_num04;
        detailViews[4][4] = det5_num05;
        detailViews[4][5] = det5_num06;
        detailViews[4][6] = det5_comp;
        detailViews[4][7] = det5_reint;
        detailViews[4][8] = det_jocker5;
        detailViews[5][0] = det6_num01;
        detailViews[5][1] = det6_num02;
        detailViews[5][2] = det6_num03;
        detailViews[5][3] = det6_num04;
        detailViews[5][4] = det6_num05;
        detailViews[5][5] = det6_num06;
        detailViews[5][6] = det6_comp;
        detailViews[5][7] = det6_reint;
        detailViews[5][8] = det_jocker6;

        dateViews[0] = det_fecha01;
        dateViews[1] = det_fecha02;
        dateViews[2] = det_fecha03;
        dateViews[3] = det_fecha04;
        dateViews[4] = det_fecha05;
        dateViews[5] = det_fecha06;

        listCombGrids[0] = listCombDet1;
        listCombGrids[1] = listCombDet2;
        listCombGrids[2] = listCombDet3;
        listCombGrids[3] = listCombDet4;
        listCombGrids[4] = listCombDet5;
        listCombGrids[5] = listCombDet6;
        listCompReintGrids[0] = listCompReintDet1;
        listCompReintGrids[1] = listCompReintDet2;
        listCompReintGrids[2] = listCompReintDet3;
        listCompReintGrids[3] = listCompReintDet4;
        listCompReintGrids[4] = listCompReintDet5;
        listCompReintGrids[5] = listCompReintDet6;
        listJockerGrids[0] = listJockerDet1;
        listJockerGrids[1] = listJockerDet2;
        listJockerGrids[2] = listJockerDet3;
        listJockerGrids[3] = listJockerDet4;
        listJockerGrids[4] = listJockerDet5;
        listJockerGrids[5] = listJockerDet6;
        listFechaGrids[0] = listFechaDet1;
        listFechaGrids[1] = listFechaDet2;
        listFechaGrids[2] = listFechaDet3;
        listFechaGrids[3] = listFechaDet4;
        listFechaGrids[4] = listFechaDet5;
        listFechaGrids[5] = listFechaDet6;

        // Datos de un boleto escaneado
        if (EscanerFragment.barcode_obj != null) {
            // An invalid scan is ignored and left in barcode_obj.
            if (EscanerFragment.barcode_obj.isValid()) {
                // The reader of a valid scan is treated as a GenericBarcode and supplies the
                // numbers, refund, jackpot, prize code and sales text.
                GenericBarcode barcode = (GenericBarcode) EscanerFragment.barcode_obj.getReader();

                // The scanned numbers become the combination lines, and the refund becomes the
                // reintegro.
                load_primi_comb(barcode.getNumbers().toArray(new String[barcode.getNumbers().size()]), barcode.getRefund());
                // The jackpot goes into the jocker field, whose watcher hides the keyboard if it
                // is seven characters long.
                jocker.setText(barcode.getJackpot());

                // The prize code picks the mode: "1" means weekly, "2" fortnightly, and anything
                // else daily.
                switch (barcode.getPrize()) {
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
                // The date is read from fixed positions in the sales text. The year is "20" plus
                // the characters from 8 to 10. The month name at 5 to 8 is turned into its number
                // and made zero-based for Calendar. The day is at 3 to 5. Passing a null view
                // works because onDateSet never reads it.
                onDateSet(
                        null,
                        Integer.parseInt("20" + barcode.getSales().substring(8, 10)),
                        Integer.parseInt(CommonUtils.getMonthNumber(barcode.getSales().substring(5, 8)).trim()) - 1,
                        Integer.parseInt(barcode.getSales().substring(3, 5)));

                // The scan is consumed only when it passes validation. Otherwise barcode_obj stays
                // set and is applied again the next time the view is created.
                if (isAllInfoOk(true)) {
                    EscanerFragment.barcode_obj = null;
                    loadData(rb_sem.isChecked(), rb_qui.isChecked());
                }
            }
        }
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * On Date set.
     *
     * @param view        the view
     * @param year        the year
     * @param monthOfYear the month of year
     * @param dayOfMonth  the day of month
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Sets calendar, then rebuilds the date text with the same two layouts as firstDateSet. It
        // also slides out any shown result and marks a non-draw weekday with an error. The error
        // is only a hint, and the date is still kept.
        calendar.set(year, monthOfYear, dayOfMonth);

        String mes;
        int d = monthOfYear + 1;
        if (d < 10)
            mes = "0" + d;
        else
            mes = String.valueOf(d);
        String dia;
        if (dayOfMonth < 10)
            dia = "0" + dayOfMonth;
        else
            dia = String.valueOf(dayOfMonth);
        if (MainActivity.screenWidth < 1100) {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dia + "  " + CommonUtils.toMonthAbbreviation(mes) + "  " + Integer.toString(year).substring(2, 4));
        } else {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dia + " de " + CommonUtils.getLocalizedMonthName(mes));
        }
        // A new date makes any shown result stale.
        if (isVisible) cleanCardAnimation();
        if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY
                && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
                && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            date.setError(getResources().getString(R.string.fragment_primi_date_error));
        }
    }

    /**
     * Routes the four menu actions. Scan replaces this fragment with an EscanerFragment that is
     * asked for QR mode.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                save_primi();
                return true;
            case R.id.action_load:
                load_primi();
                return true;
            case R.id.action_hist:
                startActivity(new Intent(getActivity(), HistoricoActivity.class));
                return true;
            case R.id.action_scan:
                Bundle data = new Bundle();
                data.putBoolean("QR", true);
                Fragment newFragment = new EscanerFragment();
                newFragment.setArguments(data);
                // The transaction is added to the back stack under "primitiva", so returning from
                // the scanner recreates this fragment's view, and onCreateView then picks up
                // barcode_obj.
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, newFragment);
                transaction.addToBackStack("primitiva");
                transaction.commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unregisters the receiver created in onResume. Results broadcast while the fragment is paused
     * are not received.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receptor);
    }

    /**
     * Registers a fresh receiver for the four result actions each time the fragment resumes. From
     * Android O on, it is registered with the not-exported flag.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldalix.loteria.primi.intent.action.ERROR");
        filter.addAction("com.daldalix.loteria.primi.intent.action.OK");
        filter.addAction("com.daldalix.loteria.primi.intent.action.SIN_DATOS");
        filter.addAction("com.daldalix.loteria.primi.intent.action.NOBD");
        receptor = new ReceptorPrimitiva();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(receptor, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receptor, filter);
        }
    }

    /**
     * Hides the combination, complement/reintegro, jocker and date grids of all six rows; the OK
     * handler shows one row per returned draw.
     */
    private void loadData(boolean semanal, boolean quincenal) {
        for (int i = 0; i < 6; i++) {
            listCombGrids[i].setVisibility(View.GONE);
            listCompReintGrids[i].setVisibility(View.GONE);
            listJockerGrids[i].setVisibility(View.GONE);
            listFechaGrids[i].setVisibility(View.GONE);
        }

        // The progress dialog is kept in the shared static slot with auto-dismiss off, so it
        // closes only when onReceive dismisses it.
        dialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.common_progresdialog_title)
                .content(R.string.common_progresdialog_text)
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        // Year, month and day digits taken from calendar, exactly as in getDate.
        final String fecha = getDate();

        // Same joining as getComb: non-empty lines are joined with "_", and " - " is collapsed to
        // "-".
        String comb = comb1.getText().toString()
                + (comb2.getText().toString()
                .equals("") ? "" : "_" + comb2.getText().toString())
                + (comb3.getText().toString()
                .equals("") ? "" : "_" + comb3.getText().toString())
                + (comb4.getText().toString()
                .equals("") ? "" : "_" + comb4.getText().toString())
                + (comb5.getText().toString()
                .equals("") ? "" : "_" + comb5.getText().toString())
                + (comb6.getText().toString()
                .equals("") ? "" : "_" + comb6.getText().toString())
                + (comb7.getText().toString()
                .equals("") ? "" : "_" + comb7.getText().toString())
                + (comb8.getText().toString()
                .equals("") ? "" : "_" + comb8.getText().toString());

        comb = comb.replace(" - ", "-");

        // The reintegro gets the same " - " collapsing as the lines before it goes to the worker.
        String reintegro = PrimitivaFragment.reintegro.getText().toString();

        reintegro = reintegro.replace(" - ", "-");

        String jocker = PrimitivaFragment.jocker.getText().toString();

        // The jocker may be an empty string here, since isAllInfoOk allows an empty jocker.
        Data datos =
                new Data.Builder()
                        .putString("fecha", fecha)
                        .putString("combinacion", comb)
                        .putString("reintegro", reintegro)
                        .putString("jocker", jocker)
                        .putBoolean("semanal", semanal)
                        .putBoolean("quincenal", quincenal).build();

        // One-off request for PrimiWorker that carries the ticket as its input data.
        OneTimeWorkRequest.Builder builder =
                new OneTimeWorkRequest.Builder(
                        PrimiWorker.class)
                        .setInputData(datos);

        OneTimeWorkRequest mywork = builder.build();

        // This fragment does not observe the work's status. It only listens for the broadcasts
        // registered in onResume.
        WorkManager.getInstance(requireContext()).enqueue(mywork);

    }

    /**
     * Inner class, so it reads and writes the fragment's views and fields directly. It is
     * registered only while the fragment is resumed, when those views exist.
     */
    private class ReceptorPrimitiva extends BroadcastReceiver {

        /**
         * Subscribes to the messaging topic named after NotificationChannel2.Primitiva. When the
         * task completes, it logs success or failure, but only if the fragment is still attached.
         */
        private void subscribePendiente() {
            FirebaseMessaging.getInstance().subscribeToTopic(NotificationChannel2.Primitiva.name())
                    .addOnCompleteListener(task -> {
                        if (getActivity() != null) {
                            String msg = getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Primitiva.name();
                            if (!task.isSuccessful()) {
                                msg = "ERROR-" + getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Primitiva.name();
                            }
                            Log.d(TAG, msg);
                        }
                    });
        }

        /**
         * Closes the progress dialog first for every action, then handles OK, ERROR, NOBD or
         * SIN_DATOS, and finally may show an interstitial.
         */
        @Override
        public void onReceive(
                Context context,
                Intent intent
        ) {
            // Running total of the prize amounts across all returned draws, used for the
            // multi-draw summary.
            float premioAcumulado = 0.00f;

            dialog.dismiss();
            switch (intent.getAction()) {

                case "com.daldalix.loteria.primi.intent.action.OK":
                    // Starts a fresh prize text. notificar records whether some draw is still
                    // pending, and sabadoCount counts how many draws labelled as Saturday came
                    // back with data.
                    premioComb = new StringBuilder();
                    boolean notificar = false;
                    int sabadoCount = 0;
                    // Row i shows draw i. Each row's grids are made visible at the start of the
                    // iteration and hidden again further down if the draw has no data.
                    for (int i = 0; i < respuestaSem.getDraws().size(); i++) {
                        listFechaGrids[i].setVisibility(View.VISIBLE);
                        listCombGrids[i].setVisibility(View.VISIBLE);
                        listCompReintGrids[i].setVisibility(View.VISIBLE);
                        listJockerGrids[i].setVisibility(View.VISIBLE);
                        // Prizes and draws are read with the same index, so the prizes list needs
                        // at least as many entries as the draws list.
                        PrizeRecord prizeRecord = respuestaSem.getPrizes().get(i);
                        // sorteoDto keeps the last non-null draw, so a null entry leaves the
                        // previous draw in place.
                        if (respuestaSem.getDraws().get(i) != null) {
                            sorteoDto = respuestaSem.getDraws().get(i);
                        }
                        // The value from getDate() is used as the prize amount: it is normalised,
                        // parsed into the total and later shown with a euro sign. A null prize or
                        // a null draw adds nothing.
                        if (prizeRecord != null && prizeRecord.getDate() != null && respuestaSem.getDraws().get(i) != null) {
                            premioAcumulado = premioAcumulado + Float.parseFloat(CommonUtils.normalizeDecimal(prizeRecord.getDate()));
                            // The share text is rebuilt for each scored draw.
                            setContentPremio();
                            // A zero amount together with a zero getPremio3() on the draw means
                            // the draw has not been scrutinised. Otherwise a zero amount means
                            // either no prize or no winners, decided by whether getAmount()
                            // contains "NO PREMIADO".
                            if ("0".equals(prizeRecord.getDate())) {
                                if ("0".equals(Objects.requireNonNull(respuestaSem.getDraws().get(i)).getPremio3())) {
                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
                                    premio.setText(getResources().getString(R.string.fragment_common_no_escrutinio));
                                    // The sound plays only when the "alerta_sonido" preference is
                                    // on.
                                    if (MainActivity.prefs.getBoolean("alerta_sonido", false)) {
                                        MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);
                                    }
                                } else {
                                    if (prizeRecord.getAmount().contains("NO PREMIADO")) {
                                        premio.setText(getResources().getString(R.string.fragment_common_no_premiado));
                                    } else {
                                        premio.setText(getResources().getString(R.string.fragment_common_no_acertantes));
                                    }
                                }
                            } else if (prizeRecord.getDate() != null) {
                                // A non-zero amount adds a block to premioComb unless the draw's
                                // getPremio3() is "0". In both cases the amount is then shown with
                                // a euro sign.
                                if ("0".equals(Objects.requireNonNull(respuestaSem.getDraws().get(i)).getPremio3())) {
                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
                                } else {
                                    // Here jocker is the input field, not the string declared
                                    // further down. With a full seven-digit jocker, the block
                                    // carries the amount text and the status joined by " y ", and
                                    // the amount is dropped when it equals "Boleto NO PREMIADO".
                                    // Without one, only the amount text is added, minus that
                                    // phrase and its line break.
                                    if (jocker != null && jocker.length() == 7) {
                                        premioComb
                                                .append("Sorteo ")
                                                .append(CommonUtils.stripTrailingCode(sorteoDto.getNombre()))
                                                .append("\n")
                                                .append("Boleto NO PREMIADO".equals(prizeRecord.getAmount())
                                                        ? ""
                                                        : prizeRecord.getAmount()
                                                        + " y ")
                                                .append(prizeRecord.getStatus())
                                                .append("\n")
                                                .append("\n");
                                    } else {
                                        premioComb
                                                .append("Sorteo ")
                                                .append(CommonUtils.stripTrailingCode(sorteoDto.getNombre()))
                                                .append("\n")
                                                .append(prizeRecord.getAmount().replace("Boleto NO PREMIADO\n", ""))
                                                .append("\n");
                                    }
                                }
                                // Each scored draw overwrites the prize text. For several draws,
                                // the summary after the loop replaces it.
                                premio.setText(
                                        prizeRecord
                                                .getDate()
                                                .concat(" \u20ac"));

                                if (MainActivity.prefs.getBoolean("alerta_sonido", false)) {
                                    MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);
                                }
                            }
                        }

                        // isTextOk is true when the row has no data, meaning a null draw or a null
                        // or empty getFecha().
                        String combText = respuestaSem.getDraws().get(i) != null ? respuestaSem.getDraws().get(i).getFecha() : null;
                        boolean isTextOk =
                                (respuestaSem.getDraws().get(i) == null) ||
                                        "".equals(combText) ||
                                        combText == null;

                        if (!isTextOk) {

                            // getFecha() carries the six drawn numbers separated by " - ".
                            // getExtra1() gives the jocker, getDiaSemana() the complementario,
                            // getHoraSorteo() the reintegro, and getNombre() the draw label shown
                            // in the date column.
                            String[] comb = Objects.requireNonNull(respuestaSem.getDraws().get(i)).getFecha().split(" - ");
                            String jocker = Objects.requireNonNull(respuestaSem.getDraws().get(i)).getExtra1();
                            String sorteo = Objects.requireNonNull(respuestaSem.getDraws().get(i)).getDiaSemana();
                            String reintegro = Objects.requireNonNull(respuestaSem.getDraws().get(i)).getHoraSorteo();
                            String fecha = Objects.requireNonNull(respuestaSem.getDraws().get(i)).getNombre();
                            // Counted before the shape check, so a Saturday draw is counted even
                            // when its row is skipped.
                            if (fecha != null && fecha.contains("sabado")) {
                                ++sabadoCount;
                            }

                            // A row is filled only when it has exactly six numbers and a
                            // two-character reintegro. Otherwise the iteration stops here and the
                            // row gets no text, no link and no colours.
                            if (comb.length != 6 || reintegro.length() != 2) {
                                continue;
                            }

                            detailViews[i][0].setText(comb[0]);
                            detailViews[i][1].setText(comb[1]);
                            detailViews[i][2].setText(comb[2]);
                            detailViews[i][3].setText(comb[3]);
                            detailViews[i][4].setText(comb[4]);
                            detailViews[i][5].setText(comb[5]);
                            // Column 6 shows the complementario, column 7 the reintegro and
                            // column 8 the joker.
                            detailViews[i][6].setText(sorteo);
                            detailViews[i][7].setText(reintegro);
                            detailViews[i][8].setText(jocker);

                            // The label becomes a link-like entry: clickable, accent-coloured,
                            // underlined and with an info icon. Clicking it opens this draw's
                            // scrutiny table.
                            dateViews[i].setText(fecha);
                            dateViews[i].setClickable(true);
                            dateViews[i].setTextColor(ContextCompat.getColor(context, R.color.accentColor));
                            dateViews[i].setPaintFlags(dateViews[i].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            dateViews[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0);
                            dateViews[i].setCompoundDrawablePadding(18);

                            // The click handler needs this row's draw, but sorteoDto changes on
                            // later iterations. A new DrawRecord is therefore built from it and
                            // held in a final local that the lambda captures.
                            DrawRecord sorteoDtoFinal = new DrawRecord(sorteoDto);

                            dateViews[i].setOnClickListener(
                                    v -> {
                                        // Scrutiny dialog. Its neutral button opens getHora() in a
                                        // browser when that value is a valid URL; otherwise a
                                        // toast says the list is unavailable.
                                        dialog = new MaterialDialog
                                                .Builder(requireActivity())
                                                .title(
                                                        getResources()
                                                                .getString(
                                                                        R.string.fragment_common_escrutinio))
                                                .customView(R.layout.table_escrutinio_pri, true)
                                                .positiveText(R.string.action_aceptar)
                                                .neutralText(R.string.action_lista_oficial)
                                                .onNeutral(
                                                        (
                                                                dialog1,
                                                                which
                                                        ) -> {
                                                            if (sorteoDtoFinal.getHora() != null && URLUtil.isValidUrl(sorteoDtoFinal.getHora())) {
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sorteoDtoFinal.getHora()));
                                                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(browserIntent);
                                                            } else {
                                                                Toast.makeText(getActivity(), getResources().getString(R.string.action_url_lista_no_disponible), Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                )
                                                .build();

                                        TextView dialog_text_escrut_00 = dialog.getCustomView().findViewById(R.id.text_escrut_00);
                                        TextView dialog_text_escrut_01 = dialog.getCustomView().findViewById(R.id.text_escrut_01);
                                        TextView dialog_text_escrut_02 = dialog.getCustomView().findViewById(R.id.text_escrut_02);
                                        TextView dialog_text_escrut_03 = dialog.getCustomView().findViewById(R.id.text_escrut_03);
                                        TextView dialog_text_escrut_04 = dialog.getCustomView().findViewById(R.id.text_escrut_04);
                                        TextView dialog_text_escrut_05 = dialog.getCustomView().findViewById(R.id.text_escrut_05);
                                        TextView dialog_text_escrut_06 = dialog.getCustomView().findViewById(R.id.text_escrut_06);

                                        // For an unscrutinised draw, six tiers show "SIN
                                        // ESCRUTINIO" and the last tier a fixed amount. Otherwise
                                        // the seven tiers come from getExtra3, getBola1, getBola3,
                                        // getBola5, getComplementario, getPremio1 and getPremio3,
                                        // each with a euro sign.
                                        if ("0".equals(sorteoDtoFinal.getPremio3())) {
                                            dialog_text_escrut_00.setText("SIN ESCRUTINIO");
                                            dialog_text_escrut_01.setText("SIN ESCRUTINIO");
                                            dialog_text_escrut_02.setText("SIN ESCRUTINIO");
                                            dialog_text_escrut_03.setText("SIN ESCRUTINIO");
                                            dialog_text_escrut_04.setText("SIN ESCRUTINIO");
                                            dialog_text_escrut_05.setText("SIN ESCRUTINIO");
                                            dialog_text_escrut_06.setText("1" + " \u20ac");

                                            Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
                                        } else {
                                            dialog_text_escrut_00.setText(sorteoDtoFinal.getExtra3().concat(" \u20ac"));
                                            dialog_text_escrut_01.setText(sorteoDtoFinal.getBola1().concat(" \u20ac"));
                                            dialog_text_escrut_02.setText(sorteoDtoFinal.getBola3().concat(" \u20ac"));
                                            dialog_text_escrut_03.setText(sorteoDtoFinal.getBola5().concat(" \u20ac"));
                                            dialog_text_escrut_04.setText(sorteoDtoFinal.getComplementario().concat(" \u20ac"));
                                            dialog_text_escrut_05.setText(sorteoDtoFinal.getPremio1().concat(" \u20ac"));
                                            dialog_text_escrut_06.setText(sorteoDtoFinal.getPremio3().concat(" \u20ac"));
                                        }
                                        dialog.show();
                                    }
                            );

                            // The four grids of the row are shown again, now holding content.
                            listCombGrids[i].setVisibility(View.VISIBLE);
                            listCompReintGrids[i].setVisibility(View.VISIBLE);
                            listJockerGrids[i].setVisibility(View.VISIBLE);
                            listFechaGrids[i].setVisibility(View.VISIBLE);
                            // Colours the first six cells of the number grid. A cell counts as a
                            // hit only when the second line is empty and the first line's text
                            // contains the drawn number, for example "07" inside "03 - 07 - 21 -
                            // ...". When a second line was entered, every cell stays plain. Each
                            // cell is tagged with its index.
                            for (int j = 0; j < 6; j++) {
                                // Cells are cast to FrameLayout, so the grid's first six children
                                // must be frames.
                                FrameLayout gridCell = (FrameLayout) listCombGrids[i].getChildAt(j);
                                gridCell.setTag(j);
                                Drawable drawable;
                                if (comb2.getText().toString().equals("") && comb1.getText().toString().contains(comb[j])) {
                                    drawable = createSelector(PrizeType.ACIERTO);
                                } else {
                                    drawable = createSelector(PrizeType.NORMAL);
                                }
                                setBackgroundCompat(gridCell, drawable);
                            }

                            // Child 1 gets ACIERTO only when a single line was entered and
                            // getAmount() contains " + C". Child 3 gets ACIERTO when the
                            // entered reintegro equals the draw's. Both cells are tagged with the
                            // grid's child count.
                            FrameLayout gridCell = (FrameLayout) listCompReintGrids[i].getChildAt(1);
                            gridCell.setTag(listCompReintGrids[i].getChildCount());
                            Drawable drawable = (!comb2.getText().toString().equals("") || !prizeRecord.getAmount().contains(" + C")) ? createSelector(PrizeType.NORMAL) : createSelector(PrizeType.ACIERTO);
                            setBackgroundCompat(gridCell, drawable);

                            gridCell = (FrameLayout) listCompReintGrids[i].getChildAt(3);
                            gridCell.setTag(listCompReintGrids[i].getChildCount());
                            drawable = (
                                    PrimitivaFragment.reintegro.getText().toString().equals(
                                            Objects.requireNonNull(respuestaSem.getDraws().get(i)).getHoraSorteo()))
                                    ? createSelector(PrizeType.ACIERTO)
                                    : createSelector(PrizeType.NORMAL);
                            setBackgroundCompat(gridCell, drawable);
                        } else {
                            // A row without data shows dashes in every column and hides its grids.
                            detailViews[i][0].setText("-");
                            detailViews[i][1].setText("-");
                            detailViews[i][2].setText("-");
                            detailViews[i][3].setText("-");
                            detailViews[i][4].setText("-");
                            detailViews[i][5].setText("-");
                            detailViews[i][6].setText("-");
                            detailViews[i][7].setText("-");
                            detailViews[i][8].setText("-");
                            listCombGrids[i].setVisibility(View.GONE);
                            listCompReintGrids[i].setVisibility(View.GONE);
                            listJockerGrids[i].setVisibility(View.GONE);
                            listFechaGrids[i].setVisibility(View.GONE);
                            // Checked only when the empty row is the last draw. A fortnightly
                            // check with fewer than two Saturday draws, or a weekly check with
                            // none, is reported as pending. notificar is then set so the history
                            // row is saved as pending. For example, a weekly check whose Saturday
                            // came back empty has sabadoCount 0, which is below 1.
                            if (respuestaSem.getDraws().size() == (i + 1)) {
                                if ((rb_qui.isChecked() && sabadoCount < 2) || (rb_sem.isChecked() && sabadoCount < 1)) {
                                    premioComb
                                            .append(getResources().getString(R.string.fragment_common_sort_pendientes))
                                            .append("\n")
                                            .append("\n");
                                    notificar = true;
                                }
                            }
                        }
                    }
                    // The toast lists the collected prize text only when there is any.
                    if (premioComb.length() > 1) {
                        Toast.makeText(getActivity(), premioComb, Toast.LENGTH_LONG).show();
                    }

                    // Saved after every OK result, whatever the prize.
                    saveDB(notificar);

                    // With a single draw, matching numbers inside each entered line are coloured
                    // through spans. Each number takes five characters, two digits plus " - ", so
                    // number k spans characters 5k to 5k+2; the second number of "01 - 02 - ..."
                    // covers 5 to 7. A line that does not split into more than one part, such as
                    // an empty line, gets no spans.
                    if (respuestaSem.getDraws().size() == 1) {
                        SpannableString mySpannableStringcomb1 = new SpannableString(comb1.getText());
                        SpannableString mySpannableStringcomb2 = new SpannableString(comb2.getText());
                        SpannableString mySpannableStringcomb3 = new SpannableString(comb3.getText());
                        SpannableString mySpannableStringcomb4 = new SpannableString(comb4.getText());
                        SpannableString mySpannableStringcomb5 = new SpannableString(comb5.getText());
                        SpannableString mySpannableStringcomb6 = new SpannableString(comb6.getText());
                        SpannableString mySpannableStringcomb7 = new SpannableString(comb7.getText());
                        SpannableString mySpannableStringcomb8 = new SpannableString(comb8.getText());

                        String[] comb1Array = comb1.getText().toString().split(" - ");
                        String[] comb2Array = comb2.getText().toString().split(" - ");
                        String[] comb3Array = comb3.getText().toString().split(" - ");
                        String[] comb4Array = comb4.getText().toString().split(" - ");
                        String[] comb5Array = comb5.getText().toString().split(" - ");
                        String[] comb6Array = comb6.getText().toString().split(" - ");
                        String[] comb7Array = comb7.getText().toString().split(" - ");
                        String[] comb8Array = comb8.getText().toString().split(" - ");
                        int start = 0;
                        if (comb1Array.length > 1) {
                            for (String s : comb1Array) {
                                // A number counts as matched if it appears anywhere in getFecha()
                                // of sorteoDto.
                                if (sorteoDto.getFecha().contains(s)) {
                                    mySpannableStringcomb1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), start, (start + 2), 0);
                                }
                                start += 5;
                            }
                        }
                        if (comb2Array.length > 1) {
                            start = 0;
                            for (String s : comb2Array) {
                                if (sorteoDto.getFecha().contains(s)) {
                                    mySpannableStringcomb2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), start, (start + 2), 0);
                                }
                                start += 5;
                            }
                        }
                        if (comb3Array.length > 1) {
                            start = 0;
                            for (String s : comb3Array) {
                                if (sorteoDto.getFecha().contains(s)) {
                                    mySpannableStringcomb3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), start, (start + 2), 0);
                                }
                                start += 5;
                            }
                        }
                        if (comb4Array.length > 1) {
                            start = 0;
                            for (String s : comb4Array) {
                                if (sorteoDto.getFecha().contains(s)) {
                                    mySpannableStringcomb4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), start, (start + 2), 0);
                                }
                                start += 5;
                            }
                        }
                        if (comb5Array.length > 1) {
                            start = 0;
                            for (String s : comb5Array) {
                                if (sorteoDto.getFecha().contains(s)) {
                                    mySpannableStringcomb5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), start, (start + 2), 0);
                                }
                                start += 5;
                            }
                        }
                        if (comb6Array.length > 1) {
                            start = 0;
                            for (String s : comb6Array) {
                                if (sorteoDto.getFecha().contains(s)) {
                                    mySpannableStringcomb6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), start, (start + 2), 0);
                                }
                                start += 5;
                            }
                        }
                        if (comb7Array.length > 1) {
                            start = 0;
                            for (String s : comb7Array) {
                                if (sorteoDto.getFecha().contains(s)) {
                                    mySpannableStringcomb7.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), start, (start + 2), 0);
                                }
                                start += 5;
                            }
                        }
                        if (comb8Array.length > 1) {
                            start = 0;
                            for (String s : comb8Array) {
                                if (sorteoDto.getFecha().contains(s)) {
                                    mySpannableStringcomb8.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), start, (start + 2), 0);
                                }
                                start += 5;


                            }
                        }
                        // Writing the spans back fires the watchers. If cards from an earlier
                        // check are still marked visible, they slide out here, and
                        // resumeCardAnimation brings them back below.
                        comb1.setText(mySpannableStringcomb1);
                        comb2.setText(mySpannableStringcomb2);
                        comb3.setText(mySpannableStringcomb3);
                        comb4.setText(mySpannableStringcomb4);
                        comb5.setText(mySpannableStringcomb5);
                        comb6.setText(mySpannableStringcomb6);
                        comb7.setText(mySpannableStringcomb7);
                        comb8.setText(mySpannableStringcomb8);
                        // Here reintegro is the input field. Its whole text is coloured when it
                        // equals the draw's reintegro.
                        if (reintegro.getText().toString().equals(sorteoDto.getHoraSorteo())) {
                            SpannableString mySpannableStringReintegro = new SpannableString(reintegro.getText());
                            mySpannableStringReintegro.setSpan(
                                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)),
                                    0,
                                    reintegro.getText().length(),
                                    0);
                            reintegro.setText(mySpannableStringReintegro);
                        }

                        // The share text is rebuilt once the lines hold their final text.
                        setContentPremio();
                    } else if (respuestaSem.getDraws().size() > 1) {
                        // With several draws, the prize line summarises the total, using
                        // getPremio3() of the last non-null draw. Null shows the total only if it
                        // is positive. "0" with a positive total shows the awarded text, and "0"
                        // with a zero total shows not scrutinised. A zero total otherwise shows no
                        // prize, and any other case shows the formatted total. String.valueOf of a
                        // zero float is "0.0", which is what the equality tests match.
                        if (sorteoDto.getPremio3() == null) {
                            if (premioAcumulado > 0.00f) {
                                premio.setText(CommonUtils.formatEuros(premioAcumulado));
                            }
                        } else if ("0".equals(sorteoDto.getPremio3()) && premioAcumulado > 0.00f) {
                            premio.setText(getResources().getString(R.string.fragment_common_premiado));
                        } else if ("0".equals(sorteoDto.getPremio3()) && "0.0".equals(String.valueOf(premioAcumulado))) {
                            premio.setText(getResources().getString(R.string.fragment_common_no_escrutinio));
                        } else if ("0.0".equals(String.valueOf(premioAcumulado))) {
                            premio.setText(getResources().getString(R.string.fragment_common_no_premiado));
                        } else {
                            premio.setText(CommonUtils.formatEuros(premioAcumulado));
                        }
                    }
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                    // Comes after the span updates, because their watchers would otherwise slide
                    // the freshly shown cards straight back out.
                    resumeCardAnimation();
                    // A date three months old or more gets a non-cancelable notice after the
                    // result is shown.
                    if (CommonUtils.isThreeMonthsOrOlder(calendar)) {
                        new MaterialDialog
                                .Builder(getActivity())
                                .title(R.string.error_code_outofdate_title)
                                .content(R.string.error_code_outofdate_text)
                                .positiveText(R.string.action_aceptar)
                                .cancelable(false)
                                .show();
                    }

                    break;

                // On a parse error, premioComb holds the error title, so the prize detail dialog
                // shows that text. The result cards are left as they were.
                case "com.daldalix.loteria.primi.intent.action.ERROR":
                    premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));
                    new MaterialDialog
                            .Builder(requireActivity())
                            .title(R.string.common_error_parseo_title)
                            .content(R.string.common_error_parseo_text)
                            .positiveText(R.string.action_aceptar)
                            .show();
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                    break;

                // No stored result exists for the date. The prize card is shown alone with the
                // not-in-database text, and both flags are set so the next edit shifts it and
                // slides it away. The check is saved as pending, and the user may subscribe to the
                // game's topic for a later notice.
                case "com.daldalix.loteria.primi.intent.action.NOBD":

                    premioComb = new StringBuilder(getString(R.string.common_error_nb_title));
                    premio.setText(getResources().getString(R.string.fragment_common_no_bd));
                    cardViewDetail.setVisibility(View.GONE);
                    cardViewPremio.setVisibility(View.VISIBLE);
                    cardViewPremio.startAnimation(loadRight);
                    isVisible = true;
                    isNoAlmacenado = true;
                    saveDB(true);
                    if (getActivity() != null) {
                        new MaterialDialog
                                .Builder(getActivity())
                                .title(R.string.common_error_nb_title)
                                .content(R.string.action_save_alertafecha_text)
                                .positiveText(R.string.action_save_alertafecha_text_yes)
                                .negativeText(R.string.action_save_alertafecha_text_no)
                                .onPositive((dialog, which) -> {
                                    subscribePendiente();
                                })
                                .show();
                    }
                    // The share text falls back to a general message, since no result can be
                    // described.
                    contentPremio = getResources().getString(R.string.action_share_text);
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                    break;

                // No data: only a dialog is shown, and the cards and flags stay as they were.
                case "com.daldalix.loteria.primi.intent.action.SIN_DATOS":
                    premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_datos_title)
                            .content(R.string.common_error_datos_text)
                            .positiveText(R.string.action_aceptar)
                            .show();
                    break;
            }
            //InterstitialAd
            if (MainActivity.shouldShowInterstitial()) {
                MainActivity.interstitialAd.show(requireActivity());
            }
        }
    }
}

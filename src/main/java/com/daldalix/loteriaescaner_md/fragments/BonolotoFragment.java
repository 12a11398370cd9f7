/*
 * Drives a lottery-ticket check screen: the user fills up to eight combinations, a reintegro
 * value, a date and one of three radio options, or these arrive from a scanned barcode, and the
 * check button enqueues a BonolotoWorker job. Results come back as broadcasts handled by the inner
 * ReceptorBonoloto, which reads the shared static respuestaSem and fills fourteen detail rows, the
 * prize card and the history database. The receiver is registered only between onResume and
 * onPause. The flags isVisible and isNoAlmacenado coordinate the card animations, and any edit to
 * an input slides stale results away. Combinations can also be saved to and restored from five
 * preference slots.
 */
package com.daldalix.loteriaescaner_md.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import androidx.fragment.app.FragmentManager;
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
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawRecord;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.daldalix.loteriaescaner_md.common.ennum.PrizeType;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonCombChooserDialog;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonReintChooserDialog;
import com.daldalix.loteriaescaner_md.worker.BonolotoWorker;
import com.gc.materialdesign.views.ButtonFlat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.Calendar;
import java.util.Objects;

/**
 * Fragment that owns the whole check flow and also receives the date picker's result through
 * onDateSet. Its fields split into input views, result views indexed by row, and a few flags and
 * buffers that the broadcast receiver fills and the popup menu later reads.
 */
public class BonolotoFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Log tag, used only when reporting the outcome of the topic subscription in
     * subscribePendiente.
     */
    private static final String TAG = "BonolotoFragment";

    /**
     * Created anew in each onResume and unregistered in onPause, so every registration is paired
     * with exactly one unregistration on the same instance.
     */
    private ReceptorBonoloto receiver;
    /**
     * Replaced by a new handler on every saveDB call, so no connection object is kept between
     * saves.
     */
    private SQLiteDatabaseHandler db;

    /**
     * Public static result holder read by the OK branch of the receiver. getDraws() and
     * getPrizes() are indexed in step, so the prize at index i belongs to the draw at index i, and
     * the field must already hold the response when the OK broadcast is handled.
     */
    public static MultiDrawTicket<DrawRecord, PrizeSummary> respuestaSem;
    /**
     * Static handle shared by the progress dialog from loadData, the detail popup and the
     * escrutinio dialog. The receiver dismisses whatever it holds when any result arrives, and
     * that is the only way the progress dialog, built with autoDismiss(false), closes.
     */
    private static MaterialDialog dialog;

    /**
     * Text view inside the prize card; every receiver branch except ERROR and SIN_DATOS writes the
     * summary line here.
     */
    private TextView premio;
    private EditText date;
    /**
     * Text for the detail popup and for the share message. It stays null until the first broadcast
     * is handled, and each receiver branch then replaces it with a new builder.
     */
    private StringBuilder premioComb;
    /**
     * Last draw of the current response whose getFecha() is non-null; the click dialogs, the
     * single-draw highlighting and the multi-draw summary after the loop all read it.
     */
    private DrawRecord sorteoDto;

    /**
     * swipeRight slides result cards out and loadRight slides them in; both are loaded once per
     * view creation.
     */
    private Animation swipeRight, loadRight;

    /**
     * Selected draw date. Because the fragment instance outlives its view, the value survives view
     * recreation; getDate, the date picker and the three-month check in the receiver all read it.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Row containers for the detail card: number cells, complementario/reintegro cells and the
     * date cell for each of the fourteen rows. They are copied into the index arrays at the end of
     * onCreateView and only used through those arrays.
     */
    private GridLayout listCombDet1, listCombDet2, listCombDet3, listCombDet4, listCombDet5, listCombDet6, listCombDet7, listCombDet8, listCombDet9, listCombDet10, listCombDet11, listCombDet12, listCombDet13, listCombDet14,
            listCompReintDet1, listCompReintDet2, listCompReintDet3, listCompReintDet4, listCompReintDet5, listCompReintDet6, listCompReintDet7, listCompReintDet8, listCompReintDet9, listCompReintDet10, listCompReintDet11, listCompReintDet12, listCompReintDet13, listCompReintDet14,
            listFechaDet1, listFechaDet2, listFechaDet3, listFechaDet4, listFechaDet5, listFechaDet6, listFechaDet7, listFechaDet8, listFechaDet9, listFechaDet10, listFechaDet11, listFechaDet12, listFechaDet13, listFechaDet14;

    /**
     * Public static so code outside this class can write into them. comb1 is always visible; comb2
     * to comb8 are hidden by cleanCardData and shown again when load_bono_comb fills them.
     */
    public static EditText comb1, comb2, comb3, comb4, comb5, comb6, comb7, comb8, reintegro;
    /**
     * Per-row text cells: six numbers, then the complementario cell, then the reintegro cell, for
     * rows 1 to 14, plus one date line per row.
     */
    private TextView det1_num01, det1_num02, det1_num03, det1_num04, det1_num05, det1_num06, det1_comp, det1_reint,
            det2_num01, det2_num02, det2_num03, det2_num04, det2_num05, det2_num06, det2_comp, det2_reint,
            det3_num01, det3_num02, det3_num03, det3_num04, det3_num05, det3_num06, det3_comp, det3_reint,
            det4_num01, det4_num02, det4_num03, det4_num04, det4_num05, det4_num06, det4_comp, det4_reint,
            det5_num01, det5_num02, det5_num03, det5_num04, det5_num05, det5_num06, det5_comp, det5_reint,
            det6_num01, det6_num02, det6_num03, det6_num04, det6_num05, det6_num06, det6_comp, det6_reint,
            det7_num01, det7_num02, det7_num03, det7_num04, det7_num05, det7_num06, det7_comp, det7_reint,
            det8_num01, det8_num02, det8_num03, det8_num04, det8_num05, det8_num06, det8_comp, det8_reint,
            det9_num01, det9_num02, det9_num03, det9_num04, det9_num05, det9_num06, det9_comp, det9_reint,
            det10_num01, det10_num02, det10_num03, det10_num04, det10_num05, det10_num06, det10_comp, det10_reint,
            det11_num01, det11_num02, det11_num03, det11_num04, det11_num05, det11_num06, det11_comp, det11_reint,
            det12_num01, det12_num02, det12_num03, det12_num04, det12_num05, det12_num06, det12_comp, det12_reint,
            det13_num01, det13_num02, det13_num03, det13_num04, det13_num05, det13_num06, det13_comp, det13_reint,
            det14_num01, det14_num02, det14_num03, det14_num04, det14_num05, det14_num06, det14_comp, det14_reint,
            det_fecha01, det_fecha02, det_fecha03, det_fecha04, det_fecha05, det_fecha06, det_fecha07, det_fecha08, det_fecha09, det_fecha10, det_fecha11, det_fecha12, det_fecha13, det_fecha14;

    private CardViewNative cardViewInfo, cardViewPremio, cardViewDetail, cardView;
    private RadioButton rb_dia, rb_sem, rb_qui;

    /**
     * Share prefix built by setContentPremio; cleanCardAnimation resets it to an empty string and
     * the NOBD branch sets it to a fixed resource string.
     */
    private String contentPremio; //contenido lista premios

    /**
     * Scrolled by resumeCardAnimation so the freshly shown result cards come into view.
     */
    private ScrollView scrollView;

    /**
     * det0[row][col]: columns 0 to 5 hold the drawn numbers, 6 the complementario cell and 7 the
     * reintegro cell. The 14 rows match the fourteen layout rows, so the receiver can only show
     * responses with at most 14 draws.
     */
    private TextView[][] det0 = new TextView[14][8];
    /**
     * One date line per row, same row index as det0.
     */
    private TextView[] date0 = new TextView[14];
    /**
     * isVisible is true while the result cards are shown; isNoAlmacenado is set by the NOBD branch
     * so the next cleanCardAnimation also shifts the prize card; isFirstDate makes firstDateSet
     * run only once per fragment instance.
     */
    private boolean isVisible = false, isNoAlmacenado = false, isFirstDate = true;

    /**
     * These three arrays index the same fourteen rows and are always shown or hidden together.
     */
    private GridLayout[] listCombDet0 = new GridLayout[14];
    private GridLayout[] listCompReintDet0 = new GridLayout[14];
    private GridLayout[] listFechas0 = new GridLayout[14];

    /**
     * Builds all cards, wires the inputs, fills the index arrays and, if the scanner left a valid
     * barcode, loads it and may start a check at once. The arrays are filled before the barcode
     * block because loadData loops over them as its first step.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bono, container, false);

        // Recolors the status bar and action bar and sets the title for this game each time the
        // view is created, since other screens may have changed them.
        requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkBono));
        (((AppCompatActivity) requireActivity()).getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(requireContext().getColor(R.color.primaryColorBono)));
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op3));

        // Info card shown at the top until the first interaction; dismissInfoCardAnimation later
        // slides it away and moves the other cards up by its height.
        Card cardInfo = new Card(requireContext(), R.layout.card_bono_info);
        cardInfo.setShadow(true);
        cardInfo.setBackgroundColorResourceId(R.color.primaryColorBono);

        cardViewInfo = rootView.findViewById(R.id.cardview_bono_info);
        cardViewInfo.setCard(cardInfo);

        // Header of the input card, with an extra button that clears the ticket.
        CardHeader cardHeader = new CardHeader(requireContext());
        cardHeader.setTitle(getResources().getString(R.string.fragment_bono_title_card));
        cardHeader.setOtherButtonVisible(true);
        cardHeader.setOtherButtonDrawable(R.drawable.ic_clear_white_24px);

        // Empties every input field, and if results are shown slides the result cards out so they
        // never describe a ticket that is no longer on screen.
        cardHeader.setOtherButtonClickListener((card, view) -> {
            cleanCardData();
            if (isVisible) {
                cleanCardAnimation();
            }
        });

        // Input card holding the combination, reintegro, date and radio views.
        Card card = new Card(requireContext(), R.layout.card_bono_comb);
        card.addCardHeader(cardHeader);
        cardView = rootView.findViewById(R.id.cardview_bono_comb);
        cardView.setCard(card);

        // Detail card that will hold the fourteen result rows.
        CardHeader cardDetailHeader = new CardHeader(requireContext());
        cardDetailHeader.setTitle(getResources().getString(R.string.fragment_bono_title_detail));
        Card cardDetail = new Card(requireContext(), R.layout.card_bono_detail);
        cardDetail.addCardHeader(cardDetailHeader);
        cardViewDetail = rootView.findViewById(R.id.cardview_bono_detail);
        cardViewDetail.setCard(cardDetail);

        // Prize card header with an overflow menu for sharing and for the detail popup.
        CardHeader cardHeaderPremio = new CardHeader(requireContext());
        cardHeaderPremio.setTitle(getResources().getString(R.string.fragment_common_premio));
        cardHeaderPremio.setButtonOverflowVisible(true);
        cardHeaderPremio.setPopupMenu(R.menu.popuppremio, (baseCard, item) -> {
            switch (item.getItemId()) {
                case R.id.action_compartir:
                    // Share text is a fixed prefix, contentPremio, the detail from
                    // CommonUtils.buildShareMessage built from premioComb, the prize text, the two
                    // radio flags and the date text, and then a fixed suffix.
                    String detalleComb = CommonUtils.buildShareMessage(premioComb.toString(), premio.getText().toString(), rb_sem.isChecked(), rb_qui.isChecked(), date.getText().toString());
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.fragment_common_share_bonoloto) + " " + contentPremio + detalleComb + getResources().getString(R.string.action_share_prem_text));
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, getString(R.string.action_share_prem)));
                    break;
                case R.id.action_detalle:
                    String detalle;
                    // premioComb is null only before any broadcast was handled. A length above 1
                    // means a receiver branch wrote prize lines or an error title; an empty
                    // builder, left by an OK result with no prize lines, shows the no-prize string
                    // instead.
                    if (premioComb == null) {
                        detalle = getResources().getString(R.string.fragment_common_no_bd);
                    } else if (premioComb.length() > 1) {
                        detalle = premioComb.toString();
                    } else {
                        detalle = getResources().getString(R.string.fragment_common_no_premiado);
                    }

                    // Stored in the static dialog field, so a result broadcast arriving while it
                    // is open dismisses it.
                    dialog = new MaterialDialog.Builder(requireActivity())
                            .title(getResources().getString(R.string.fragment_common_premio))
                            .content(detalle)
                            .positiveText(R.string.action_aceptar)
                            .build();
                    dialog.show();
                    break;
            }
        });

        Card cardPremio = new Card(requireContext(), R.layout.card_premio);
        cardPremio.addCardHeader(cardHeaderPremio);
        cardViewPremio = rootView.findViewById(R.id.cardview_bono_premio);
        cardViewPremio.setCard(cardPremio);

        // INVISIBLE rather than GONE keeps their layout space, so the later slide-in animations
        // start from their final positions.
        cardViewDetail.setVisibility(View.INVISIBLE);
        cardViewPremio.setVisibility(View.INVISIBLE);

        // Loaded once here and reused by cleanCardAnimation and resumeCardAnimation.
        swipeRight = AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_right);
        loadRight = AnimationUtils.loadAnimation(requireContext(), R.anim.load_right);

        scrollView = rootView.findViewById(R.id.card_bono_scrollview);

        // comb1 to comb8 are the fields the chooser dialogs fill; each gets the same click and
        // watcher wiring below.
        comb1 = rootView.findViewById(R.id.button_bono_comb1);
        comb2 = rootView.findViewById(R.id.button_bono_comb2);
        comb3 = rootView.findViewById(R.id.button_bono_comb3);
        comb4 = rootView.findViewById(R.id.button_bono_comb4);
        comb5 = rootView.findViewById(R.id.button_bono_comb5);
        comb6 = rootView.findViewById(R.id.button_bono_comb6);
        comb7 = rootView.findViewById(R.id.button_bono_comb7);
        comb8 = rootView.findViewById(R.id.button_bono_comb8);

        // Opens the combination chooser: tipo passes the game code and name_text ("comb_1" to
        // "comb_8") tells the dialog which field to fill. The first choice also dismisses the info
        // card while it is still visible.
        comb1.setOnClickListener(v -> {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            CommonCombChooserDialog combSelectionDialog = new CommonCombChooserDialog();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.BONOLOTO.getCodigo());
            args.putString("name_text", "comb_1");
            combSelectionDialog.setArguments(args);
            combSelectionDialog.show(fm, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        // Any change to a combination, typed or set from code (including the span highlighting in
        // the receiver), slides shown results away so they never describe a different ticket.
        comb1.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // Same chooser flow as comb1, targeting the field named "comb_2".
        comb2.setOnClickListener(v -> {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            CommonCombChooserDialog combSelectionDialog = new CommonCombChooserDialog();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.BONOLOTO.getCodigo());
            args.putString("name_text", "comb_2");
            combSelectionDialog.setArguments(args);
            combSelectionDialog.show(fm, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        // Same invalidation rule as for comb1.
        comb2.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // Same chooser flow, targeting "comb_3".
        comb3.setOnClickListener(v -> {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            CommonCombChooserDialog combSelectionDialog = new CommonCombChooserDialog();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.BONOLOTO.getCodigo());
            args.putString("name_text", "comb_3");
            combSelectionDialog.setArguments(args);
            combSelectionDialog.show(fm, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        // Same invalidation rule as for comb1.
        comb3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // Same chooser flow, targeting "comb_4".
        comb4.setOnClickListener(v -> {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            CommonCombChooserDialog combSelectionDialog = new CommonCombChooserDialog();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.BONOLOTO.getCodigo());
            args.putString("name_text", "comb_4");
            combSelectionDialog.setArguments(args);
            combSelectionDialog.show(fm, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        // Same invalidation rule as for comb1.
        comb4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // Same chooser flow, targeting "comb_5".
        comb5.setOnClickListener(v -> {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            CommonCombChooserDialog combSelectionDialog = new CommonCombChooserDialog();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.BONOLOTO.getCodigo());
            args.putString("name_text", "comb_5");
            combSelectionDialog.setArguments(args);
            combSelectionDialog.show(fm, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        // Same invalidation rule as for comb1.
        comb5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // Same chooser flow, targeting "comb_6".
        comb6.setOnClickListener(v -> {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            CommonCombChooserDialog combSelectionDialog = new CommonCombChooserDialog();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.BONOLOTO.getCodigo());
            args.putString("name_text", "comb_6");
            combSelectionDialog.setArguments(args);
            combSelectionDialog.show(fm, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        // Same invalidation rule as for comb1.
        comb6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // Same chooser flow, targeting "comb_7".
        comb7.setOnClickListener(v -> {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            CommonCombChooserDialog combSelectionDialog = new CommonCombChooserDialog();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.BONOLOTO.getCodigo());
            args.putString("name_text", "comb_7");
            combSelectionDialog.setArguments(args);
            combSelectionDialog.show(fm, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        // Same invalidation rule as for comb1.
        comb7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // Same chooser flow, targeting "comb_8".
        comb8.setOnClickListener(v -> {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            CommonCombChooserDialog combSelectionDialog = new CommonCombChooserDialog();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.BONOLOTO.getCodigo());
            args.putString("name_text", "comb_8");
            combSelectionDialog.setArguments(args);
            combSelectionDialog.show(fm, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        // Same invalidation rule as for comb1.
        comb8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        reintegro = rootView.findViewById(R.id.button_bono_reint);

        // The reintegro chooser gets only the game code and no name_text, since there is a single
        // reintegro field.
        reintegro.setOnClickListener(v -> {
            androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.BONOLOTO.getCodigo());
            CommonReintChooserDialog reintSelection = new CommonReintChooserDialog();
            reintSelection.setArguments(args);
            reintSelection.show(fm, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        // A new reintegro also invalidates shown results, exactly like the combination fields.
        reintegro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // Exactly one of these is expected to be checked; getApuesta, loadData and the
        // pending-draw count in the receiver read them.
        rb_dia = rootView.findViewById(R.id.rb_bono_diario);
        rb_sem = rootView.findViewById(R.id.rb_bono_semanal);
        rb_qui = rootView.findViewById(R.id.rb_bono_quincenal);

        // Row 1 cells; rows 2 to 14 follow the same pattern and are gathered into det0 further
        // down.
        det1_num01 = rootView.findViewById(R.id.tv_bono1_num01);
        det1_num02 = rootView.findViewById(R.id.tv_bono1_num02);
        det1_num03 = rootView.findViewById(R.id.tv_bono1_num03);
        det1_num04 = rootView.findViewById(R.id.tv_bono1_num04);
        det1_num05 = rootView.findViewById(R.id.tv_bono1_num05);
        det1_num06 = rootView.findViewById(R.id.tv_bono1_num06);
        det1_comp = rootView.findViewById(R.id.tv_bono1_comp);
        det1_reint = rootView.findViewById(R.id.tv_bono1_reint);

        det2_num01 = rootView.findViewById(R.id.tv_bono2_num01);
        det2_num02 = rootView.findViewById(R.id.tv_bono2_num02);
        det2_num03 = rootView.findViewById(R.id.tv_bono2_num03);
        det2_num04 = rootView.findViewById(R.id.tv_bono2_num04);
        det2_num05 = rootView.findViewById(R.id.tv_bono2_num05);
        det2_num06 = rootView.findViewById(R.id.tv_bono2_num06);
        det2_comp = rootView.findViewById(R.id.tv_bono2_comp);
        det2_reint = rootView.findViewById(R.id.tv_bono2_reint);

        det3_num01 = rootView.findViewById(R.id.tv_bono3_num01);
        det3_num02 = rootView.findViewById(R.id.tv_bono3_num02);
        det3_num03 = rootView.findViewById(R.id.tv_bono3_num03);
        det3_num04 = rootView.findViewById(R.id.tv_bono3_num04);
        det3_num05 = rootView.findViewById(R.id.tv_bono3_num05);
        det3_num06 = rootView.findViewById(R.id.tv_bono3_num06);
        det3_comp = rootView.findViewById(R.id.tv_bono3_comp);
        det3_reint = rootView.findViewById(R.id.tv_bono3_reint);

        det4_num01 = rootView.findViewById(R.id.tv_bono4_num01);
        det4_num02 = rootView.findViewById(R.id.tv_bono4_num02);
        det4_num03 = rootView.findViewById(R.id.tv_bono4_num03);
        det4_num04 = rootView.findViewById(R.id.tv_bono4_num04);
        det4_num05 = rootView.findViewById(R.id.tv_bono4_num05);
        det4_num06 = rootView.findViewById(R.id.tv_bono4_num06);
        det4_comp = rootView.findViewById(R.id.tv_bono4_comp);
        det4_reint = rootView.findViewById(R.id.tv_bono4_reint);

        det5_num01 = rootView.findViewById(R.id.tv_bono5_num01);
        det5_num02 = rootView.findViewById(R.id.tv_bono5_num02);
        det5_num03 = rootView.findViewById(R.id.tv_bono5_num03);
        det5_num04 = rootView.findViewById(R.id.tv_bono5_num04);
        det5_num05 = rootView.findViewById(R.id.tv_bono5_num05);
        det5_num06 = rootView.findViewById(R.id.tv_bono5_num06);
        det5_comp = rootView.findViewById(R.id.tv_bono5_comp);
        det5_reint = rootView.findViewById(R.id.tv_bono5_reint);

        det6_num01 = rootView.findViewById(R.id.tv_bono6_num01);
        det6_num02 = rootView.findViewById(R.id.tv_bono6_num02);
        det6_num03 = rootView.findViewById(R.id.tv_bono6_num03);
        det6_num04 = rootView.findViewById(R.id.tv_bono6_num04);
        det6_num05 = rootView.findViewById(R.id.tv_bono6_num05);
        det6_num06 = rootView.findViewById(R.id.tv_bono6_num06);
        det6_comp = rootView.findViewById(R.id.tv_bono6_comp);
        det6_reint = rootView.findViewById(R.id.tv_bono6_reint);

        det7_num01 = rootView.findViewById(R.id.tv_bono7_num01);
        det7_num02 = rootView.findViewById(R.id.tv_bono7_num02);
        det7_num03 = rootView.findViewById(R.id.tv_bono7_num03);
        det7_num04 = rootView.findViewById(R.id.tv_bono7_num04);
        det7_num05 = rootView.findViewById(R.id.tv_bono7_num05);
        det7_num06 = rootView.findViewById(R.id.tv_bono7_num06);
        det7_comp = rootView.findViewById(R.id.tv_bono7_comp);
        det7_reint = rootView.findViewById(R.id.tv_bono7_reint);

        det8_num01 = rootView.findViewById(R.id.tv_bono8_num01);
        det8_num02 = rootView.findViewById(R.id.tv_bono8_num02);
        det8_num03 = rootView.findViewById(R.id.tv_bono8_num03);
        det8_num04 = rootView.findViewById(R.id.tv_bono8_num04);
        det8_num05 = rootView.findViewById(R.id.tv_bono8_num05);
        det8_num06 = rootView.findViewById(R.id.tv_bono8_num06);
        det8_comp = rootView.findViewById(R.id.tv_bono8_comp);
        det8_reint = rootView.findViewById(R.id.tv_bono8_reint);

        det9_num01 = rootView.findViewById(R.id.tv_bono9_num01);
        det9_num02 = rootView.findViewById(R.id.tv_bono9_num02);
        det9_num03 = rootView.findViewById(R.id.tv_bono9_num03);
        det9_num04 = rootView.findViewById(R.id.tv_bono9_num04);
        det9_num05 = rootView.findViewById(R.id.tv_bono9_num05);
        det9_num06 = rootView.findViewById(R.id.tv_bono9_num06);
        det9_comp = rootView.findViewById(R.id.tv_bono9_comp);
        det9_reint = rootView.findViewById(R.id.tv_bono9_reint);

        det10_num01 = rootView.findViewById(R.id.tv_bono10_num01);
        det10_num02 = rootView.findViewById(R.id.tv_bono10_num02);
        det10_num03 = rootView.findViewById(R.id.tv_bono10_num03);
        det10_num04 = rootView.findViewById(R.id.tv_bono10_num04);
        det10_num05 = rootView.findViewById(R.id.tv_bono10_num05);
        det10_num06 = rootView.findViewById(R.id.tv_bono10_num06);
        det10_comp = rootView.findViewById(R.id.tv_bono10_comp);
        det10_reint = rootView.findViewById(R.id.tv_bono10_reint);

        det11_num01 = rootView.findViewById(R.id.tv_bono11_num01);
        det11_num02 = rootView.findViewById(R.id.tv_bono11_num02);
        det11_num03 = rootView.findViewById(R.id.tv_bono11_num03);
        det11_num04 = rootView.findViewById(R.id.tv_bono11_num04);
        det11_num05 = rootView.findViewById(R.id.tv_bono11_num05);
        det11_num06 = rootView.findViewById(R.id.tv_bono11_num06);
        det11_comp = rootView.findViewById(R.id.tv_bono11_comp);
        det11_reint = rootView.findViewById(R.id.tv_bono11_reint);

        det12_num01 = rootView.findViewById(R.id.tv_bono12_num01);
        det12_num02 = rootView.findViewById(R.id.tv_bono12_num02);
        det12_num03 = rootView.findViewById(R.id.tv_bono12_num03);
        det12_num04 = rootView.findViewById(R.id.tv_bono12_num04);
        det12_num05 = rootView.findViewById(R.id.tv_bono12_num05);
        det12_num06 = rootView.findViewById(R.id.tv_bono12_num06);
        det12_comp = rootView.findViewById(R.id.tv_bono12_comp);
        det12_reint = rootView.findViewById(R.id.tv_bono12_reint);

        det13_num01 = rootView.findViewById(R.id.tv_bono13_num01);
        det13_num02 = rootView.findViewById(R.id.tv_bono13_num02);
        det13_num03 = rootView.findViewById(R.id.tv_bono13_num03);
        det13_num04 = rootView.findViewById(R.id.tv_bono13_num04);
        det13_num05 = rootView.findViewById(R.id.tv_bono13_num05);
        det13_num06 = rootView.findViewById(R.id.tv_bono13_num06);
        det13_comp = rootView.findViewById(R.id.tv_bono13_comp);
        det13_reint = rootView.findViewById(R.id.tv_bono13_reint);

        det14_num01 = rootView.findViewById(R.id.tv_bono14_num01);
        det14_num02 = rootView.findViewById(R.id.tv_bono14_num02);
        det14_num03 = rootView.findViewById(R.id.tv_bono14_num03);
        det14_num04 = rootView.findViewById(R.id.tv_bono14_num04);
        det14_num05 = rootView.findViewById(R.id.tv_bono14_num05);
        det14_num06 = rootView.findViewById(R.id.tv_bono14_num06);
        det14_comp = rootView.findViewById(R.id.tv_bono14_comp);
        det14_reint = rootView.findViewById(R.id.tv_bono14_reint);

        // Only the first date line gets LinkMovementMethod; every date line is later made
        // clickable through its own click listener in the receiver.
        det_fecha01 = rootView.findViewById(R.id.tv_bono_fecha1);
        det_fecha01.setMovementMethod(LinkMovementMethod.getInstance());
        det_fecha02 = rootView.findViewById(R.id.tv_bono_fecha2);
        det_fecha03 = rootView.findViewById(R.id.tv_bono_fecha3);
        det_fecha04 = rootView.findViewById(R.id.tv_bono_fecha4);
        det_fecha05 = rootView.findViewById(R.id.tv_bono_fecha5);
        det_fecha06 = rootView.findViewById(R.id.tv_bono_fecha6);
        det_fecha07 = rootView.findViewById(R.id.tv_bono_fecha7);
        det_fecha08 = rootView.findViewById(R.id.tv_bono_fecha8);
        det_fecha09 = rootView.findViewById(R.id.tv_bono_fecha9);
        det_fecha10 = rootView.findViewById(R.id.tv_bono_fecha10);
        det_fecha11 = rootView.findViewById(R.id.tv_bono_fecha11);
        det_fecha12 = rootView.findViewById(R.id.tv_bono_fecha12);
        det_fecha13 = rootView.findViewById(R.id.tv_bono_fecha13);
        det_fecha14 = rootView.findViewById(R.id.tv_bono_fecha14);

        // Prize summary text inside the prize card.
        premio = rootView.findViewById(R.id.card_premio_text);

        date = rootView.findViewById(R.id.fecha_bono);

        // The calendar is shifted and written into the date field only on the first view creation;
        // later recreations keep whatever date the user chose, although the field text itself is
        // refilled only by onDateSet.
        if (isFirstDate) {
            firstDateSet();
        }

        // Opens the date picker seeded with the current calendar value; the chosen date comes back
        // through onDateSet on this fragment.
        date.setOnClickListener(v -> {
            FragmentManager fm = getParentFragmentManager();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(BonolotoFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show(fm, "Datepickerdialog");
        });

        listCombDet1 = rootView.findViewById(R.id.grid_bono_comb_det1);
        listCombDet2 = rootView.findViewById(R.id.grid_bono_comb_det2);
        listCombDet3 = rootView.findViewById(R.id.grid_bono_comb_det3);
        listCombDet4 = rootView.findViewById(R.id.grid_bono_comb_det4);
        listCombDet5 = rootView.findViewById(R.id.grid_bono_comb_det5);
        listCombDet6 = rootView.findViewById(R.id.grid_bono_comb_det6);
        listCombDet7 = rootView.findViewById(R.id.grid_bono_comb_det7);
        listCombDet8 = rootView.findViewById(R.id.grid_bono_comb_det8);
        listCombDet9 = rootView.findViewById(R.id.grid_bono_comb_det9);
        listCombDet10 = rootView.findViewById(R.id.grid_bono_comb_det10);
        listCombDet11 = rootView.findViewById(R.id.grid_bono_comb_det11);
        listCombDet12 = rootView.findViewById(R.id.grid_bono_comb_det12);
        listCombDet13 = rootView.findViewById(R.id.grid_bono_comb_det13);
        listCombDet14 = rootView.findViewById(R.id.grid_bono_comb_det14);

        listCompReintDet1 = rootView.findViewById(R.id.grid_bono_comp_reint_det1);
        listCompReintDet2 = rootView.findViewById(R.id.grid_bono_comp_reint_det2);
        listCompReintDet3 = rootView.findViewById(R.id.grid_bono_comp_reint_det3);
        listCompReintDet4 = rootView.findViewById(R.id.grid_bono_comp_reint_det4);
        listCompReintDet5 = rootView.findViewById(R.id.grid_bono_comp_reint_det5);
        listCompReintDet6 = rootView.findViewById(R.id.grid_bono_comp_reint_det6);
        listCompReintDet7 = rootView.findViewById(R.id.grid_bono_comp_reint_det7);
        listCompReintDet8 = rootView.findViewById(R.id.grid_bono_comp_reint_det8);
        listCompReintDet9 = rootView.findViewById(R.id.grid_bono_comp_reint_det9);
        listCompReintDet10 = rootView.findViewById(R.id.grid_bono_comp_reint_det10);
        listCompReintDet11 = rootView.findViewById(R.id.grid_bono_comp_reint_det11);
        listCompReintDet12 = rootView.findViewById(R.id.grid_bono_comp_reint_det12);
        listCompReintDet13 = rootView.findViewById(R.id.grid_bono_comp_reint_det13);
        listCompReintDet14 = rootView.findViewById(R.id.grid_bono_comp_reint_det14);

        listFechaDet1 = rootView.findViewById(R.id.grid_bono_fecha1);
        listFechaDet2 = rootView.findViewById(R.id.grid_bono_fecha2);
        listFechaDet3 = rootView.findViewById(R.id.grid_bono_fecha3);
        listFechaDet4 = rootView.findViewById(R.id.grid_bono_fecha4);
        listFechaDet5 = rootView.findViewById(R.id.grid_bono_fecha5);
        listFechaDet6 = rootView.findViewById(R.id.grid_bono_fecha6);
        listFechaDet7 = rootView.findViewById(R.id.grid_bono_fecha7);
        listFechaDet8 = rootView.findViewById(R.id.grid_bono_fecha8);
        listFechaDet9 = rootView.findViewById(R.id.grid_bono_fecha9);
        listFechaDet10 = rootView.findViewById(R.id.grid_bono_fecha10);
        listFechaDet11 = rootView.findViewById(R.id.grid_bono_fecha11);
        listFechaDet12 = rootView.findViewById(R.id.grid_bono_fecha12);
        listFechaDet13 = rootView.findViewById(R.id.grid_bono_fecha13);
        listFechaDet14 = rootView.findViewById(R.id.grid_bono_fecha14);

        // Dismisses the info card without starting a check.
        ButtonFlat btnBack = rootView.findViewById(R.id.button_bono_back);
        btnBack.setOnClickListener(v -> dismissInfoCardAnimation());

        // Validates first; only a complete ticket clears the previous rows and enqueues a new
        // check.
        com.gc.materialdesign.views.Button btnCheck = rootView.findViewById(R.id.button_bono);
        btnCheck.setOnClickListener(v -> {
            //Check that every field is completed
            if (isAllInfoOk(true)) {
                //Removes the previous results to indicate that is loading
                cleanCardDetail();
                loadData();
            }
        });

        // Maps the named row views into det0 so the receiver can address rows by index; row r in
        // det0 uses the det(r+1)_* views.
        det0[0][0] = det1_num01;
        det0[0][1] = det1_num02;
        det0[0][2] = det1_num03;
        det0[0][3] = det1_num04;
        det0[0][4] = det1_num05;
        det0[0][5] = det1_num06;
        det0[0][6] = det1_comp;
        det0[0][7] = det1_reint;
        det0[1][0] = det2_num01;
        det0[1][1] = det2_num02;
        det0[1][2] = det2_num03;
        det0[1][3] = det2_num04;
        det0[1][4] = det2_num05;
        det0[1][5] = det2_num06;
        det0[1][6] = det2_comp;
        det0[1][7] = det2_reint;
        det0[2][0] = det3_num01;
        det0[2][1] = det3_num02;
        det0[2][2] = det3_num03;
        det0[2][3] = det3_num04;
        det0[2][4] = det3_num05;
        det0[2][5] = det3_num06;
        det0[2][6] = det3_comp;
        det0[2][7] = det3_reint;
        det0[3][0] = det4_num01;
        det0[3][1] = det4_num02;
        det0[3][2] = det4_num03;
        det0[3][3] = det4_num04;
        det0[3][4] = det4_num05;
        det0[3][5] = det4_num06;
        det0[3][6] = det4_comp;
        det0[3][7] = det4_reint;
        det0[4][0] = det5_num01;
        det0[4][1] = det5_num02;
        det0[4][2] = det5_num03;
        det0[4][3] = det5_num04;
        det0[4][4] = det5_num05;
        det0[4][5] = det5_num06;
        det0[4][6] = det5_comp;
        det0[4][7] = det5_reint;
        det0[5][0] = det6_num01;
        det0[5][1] = det6_num02;
        det0[5][2] = det6_num03;
        det0[5][3] = det6_num04;
        det0[5][4] = det6_num05;
        det0[5][5] = det6_num06;
        det0[5][6] = det6_comp;
        det0[5][7] = det6_reint;
        det0[6][0] = det7_num01;
        det0[6][1] = det7_num02;
        det0[6][2] = det7_num03;
        det0[6][3] = det7_num04;
        det0[6][4] = det7_num05;
        det0[6][5] = det7_num06;
        det0[6][6] = det7_comp;
        det0[6][7] = det7_reint;
        det0[7][0] = det8_num01;
        det0[7][1] = det8_num02;
        det0[7][2] = det8_num03;
        det0[7][3] = det8_num04;
        det0[7][4] = det8_num05;
        det0[7][5] = det8_num06;
        det0[7][6] = det8_comp;
        det0[7][7] = det8_reint;
        det0[8][0] = det9_num01;
        det0[8][1] = det9_num02;
        det0[8][2] = det9_num03;
        det0[8][3] = det9_num04;
        det0[8][4] = det9_num05;
        det0[8][5] = det9_num06;
        det0[8][6] = det9_comp;
        det0[8][7] = det9_reint;
        det0[9][0] = det10_num01;
        det0[9][1] = det10_num02;
        det0[9][2] = det10_num03;
        det0[9][3] = det10_num04;
        det0[9][4] = det10_num05;
        det0[9][5] = det10_num06;
        det0[9][6] = det10_comp;
        det0[9][7] = det10_reint;
        det0[10][0] = det11_num01;
        det0[10][1] = det11_num02;
        det0[10][2] = det11_num03;
        det0[10][3] = det11_num04;
        det0[10][4] = det11_num05;
        det0[10][5] = det11_num06;
        det0[10][6] = det11_comp;
        det0[10][7] = det11_reint;
        det0[11][0] = det12_num01;
        det0[11][1] = det12_num02;
        det0[11][2] = det12_num03;
        det0[11][3] = det12_num04;
        det0[11][4] = det12_num05;
        det0[11][5] = det12_num06;
        det0[11][6] = det12_comp;
        det0[11][7] = det12_reint;
        det0[12][0] = det13_num01;
        det0[12][1] = det13_num02;
        det0[12][2] = det13_num03;
        det0[12][3] = det13_num04;
        det0[12][4] = det13_num05;
        det0[12][5] = det13_num06;
        det0[12][6] = det13_comp;
        det0[12][7] = det13_reint;
        det0[13][0] = det14_num01;
        det0[13][1] = det14_num02;
        det0[13][2] = det14_num03;
        det0[13][3] = det14_num04;
        det0[13][4] = det14_num05;
        det0[13][5] = det14_num06;
        det0[13][6] = det14_comp;
        det0[13][7] = det14_reint;

        // Date lines by row, same order as det0.
        date0[0] = det_fecha01;
        date0[1] = det_fecha02;
        date0[2] = det_fecha03;
        date0[3] = det_fecha04;
        date0[4] = det_fecha05;
        date0[5] = det_fecha06;
        date0[6] = det_fecha07;
        date0[7] = det_fecha08;
        date0[8] = det_fecha09;
        date0[9] = det_fecha10;
        date0[10] = det_fecha11;
        date0[11] = det_fecha12;
        date0[12] = det_fecha13;
        date0[13] = det_fecha14;

        // Number grids by row, same order as det0.
        listCombDet0[0] = listCombDet1;
        listCombDet0[1] = listCombDet2;
        listCombDet0[2] = listCombDet3;
        listCombDet0[3] = listCombDet4;
        listCombDet0[4] = listCombDet5;
        listCombDet0[5] = listCombDet6;
        listCombDet0[6] = listCombDet7;
        listCombDet0[7] = listCombDet8;
        listCombDet0[8] = listCombDet9;
        listCombDet0[9] = listCombDet10;
        listCombDet0[10] = listCombDet11;
        listCombDet0[11] = listCombDet12;
        listCombDet0[12] = listCombDet13;
        listCombDet0[13] = listCombDet14;

        // Complementario/reintegro grids by row.
        listCompReintDet0[0] = listCompReintDet1;
        listCompReintDet0[1] = listCompReintDet2;
        listCompReintDet0[2] = listCompReintDet3;
        listCompReintDet0[3] = listCompReintDet4;
        listCompReintDet0[4] = listCompReintDet5;
        listCompReintDet0[5] = listCompReintDet6;
        listCompReintDet0[6] = listCompReintDet7;
        listCompReintDet0[7] = listCompReintDet8;
        listCompReintDet0[8] = listCompReintDet9;
        listCompReintDet0[9] = listCompReintDet10;
        listCompReintDet0[10] = listCompReintDet11;
        listCompReintDet0[11] = listCompReintDet12;
        listCompReintDet0[12] = listCompReintDet13;
        listCompReintDet0[13] = listCompReintDet14;

        // Date grids by row.
        listFechas0[0] = listFechaDet1;
        listFechas0[1] = listFechaDet2;
        listFechas0[2] = listFechaDet3;
        listFechas0[3] = listFechaDet4;
        listFechas0[4] = listFechaDet5;
        listFechas0[5] = listFechaDet6;
        listFechas0[6] = listFechaDet7;
        listFechas0[7] = listFechaDet8;
        listFechas0[8] = listFechaDet9;
        listFechas0[9] = listFechaDet10;
        listFechas0[10] = listFechaDet11;
        listFechas0[11] = listFechaDet12;
        listFechas0[12] = listFechaDet13;
        listFechas0[13] = listFechaDet14;

        // A valid scan left by EscanerFragment is turned into a filled ticket here, so scanning
        // lands directly on a checked result when the data is complete.
        if (EscanerFragment.barcode_obj != null && EscanerFragment.barcode_obj.isValid()) {

            // The reader is cast to GenericBarcode; its numbers, refund, prize code and sales text
            // supply every field below.
            GenericBarcode barcode = (GenericBarcode) EscanerFragment.barcode_obj.getReader();

            // The numbers list becomes an array for load_bono_comb, which fills as many
            // combination fields as there are entries.
            load_bono_comb(barcode.getNumbers().toArray(new String[barcode.getNumbers().size()]), barcode.getRefund());

            // Prize code "1" checks rb_sem, "2" checks rb_qui, and any other value, including an
            // unexpected one, falls back to rb_dia.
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

            // The sales text is cut by position: characters 3 to 4 give the day, 5 to 7 a month
            // text turned into a number by CommonUtils.getMonthNumber and reduced by one for the
            // zero-based Calendar month, and 8 to 9 a two-digit year prefixed with "20". Passing
            // null as the picker marks this as a programmatic call.
            onDateSet(null, Integer.parseInt("20" + barcode.getSales().substring(8, 10)), Integer.parseInt(CommonUtils.getMonthNumber(barcode.getSales().substring(5, 8)).trim()) - 1, Integer.parseInt(barcode.getSales().substring(3, 5)));

            // Only a complete ticket is checked at once, and barcode_obj is cleared first so
            // coming back to this fragment does not replay the scan. An incomplete ticket keeps
            // barcode_obj and leaves the validation errors visible on the fields.
            if (isAllInfoOk(true)) {
                EscanerFragment.barcode_obj = null;
                loadData(rb_sem.isChecked(), rb_qui.isChecked());
            }
        }

        // Required so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Shows scan, history, save and load for this screen and hides notification and share, which
     * other screens use.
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
     * Handles the four menu actions shown for this screen; anything else goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_hist:
                startActivity(new Intent(getActivity(), HistoricoActivity.class));
                return true;
            // Replaces this fragment with the scanner, flagged with QR true, and adds the
            // transaction to the back stack under "bonoloto" so Back returns here, where a valid
            // scan is picked up in onCreateView.
            case R.id.action_scan:
                Bundle arguments = new Bundle();
                arguments.putBoolean("QR", true);
                EscanerFragment fragment2 = new EscanerFragment();
                fragment2.setArguments(arguments);
                FragmentTransaction fragmentManager2 = getParentFragmentManager().beginTransaction();
                fragmentManager2.replace(R.id.fragment, fragment2);
                fragmentManager2.addToBackStack("bonoloto");
                fragmentManager2.commit();
                return true;
            // Save and load both work on five fixed preference slots chosen from a list dialog.
            case R.id.action_save:
                save_bono();
                return true;
            case R.id.action_load:
                load_bono();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Results broadcast while the fragment is paused are not delivered to it, since the receiver
     * is unregistered here.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Listens for the four result actions only while resumed. On API level 26 and above the
     * receiver is registered with RECEIVER_NOT_EXPORTED; below that the plain two-argument form is
     * used.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldalix.loteria.bono.intent.action.ERROR");
        filter.addAction("com.daldalix.loteria.bono.intent.action.OK");
        filter.addAction("com.daldalix.loteria.bono.intent.action.SIN_DATOS");
        filter.addAction("com.daldalix.loteria.bono.intent.action.NOBD");
        receiver = new ReceptorBonoloto();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Recibe el resultado de la consulta y muestra los resultados
     */
    private class ReceptorBonoloto extends BroadcastReceiver {
        /**
         * Every branch first dismisses the progress dialog, then updates the UI for its action,
         * and after the switch an interstitial may be shown. The OK branch does the real work: it
         * walks the response rows, fills the detail card, computes the prize summary and saves the
         * ticket to history.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Closes the progress dialog opened by loadData; it was built with autoDismiss(false),
            // so nothing else would close it.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // An intent without an action throws here instead of being silently ignored.
            switch (Objects.requireNonNull(intent.getAction())) {
                // Stores the error title in premioComb so the detail popup shows it, then informs
                // the user; the result cards stay as they were.
                case "com.daldalix.loteria.bono.intent.action.ERROR":
                    premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));

                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_parseo_title)
                            .content(R.string.common_error_parseo_text)
                            .positiveText(R.string.action_aceptar)
                            .show();

                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();

                    break;
                // Shows only the prize card with the no-database text, saves the ticket as
                // pending, and offers a topic subscription. isNoAlmacenado makes the next
                // cleanCardAnimation move the prize card as well.
                case "com.daldalix.loteria.bono.intent.action.NOBD":
                    premioComb = new StringBuilder(getString(R.string.common_error_nb_title));
                    premio.setText(getResources().getString(R.string.fragment_common_no_bd));
                    cardViewDetail.setVisibility(View.GONE);
                    cardViewPremio.setVisibility(View.VISIBLE);
                    cardViewPremio.startAnimation(loadRight);
                    isVisible = true;
                    isNoAlmacenado = true;
                    // true marks the history entry as pending, because no result data was
                    // available for this date.
                    saveDB(true);

                    // Guarded against a detached fragment, since the dialog needs an activity.
                    if(getActivity() != null) {
                        new MaterialDialog.Builder(getActivity()).title(R.string.common_error_nb_title)
                                .content(R.string.action_save_alertafecha_text)
                                .positiveText(R.string.action_save_alertafecha_text_yes)
                                .negativeText(R.string.action_save_alertafecha_text_no)
                                .onPositive((dialog, which) -> subscribePendiente())
                                .show();
                    }

                    // Fixed share text replaces the combination list, as there is no prize to
                    // report.
                    contentPremio = getResources().getString(R.string.action_share_text);

                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();

                    break;
                // Walks the response rows, filling one detail row per draw, summing prizes and
                // collecting prize lines in premioComb; after the loop it saves to history,
                // highlights matches or writes the total, and slides the result cards in.
                case "com.daldalix.loteria.bono.intent.action.OK":
                    premioComb = new StringBuilder();

                    boolean isPendiente = false;

                    // totalPremios sums every draw's prize value; contDomingo counts draws whose
                    // display name contains "domingo" and decides whether draws are still pending.
                    float totalPremios = 0;
                    int contDomingo = 0;

                    // Row i in every view array corresponds to draw i, so the draw count must not
                    // exceed the fourteen rows.
                    for (int i = 0; i < respuestaSem.getDraws().size(); i++) {

                        listCombDet0[i].setVisibility(View.VISIBLE);
                        listCompReintDet0[i].setVisibility(View.VISIBLE);
                        listFechas0[i].setVisibility(View.VISIBLE);

                        // The prize at the same index as the draw; it may be null or hold a null
                        // value, in which case this row adds nothing to the total.
                        PrizeSummary drawPremio = respuestaSem.getPrizes().get(i);

                        // Keeps the most recent draw that has numbers, so rows without data do not
                        // overwrite it.
                        if (respuestaSem.getDraws().get(i).getFecha() != null) {
                            sorteoDto = respuestaSem.getDraws().get(i);
                        }

                        if (drawPremio != null && drawPremio.getValue() != null) {

                            // Values go through CommonUtils.normalizeDecimal before
                            // Float.parseFloat, so the value must parse as a float after
                            // normalizing or the receiver throws.
                            totalPremios += Float.parseFloat(CommonUtils.normalizeDecimal(drawPremio.getValue()));

                            // Rebuilt on every counted prize so the share prefix reflects the
                            // current combination fields.
                            setContentPremio();

                            // A value of "0" means no money for this draw; the text then depends
                            // on premio1 and the label, and later rows can overwrite it.
                            if ("0".equals(drawPremio.getValue())) {
                                // premio1 equal to "0" shows the no-escrutinio text, a toast, and
                                // plays the alert sound if the "alerta_sonido" preference is on.
                                if("0".equals(respuestaSem.getDraws().get(i).getPremio1())) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();

                                    premio.setText(getResources().getString(R.string.fragment_common_no_escrutinio));

                                    if (MainActivity.prefs.getBoolean("alerta_sonido", false)) {
                                        MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);
                                    }
                                }
                                else if(drawPremio.getLabel().contains("NO PREMIADO")){
                                    // Label containing "NO PREMIADO" shows the no-prize text; any
                                    // other zero-value label shows the no-winners text.
                                    premio.setText(getResources().getString(R.string.fragment_common_no_premiado));
                                }
                                else{
                                    premio.setText(getResources().getString(R.string.fragment_common_no_acertantes));
                                }

                            }
                            else if(drawPremio.getValue() != null) {
                                // Adds a block per paid draw: "Sorteo " plus the draw name with
                                // CommonUtils.stripTrailingCode applied, then the label with any
                                // "Boleto NO PREMIADO" line removed.
                                premioComb.append("Sorteo ").append(CommonUtils.stripTrailingCode(sorteoDto.getNombre())).append("\n");
                                premioComb.append(drawPremio.getLabel().replace("Boleto NO PREMIADO\n", "")).append("\n");

                                // The raw value plus " €" is shown here; for multi-draw tickets
                                // the summary after the loop replaces it.
                                premio.setText(drawPremio.getValue().concat(" €"));

                                if (MainActivity.prefs.getBoolean("alerta_sonido", false)) {
                                    MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);
                                }
                            }
                        }

                        // In these rows getFecha() carries the drawn numbers joined by " - ",
                        // getDiaSemana() fills the complementario cell, getHoraSorteo() the
                        // reintegro cell, getNombre() the date line and getHora() a link.
                        String comb = respuestaSem.getDraws().get(i).getFecha();

                        // Rows with numbers are filled and styled; rows without numbers are reset
                        // to "-", hidden, and may mark the ticket as pending.
                        if (respuestaSem.getDraws().get(i) != null && comb != null && !comb.equals("")) {
                            String[] parts = comb.split(" - ");
                            String fecha = respuestaSem.getDraws().get(i).getDiaSemana();
                            String dateReint = respuestaSem.getDraws().get(i).getHoraSorteo();
                            String displayDate = respuestaSem.getDraws().get(i).getNombre();

                            // Counted only for rows that have numbers, so it tracks how many
                            // "domingo" draws are already resolved.
                            if(displayDate != null && displayDate.contains("domingo")){
                                contDomingo++;
                            }

                            // Only a row with exactly six numbers and a two-character reintegro is
                            // displayed; any other shape leaves the row visible with its previous
                            // "-" texts.
                            if (parts.length == 6 && dateReint.length() == 2) {
                                det0[i][0].setText(parts[0]);
                                det0[i][1].setText(parts[1]);
                                det0[i][2].setText(parts[2]);
                                det0[i][3].setText(parts[3]);
                                det0[i][4].setText(parts[4]);
                                det0[i][5].setText(parts[5]);
                                det0[i][6].setText(fecha);
                                det0[i][7].setText(dateReint);
                                date0[i].setText(displayDate);

                                // Styles the date line as a link: accent color, underline and a
                                // leading icon, with 18 pixels of padding before the text.
                                date0[i].setClickable(true);
                                date0[i].setTextColor(ContextCompat.getColor(context, R.color.accentColor));
                                date0[i].setPaintFlags(date0[i].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                date0[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_escrutinio, 0, 0, 0);
                                date0[i].setCompoundDrawablePadding(18);

                                // A new DrawRecord made from the current sorteoDto is captured by
                                // this row's listener, so later reassignments of the sorteoDto
                                // field do not change which object the dialog reads.
                                final DrawRecord drawDtoSelect = new DrawRecord(sorteoDto);

                                // Opens the escrutinio dialog for this row, with a neutral button
                                // that opens getHora() in a browser when it is a valid URL and
                                // shows a toast otherwise.
                                date0[i].setOnClickListener(view -> {
                                    dialog = new MaterialDialog.Builder(requireActivity())
                                            .title(getResources().getString(R.string.fragment_common_escrutinio))
                                            .customView(R.layout.table_escrutinio_bon, true)
                                            .positiveText(R.string.action_aceptar)
                                            .neutralText(R.string.action_lista_oficial)
                                            .onNeutral((dialog, which) -> {
                                                // The null check runs before URLUtil.isValidUrl, and
                                                // NEW_TASK is added to the browser intent.
                                                if (drawDtoSelect.getHora() != null && URLUtil.isValidUrl(drawDtoSelect.getHora())) {
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(drawDtoSelect.getHora()));
                                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(browserIntent);
                                                } else {
                                                    Toast.makeText(getActivity(), getResources().getString(R.string.action_url_lista_no_disponible), Toast.LENGTH_LONG).show();
                                                }
                                            })
                                            .build();

                                    TextView t1 = dialog.getCustomView().findViewById(R.id.text_escrut_01);
                                    TextView t2 = dialog.getCustomView().findViewById(R.id.text_escrut_02);
                                    TextView t3 = dialog.getCustomView().findViewById(R.id.text_escrut_03);
                                    TextView t4 = dialog.getCustomView().findViewById(R.id.text_escrut_04);
                                    TextView t5 = dialog.getCustomView().findViewById(R.id.text_escrut_05);
                                    TextView t6 = dialog.getCustomView().findViewById(R.id.text_escrut_06);

                                    // premio1 equal to "0" fills five cells with the no-escrutinio
                                    // text and the sixth with the fixed "0,5" value; otherwise the
                                    // first five show bola1, bola3, bola5, complementario and
                                    // premio1 with " €" appended.
                                    if ("0".equals(drawDtoSelect.getPremio1())) {
                                        t1.setText("SIN ESCRUTINIO");
                                        t2.setText("SIN ESCRUTINIO");
                                        t3.setText("SIN ESCRUTINIO");
                                        t4.setText("SIN ESCRUTINIO");
                                        t5.setText("SIN ESCRUTINIO");
                                        t6.setText("0,5".concat(" €"));

                                        Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        t1.setText(drawDtoSelect.getBola1().concat(" €"));
                                        t2.setText(drawDtoSelect.getBola3().concat(" €"));
                                        t3.setText(drawDtoSelect.getBola5().concat(" €"));
                                        t4.setText(drawDtoSelect.getComplementario().concat(" €"));
                                        t5.setText(drawDtoSelect.getPremio1().concat(" €"));
                                        t6.setText("0,5".concat(" €"));
                                    }

                                    // The dialog is stored in the shared static field, so an
                                    // incoming result broadcast dismisses it too.
                                    dialog.show();
                                });

                                //load array listCombDet0[i]
                                listCombDet0[i].setVisibility(View.VISIBLE);
                                listCompReintDet0[i].setVisibility(View.VISIBLE);

                                // Colors each number cell. Only tickets with a single combination
                                // (comb2 empty) get per-number marks, and a cell is marked ACIERTO
                                // when its number text appears anywhere in comb1.
                                for (int j = 0; j < parts.length; j++) {

                                    // Child j of the number grid is treated as a FrameLayout
                                    // holding number j; the layout must keep that order.
                                    FrameLayout cell = (FrameLayout) listCombDet0[i].getChildAt(j);
                                    cell.setTag(j);

                                    Drawable seletor;

                                    //Buscar cualquier acierto
                                    if (comb2.getText().toString().equals("") && comb1.getText().toString().contains(parts[j])) {
                                        seletor = createSelector(PrizeType.ACIERTO);
                                    } else {
                                        seletor = createSelector(PrizeType.NORMAL);
                                    }
                                    setBackgroundCompat(cell, seletor);
                                }

                                //complementario and reintegro cells
                                FrameLayout cell1 = (FrameLayout) listCompReintDet0[i].getChildAt(1);
                                // Child 1 of the complementario/reintegro grid is the
                                // complementario cell; its tag is the number grid's child count.
                                cell1.setTag(listCombDet0[i].getChildCount());

                                Drawable seletor1;

                                // Marked as a hit only for a single-combination ticket whose prize
                                // label contains " + C".
                                if (comb2.getText().toString().equals("") && drawPremio.getLabel().contains(" + C")) {
                                    seletor1 = createSelector(PrizeType.ACIERTO);
                                } else {
                                    seletor1 = createSelector(PrizeType.NORMAL);
                                }
                                setBackgroundCompat(cell1, seletor1);

                                // Child 3 of the same grid is the reintegro cell.
                                FrameLayout cell2 = (FrameLayout) listCompReintDet0[i].getChildAt(3);
                                cell2.setTag(listCombDet0[i].getChildCount());

                                Drawable seletor2;

                                // The reintegro cell is marked when the entered reintegro text
                                // equals this draw's getHoraSorteo() exactly, for any number of
                                // combinations.
                                if (reintegro.getText().toString().equals(respuestaSem.getDraws().get(i).getHoraSorteo())) {
                                    seletor2 = createSelector(PrizeType.ACIERTO);
                                } else {
                                    seletor2 = createSelector(PrizeType.NORMAL);
                                }

                                setBackgroundCompat(cell2, seletor2);
                            }

                        } else {
                            // A draw without numbers resets its row to "-" and hides its three
                            // grids.
                            det0[i][0].setText("-");
                            det0[i][1].setText("-");
                            det0[i][2].setText("-");
                            det0[i][3].setText("-");
                            det0[i][4].setText("-");
                            det0[i][5].setText("-");
                            det0[i][6].setText("-");
                            det0[i][7].setText("-");

                            listCombDet0[i].setVisibility(View.GONE);
                            listCompReintDet0[i].setVisibility(View.GONE);
                            listFechas0[i].setVisibility(View.GONE);

                            // Checked only when this empty row is the last one. Example: rb_qui
                            // checked and only one "domingo" draw resolved gives contDomingo 1,
                            // which is below 2, so a pending line is added and the history entry
                            // is saved as pending.
                            if (respuestaSem.getDraws().size() == (i + 1)) {
                                if ((rb_qui.isChecked() && contDomingo < 2) || (rb_sem.isChecked() && contDomingo < 1)) {
                                    premioComb.append(getResources().getString(R.string.fragment_common_sort_pendientes)).append("\n");
                                    premioComb.append("\n");
                                    isPendiente = true;
                                }
                            }
                        }
                    }

                    // Shows the collected prize lines as a toast only when something was appended.
                    if (premioComb.length() > 1)
                        Toast.makeText(getActivity(), premioComb, Toast.LENGTH_LONG).show();

                    // Every OK result is recorded in history, pending when the last draw still
                    // lacked numbers.
                    saveDB(isPendiente);

                    // With a single draw the matching numbers inside each combination field are
                    // colored; with several draws only the prize total is summarized.
                    if (respuestaSem.getDraws().size() == 1) {
                        SpannableString ss1 = new SpannableString(comb1.getText());
                        SpannableString ss2 = new SpannableString(comb2.getText());
                        SpannableString ss3 = new SpannableString(comb3.getText());
                        SpannableString ss4 = new SpannableString(comb4.getText());
                        SpannableString ss5 = new SpannableString(comb5.getText());
                        SpannableString ss6 = new SpannableString(comb6.getText());
                        SpannableString ss7 = new SpannableString(comb7.getText());
                        SpannableString ss8 = new SpannableString(comb8.getText());

                        // Each field's numbers are split on " - " again so matches can be found
                        // per number.
                        String[] parts1 = comb1.getText().toString().split(" - ");
                        String[] parts2 = comb2.getText().toString().split(" - ");
                        String[] parts3 = comb3.getText().toString().split(" - ");
                        String[] parts4 = comb4.getText().toString().split(" - ");
                        String[] parts5 = comb5.getText().toString().split(" - ");
                        String[] parts6 = comb6.getText().toString().split(" - ");
                        String[] parts7 = comb7.getText().toString().split(" - ");
                        String[] parts8 = comb8.getText().toString().split(" - ");
                        // pos is the start offset of the current number inside the field text;
                        // each number occupies two characters followed by " - ", so offsets
                        // advance by 5. Example: in "04 - 17 - ..." the number "17" starts at 5
                        // and its span covers 5 to 7.
                        int pos = 0;

                        //highlight the matched numbers
                        if (parts1.length > 1) {
                            // A one-element split means an empty field, so no span is applied; any
                            // number found in sorteoDto's number text is colored.
                            for (String part : parts1) {
                                if (sorteoDto.getFecha().contains(part)) {
                                    ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), pos, pos + 2, 0);
                                }
                                pos += 5;
                            }
                        }

                        // pos is reset before each field because offsets are relative to that
                        // field's own text.
                        pos = 0;
                        if (parts2.length > 1) {
                            for (String part : parts2) {
                                if (sorteoDto.getFecha().contains(part)) {
                                    ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), pos, pos + 2, 0);
                                }
                                pos += 5;
                            }
                        }

                        // Same highlighting for comb3.
                        pos = 0;
                        if (parts3.length > 1) {
                            for (String part : parts3) {
                                if (sorteoDto.getFecha().contains(part)) {
                                    ss3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), pos, pos + 2, 0);
                                }
                                pos += 5;
                            }
                        }

                        // Same highlighting for comb4.
                        pos = 0;
                        if (parts4.length > 1) {
                            for (String part : parts4) {
                                if (sorteoDto.getFecha().contains(part)) {
                                    ss4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), pos, pos + 2, 0);
                                }
                                pos += 5;
                            }
                        }

                        // Same highlighting for comb5.
                        pos = 0;
                        if (parts5.length > 1) {
                            for (String part : parts5) {
                                if (sorteoDto.getFecha().contains(part)) {
                                    ss5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), pos, pos + 2, 0);
                                }
                                pos += 5;
                            }
                        }

                        // Same highlighting for comb6.
                        pos = 0;
                        if (parts6.length > 1) {
                            for (String part : parts6) {
                                if (sorteoDto.getFecha().contains(part)) {
                                    ss6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), pos, pos + 2, 0);
                                }
                                pos += 5;
                            }
                        }

                        // Same highlighting for comb7.
                        pos = 0;
                        if (parts7.length > 1) {
                            for (String part : parts7) {
                                if (sorteoDto.getFecha().contains(part)) {
                                    ss7.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), pos, pos + 2, 0);
                                }
                                pos += 5;
                            }
                        }

                        // Same highlighting for comb8.
                        pos = 0;
                        if (parts8.length > 1) {
                            for (String part : parts8) {
                                if (sorteoDto.getFecha().contains(part)) {
                                    ss8.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), pos, pos + 2, 0);
                                }
                                pos += 5;
                            }
                        }

                        // Writing the spanned texts back triggers the text watchers, which slide
                        // out any results still marked visible before resumeCardAnimation below
                        // shows them again.
                        comb1.setText(ss1);
                        comb2.setText(ss2);
                        comb3.setText(ss3);
                        comb4.setText(ss4);
                        comb5.setText(ss5);
                        comb6.setText(ss6);
                        comb7.setText(ss7);
                        comb8.setText(ss8);

                        // The whole reintegro text is colored when it equals the draw's
                        // getHoraSorteo() exactly.
                        if (reintegro.getText().toString().equals(sorteoDto.getHoraSorteo())) {
                            SpannableString ss9 = new SpannableString(reintegro.getText());
                            ss9.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), 0, reintegro.getText().length(), 0);
                            reintegro.setText(ss9);
                        }

                        // Rebuilds the share prefix from the current field texts, even when no
                        // prize was counted in the loop.
                        setContentPremio();
                    } else if (respuestaSem.getDraws().size() > 1) {

                        // Summary for several draws. A null premio1 on the last draw with numbers
                        // shows the formatted total only if it is positive; premio1 "0" shows a
                        // "premiado" text when there is a total and the no-escrutinio text when
                        // there is none.
                        if (sorteoDto.getPremio1() == null) {
                            if(totalPremios > 0) {
                                premio.setText(CommonUtils.formatEuros(totalPremios));
                            }
                        }
                        else if ("0".equals(sorteoDto.getPremio1()) && totalPremios > 0){
                            premio.setText(getResources().getString(R.string.fragment_common_premiado));
                        }
                        else if ("0".equals(sorteoDto.getPremio1()) && "0.0".equals(String.valueOf(totalPremios))) {
                            // String.valueOf of a zero float is "0.0", so this and the next branch
                            // test for a total of exactly zero.
                            premio.setText(getResources().getString(R.string.fragment_common_no_escrutinio));
                        }
                        else if ("0.0".equals(String.valueOf(totalPremios))) {
                            // premio1 is set and nothing was won, so the no-prize text is shown.
                            premio.setText(getResources().getString(R.string.fragment_common_no_premiado));
                        }
                        else{
                            // Any other case shows the total formatted by CommonUtils.formatEuros.
                            premio.setText(CommonUtils.formatEuros(totalPremios));
                        }

                    }

                    // Clears the way for the result cards if the info card is still showing.
                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();

                    // Slides the detail and prize cards in and sets isVisible, so the next input
                    // change or date change slides them back out.
                    resumeCardAnimation();

                    // Warns with a non-cancelable dialog when the chosen date is three months old
                    // or more, as judged by CommonUtils.isThreeMonthsOrOlder.
                    if (CommonUtils.isThreeMonthsOrOlder(calendar)) {
                        new MaterialDialog.Builder(requireActivity())
                                .title(R.string.error_code_outofdate_title)
                                .content(R.string.error_code_outofdate_text)
                                .positiveText(R.string.action_aceptar)
                                .cancelable(false)
                                .show();
                    }

                    break;
                // Same handling as ERROR, but with the no-data title and text in the dialog;
                // premioComb still gets the error title.
                case "com.daldalix.loteria.bono.intent.action.SIN_DATOS":
                    premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));

                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_datos_title)
                            .content(R.string.common_error_datos_text)
                            .positiveText(R.string.action_aceptar)
                            .show();

                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();

                    break;
            }

            // Runs after every branch, so an interstitial may appear on any result, including
            // errors.
            if(MainActivity.shouldShowInterstitial()) {
                MainActivity.interstitialAd.show(requireActivity());
            }
        }
    }

    /**
     * Slides the detail and prize cards out, clears isVisible and empties the share prefix. When
     * the last result was NOBD, the prize card is also moved up by the info card's height and the
     * flag is cleared.
     */
    private void cleanCardAnimation() {
        if (isNoAlmacenado) {
            cardViewPremio.animate().translationY(-cardViewInfo.getHeight());
            isNoAlmacenado = false;
        }

        if(isVisible) {
            cardViewDetail.startAnimation(swipeRight);
            cardViewPremio.startAnimation(swipeRight);
            isVisible = false;
        }

        cardViewDetail.startAnimation(swipeRight);
        cardViewPremio.startAnimation(swipeRight);
        isVisible = false;

        contentPremio = ""; //limpiar siempre la lista de premios
    }

    /**
     * Swipes the info card out and, after a delay of animation_time, slides the input card up by
     * the info card's height; the detail and prize cards are moved by the same amount so the stack
     * stays aligned. The info card becomes INVISIBLE only when the animation ends.
     */
    private void dismissInfoCardAnimation() {
        cardViewInfo.startAnimation(swipeRight);
        // The info card's height is read when this runs, so it must already be laid out for the
        // shift to be correct.
        cardView.animate()
                .setStartDelay(getResources().getInteger(R.integer.animation_time))
                .translationY(-cardViewInfo.getHeight()).alpha(1)
                .setDuration(getResources().getInteger(R.integer.animation_time))
                .setListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        cardViewInfo.setVisibility(View.INVISIBLE);
                    }
                });

        cardViewDetail.animate().translationY(-cardViewInfo.getHeight());
        cardViewPremio.animate().translationY(-cardViewInfo.getHeight());
    }

    /**
     * Shows both result cards with the slide-in animation and scrolls down by the info card's
     * height over animation_time, then sets isVisible so later edits can hide them again.
     */
    private void resumeCardAnimation() {
        cardViewDetail.setVisibility(View.VISIBLE);
        cardViewPremio.setVisibility(View.VISIBLE);
        cardViewDetail.startAnimation(loadRight);
        cardViewPremio.startAnimation(loadRight);
        // An ObjectAnimator on the "scrollY" property animates the scroll position from 0 to the
        // info card's height.
        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", 0, cardViewInfo.getHeight());
        animator.setDuration(getResources().getInteger(R.integer.animation_time)).start();
        isVisible = true;
    }

    /**
     * Picks the initial date: before 22:00 it moves back one day. Example: at 21:30 on the 10th
     * the field shows the 9th; at 22:15 it keeps the 10th. The calendar itself is changed, so
     * getDate sends the same date.
     */
    private void firstDateSet() {

        isFirstDate = false;
        if (calendar.get(Calendar.HOUR_OF_DAY) < 22) {
            calendar.add(Calendar.DATE, -1);
        }
        //Set the actual date
        int intMonth = calendar.get(Calendar.MONTH) + 1;
        // Month and day are zero-padded to two digits, e.g. 3 becomes "03" and 12 stays "12".
        String shortMonth = intMonth < 10 ? "0" + intMonth : String.valueOf(intMonth);
        String shortDay = calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String fullYear = String.valueOf(calendar.get(Calendar.YEAR));

        // Narrow screens get the weekday, day, abbreviated month and two-digit year; wider ones
        // get the weekday, day and localized month name.
        if (MainActivity.screenWidth < 1100)
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + shortDay + "  " + CommonUtils.toMonthAbbreviation(shortMonth) + "  " + fullYear.substring(2, 4));
        else
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + shortDay + " de " + CommonUtils.getLocalizedMonthName(shortMonth));
    }

    /**
     * Resets all fourteen rows to "-" and hides their grids before a new check, so a slow result
     * cannot show the previous ticket's rows.
     */
    private void cleanCardDetail() {

        for (int i = 0; i < 14; i++) {
            det0[i][0].setText("-");
            det0[i][1].setText("-");
            det0[i][2].setText("-");
            det0[i][3].setText("-");
            det0[i][4].setText("-");
            det0[i][5].setText("-");
            det0[i][6].setText("-");
            det0[i][7].setText("-");

            listCombDet0[i].setVisibility(View.GONE);
            listCompReintDet0[i].setVisibility(View.GONE);
            listFechas0[i].setVisibility(View.GONE);
        }
    }

    /**
     * Empties every input and hides comb2 to comb8, leaving only comb1 visible. The text watchers
     * fire for each change.
     */
    private void cleanCardData() {
        //Removes the previous selected values
        comb1.setText("");

        comb2.setText("");
        // Hidden fields reappear only when load_bono_comb fills them.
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
    }

    /**
     * Stores the date in calendar, rewrites the date field in the same two formats as
     * firstDateSet, and hides shown results because they belong to the old date.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        //view is null when intent is received from other fragment

        calendar.set(year, month, day);

        // month is zero-based, as in Calendar, so one is added before padding.
        int intMonth = month + 1;
        String shortMonth = intMonth < 10 ? "0" + intMonth : String.valueOf(intMonth);
        String shortDay = day < 10 ? "0" + day : String.valueOf(day);

        // DAY_OF_WEEK is read after calendar.set, so the weekday name always matches the new date.
        if (MainActivity.screenWidth < 1100)
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + shortDay + "  " + CommonUtils.toMonthAbbreviation(shortMonth) + "  " + Integer.toString(year).substring(2, 4));
        else
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + shortDay + " de " + CommonUtils.getLocalizedMonthName(shortMonth));

        // Results for the previous date are slid away.
        if (isVisible)
            cleanCardAnimation();
    }

    /**
     * Validates the combinations, the reintegro and, if requested, the date.
     * Only the first invalid combination gets an error.
     */
    private boolean isAllInfoOk(boolean isDate) {

        // Collects all failures but marks at most one combination field, because the combination
        // checks form a single else-if chain. Example: comb1 complete, comb3 with ten characters
        // and comb5 with five: only comb3 gets the error, and the method returns false.
        boolean necesario = true;

        // comb1 is required and needs at least 22 characters; comb2 to comb8 are checked only when
        // longer than one character, so empty extra fields pass.
        if (comb1.length() < 22) {
            comb1.setError(getResources().getString(R.string.fragment_bono_combinacion_error));
            necesario = false;
        } else if (comb2.length() > 1 && comb2.length() < 22) {
            comb2.setError(getResources().getString(R.string.fragment_bono_combinacion_error));
            necesario = false;
        } else if (comb3.length() > 1 && comb3.length() < 22) {
            comb3.setError(getResources().getString(R.string.fragment_bono_combinacion_error));
            necesario = false;
        } else if (comb4.length() > 1 && comb4.length() < 22) {
            comb4.setError(getResources().getString(R.string.fragment_bono_combinacion_error));
            necesario = false;
        } else if (comb5.length() > 1 && comb5.length() < 22) {
            comb5.setError(getResources().getString(R.string.fragment_bono_combinacion_error));
            necesario = false;
        } else if (comb6.length() > 1 && comb6.length() < 22) {
            comb6.setError(getResources().getString(R.string.fragment_bono_combinacion_error));
            necesario = false;
        } else if (comb7.length() > 1 && comb7.length() < 22) {
            comb7.setError(getResources().getString(R.string.fragment_bono_combinacion_error));
            necesario = false;
        } else if (comb8.length() > 1 && comb8.length() < 22) {
            comb8.setError(getResources().getString(R.string.fragment_bono_combinacion_error));
            necesario = false;
        }

        // The reintegro must not be empty.
        if (reintegro.length() < 1) {
            reintegro.setError(getResources().getString(R.string.fragment_bono_reintegro_error));
            necesario = false;
        }

        // An empty date fails at once when isDate is true, skipping the return of the flag; the
        // earlier error marks are kept.
        if (isDate && "".equals(date.getText().toString())) {
            date.setError(getResources().getString(R.string.fragment_bono_date_error_vacio));
            return false;
        }

        return necesario;
    }

    /**
     * Calls the service to get the results
     */
    private void loadData() {
        // Reads the radio buttons at call time; the barcode path calls the two-argument form
        // directly after setting them.
        loadData(rb_sem.isChecked(), rb_qui.isChecked());
    }

    /**
     * Hides all result rows, shows a non-dismissable progress dialog, then enqueues one
     * BonolotoWorker request; its outcome arrives later as a broadcast handled by
     * ReceptorBonoloto.
     */
    private void loadData(boolean mostrarSemanal, boolean mostrarQuincenal) {

        //Hide the previous detail rows
        for (int i = 0; i < 14; i++) {
            listCombDet0[i].setVisibility(View.GONE);
            listCompReintDet0[i].setVisibility(View.GONE);
            listFechas0[i].setVisibility(View.GONE);
        }

        // Kept in the static dialog field so the receiver can dismiss it when the result arrives.
        dialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.common_progresdialog_title)
                .content(R.string.common_progresdialog_text)
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        // Date as yyyyMMdd, combinations joined with "_", and the raw reintegro text.
        String fecha = getDate();
        String combinacion = getComb();
        String reintegro = getReinteg();

        // The key strings are how these values reach BonolotoWorker, through the input data of its
        // request.
        Data input = new Data.Builder()
                .putString("fecha", fecha)
                .putString("combinacion", combinacion)
                .putString("reintegro", reintegro)
                .putBoolean("semanal", mostrarSemanal)
                .putBoolean("quincenal", mostrarQuincenal)
                .build();

        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(BonolotoWorker.class)
                .setInputData(input)
                .build();

        // Enqueued without constraints, so WorkManager may start it as soon as it can.
        WorkManager.getInstance(requireContext()).enqueue(worker);
    }

    /**
     * rb_sem is tested first, so if both options were checked it wins; with neither checked the
     * result is DrawFrequency.NORMAL.
     */
    private DrawFrequency getApuesta() {
        if (rb_sem.isChecked() || rb_qui.isChecked()) {
            if (rb_sem.isChecked()) {
                return DrawFrequency.SEMANAL;
            } else {
                return DrawFrequency.QUINCENAL;
            }
        } else {
            return DrawFrequency.NORMAL;
        }
    }

    /**
     * Writes one history entry for the current inputs, with the game, the radio choice, an empty
     * jocker value and the pending flag.
     */
    private void saveDB(boolean pendiente) {

        // A new database handler is created on every call using the current context.
        db = new SQLiteDatabaseHandler(getContext());
        HistoricoDTO bonolotoDto = new HistoricoDTO();
        bonolotoDto.setComb(getComb());
        bonolotoDto.setReint(getReinteg());
        bonolotoDto.setFecha(getDate());
        bonolotoDto.setSorteo(GameType.BONOLOTO);
        bonolotoDto.setApuesta(getApuesta());
        bonolotoDto.setJocker("");
        // pendiente comes from the receiver: true for NOBD and for OK results whose last draw
        // still lacked numbers.
        bonolotoDto.setPend(pendiente);

        db.addSorteo(bonolotoDto);
    }

    /**
     * Joins comb1 with each non-empty extra field using "_" and then turns " - " into "-".
     * Example: two filled fields "01 - 02 - 03 - 04 - 05 - 06" and "07 - 08 - 09 - 10 - 11 - 12"
     * give "01-02-03-04-05-06_07-08-09-10-11-12".
     */
    private String getComb() {
        return new StringBuilder()
                .append(comb1.getText().toString())
                .append(comb2.getText().toString().equals("") ? "" : "_" + comb2.getText().toString())
                .append(comb3.getText().toString().equals("") ? "" : "_" + comb3.getText().toString())
                .append(comb4.getText().toString().equals("") ? "" : "_" + comb4.getText().toString())
                .append(comb5.getText().toString().equals("") ? "" : "_" + comb5.getText().toString())
                .append(comb6.getText().toString().equals("") ? "" : "_" + comb6.getText().toString())
                .append(comb7.getText().toString().equals("") ? "" : "_" + comb7.getText().toString())
                .append(comb8.getText().toString().equals("") ? "" : "_" + comb8.getText().toString())
                .toString()
                .replace(" - ", "-");
    }

    /**
     * Raw reintegro text, including any spans applied by the receiver.
     */
    private String getReinteg() {
        return reintegro.getText().toString();
    }

    /**
     * Builds yyyyMMdd from the calendar with zero-padded month and day. Example: day 5 of month 3
     * gives the four-digit year followed by "03" and "05".
     */
    private String getDate() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        String C_year = String.valueOf(year);
        String C_date = "0";
        if (date < 10) {
            C_date += date;
        } else {
            C_date = String.valueOf(date);
        }
        String C_month = "0";
        if (month < 10) {
            C_month += month;
        } else {
            C_month = String.valueOf(month);
        }
        // Concatenated as strings, so the result always has eight characters for a four-digit
        // year.
        return C_year + C_month + C_date;
    }

    /**
     * Subscribes to the messaging topic named after NotificationChannel2.Bonoloto and logs success
     * or failure, skipping the log when the fragment is no longer attached.
     */
    private void subscribePendiente() {
        // The listener runs asynchronously, which is why the activity is checked again inside it.
        FirebaseMessaging.getInstance().subscribeToTopic(NotificationChannel2.Bonoloto.name()).addOnCompleteListener(task -> {
            if (getActivity() != null) {
                String msg = getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Bonoloto.name();

                if (!task.isSuccessful()) {
                    msg = "ERROR-" + getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Bonoloto.name();
                }
                Log.d(TAG, msg);
            }
        });
    }

    /**
     * Builds the share prefix from a fixed string and every combination field passed through
     * CommonUtils.appendSeparator, drops the last two characters, then appends the reintegro
     * label, the reintegro text and a space.
     */
    private void setContentPremio() {
        contentPremio = getResources().getString(R.string.fragment_common_share_com) + " ";
        contentPremio += CommonUtils.appendSeparator(comb1);
        contentPremio += CommonUtils.appendSeparator(comb2);
        contentPremio += CommonUtils.appendSeparator(comb3);
        contentPremio += CommonUtils.appendSeparator(comb4);
        contentPremio += CommonUtils.appendSeparator(comb5);
        contentPremio += CommonUtils.appendSeparator(comb6);
        contentPremio += CommonUtils.appendSeparator(comb7);
        contentPremio += CommonUtils.appendSeparator(comb8);

        contentPremio = contentPremio.substring(0, contentPremio.length() - 2); //Remove the trailing separator
        // The reintegro is appended after the trim, so it is not affected by the two-character
        // cut.
        contentPremio += getResources().getString(R.string.fragment_common_share_reint) + " " + reintegro.getText().toString() + " ";
    }

    //CUSTOM CELL
    private Drawable createSelector(PrizeType prizeType){

        // Oval background for a result cell, colored by prize type: ok_comb for a hit,
        // ser_textEdit_ball for a plain number, primaryColorBono for REINTEGRO.
        ShapeDrawable temp = new ShapeDrawable(new OvalShape());

        switch (prizeType){
            case ACIERTO:
                temp.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ok_comb));
                break;

            case NORMAL:
                temp.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ser_textEdit_ball));
                break;

            case REINTEGRO:
                temp.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorBono));
                break;
        }

        // The shape is registered for the not-pressed state only.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_pressed},temp);
        return selector;
    }

    /**
     * Wrapper around View.setBackground, used by every result cell.
     */
    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Lets the user pick one of five slots and stores the current combinations and reintegro in
     * the shared preferences under save_bono_cN and save_bono_rN.
     */
    private void save_bono() {
        new MaterialDialog.Builder(requireActivity())
                .title(getResources().getString(R.string.action_save_title))
                .iconRes(R.drawable.ic_error_outline_white_24dp)
                .items(R.array.preference_comb)
                .content(getResources().getString(R.string.action_save_text))
                .itemsCallback((dialog, itemView, which, text) -> {
                    String comb, reint;
                    SharedPreferences.Editor editor = MainActivity.prefs.edit();
                    // All eight fields are joined with "_" even when empty. Example: only comb1
                    // filled gives comb1's text followed by seven underscores.
                    comb = comb1.getText().toString() + "_" +
                            comb2.getText().toString() + "_" +
                            comb3.getText().toString() + "_" +
                            comb4.getText().toString() + "_" +
                            comb5.getText().toString() + "_" +
                            comb6.getText().toString() + "_" +
                            comb7.getText().toString() + "_" +
                            comb8.getText().toString();
                    reint = reintegro.getText().toString();
                    // which is the zero-based list position; positions 0 to 4 map to slots 1 to 5,
                    // and any other position writes nothing.
                    switch (which) {
                        case 0:
                            editor.putString("save_bono_c1", comb);
                            editor.putString("save_bono_r1", reint);
                            break;
                        case 1:
                            editor.putString("save_bono_c2", comb);
                            editor.putString("save_bono_r2", reint);
                            break;
                        case 2:
                            editor.putString("save_bono_c3", comb);
                            editor.putString("save_bono_r3", reint);
                            break;
                        case 3:
                            editor.putString("save_bono_c4", comb);
                            editor.putString("save_bono_r4", reint);
                            break;
                        case 4:
                            editor.putString("save_bono_c5", comb);
                            editor.putString("save_bono_r5", reint);
                            break;
                    }
                    // apply() saves asynchronously; the toast is shown without waiting for it.
                    editor.apply();
                    Toast.makeText(BonolotoFragment.this.getActivity(), getResources().getString(R.string.action_save_text_ok), Toast.LENGTH_LONG).show();
                }).show();
    }

    /**
     * Lets the user pick a slot, clears the inputs, and restores that slot's combinations and
     * reintegro, then hides shown results.
     */
    private void load_bono() {
        new MaterialDialog.Builder(requireActivity())
                .title(getResources().getString(R.string.action_load_title))
                .iconRes(R.drawable.ic_error_outline_white_24dp)
                .items(R.array.preference_comb)
                .itemsCallback((dialog, itemView, which, text) -> {
                    // Both start empty, so a slot never saved restores empty text.
                    String comb = "", reint = "";
                    // Hides comb2 to comb8 first, so only the fields present in the slot become
                    // visible again.
                    cleanCardData();
                    switch (which) {
                        case 0:
                            comb = MainActivity.prefs.getString("save_bono_c1", "");
                            reint = MainActivity.prefs.getString("save_bono_r1", "");
                            break;
                        case 1:
                            comb = MainActivity.prefs.getString("save_bono_c2", "");
                            reint = MainActivity.prefs.getString("save_bono_r2", "");
                            break;
                        case 2:
                            comb = MainActivity.prefs.getString("save_bono_c3", "");
                            reint = MainActivity.prefs.getString("save_bono_r3", "");
                            break;
                        case 3:
                            comb = MainActivity.prefs.getString("save_bono_c4", "");
                            reint = MainActivity.prefs.getString("save_bono_r4", "");
                            break;
                        case 4:
                            comb = MainActivity.prefs.getString("save_bono_c5", "");
                            reint = MainActivity.prefs.getString("save_bono_r5", "");
                            break;
                    }
                    // split("_") drops trailing empty strings: seven trailing underscores give a
                    // one-element array and restore only comb1, while an empty comb2 between
                    // filled fields stays as an empty entry that is shown as an empty field. An
                    // empty slot gives a single empty string.
                    String[] part = comb.split("_"); //reescribir todas las combinaciones
                    load_bono_comb(part, reint);
                    Toast.makeText(BonolotoFragment.this.getActivity(), getResources().getString(R.string.action_load_text_ok), Toast.LENGTH_LONG).show();

                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();

                    // The restored text also triggers the watchers; this call covers results still
                    // marked visible.
                    if (isVisible)
                        cleanCardAnimation();

                }).show();
    }

    /**
     * Fills combination fields from the array, highest index first, and makes each filled field
     * visible; the reintegro is always set.
     */
    private void load_bono_comb(String[] part, String reint) {
        // The cases fall through on purpose: a length of 3 fills comb3, then comb2, then comb1. A
        // length above 8 matches no case and leaves every combination field unchanged.
        switch (part.length) {
            case 8:
                comb8.setText(part[7]);
                comb8.setVisibility(View.VISIBLE);
            case 7:
                comb7.setText(part[6]);
                comb7.setVisibility(View.VISIBLE);
            case 6:
                comb6.setText(part[5]);
                comb6.setVisibility(View.VISIBLE);
            case 5:
                comb5.setText(part[4]);
                comb5.setVisibility(View.VISIBLE);
            case 4:
                comb4.setText(part[3]);
                comb4.setVisibility(View.VISIBLE);
            case 3:
                comb3.setText(part[2]);
                comb3.setVisibility(View.VISIBLE);
            case 2:
                comb2.setText(part[1]);
                comb2.setVisibility(View.VISIBLE);
            case 1:
                comb1.setText(part[0]);
                comb1.setVisibility(View.VISIBLE);
        }

        // Set regardless of the array length, including when it is empty.
        reintegro.setText(reint);
    }

}

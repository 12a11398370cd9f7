/*
 * Lets the user enter a five-digit ticket number and a three-digit series, choose a draw date
 * (and, on configured special dates, a draw type and bet), then checks the ticket in the
 * background and shows the result. The submit button, or a pending scan left in
 * EscanerFragment.barcode_obj, fills the fields and calls loadData, which enqueues a LoteriaWorker
 * job with the entered values. The job's outcome arrives as a broadcast caught by ReceptorManual,
 * which reads the static respuesta, fills the detail and prize cards and stores a history row
 * through saveDB. The shared calendar holds the selected draw date and feeds both the date label
 * and the id sent to the worker. The receiver is registered in onResume and unregistered in
 * onPause, so results are handled only while the fragment is resumed, and the isVisible flag lets
 * any input edit hide stale results.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.gridlayout.widget.GridLayout;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.HistoricoActivity;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.dto.LotteryTicket;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.NationalBarcode;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.BoletoSimpleHandler;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawStatus;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.EntryMode;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.daldalix.loteriaescaner_md.worker.LoteriaWorker;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.Calendar;

/**
 * Implements the picker listener so the date dialog opened from the date field reports its choice
 * back through onDateSet.
 */
public class ManualFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = "ManualFragment";

    /**
     * These annotated card fields are also assigned directly with findViewById in onCreateView,
     * before any code in this class reads them.
     */
    @BindView(R.id.cardview_man_info)
    CardViewNative cardViewInfo;
    @BindView(R.id.cardview_man_num)
    CardViewNative cardView;
    @BindView(R.id.cardview_man_detail)
    CardViewNative cardViewDetail;
    @BindView(R.id.cardview_man_premio)
    CardViewNative cardViewPremio;

    /**
     * Scrolled by resumeCardAnimation so the newly shown result cards come into view.
     */
    private ScrollView scrollView;
    /**
     * Replaced by a new handler on every saveDB call; nothing else in this class reads it.
     */
    private SQLiteDatabaseHandler db;
    /**
     * Created anew in each onResume and unregistered in onPause, so exactly one receiver instance
     * is registered while the fragment is resumed.
     */
    private ReceptorManual rcv;
    /**
     * Static and overwritten by every dialog this class builds: the progress dialog from loadData,
     * the detail table, the prize text and the provisional notice. ReceptorManual dismisses
     * whichever of these was stored last.
     */
    private static MaterialDialog dialog;
    /**
     * Holds the selected draw date. It starts at the current time, is shifted once by
     * firstDateSet, is reset by onDateSetLoad, and is read by getIdBoleto and isAllInfoOk to build
     * the id and validate the weekday.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * True while result cards are showing (set by resumeCardAnimation and by the SORTEANDO and
     * NOBD branches); every input listener checks it to call cleanCardAnimation, which clears it.
     */
    private boolean isVisible = false;
    /**
     * Set when only the prize card was shown with the detail card GONE, so cleanCardAnimation
     * knows to shift the prize card up as well.
     */
    private boolean isNoAlmacenado = false;
    private Animation swipeRight;
    private Animation loadRight;
    /**
     * A field rather than a local, so the default date is computed only on the first onCreateView;
     * when the view is rebuilt after returning from the back stack the calendar keeps its value.
     */
    private boolean isFirstDate = true;
    private TextView det_numero1;
    private TextView det_numero2;
    private TextView det_numero3;
    private TextView det_numero4;
    private TextView det_numero5;
    private EditText numero1;
    private EditText numero2;
    private EditText numero3;
    private EditText numero4;
    private EditText numero5;
    private TextView det_ser1;
    private TextView det_ser2;
    private TextView det_ser3;
    private EditText ser1;
    private EditText ser2;
    private EditText ser3;
    private TextView premio;
    /**
     * Text offered by the share action; built by the OK and NOBD branches and reset to empty by
     * cleanCardAnimation.
     */
    private String contentPremio = "";
    private EditText date;
    private LinearLayout extraLayout;
    private EditText extra_type;
    private LinearLayout apuestaLayout;
    private EditText extra_apuesta;
    /**
     * Keys read from MainActivity.remoteConfig; the day and month keys add one configurable date
     * to the fixed list of allowed non-Thursday/Saturday draw dates.
     */
    private static final String DAY_EXTRA_NAC = "day_extra_nacional";
    private static final String MONTH_EXTRA_NAC = "month_extra_nacional";
    private static final String ID_SORTEO_EXTRA_MAIN = "id_sorteo_extra_main";
    private static final String ID_SORTEO_EXTRA_OTHER = "id_sorteo_extra_other";
    /**
     * Its config value is matched as a whole "dd/MM/yyyy" string by isExtraThatDay and saveDB, and
     * as a substring of getBarcodeString by the submit button.
     */
    public static final String DIA_SORTEO_EXTRA = "dia_sorteo_extra";
    /**
     * Its config value is a comma-separated list of draw types; isExtraSelected treats entry 0 as
     * the extra choice and getId can switch the field to entry 1.
     */
    public static final String SORTEO_ARRAY_NAME = "sorteo_array_name";
    /**
     * Static ticket whose bet, draw and prize parts the OK branch of ReceptorManual reads; no code
     * in this class assigns it.
     */
    public static LotteryTicket respuesta;
    /**
     * Null until the first broadcast. The prize detail popup shows the no-database message for
     * null, the no-prize message for length 0 or 1, and the text itself otherwise.
     */
    private StringBuilder premioComb;
    /**
     * Set from the draw's getHora value in the OK branch and cleared by every other branch; the
     * detail dialog's neutral button opens it only if URLUtil accepts it.
     */
    private String url_tabla_premios = "";

    /**
     * Draw data from the last OK broadcast, read by the detail dialog opened from the detail card
     * header.
     */
    private DrawStatus sorteoDto;

    /**
     * Only toggles visibility of items already present in the menu; nothing is inflated here.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Opens EscanerFragment with the "QR" argument and adds the swap to the back stack, so
            // Back returns here; this instance is kept, and a scan stored in barcode_obj is
            // applied at the end of the next onCreateView.
            case R.id.action_scan:
                Bundle bundle = new Bundle();
                bundle.putBoolean("QR", true);
                Fragment nextFrag = new EscanerFragment();
                nextFrag.setArguments(bundle);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, nextFrag);
                transaction.addToBackStack("manual");
                transaction.commit();
                return true;
            case R.id.action_hist:
                startActivity(new Intent(getActivity(), HistoricoActivity.class));
                return true;
            case R.id.action_save:
                save_manual();
                return true;
            case R.id.action_load:
                load_manual();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_manual, container, false);
        // Recolours the status bar and action bar and sets the title; loadData later changes the
        // title again.
        getActivity().getWindow()
                .setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryDarkColor));


        ((AppCompatActivity) requireActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                requireActivity(), R.color.primaryColor)));
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle("Lot. Nacional");

        // The info card sits above the others; dismissInfoCardAnimation hides it and slides the
        // remaining cards up by its height.
        final Card cardInfo = new Card(getActivity().getApplicationContext(), R.layout.card_man_info);
        cardInfo.setShadow(true);
        cardInfo.setBackgroundColorResourceId(R.color.primaryColor);
        cardViewInfo = (CardViewNative) rootView.findViewById(R.id.cardview_man_info);
        cardViewInfo.setCard(cardInfo);

        final com.gc.materialdesign.views.ButtonFlat back = (ButtonFlat) rootView.findViewById(R.id.button_man_back);
        back.setOnClickListener(v -> dismissInfoCardAnimation());

        final CardHeader headerinfo = new CardHeader(getActivity().getApplicationContext());
        headerinfo.setOtherButtonVisible(true);
        headerinfo.setTitle(getResources().getString(R.string.fragment_man_title_card));
        headerinfo.setOtherButtonDrawable(R.drawable.ic_clear_white_24px);

        // Clearing all eight fields also fires their text watchers; with empty text none of them
        // moves focus or hides the keyboard, and each calls cleanCardAnimation if results were
        // visible.
        headerinfo.setOtherButtonClickListener(((card, view) -> {
            numero5.setText("");
            numero4.setText("");
            numero3.setText("");
            numero2.setText("");
            numero1.setText("");
            ser3.setText("");
            ser2.setText("");
            ser1.setText("");
            if (isVisible) {
                cleanCardAnimation();
            }
        }));

        final Card mainCard = new Card(getActivity().getApplicationContext(), R.layout.card_man_numero);
        mainCard.addCardHeader(headerinfo);
        cardView = (CardViewNative) rootView.findViewById(R.id.cardview_man_num);
        cardView.setCard(mainCard);

        final CardHeader header = new CardHeader(getActivity().getApplicationContext());
        header.setTitle(getResources().getString(R.string.fragment_man_title_detail));
        header.setOtherButtonVisible(true);
        header.setOtherButtonDrawable(R.drawable.ic_error_outline_white_24dp);
        // Fills the prize table dialog from sorteoDto's numbered fields each time the header
        // button is pressed, so it reflects the latest OK result.
        header.setOtherButtonClickListener(((card, view) -> {
            dialog = new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.fragment_common_detalles))
                    .customView(R.layout.table_escrutinio_lot, true)
                    .positiveText(R.string.action_aceptar)
                    .neutralText(R.string.action_lista_oficial)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            // Only a URL that URLUtil considers valid is opened in an external
                            // viewer; an empty or malformed value shows a toast instead.
                            if (url_tabla_premios != null && URLUtil.isValidUrl(url_tabla_premios)) {
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_tabla_premios));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.action_url_lista_no_disponible), Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    })
                    .build();

            TextView primerPremioTex = (TextView) dialog.getCustomView().findViewById(R.id.table_primer_value);
            TextView serieTex = (TextView) dialog.getCustomView().findViewById(R.id.table_serie_value);
            TextView serieTexName = (TextView) dialog.getCustomView().findViewById(R.id.table_serie_text);
            TextView fraccTex = (TextView) dialog.getCustomView().findViewById(R.id.table_fracc_value);
            TextView fraccTexName = (TextView) dialog.getCustomView().findViewById(R.id.table_fracc_text);
            TextView segundoPremioTex = (TextView) dialog.getCustomView().findViewById(R.id.table_segundo_value);
            TextView terceroPremioTexName = (TextView) dialog.getCustomView().findViewById(R.id.table_tercero_text);
            TextView terceroPremioTex = (TextView) dialog.getCustomView().findViewById(R.id.table_tercero_value);
            TextView cuartoPremioTex = (TextView) dialog.getCustomView().findViewById(R.id.table_term4_value);
            TextView cuartoPremioTexName = (TextView) dialog.getCustomView().findViewById(R.id.table_term4_text);
            TextView quintoPremioTex = (TextView) dialog.getCustomView().findViewById(R.id.table_term3_value);
            TextView quintoPremioTexName = (TextView) dialog.getCustomView().findViewById(R.id.table_term3_text);
            TextView reintegroPremioTex = (TextView) dialog.getCustomView().findViewById(R.id.table_term2_value);
            TextView reintegroPremioTexName = (TextView) dialog.getCustomView().findViewById(R.id.table_term2_text);
            TextView rePremioTex = (TextView) dialog.getCustomView().findViewById(R.id.table_r_value);
            // The first-prize row is always filled; the rows below are filled or blanked depending
            // on which draw fields are present.
            primerPremioTex.setText(" ".concat(sorteoDto.getDato1() + " "));

            // A null or "-" value in field 4 means there is no series/fraction row, so both its
            // label and value are blanked rather than left from a previous draw.
            if (sorteoDto.getDato4() != null && !"-".equals(sorteoDto.getDato4())) {
                serieTex.setText(" ".concat(sorteoDto.getDato4() + " "));
                fraccTex.setText(" ".concat(sorteoDto.getDato3()));
                serieTexName.setText(getResources().getString(R.string.text_lot_primer_serie));
                fraccTexName.setText(getResources().getString(R.string.text_lot_primer_frac));
            } else {
                serieTex.setText("");
                fraccTex.setText("");
                serieTexName.setText("");
                fraccTexName.setText("");
            }

            segundoPremioTex.setText(" ".concat(sorteoDto.getDato5()));

            // The third-prize row appears only when field 12 is non-null, otherwise its label and
            // value are cleared.
            if (sorteoDto.getDato12() != null) {
                terceroPremioTexName.setText(getResources().getText(R.string.text_lot_tercer));
                terceroPremioTex.setText(" ".concat(sorteoDto.getDato12()));
            } else {
                terceroPremioTexName.setText("");
                terceroPremioTex.setText("");
            }

            // When termin_4 is non-null, rows four to six show termin_4, termin_3 and termin_2 with
            // their labels. Otherwise rows four and five show num_4 and num_5, and row six is blanked.
            if (sorteoDto.getDato9() != null) {
                cuartoPremioTexName.setText(getResources().getText(R.string.text_lot_terminaciones4));
                cuartoPremioTex.setText(" ".concat(sorteoDto.getDato9()));
                quintoPremioTexName.setText(getResources().getText(R.string.text_lot_terminaciones3));
                quintoPremioTex.setText(" ".concat(sorteoDto.getDato10()));
                reintegroPremioTexName.setText(getResources().getText(R.string.text_lot_terminaciones2));
                reintegroPremioTex.setText(" ".concat(sorteoDto.getDato11()));
            } else {
                cuartoPremioTexName.setText(getResources().getText(R.string.text_lot_cuarto));
                cuartoPremioTex.setText(" ".concat(sorteoDto.getDato14()));
                quintoPremioTexName.setText(getResources().getText(R.string.text_lot_quinto));
                quintoPremioTex.setText(" ".concat(sorteoDto.getDato15()));
                reintegroPremioTexName.setText("");
                reintegroPremioTex.setText("");
            }

            // The last row is filled from field 7 in every case.
            rePremioTex.setText(" ".concat(sorteoDto.getDato7()));

            dialog.show();
        }));
        final Card detailCard = new Card(getActivity().getApplicationContext(),
                R.layout.card_esc_man_detail);
        detailCard.addCardHeader(header);
        cardViewDetail = (CardViewNative) rootView.findViewById(R.id.cardview_man_detail);
        cardViewDetail.setCard(detailCard);

        final CardHeader headerPremio = new CardHeader(getActivity().getApplicationContext());
        headerPremio.setTitle(getResources().getString(R.string.fragment_common_premio));
        headerPremio.setButtonOverflowVisible(true);
        // Overflow menu on the prize card: one item shows premioComb as text, the other shares
        // contentPremio.
        headerPremio.setPopupMenu(R.menu.popuppremio, (card, item) -> {
            switch (item.getItemId()) {
                case R.id.action_detalle:
                    final String detallePremio;
                    // Example: after an OK result with prize value "0", premioComb is empty
                    // (length 0), so the no-prize text is shown; after an ERROR broadcast it holds
                    // the error title and that title is shown.
                    if (premioComb != null) {
                        if (premioComb.length() > 1) {
                            detallePremio = String.valueOf(premioComb);
                        } else {
                            detallePremio = getResources().getString(R.string.fragment_common_no_premiado);
                        }
                    } else {
                        detallePremio = getResources().getString(R.string.fragment_common_no_bd);
                    }

                    dialog = new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.fragment_common_premio))
                            .content(detallePremio)
                            .positiveText(R.string.action_aceptar)
                            .build();
                    dialog.show();
                    break;
                case R.id.action_compartir:
                    // Shares contentPremio as plain text through a chooser; after
                    // cleanCardAnimation this is an empty string.
                    final Intent compartir = new Intent(Intent.ACTION_SEND);
                    compartir.putExtra(Intent.EXTRA_TEXT, contentPremio);
                    compartir.setType("text/plain");
                    startActivity(Intent.createChooser(compartir, getString(R.string.action_share_prem)));
                    break;
            }
        });
        final Card cardViewPrem = new Card(getActivity().getApplicationContext(), R.layout.card_premio);
        cardViewPrem.addCardHeader(headerPremio);
        cardViewPremio = (CardViewNative) rootView.findViewById(R.id.cardview_man_premio);
        cardViewPremio.setCard(cardViewPrem);

        // Detail and prize cards stay INVISIBLE, keeping their layout space, until a result
        // broadcast shows them.
        cardViewDetail.setVisibility(View.INVISIBLE);
        cardViewPremio.setVisibility(View.INVISIBLE);
        // swipeRight hides cards and loadRight brings them in; both are loaded once and reused by
        // every animation method.
        this.swipeRight = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.swipe_right);
        this.loadRight = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.load_right);

        scrollView = (ScrollView) rootView.findViewById( R.id.card_man_scrollview);
        numero5 = (EditText) rootView.findViewById(R.id.et_man_num5);
        numero4 = (EditText) rootView.findViewById(R.id.et_man_num4);
        numero3 = (EditText) rootView.findViewById(R.id.et_man_num3);
        numero2 = (EditText) rootView.findViewById(R.id.et_man_num2);
        numero1 = (EditText) rootView.findViewById(R.id.et_man_num1);

        det_numero5 = (TextView) rootView.findViewById(R.id.tv_man_detnum5);
        det_numero4 = (TextView) rootView.findViewById(R.id.tv_man_detnum4);
        det_numero3 = (TextView) rootView.findViewById(R.id.tv_man_detnum3);
        det_numero2 = (TextView) rootView.findViewById(R.id.tv_man_detnum2);
        det_numero1 = (TextView) rootView.findViewById(R.id.tv_man_detnum1);

        ser3 = (EditText) rootView.findViewById(R.id.et_man_ser3);
        ser2 = (EditText) rootView.findViewById(R.id.et_man_ser2);
        ser1 = (EditText) rootView.findViewById(R.id.et_man_ser1);

        det_ser3 = (TextView) rootView.findViewById(R.id.tv_man_detser3);
        det_ser2 = (TextView) rootView.findViewById(R.id.tv_man_detser2);
        det_ser1 = (TextView) rootView.findViewById(R.id.tv_man_detser1);

        premio = (TextView) rootView.findViewById(R.id.card_premio_text);

        date = (EditText) rootView.findViewById(R.id.fecha_man);
        extraLayout = (LinearLayout) rootView.findViewById(R.id.layout_extra);
        apuestaLayout = (LinearLayout) rootView.findViewById(R.id.layout_apuesta);
        extra_type = (EditText) rootView.findViewById(R.id.tipo_sorteo);
        // split always yields at least one element, so index 0 exists even when the config value
        // is empty; the first entry is the default type.
        final String[] sorteoName = MainActivity.remoteConfig.getString(SORTEO_ARRAY_NAME).split(",");
        extra_type.setText(sorteoName[0]);
        // Tapping the draw-type field opens the chooser and also dismisses the info card if it is
        // still showing.
        extra_type.setOnClickListener(v -> {
            select_sorteo();
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });

        extra_apuesta = (EditText) rootView.findViewById(R.id.tipo_apuesta);
        extra_apuesta.setText(getResources().getString(R.string.fragment_man_extra_apuesta_navidad));

        // Runs only on the first view creation so a date picked earlier is not overwritten when
        // the view is rebuilt.
        if (isFirstDate) firstDateSet();
        date.setOnClickListener(v -> {
            FragmentManager fm = getParentFragmentManager();
            // The picker opens on the calendar's current date and is shown through the parent
            // FragmentManager.
            final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    ManualFragment.this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            datePickerDialog.show(fm, "Datepickerdialog");
        });

        // Each grid cell is tagged with its index and given an oval background: number cells use
        // the primary colour, series cells the ball colour, and in the detail grid the first five
        // cells use the ball colour and the rest the primary colour.
        final ViewGroup gridLayout = (GridLayout) rootView.findViewById(R.id.grid_manual_num);
        final ViewGroup gridLayoutSer = (GridLayout) rootView.findViewById(R.id.grid_manual_ser);
        final ViewGroup gridLayoutDet = (GridLayout) rootView.findViewById(R.id.grid_manual_num_det);
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            final FrameLayout frameLayout = (FrameLayout) gridLayout.getChildAt(i);
            frameLayout.setTag(i);
            setBackgroundCompat(frameLayout, createSelector(true));
        }
        for (int i = 0; i < gridLayoutSer.getChildCount(); i++) {
            final FrameLayout frameLayout = (FrameLayout) gridLayoutSer.getChildAt(i);
            frameLayout.setTag(i);
            setBackgroundCompat(frameLayout, createSelector(false));
        }

        for (int i = 0; i < gridLayoutDet.getChildCount(); i++) {
            final FrameLayout frameLayout2 = (FrameLayout) gridLayoutDet.getChildAt(i);
            frameLayout2.setTag(i);
            if (i < 5) {
                setBackgroundCompat(frameLayout2, createSelector(false));
            } else {
                setBackgroundCompat(frameLayout2, createSelector(true));
            }
        }

        // Giving the button initial focus keeps it off numero5, so its focus listener does not run
        // until the user taps a number field.
        final com.gc.materialdesign.views.ButtonRectangle button = (ButtonRectangle) rootView.findViewById(R.id.button_man);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        button.requestFocus();
        // isAllInfoOk must pass first; it also pads empty series fields with "0". When the
        // "dd/MM/yyyy,number,series" string contains the configured extra date, the worker gets
        // the main or other extra id depending on the type field; otherwise loadData derives the
        // id from the date.
        button.setOnClickListener(v -> {
            if (isAllInfoOk(true)) {
                if (getBarcodeString().contains(MainActivity.remoteConfig.getString(DIA_SORTEO_EXTRA))) {
                    if (isExtraSelected()) {
                        loadData(MainActivity.remoteConfig.getString(ID_SORTEO_EXTRA_MAIN), "",
                                extra_apuesta.getText().toString());
                    } else {
                        loadData(MainActivity.remoteConfig.getString(ID_SORTEO_EXTRA_OTHER), "", "");
                    }
                } else {
                    loadData();
                }
            }
        });

        // Focusing the first digit dismisses the info card and any stale results before new input
        // starts.
        numero5.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (cardViewInfo.getVisibility() == View.VISIBLE) {
                    dismissInfoCardAnimation();
                }
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // The digit fields form a chain numero5, numero4, numero3, numero2, numero1: once a field
        // holds a character focus moves to the next; every change hides visible results.
        numero5.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if (numero5.length() > 0) {
                    numero4.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        numero4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if (numero4.length() > 0) {
                    numero3.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });


        numero3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if (numero3.length() > 0) {
                    numero2.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        numero2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if (numero2.length() > 0) {
                    numero1.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // Last digit of the chain: instead of moving focus it hides the soft keyboard once filled.
        numero1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (numero1.length() > 0) {
                    ((InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            numero1.getWindowToken(), 0);
                }
                if (isVisible){
                    cleanCardAnimation();
                }
            }
        });

        // The series fields chain the same way, ser3 to ser2 to ser1, with ser1 closing the
        // keyboard.
        ser3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if (ser3.length() > 0) {
                    ser2.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        ser2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if (ser2.length() > 0) {
                    ser1.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });


        ser1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (ser1.length() > 0) {
                    ((InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            numero1.getWindowToken(), 0);
                }
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });

        // A pending scan is applied only when it is valid, and is dispatched by barcode type.
        if (EscanerFragment.barcode_obj != null) {
            if (EscanerFragment.barcode_obj.isValid()) {
                // Only a valid scan is applied; national readers fill from the draw code and
                // series, generic readers from the QR sale data, and any other reader type leaves
                // the fields untouched.
                if (EscanerFragment.barcode_obj.getReader() instanceof NationalBarcode){
                    getBarcode128();
                }else if (EscanerFragment.barcode_obj.getReader() instanceof GenericBarcode){
                    getBarcodeQR();
                }
            }
        }

        // Required so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Picks the default draw date from today: unless today is one of the listed special dates, the
     * calendar moves back to the latest Thursday or Saturday draw, with hour cut-offs on draw
     * days. Examples: Wednesday goes back 4 days to Saturday; Thursday at 21h goes back 5 days to
     * Saturday, at 22h or later stays Thursday; Saturday before 13h goes back 2 days to Thursday;
     * Sunday goes back 1 day.
     */
    private void firstDateSet() {
        // Cleared first so this runs at most once per fragment instance.
        isFirstDate = false;
        final int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        final int selectedMonth = calendar.get(Calendar.MONTH) + 1;
        final String day;
        final String month;
        // Zero-pads to two digits so the strings compare against the fixed "dd"/"MM" values; day 6
        // of month 1 gives "06" and "01".
        if (selectedDay < 10) {
            day = "0" + selectedDay;
        } else {
            day = String.valueOf(selectedDay);
        }
        if (selectedMonth < 10) {
            month = "0" + selectedMonth;
        } else {
            month = String.valueOf(selectedMonth);
        }
        final String extra_day = MainActivity.remoteConfig.getString(DAY_EXTRA_NAC);
        final String extra_mon= MainActivity.remoteConfig.getString(MONTH_EXTRA_NAC);
        // The special-date test uses today's unshifted day and month, so on those dates the
        // calendar is left on today.
        if (!((day.equals("22") && month.equals("12")) ||
                (day.equals("06") && month.equals("01")) ||
                (day.equals("19") && month.equals("03")) ||
                (day.equals("06") && month.equals("05")) ||
                (day.equals(extra_day) && month.equals(extra_mon)))) {
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY ->
                    //lunes-2=sabado;
                        calendar.add(Calendar.DAY_OF_MONTH, -2);
                case Calendar.TUESDAY ->
                    //martes-3=sabado;
                        calendar.add(Calendar.DAY_OF_MONTH, -3);
                case Calendar.WEDNESDAY ->
                    //miercoles-4=sabado;
                        calendar.add(Calendar.DAY_OF_MONTH, -4);
                case Calendar.THURSDAY -> {
                    //jueves antes de las 22: jueves-5=sabado;
                    if (calendar.get(Calendar.HOUR_OF_DAY) < 22) {
                        calendar.add(Calendar.DAY_OF_MONTH, -5);
                    }
                }
                case Calendar.FRIDAY ->
                    //viernes-1=jueves;
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                case Calendar.SATURDAY -> {
                    //sabado antes de las 13: sabado-2=jueves;
                    if (calendar.get(Calendar.HOUR_OF_DAY) < 13) {
                        calendar.add(Calendar.DAY_OF_MONTH, -2);
                    }
                }
                case Calendar.SUNDAY ->
                    //domingo-1=sabado;
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }

        // The extra-date check uses today's day and month with the calendar's year after any
        // shift; on a match the draw-type row shows, and the bet row only for 22/12.
        if (isExtraThatDay(day, month, String.valueOf(calendar.get(Calendar.YEAR)))) {
            extraLayout.setVisibility(View.VISIBLE);
            if (isExtraNavidad(day, month)) apuestaLayout.setVisibility(View.VISIBLE);
            else apuestaLayout.setVisibility(View.INVISIBLE);
        } else extraLayout.setVisibility(View.GONE);

        // The label is built from the shifted calendar, so it shows the chosen draw day rather
        // than today.
        final int selectedMonth2 = calendar.get(Calendar.MONTH) + 1;
        String monthComb, dayComb, yearComb;
        if (selectedMonth2 < 10) {
            monthComb = "0" + selectedMonth2;
        } else {
            monthComb = String.valueOf(selectedMonth2);
        }
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            dayComb = "0" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            dayComb = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }
        yearComb = String.valueOf(calendar.get(Calendar.YEAR));
        // Narrow screens get weekday, padded day, month abbreviation and two-digit year (a year
        // such as 2024 becomes "24" via substring(2, 4)); wider screens get weekday, day, "de" and
        // the localized month name without a year.
        if (MainActivity.screenWidth < 1100) {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dayComb +
                    "  " + CommonUtils.toMonthAbbreviation(monthComb) +
                    "  " + yearComb.substring(2, 4));
        } else {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dayComb + " de " +
                    CommonUtils.getLocalizedMonthName(monthComb));
        }
    }

    /**
     * Lists the configured draw types; the chosen text goes to adjustExtraType.
     */
    private void select_sorteo() {

        new MaterialDialog.Builder(requireActivity())
                .title(R.string.fragment_man_extra_sorteo)
                .items(MainActivity.remoteConfig.getString(SORTEO_ARRAY_NAME).split(","))
                .backgroundColorRes(R.color.card_background)
                .itemsCallback((dialog, view, which, text) -> adjustExtraType(text))
                .show();
    }

    /**
     * The bet row is shown only when the chosen type equals the Navidad resource string; INVISIBLE
     * keeps its space so the layout does not jump.
     */
    private void adjustExtraType(final CharSequence extraName) {
        extra_type.setText(extraName);
        if (extraName.toString().equals(getResources().getString(R.string.fragment_man_extra_sorteo_navidad))) {
            apuestaLayout.setVisibility(View.VISIBLE);
        } else apuestaLayout.setVisibility(View.INVISIBLE);
        if (isVisible) {
            cleanCardAnimation();
        }
    }

    /**
     * Listens for the five manual result actions sent after the worker finishes; on API 26 and
     * above the receiver is registered with the not-exported flag.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter intentFilterReceiver = new IntentFilter();
        intentFilterReceiver.addAction("com.daldalix.loteria.manual.intent.action.ERROR");
        intentFilterReceiver.addAction("com.daldalix.loteria.manual.intent.action.OK");
        intentFilterReceiver.addAction("com.daldalix.loteria.manual.intent.action.SORTEANDO");
        intentFilterReceiver.addAction("com.daldalix.loteria.manual.intent.action.SIN_DATOS");
        intentFilterReceiver.addAction("com.daldalix.loteria.manual.intent.action.NOBD");
        rcv = new ReceptorManual();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(this.rcv, intentFilterReceiver, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(this.rcv, intentFilterReceiver);
        }
    }

    /**
     * Unregisters the receiver created in onResume; a broadcast sent while paused is not seen by
     * this fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(rcv);
    }

    /**
     * Also called directly by getBarcodeQR with a null picker, which is why the view parameter is
     * nullable.
     */
    @Override
    public void onDateSet(@Nullable final DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
        onDateSetLoad(year, monthOfYear, dayOfMonth);
    }

    /**
     * monthOfYear is zero-based as in Calendar. Sets the calendar, relabels the field, hides old
     * results and toggles the extra rows, then marks a non-Thursday/Saturday date that is not a
     * special date with an error; unlike isAllInfoOk this only flags the field and does not block.
     */
    private void onDateSetLoad(final int year, final int monthOfYear, final int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);

        final int selectedMonth2 = monthOfYear + 1;
        String monthComb, dayComb;
        if (dayOfMonth < 10) {
            dayComb = "0" + dayOfMonth;
        } else {
            dayComb = String.valueOf(dayOfMonth);
        }
        if (selectedMonth2 < 10) {
            monthComb = "0" + selectedMonth2;
        } else {
            monthComb = String.valueOf(selectedMonth2);
        }
        if (MainActivity.screenWidth < 1100) {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dayComb +
                    "  " + CommonUtils.toMonthAbbreviation(monthComb) +
                    "  " + Integer.toString(year).substring(2, 4));
        } else {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dayComb + " de " +
                    CommonUtils.getLocalizedMonthName(monthComb));
        }
        if (isVisible) {
            cleanCardAnimation();
        }

        // Padded day and month let the string match the configured "dd/MM/yyyy" value exactly.
        if (isExtraThatDay(dayComb, monthComb, String.valueOf(year))) {
            extraLayout.setVisibility(View.VISIBLE);
            if (isExtraNavidad(dayComb, monthComb)) apuestaLayout.setVisibility(View.VISIBLE);
            else apuestaLayout.setVisibility(View.INVISIBLE);
        } else extraLayout.setVisibility(View.GONE);

        // Example: picking a Friday that is not in the special list puts the error on the date
        // field, while 22/12 on any weekday passes.
        if (!(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY ||
                calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)) {
            final String extra_day = MainActivity.remoteConfig.getString(DAY_EXTRA_NAC);
            final String extra_mon= MainActivity.remoteConfig.getString(MONTH_EXTRA_NAC);
            if (!((dayComb.equals("22") && monthComb.equals("12")) ||
                    (dayComb.equals("06") && monthComb.equals("01")) ||
                    (dayComb.equals("19") && monthComb.equals("03")) ||
                    (dayComb.equals("06") && monthComb.equals("05")) ||
                    (dayComb.equals(extra_day) && monthComb.equals(extra_mon)))) {
                date.setError(getResources().getString(R.string.fragment_man_date_error));
            }
        }

    }

    /**
     * Empty id, fraction and bet make getId fall back to the date field or the calendar and
     * getFracc to "00".
     */
    private void loadData() {
        loadData("", "", "");
    }

    /**
     * Shows an indeterminate progress dialog that does not auto-dismiss and stores it in the
     * static dialog so ReceptorManual can close it, then sends the entry mode, id, fraction,
     * number, series and bet to LoteriaWorker. getId runs while the input is built and can change
     * the type field and bet row as a side effect.
     */
    private void loadData(final String id_sorteo, final String fraccion, final String apuesta) {
        dialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.common_progresdialog_title)
                .content(R.string.common_progresdialog_text)
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_loteria);

        final Data inputData = new Data.Builder()
                .putString("tipo", EntryMode.MANUAL.name())
                .putString("id", getId(id_sorteo, apuesta))
                .putString("frac", getFracc(fraccion))
                .putString("num", getNumeroBoleto())
                .putString("ser", getSerieBoleto())
                .putString("apuesta", apuesta)
                .build();

        final OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(LoteriaWorker.class)
                .setInputData(inputData)
                .build();


        WorkManager.getInstance(requireContext()).enqueue(myWorkRequest);
    }

    /**
     * With no explicit id, a label starting "Sort: " (set by getBarcode128) yields the seven
     * characters after the six-character prefix, e.g. "Sort: ABCDEFG" gives "ABCDEFG"; otherwise
     * the calendar's "dd/MM/yyyy" is used. With an explicit id not ending in "102" and no bet, the
     * type field switches to config entry 1 and the bet row is hidden.
     */
    private String getId(final String id_sorteo, final String apuesta) {
        String id = id_sorteo;
        if ("".equals(id)) {
            if (date.getText() != null && date.getText().toString().contains("Sort: ")) {
                id = date.getText().toString().substring(6, 13);
            } else {
                id = getIdBoleto();
            }
        } else {
            if (!isExtraNavidad(id) && "".equals(apuesta)) {
                final String[] sorteoName = MainActivity.remoteConfig.getString(SORTEO_ARRAY_NAME).split(",");
                extra_type.setText(sorteoName[1]);
                apuestaLayout.setVisibility(View.INVISIBLE);
            }
        }
        return id;
    }

    /**
     * True only when the type field equals config entry 0; any exception while reading the config
     * counts as not selected.
     */
    private boolean isExtraSelected() {
        boolean isExtra;
        try {
            final String[] sorteoName = MainActivity.remoteConfig.getString(SORTEO_ARRAY_NAME).split(",");
            isExtra = sorteoName[0].equals(extra_type.getText().toString());
        } catch (Exception ex) {
            isExtra = false;
        }
        return isExtra;
    }

    /**
     * Matches only day "22" of month "12", so callers must pass zero-padded strings.
     */
    private boolean isExtraNavidad(final String day, final String month) {
        return day.equals("22") && month.equals("12");
    }

    /**
     * Compares only the id's last three characters.
     */
    private boolean isExtraNavidad(final String id) {
        return id.endsWith("102");
    }

    /**
     * Exact string match, so the configured value must use the same zero padding: day 5 of month 8
     * gives "05/08/" followed by the four-digit year.
     */
    private boolean isExtraThatDay(final String day, final String month, final String year) {
        final String extraDay = MainActivity.remoteConfig.getString(DIA_SORTEO_EXTRA);
        return extraDay.equals(day + "/" + month + "/" + year);
    }

    /**
     * An empty fraction becomes "00"; any other value is passed through unchanged.
     */
    private String getFracc(final String fraccion) {
        String fraccComb;
        if ("".equals(fraccion)) {
            fraccComb = "00";
        } else {
            fraccComb = fraccion;
        }
        return fraccComb;
    }

    /**
     * Thin wrapper so both scan paths share the same request building in loadData.
     */
    private void loadDataEscaner(final String idSorteo, final String fraccion, final String apuesta) {

        loadData(idSorteo, fraccion, apuesta);

    }

    /**
     * Strips the "Sort: " prefix; a normal date label is returned unchanged, which is why saveDB
     * uses it only when it is exactly seven characters long.
     */
    private String getID() {
        return date.getText().toString().replace("Sort: ","");
    }

    /**
     * Joins the calendar id, number and series with commas, so a contains() check against a
     * configured date matches only through the date part.
     */
    private String getBarcodeString() {
        return getIdBoleto() + "," + getNumeroBoleto() + "," + getSerieBoleto();
    }

    /**
     * Builds "dd/MM/yyyy" from the calendar with zero padding; day 3 of month 2 gives "03/02/"
     * plus the year.
     */
    private String getIdBoleto() {
        int day, month, year;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        String dia, mes, ano;
        ano = String.valueOf(year);
        if (day < 10) {
            dia = "0" + String.valueOf(day);
        } else dia = String.valueOf(day);

        if (month < 10) {
            mes = "0" + String.valueOf(month);
        } else mes = String.valueOf(month);


        return dia + "/" + mes + "/" + ano;
    }

    /**
     * numero5 holds the leftmost digit: fields 1,2,3,4,5 from numero5 to numero1 give "12345";
     * empty fields simply shorten the string.
     */
    private String getNumeroBoleto() {
        return numero5.getText().toString() + numero4.getText().toString() + numero3.getText()
                .toString() + numero2.getText().toString() + numero1.getText().toString();
    }

    /**
     * ser3 holds the leftmost series digit, matching the order the scan and load paths fill.
     */
    private String getSerieBoleto() {
        return ser3.getText().toString() + ser2.getText().toString() + ser1.getText().toString();
    }

    /**
     * Slots 0 to 4 of the list map to preference keys save_manual_1 to save_manual_5. A stored
     * value needs at least five characters; the first five fill the number, and only an exactly
     * eight-character value fills the series, otherwise the series becomes "000". Example:
     * "12345678" gives number 12345 and series 678, "12345" gives series 000.
     */
    private void load_manual() {
        new MaterialDialog.Builder(requireActivity())
                .title(getResources().getString(R.string.action_load_title))
                .iconRes(R.drawable.ic_error_outline_white_24dp)
                .items(R.array.preference_comb)
                .itemsCallback((dialog, view, which, text) -> {
                    final String loadcomb;
                    switch (which) {
                        case 0:
                            loadcomb = MainActivity.prefs.getString("save_manual_1", "");
                            break;
                        case 1:
                            loadcomb = MainActivity.prefs.getString("save_manual_2", "");
                            break;
                        case 2:
                            loadcomb = MainActivity.prefs.getString("save_manual_3", "");
                            break;
                        case 3:
                            loadcomb = MainActivity.prefs.getString("save_manual_4", "");
                            break;
                        case 4:
                            loadcomb = MainActivity.prefs.getString("save_manual_5", "");
                            break;
                        default:
                            loadcomb = "";
                            break;
                    }
                    if (loadcomb.length() >= 5) {
                        numero5.setText(loadcomb.substring(0, 1));
                        numero4.setText(loadcomb.substring(1, 2));
                        numero3.setText(loadcomb.substring(2, 3));
                        numero2.setText(loadcomb.substring(3, 4));
                        numero1.setText(loadcomb.substring(4, 5));
                        if (loadcomb.length() == 8) {
                            ser3.setText(loadcomb.substring(5, 6));
                            ser2.setText(loadcomb.substring(6, 7));
                            ser1.setText(loadcomb.substring(7, 8));
                        } else {
                            ser3.setText("0");
                            ser2.setText("0");
                            ser1.setText("0");
                        }
                        Toast.makeText(getActivity(), getResources().getString(R.string.action_load_text_ok), Toast.LENGTH_LONG)
                                .show();
                        if (cardViewInfo.getVisibility() == View.VISIBLE) {
                            dismissInfoCardAnimation();
                        }
                        if (isVisible) {
                            cleanCardAnimation();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.action_load_text_ko), Toast.LENGTH_LONG)
                                .show();
                    }

                })
                .show();
    }

    /**
     * Saves nothing unless the number has exactly five characters. The stored value is number plus
     * series as typed, so an incomplete series such as "7" gives "123457", which load_manual then
     * reads with series "000".
     */
    private void save_manual() {
        new MaterialDialog.Builder(requireActivity())
                .title(getResources().getString(R.string.action_save_title))
                .iconRes(R.drawable.ic_error_outline_white_24dp)
                .items(R.array.preference_comb)
                .content(getResources().getString(R.string.action_save_text))
                .itemsCallback((dialog, view, which, text) -> {
                    if (getNumeroBoleto().length() != 5) {
                        return;
                    }
                    final SharedPreferences.Editor edit = MainActivity.prefs.edit();
                    final String respuesta = getCombinacion();

                    switch (which) {
                        case 0 -> edit.putString("save_manual_1", respuesta);
                        case 1 -> edit.putString("save_manual_2", respuesta);
                        case 2 -> edit.putString("save_manual_3", respuesta);
                        case 3 -> edit.putString("save_manual_4", respuesta);
                        case 4 -> edit.putString("save_manual_5", respuesta);
                    }
                    // apply writes the preference asynchronously; the toast appears without
                    // waiting for the disk write.
                    edit.apply();
                    Toast.makeText(getActivity(), getResources().getString(R.string.action_save_text_ok), Toast.LENGTH_LONG).show();
                })
                .show();

    }

    /**
     * Number followed by series; this is the format load_manual and the history row expect.
     */
    private String getCombinacion() {
        return getNumeroBoleto().concat(getSerieBoleto());
    }

    /**
     * Fills number and series from a national scan. A year value containing "/" is read as
     * day/month/year and sent through onDateSetLoad, with a non-empty suffix copied into the bet
     * field; otherwise the value is shown after "Sort: " and later used as the id. The pending
     * scan is cleared only when validation passes, so a failed check leaves it to be applied again
     * on the next onCreateView.
     */
    private void getBarcode128() {
        final com.daldalix.loteriaescaner_md.common.dto.barcode.impl.NationalBarcode saveInterface = (com.daldalix.loteriaescaner_md.common.dto.barcode.impl.NationalBarcode) EscanerFragment.barcode_obj.getReader();

        numero5.setText(String.valueOf(saveInterface.getDrawCode().charAt(0)));
        numero4.setText(String.valueOf(saveInterface.getDrawCode().charAt(1)));
        numero3.setText(String.valueOf(saveInterface.getDrawCode().charAt(2)));
        numero2.setText(String.valueOf(saveInterface.getDrawCode().charAt(3)));
        numero1.setText(String.valueOf(saveInterface.getDrawCode().charAt(4)));
        ser3.setText(String.valueOf(saveInterface.getSeries().charAt(0)));
        ser2.setText(String.valueOf(saveInterface.getSeries().charAt(1)));
        ser1.setText(String.valueOf(saveInterface.getSeries().charAt(2)));

        if (saveInterface.getYear().contains("/")) {
            final String[] idBoletoEntera = saveInterface.getYear().split("/");
            final int year = Integer.parseInt(idBoletoEntera[2]);
            // The parsed month is one-based, so one is subtracted to match Calendar's zero-based
            // months.
            final int month = Integer.parseInt(idBoletoEntera[1]) - 1;
            final int day = Integer.parseInt(idBoletoEntera[0]);
            onDateSetLoad(year, month, day);
            if (!saveInterface.getSuffix().equals("")) {
                extra_apuesta.setText(saveInterface.getSuffix());
            }
        } else {
            date.setText("Sort: ".concat(saveInterface.getYear()));
        }

        // On the "Sort: " path the calendar is not updated, so the weekday check runs against the
        // previously selected date.
        if (isAllInfoOk(true)) {
            EscanerFragment.barcode_obj = null;
            loadDataEscaner(saveInterface.getYear(), saveInterface.getSerial(), saveInterface.getSuffix());
        }
    }

    /**
     * Fills number and padded series from a QR scan and takes the draw date from the sales string:
     * characters 3-5 are the day, 5-8 a month abbreviation turned into a number by getMonthNumber,
     * and 8-10 a two-digit year prefixed with "20". onDateSet is then called as if the picker had
     * chosen that date.
     */
    private void getBarcodeQR() {
        final com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode saveInterface = (com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode) EscanerFragment.barcode_obj.getReader();

        numero5.setText(String.valueOf(saveInterface.getNumber().charAt(0)));
        numero4.setText(String.valueOf(saveInterface.getNumber().charAt(1)));
        numero3.setText(String.valueOf(saveInterface.getNumber().charAt(2)));
        numero2.setText(String.valueOf(saveInterface.getNumber().charAt(3)));
        numero1.setText(String.valueOf(saveInterface.getNumber().charAt(4)));
        ser3.setText(String.valueOf(saveInterface.getPaddedSeries().charAt(0)));
        ser2.setText(String.valueOf(saveInterface.getPaddedSeries().charAt(1)));
        ser1.setText(String.valueOf(saveInterface.getPaddedSeries().charAt(2)));

        final int year = Integer.parseInt("20" + saveInterface.getSales().substring(8, 10));
        final int month = Integer.parseInt(CommonUtils.getMonthNumber(saveInterface.getSales().substring(5, 8)).trim()) - 1;
        final int day = Integer.parseInt(saveInterface.getSales().substring(3, 5));
        onDateSet(null, year, month, day);

        if (isAllInfoOk(true)) {
            EscanerFragment.barcode_obj = null;
            loadDataEscaner(getIDfromQR(saveInterface.getSales()), saveInterface.getDate(), "");
        }
    }

    /**
     * Builds a seven-character id from "20", the two-digit year at positions 8-10 and the first
     * three characters: a string starting "001" with year "yy" gives "20yy001".
     */
    private String getIDfromQR(final String id) {
        return "20" + id.substring(8, 10) + id.substring(0, 3);
    }

    /**
     * Requires each number field to hold exactly one character. As a side effect any series field
     * that is not exactly one character is set to "0", which fires its text watcher. The date
     * passes on Thursday, Saturday or a special date; otherwise the field shows an error and the
     * result is false.
     */
    private boolean isAllInfoOk(final boolean checkDate) {
        boolean allNumbers = false, dateOk = true;

        if (numero1.getText().length() == 1 && numero2.getText().length() == 1 && numero3.getText().length() == 1 && numero4.getText()
                .length() == 1 && numero5.getText().length() == 1) {
            allNumbers = true;
        }
        //Check all series
        if (ser3.getText().length() != 1) {
            ser3.setText("0");
        }
        if (ser2.getText().length() != 1) {
            ser2.setText("0");
        }
        if (ser1.getText().length() != 1) {
            ser1.setText("0");
        }

        if (checkDate && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY &&
                calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            String dayDate, monthDate;
            final int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            final int selectedMonth = calendar.get(Calendar.MONTH) + 1;
            if (selectedDay < 10) {
                dayDate = "0" + selectedDay;
            } else {
                dayDate = String.valueOf(selectedDay);
            }
            if (selectedMonth < 10) {
                monthDate = "0" + selectedMonth;
            } else {
                monthDate = String.valueOf(selectedMonth);
            }
            final String extra_day = MainActivity.remoteConfig.getString(DAY_EXTRA_NAC);
            final String extra_mon= MainActivity.remoteConfig.getString(MONTH_EXTRA_NAC);
            if (!((dayDate.equals("22") && monthDate.equals("12")) ||
                    (dayDate.equals("06") && monthDate.equals("01")) ||
                    (dayDate.equals("19") && monthDate.equals("03")) ||
                    (dayDate.equals("06") && monthDate.equals("05")) ||
                    (dayDate.equals(extra_day) && monthDate.equals(extra_mon)))) {
                dateOk = false;
                date.setError(getResources().getString(R.string.fragment_man_date_error));
            }
        }
        return (allNumbers && dateOk);
    }

    /**
     * Swipes the info card out and slides the other cards up by its height, the number card after
     * a delay; the info card becomes INVISIBLE at once, keeping its space, which the upward
     * translation covers.
     */
    private void dismissInfoCardAnimation() {
        cardViewInfo.startAnimation(swipeRight);
        cardView.animate()
                .setStartDelay(getResources().getInteger(R.integer.animation_time))
                .translationY(-cardViewInfo.getHeight())
                .alpha(1.f)
                .setDuration(getResources().getInteger(R.integer.animation_time));
        cardViewDetail.animate()
                .translationY(-cardViewInfo.getHeight());
        cardViewPremio.animate()
                .translationY(-cardViewInfo.getHeight());
        cardViewInfo.setVisibility(View.INVISIBLE);

    }

    /**
     * When the last result showed only the prize card, that card is first moved up too and the
     * flag cleared. Then both result cards are swiped out, isVisible is cleared so listeners stop
     * calling this, and the share text is reset.
     */
    private void cleanCardAnimation() {
        if (isNoAlmacenado) {
            cardViewPremio.animate()
                    .translationY(-cardViewInfo.getHeight());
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
     * Makes both result cards visible, animates them in and scrolls down by the info card's
     * height; setting isVisible lets the next edit hide them again.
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
     * The state list has a single entry for the not-pressed state, so the oval is drawn only while
     * the cell is not pressed.
     */
    public Drawable createSelector(final boolean isCard) {
        final ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        if (isCard) {
            shapeDrawable.getPaint().setColor(
                    ContextCompat.getColor(requireContext(), R.color.primaryColor));
        } else {
            shapeDrawable.getPaint().setColor(
                    ContextCompat.getColor(requireContext(), R.color.ser_textEdit_ball));
        }
        final StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_pressed}, shapeDrawable);

        return states;
    }

    /**
     * Applies the drawable with View.setBackground.
     */
    private void setBackgroundCompat(final View v, final Drawable d) {
        v.setBackground(d);

    }

    /**
     * Stores the entered combination as a history row, pending when pend is true. The date is the
     * seven-character id when getID has one, otherwise "dd/MM/yyyy". The first matching rule sets
     * the game type: an id code "102" or 22/12 with extra selected gives the Navidad extra with
     * the bet stored as reint; the configured extra date stores the main or other configured id;
     * an id code "002" or 06/01 gives the other extra type; anything else is a normal draw.
     */
    private void saveDB(final boolean pend) {
        db = new SQLiteDatabaseHandler(getContext());

        final HistoricoDTO sorteo = new HistoricoDTO();

        sorteo.setComb(getCombinacion());
        sorteo.setReint("");
        if (getID().length()==7) sorteo.setFecha(getID());
        else sorteo.setFecha(getIdBoleto());
        if (sorteo.getFechaID().equals("102") || (sorteo.getFecha().contains("22/12/") && isExtraSelected())) {
            sorteo.setSorteo(GameType.NACIONAL_EXTRA_NAVIDAD);
            sorteo.setApuesta(DrawFrequency.EXTRA);
            sorteo.setReint(getApuesta());
        } else if (sorteo.getFecha().equals(MainActivity.remoteConfig.getString(DIA_SORTEO_EXTRA)) && isExtraSelected()) {
            sorteo.setSorteo(GameType.NACIONAL);
            sorteo.setApuesta(DrawFrequency.NORMAL);
            sorteo.setFecha(MainActivity.remoteConfig.getString(ID_SORTEO_EXTRA_MAIN));
        } else if (sorteo.getFecha().equals(MainActivity.remoteConfig.getString(DIA_SORTEO_EXTRA)) && !isExtraSelected()) {
            sorteo.setSorteo(GameType.NACIONAL);
            sorteo.setApuesta(DrawFrequency.NORMAL);
            sorteo.setFecha(MainActivity.remoteConfig.getString(ID_SORTEO_EXTRA_OTHER));
        } else if (sorteo.getFechaID().equals("002") || sorteo.getFecha().contains("06/01/")) {
            sorteo.setSorteo(GameType.NACIONAL_EXTRA_NIÑO);
            sorteo.setApuesta(DrawFrequency.EXTRA);
        } else {
            sorteo.setSorteo(GameType.NACIONAL);
            sorteo.setApuesta(DrawFrequency.NORMAL);
        }
        sorteo.setJocker("");
        sorteo.setPend(pend);
        db.addSorteo(sorteo);
    }

    /**
     * Reads the bet field at save time, so a bet edited after the request is what gets stored.
     */
    private String getApuesta() {
        return extra_apuesta.getText().toString();
    }

    /**
     * Not cancelable, so the user must press the button to close it.
     */
    private void showExpiredDialog() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.error_code_outofdate_title)
                .content(R.string.error_code_outofdate_text)
                .positiveText(R.string.action_aceptar)
                .cancelable(false)
                .show();
    }

    /**
     * Handles the worker's result broadcasts: each dismisses the stored dialog, updates the cards
     * and state for its action, then possibly shows an interstitial.
     */
    private class ReceptorManual extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, @NonNull final Intent intent) {

            // Closes whatever dialog was last stored in the static field, normally the progress
            // dialog from loadData.
            dialog.dismiss();

            switch (intent.getAction()) {
                // Parse error: premioComb holds the error title for the prize popup, the link is
                // cleared and an error dialog is shown; no history row is written.
                case "com.daldalix.loteria.manual.intent.action.ERROR":
                    premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));
                    url_tabla_premios = "";
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_parseo_title)
                            .content(R.string.common_error_parseo_text)
                            .positiveText(R.string.action_aceptar)
                            .show();
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                    break;

                // Draw still running: only the prize card is shown with detail GONE, so
                // isNoAlmacenado is set for cleanCardAnimation, and the entry is saved as pending.
                case "com.daldalix.loteria.manual.intent.action.SORTEANDO":
                    premioComb = new StringBuilder(getString(R.string.fragment_man_sorteando));
                    url_tabla_premios = "";
                    premio.setText(getResources().getString(R.string.fragment_man_sorteando));
                    cardViewDetail.setVisibility(View.GONE);
                    cardViewPremio.setVisibility(View.VISIBLE);
                    cardViewPremio.startAnimation(loadRight);
                    isVisible = true;
                    isNoAlmacenado = true;
                    saveDB(true);
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.fragment_man_sorteando_toast), Toast.LENGTH_LONG)
                            .show();
                    break;
                // Success: the bet, draw and prize are read from the static respuesta and cast to
                // the concrete types this screen expects.
                case "com.daldalix.loteria.manual.intent.action.OK":
                    final BoletoSimpleHandler saveInterface = (BoletoSimpleHandler) respuesta.getBet();
                    sorteoDto = (DrawStatus) respuesta.getDraw();
                    PrizeSummary prizeDto = (PrizeSummary) respuesta.getPrize();

                    premioComb = new StringBuilder();
                    // A prize value of "0" means no prize; otherwise the label goes to premioComb
                    // and the amount is shown in euros. The share text is built only when a prize
                    // value exists, and a sound plays when the preference is on.
                    if (prizeDto != null && prizeDto.getValue() != null) {
                        contentPremio = "El número " + saveInterface.getNumber() + " con serie " + saveInterface.getSeries();
                        if ("0".equals(prizeDto.getValue())) {
                            premio.setText(getResources().getString(R.string.fragment_common_no_premiado));
                            contentPremio = contentPremio + " SIN PREMIO " + CommonUtils.getDrawDescription(sorteoDto);
                        } else {
                            Toast.makeText(getActivity(), prizeDto.getLabel(), Toast.LENGTH_SHORT).show();
                            premioComb.append(prizeDto.getLabel());
                            premio.setText(prizeDto.getValue().concat(" €"));
                            contentPremio = contentPremio + " HA SIDO PREMIADO con " + prizeDto.getValue().concat(" €") + CommonUtils.getDrawDescription(sorteoDto);
                            if (MainActivity.prefs.getBoolean("alerta_sonido", false)) {
                                MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);
                            }
                        }
                        contentPremio = contentPremio + getResources().getString(R.string.action_share_prem_text);
                    }

                    // Splits the first-prize number into the five detail digits, leftmost digit
                    // into det_numero5.
                    if (sorteoDto != null && sorteoDto.getDato1() != null) {
                        det_numero5.setText(sorteoDto.getDato1().substring(0, 1));
                        det_numero4.setText(sorteoDto.getDato1().substring(1, 2));
                        det_numero3.setText(sorteoDto.getDato1().substring(2, 3));
                        det_numero2.setText(sorteoDto.getDato1().substring(3, 4));
                        det_numero1.setText(sorteoDto.getDato1().substring(4, 5));
                    }

                    // Only a three-character series other than "-" is split into the detail
                    // digits; anything else shows 0 0 0.
                    if (sorteoDto != null && sorteoDto.getDato4() != null && !sorteoDto.getDato4().equals("-") && sorteoDto.getDato4().length() == 3) {
                        det_ser3.setText(sorteoDto.getDato4().substring(0, 1));
                        det_ser2.setText(sorteoDto.getDato4().substring(1, 2));
                        det_ser1.setText(sorteoDto.getDato4().substring(2, 3));
                    } else {
                        det_ser3.setText("0");
                        det_ser2.setText("0");
                        det_ser1.setText("0");
                    }

                    if (sorteoDto.getHora() != null) {
                        url_tabla_premios = sorteoDto.getHora();
                    } else {
                        url_tabla_premios = "";
                    }

                    // Overwriting the input fields with the bet's values fires their watchers,
                    // which hide any previous result; resumeCardAnimation runs later, so the new
                    // result stays shown.
                    if (saveInterface != null) {
                        if (saveInterface.getNumber() != null && saveInterface.getNumber().length() == 5) {
                            numero5.setText(saveInterface.getNumber().substring(0, 1));
                            numero4.setText(saveInterface.getNumber().substring(1, 2));
                            numero3.setText(saveInterface.getNumber().substring(2, 3));
                            numero2.setText(saveInterface.getNumber().substring(3, 4));
                            numero1.setText(saveInterface.getNumber().substring(4, 5));
                        }

                        if (saveInterface.getSeries() != null && saveInterface.getSeries().length() == 3) {
                            ser3.setText(saveInterface.getSeries().substring(0, 1));
                            ser2.setText(saveInterface.getSeries().substring(1, 2));
                            ser1.setText(saveInterface.getSeries().substring(2, 3));
                        }
                    }

                    // When the draw reports isFinished, the provisional-results notice is shown
                    // and stored as the current dialog.
                    if (sorteoDto.isFinished()) {
                        dialog = new MaterialDialog.Builder(requireActivity())
                                .title(R.string.fragment_man_provisional_title)
                                .content(R.string.fragment_man_provisional_text)
                                .positiveText(R.string.action_aceptar)
                                .show();
                    }

                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }

                    // Saved as non-pending before the cards are shown.
                    saveDB(false);

                    resumeCardAnimation();
                    // A "Sort: " label means the date came from a scan id, so the age check uses
                    // the draw's own date through isRecent; otherwise it uses the calendar with
                    // isThreeMonthsOrOlder. Either one can show the expiry dialog.
                    if (date.getText() != null && date.getText().toString().contains("Sort: ")) {
                        if (CommonUtils.isRecent(sorteoDto.getFecha())) {
                            showExpiredDialog();
                        }
                    } else {
                        if (CommonUtils.isThreeMonthsOrOlder(calendar)) {
                            showExpiredDialog();
                        }
                    }
                    break;

                // No database entry yet: handled like SORTEANDO with a pending row, then the user
                // is offered a topic subscription.
                case "com.daldalix.loteria.manual.intent.action.NOBD":
                    premioComb = new StringBuilder(getString(R.string.common_error_nb_title));
                    url_tabla_premios = "";
                    premio.setText(getResources().getString(R.string.fragment_common_no_bd));
                    cardViewDetail.setVisibility(View.GONE);
                    cardViewPremio.setVisibility(View.VISIBLE);
                    cardViewPremio.startAnimation(loadRight);
                    isVisible = true;
                    isNoAlmacenado = true;
                    saveDB(true);

                    // The subscription dialog is skipped when the fragment is no longer attached.
                    if (getActivity() != null) {
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.common_error_nb_title)
                                .content(R.string.action_save_alertafecha_text)
                                .positiveText(R.string.action_save_alertafecha_text_yes)
                                .negativeText(R.string.action_save_alertafecha_text_no)
                                .onPositive((dialog, which) -> subscribePendiente()
                                )
                                .show();
                    }

                    // The share text becomes the generic share string, since there is no prize to
                    // report.
                    contentPremio = getResources().getString(R.string.action_share_text);
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                    break;
                // No data: only an error dialog; the cards and the isVisible flag are left as they
                // were.
                case "com.daldalix.loteria.manual.intent.action.SIN_DATOS":
                    premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));
                    url_tabla_premios = "";
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_datos_title)
                            .content(R.string.common_error_datos_text)
                            .positiveText(R.string.action_aceptar)
                            .show();
                    break;
            }

            // Runs after every action, including unmatched ones, whenever MainActivity allows an
            // interstitial.
            if (MainActivity.shouldShowInterstitial()) {
                MainActivity.interstitialAd.show(requireActivity());
            }

        }

        /**
         * Subscribes to the messaging topic named after NotificationChannel2.Nacional and only
         * logs the result, with an "ERROR-" prefix on failure; nothing is logged when the fragment
         * is detached by then.
         */
        private void subscribePendiente() {
            FirebaseMessaging.getInstance()
                    .subscribeToTopic(NotificationChannel2.Nacional.name())
                    .addOnCompleteListener(task -> {
                        if (getActivity() != null) {
                            String msg = getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Nacional.name();
                            if (!task.isSuccessful()) {
                                msg = "ERROR-" + getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Nacional.name();
                            }
                            Log.d(TAG, msg);
                        }
                    });
        }
    }
}

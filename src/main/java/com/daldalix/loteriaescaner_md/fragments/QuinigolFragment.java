/*
 * Screen for checking Quinigol bets: the user fills up to eight combination fields (through a
 * chooser dialog, a saved slot or a scanned barcode) and picks a matchday, then one GolWorker job
 * is queued with the date key and the joined combination. Results arrive as broadcasts handled by
 * ReceptorQuinigol, which is registered between onResume and onPause. It reads the static
 * respuestaGenerica, fills the match and sign rows, colours hits, writes a history record and
 * slides the detail and prize cards in. Matchday labels and match names come from Firebase
 * Realtime Database into jornadas and the static partidos array. isVisible and isNoAlmacenado
 * track which result cards are shown, and the text watchers hide them whenever a field changes.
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
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.HistoricoActivity;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.CommonUtils;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.dto.LotteryTicket;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode;
import com.daldalix.loteriaescaner_md.common.dto.boleto.impl.BoletoCodeHandler;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawNumbers;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.daldalix.loteriaescaner_md.common.ennum.PrizeType;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonGolChooserDialog;
import com.daldalix.loteriaescaner_md.worker.GolWorker;
import com.gc.materialdesign.views.ButtonFlat;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Much of the state is static (the eight fields, respuestaGenerica, partidos, dialog), so it
 * outlives any one view and can be reached from other classes; onCreateView reassigns the static
 * fields each time the view is built.
 */
public class QuinigolFragment extends Fragment {

    private static final String TAG = "QuinigolFragment";
    /**
     * Response read by the receiver on the OK action: its prize, draw and bet give the result
     * shown. This class only reads it and never assigns it.
     */
    public static LotteryTicket respuestaGenerica;
    /**
     * The eight combination fields. Each holds matches joined by " , ", with every match written
     * "home - away". comb1 must be well formed, while comb2 to comb8 may be empty and are hidden
     * by cleanCardData.
     */
    public static EditText comb1;
    public static EditText comb2;
    public static EditText comb3;
    public static EditText comb4;
    public static EditText comb5;
    public static EditText comb6;
    public static EditText comb7;
    public static EditText comb8;
    /**
     * Six match names. updatePartidosByKey replaces them from Firebase, and the receiver replaces
     * them from the draw. The receiver has a local array with the same name, so it writes through
     * QuinigolFragment.partidos.
     */
    public static String[] partidos = new String[6];
    /**
     * Shared by the progress dialog of loadData and the result dialogs; onReceive dismisses
     * whatever it holds when a broadcast arrives.
     */
    private static MaterialDialog dialog;
    /**
     * Per-match rows indexed 0 to 5, filled in onCreateView from the det_part_ and det_signo_
     * views so the receiver can loop over them.
     */
    private final TextView[] det_partidos = new TextView[6];
    private final TextView[] det_signos = new TextView[6];
    /**
     * Maps a matchday key to its label text. firstDateSet replaces it with a LinkedHashMap sorted
     * by label in descending order, which fixes the order of the date dialog and of key lookups.
     */
    Map<String, String> jornadas = new HashMap<>();
    private TextView
            det_part_01, det_part_02, det_part_03, det_part_04, det_part_05, det_part_06,
            det_signo_01, det_signo_02, det_signo_03, det_signo_04, det_signo_05, det_signo_06,
            premio, det_fecha01;
    private EditText date;
    private GridLayout listFechaDet1, signoDet1, signoDet2, signoDet3, signoDet4, signoDet5, signoDet6;
    private ReceptorQuinigol rcv;
    private Animation loadRight;
    private Animation swipeRight;
    private ScrollView scrollView;
    private CardViewNative cardView;
    private CardViewNative cardViewDetail;
    private CardViewNative cardViewPremio;
    private CardViewNative cardViewInfo;
    private String contentPremio;
    /**
     * Prize text for the popup detail item. It stays null until the first OK or SIN_DATOS action,
     * and the popup shows the no-database text while it is null.
     */
    private StringBuilder premioComb;
    /**
     * Taken once, when the fragment object is created, and passed to
     * CommonUtils.isThreeMonthsOrOlder after each OK result.
     */
    private final Calendar c = Calendar.getInstance();
    private DrawNumbers sorteoDto;
    /**
     * Link opened by the neutral button of the scrutiny dialog. It is set from the draw's
     * getHora() on OK and emptied on the other three actions, so the button then shows a toast
     * instead.
     */
    private String url_tabla_premios;
    /**
     * True while the result cards are shown. resumeCardAnimation and the NOBD action set it,
     * cleanCardAnimation clears it, and the text watchers read it to decide whether to hide
     * results.
     */
    private boolean isVisible = false;
    /**
     * True after a NOBD result, when the prize card is shown without the detail card.
     * cleanCardAnimation uses it once to slide the prize card up and then clears it.
     */
    private boolean isNoAlmacenado = false;
    /**
     * A new handler is built on every saveDB call and stored here.
     */
    private SQLiteDatabaseHandler db;
    private final GridLayout[] listFechas0 = new GridLayout[1];
    /**
     * Sign grid per match. Only indices 0 to 5 are filled, which matches the six-match loops in
     * the receiver.
     */
    private final GridLayout[] listSignosDet0 = new GridLayout[15];

    /**
     * Toggles items in a menu the host has already inflated; nothing is inflated here, so those
     * ids must already be present in the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_scan).setVisible(true);
        menu.findItem(R.id.action_hist).setVisible(true);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_load).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds four cards (info, combination, detail, prize), wires the eight fields and the date
     * picker, and then either loads a scanned ticket or fetches the newest matchday. The detail
     * and prize cards start INVISIBLE and appear only through resumeCardAnimation or the NOBD
     * action.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_gol, container, false);

        // Tints the status bar and action bar with the Quinigol colours. The cast needs an
        // AppCompatActivity host that has a support action bar.
        requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkQuinigol));
        ((AppCompatActivity) requireActivity()).getSupportActionBar()
                .setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.primaryColorQuinigol)));
        ((AppCompatActivity) requireActivity()).getSupportActionBar()
                .setTitle(this.getResources().getString(R.string.menu_lateral_op8));

        Card card = new Card(getActivity().getApplicationContext(), R.layout.card_gol_info);
        card.setShadow(true);
        card.setBackgroundColorResourceId(R.color.primaryColorQuinigol);

        cardViewInfo = rootView.findViewById(R.id.cardview_quinigol_info);
        cardViewInfo.setCard(card);

        CardHeader header = new CardHeader(getActivity().getApplicationContext());
        header.setTitle(getResources().getString(R.string.fragment_quinigol_title_card));
        header.setOtherButtonVisible(true);
        header.setOtherButtonDrawable(R.drawable.ic_action_cancel);
        // The cancel button empties all eight fields and, if results are on screen, animates the
        // result cards away.
        header.setOtherButtonClickListener((card1, view) -> {
            cleanCardData();
            if (isVisible) {
                cleanCardAnimation();
            }
        });
        card = new Card(getActivity().getApplicationContext(), R.layout.card_gol_comb);
        card.addCardHeader(header);

        cardView = rootView.findViewById(R.id.cardview_quinigol_comb);
        cardView.setCard(card);

        header = new CardHeader(getActivity().getApplicationContext());
        header.setTitle(getResources().getString(R.string.fragment_quinigol_title_detail));
        header.setOtherButtonVisible(true);
        header.setOtherButtonDrawable(R.drawable.ic_action_toggle_arrow);
        // Opens the scrutiny table built from sorteoDto, the draw kept from the last OK result.
        header.setOtherButtonClickListener((card1, view) -> {
            dialog = new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.fragment_common_escrutinio))
                    .customView(R.layout.table_escrutinio_gol, true)
                    .positiveText(R.string.action_aceptar)
                    .neutralText(R.string.action_lista_oficial)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only a non-null, valid URL is opened. The empty string set by NOBD,
                            // SIN_DATOS and ERROR fails URLUtil.isValidUrl, so the toast is shown
                            // instead.
                            if (url_tabla_premios != null && URLUtil.isValidUrl(url_tabla_premios)) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url_tabla_premios));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.action_url_lista_no_disponible), Toast.LENGTH_LONG).show();
                            }
                        }
                    }).build();

            if (dialog.getCustomView() != null) {
                TextView escrut_1 = dialog.getCustomView().findViewById(R.id.text_escrut_01);
                TextView escrut_2 = dialog.getCustomView().findViewById(R.id.text_escrut_02);
                TextView escrut_3 = dialog.getCustomView().findViewById(R.id.text_escrut_03);
                TextView escrut_4 = dialog.getCustomView().findViewById(R.id.text_escrut_04);
                TextView escrut_5 = dialog.getCustomView().findViewById(R.id.text_escrut_05);

                // A Dato10 of "0" puts the no-scrutiny text in all five rows and shows a toast.
                // Otherwise the rows take the even fields Dato2 to Dato10, each followed by a euro
                // sign.
                if ("0".equals(sorteoDto.getDato10())) {
                    escrut_1.setText("SIN ESCRUTINIO");
                    escrut_2.setText("SIN ESCRUTINIO");
                    escrut_3.setText("SIN ESCRUTINIO");
                    escrut_4.setText("SIN ESCRUTINIO");
                    escrut_5.setText("SIN ESCRUTINIO");
                    Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
                } else {
                    escrut_1.setText(sorteoDto.getDato2().concat(" €"));
                    escrut_2.setText(sorteoDto.getDato4().concat(" €"));
                    escrut_3.setText(sorteoDto.getDato6().concat(" €"));
                    escrut_4.setText(sorteoDto.getDato8().concat(" €"));
                    escrut_5.setText(sorteoDto.getDato10().concat(" €"));
                }
                dialog.show();
            }
        });
        card = new Card(getActivity().getApplicationContext(), R.layout.card_gol_detail);
        card.addCardHeader(header);

        cardViewDetail = rootView.findViewById(R.id.cardview_quinigol_detail);
        cardViewDetail.setCard(card);

        header = new CardHeader(getActivity().getApplicationContext());
        header.setTitle(getResources().getString(R.string.fragment_common_premio));
        header.setButtonOverflowVisible(true);
        // Popup of the prize card: the detail item shows premioComb in a dialog, and the share
        // item sends the result as plain text through a chooser.
        header.setPopupMenu(R.menu.popuppremio, (card1, item) -> {
            String body = "";
            switch (item.getItemId()) {
                case R.id.action_detalle:
                    // Three cases. A null value (no OK or SIN_DATOS action yet) shows the
                    // no-database text. Text longer than one character is shown as is. Anything
                    // else, such as an OK with prize "0" that appended nothing, shows the
                    // not-awarded text.
                    if (premioComb != null) {
                        if (premioComb.length() > 1) {
                            body = String.valueOf(premioComb);
                        } else {
                            body = getResources().getString(R.string.fragment_common_no_premiado);
                        }
                    } else {
                        body = getResources().getString(R.string.fragment_common_no_bd);
                    }

                    dialog = new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.fragment_common_premio))
                            .content(body)
                            .positiveText(R.string.action_aceptar)
                            .build();
                    dialog.show();

                    break;
                case R.id.action_compartir:
                    // contentPremio is set by setContentPremio on OK, set to the generic share
                    // text on NOBD, and emptied by cleanCardAnimation. The shared text therefore
                    // matches whichever of these ran last.
                    body = CommonUtils.buildShareMessage(premioComb != null ? premioComb.toString() : "", premio.getText().toString(), false, false,date.getText().toString());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fragment_common_share_quinigol) + " " + contentPremio + body + getResources().getString(R.string.action_share_prem_text));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share_prem)));
                    break;
            }
        });

        card = new Card(requireContext(), R.layout.card_premio);
        card.addCardHeader(header);

        cardViewPremio = rootView.findViewById(R.id.cardview_quinigol_premio);
        cardViewPremio.setCard(card);

        // INVISIBLE keeps the space these cards take in the layout, unlike GONE, which the NOBD
        // path uses for the detail card.
        cardViewDetail.setVisibility(View.INVISIBLE);
        cardViewPremio.setVisibility(View.INVISIBLE);

        swipeRight = AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_right);

        loadRight = AnimationUtils.loadAnimation(requireContext(), R.anim.load_right);

        scrollView = rootView.findViewById(R.id.card_quinigol_scrollview);
        comb1 = rootView.findViewById(R.id.button_quini_comb1);
        comb2 = rootView.findViewById(R.id.button_quini_comb2);
        comb3 = rootView.findViewById(R.id.button_quini_comb3);
        comb4 = rootView.findViewById(R.id.button_quini_comb4);
        comb5 = rootView.findViewById(R.id.button_quini_comb5);
        comb6 = rootView.findViewById(R.id.button_quini_comb6);
        comb7 = rootView.findViewById(R.id.button_quini_comb7);
        comb8 = rootView.findViewById(R.id.button_quini_comb8);


        // Opens CommonGolChooserDialog with the game code and this field's name, comb_1, as
        // arguments, and slides the info card away if it is still visible.
        comb1.setOnClickListener(view -> {
            //Ventana de selección de resultado
            FragmentManager ft1 = getActivity().getSupportFragmentManager();
            Bundle b = new Bundle();
            b.putString("tipo", GameType.QUINIGOL.getCodigo());
            b.putString("name_text", "comb_1");
            CommonGolChooserDialog edit = new CommonGolChooserDialog();
            edit.setArguments(b);
            edit.show(ft1, "dialog");

            if (cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        // Any change to a field's text, typed or set with setText, hides the shown results, so old
        // results are not left next to a changed bet.
        comb1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // comb2 to comb8 repeat the comb1 wiring; only the name_text argument differs.
        comb2.setOnClickListener(view -> {
            //Ventana de selección de resultado
            FragmentManager ft1 = getActivity().getSupportFragmentManager();
            Bundle b = new Bundle();
            b.putString("tipo", GameType.QUINIGOL.getCodigo());
            b.putString("name_text", "comb_2");
            CommonGolChooserDialog edit = new CommonGolChooserDialog();
            edit.setArguments(b);
            edit.show(ft1, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        comb3.setOnClickListener(view -> {
            //Ventana de selección de resultado
            FragmentManager ft1 = getActivity().getSupportFragmentManager();
            Bundle b = new Bundle();
            b.putString("tipo", GameType.QUINIGOL.getCodigo());
            b.putString("name_text", "comb_3");
            CommonGolChooserDialog edit = new CommonGolChooserDialog();
            edit.setArguments(b);
            edit.show(ft1, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb3.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        comb4.setOnClickListener(view -> {
            //Ventana de selección de resultado
            FragmentManager ft1 = getActivity().getSupportFragmentManager();
            Bundle b = new Bundle();
            b.putString("tipo", GameType.QUINIGOL.getCodigo());
            b.putString("name_text", "comb_4");
            CommonGolChooserDialog edit = new CommonGolChooserDialog();
            edit.setArguments(b);
            edit.show(ft1, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb4.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        comb5.setOnClickListener(view -> {
            //Ventana de selección de resultado
            FragmentManager ft1 = getActivity().getSupportFragmentManager();
            Bundle b = new Bundle();
            b.putString("tipo", GameType.QUINIGOL.getCodigo());
            b.putString("name_text", "comb_5");
            CommonGolChooserDialog edit = new CommonGolChooserDialog();
            edit.setArguments(b);
            edit.show(ft1, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb5.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        comb6.setOnClickListener(view -> {
            //Ventana de selección de resultado
            FragmentManager ft1 = getActivity().getSupportFragmentManager();
            Bundle b = new Bundle();
            b.putString("tipo", GameType.QUINIGOL.getCodigo());
            b.putString("name_text", "comb_6");
            CommonGolChooserDialog edit = new CommonGolChooserDialog();
            edit.setArguments(b);
            edit.show(ft1, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb6.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        comb7.setOnClickListener(view -> {
            //Ventana de selección de resultado
            FragmentManager ft1 = getActivity().getSupportFragmentManager();
            Bundle b = new Bundle();
            b.putString("tipo", GameType.QUINIGOL.getCodigo());
            b.putString("name_text", "comb_7");
            CommonGolChooserDialog edit = new CommonGolChooserDialog();
            edit.setArguments(b);
            edit.show(ft1, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb7.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        comb8.setOnClickListener(view -> {
            //Ventana de selección de resultado
            FragmentManager ft1 = getActivity().getSupportFragmentManager();
            Bundle b = new Bundle();
            b.putString("tipo", GameType.QUINIGOL.getCodigo());
            b.putString("name_text", "comb_8");
            CommonGolChooserDialog edit = new CommonGolChooserDialog();
            edit.setArguments(b);
            edit.show(ft1, "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb8.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        det_fecha01 = rootView.findViewById(R.id.tv_quinigol_fecha1);

        det_part_01 = rootView.findViewById(R.id.tv_quinigol_partido_1);
        det_part_02 = rootView.findViewById(R.id.tv_quinigol_partido_2);
        det_part_03 = rootView.findViewById(R.id.tv_quinigol_partido_3);
        det_part_04 = rootView.findViewById(R.id.tv_quinigol_partido_4);
        det_part_05 = rootView.findViewById(R.id.tv_quinigol_partido_5);
        det_part_06 = rootView.findViewById(R.id.tv_quinigol_partido_6);
        det_signo_01 = rootView.findViewById(R.id.tv_quinigol_signo_num1);
        det_signo_02 = rootView.findViewById(R.id.tv_quinigol_signo_num2);
        det_signo_03 = rootView.findViewById(R.id.tv_quinigol_signo_num3);
        det_signo_04 = rootView.findViewById(R.id.tv_quinigol_signo_num4);
        det_signo_05 = rootView.findViewById(R.id.tv_quinigol_signo_num5);
        det_signo_06 = rootView.findViewById(R.id.tv_quinigol_signo_num6);
        signoDet1 = rootView.findViewById(R.id.grid_quinigol_comb_det1);
        signoDet2 = rootView.findViewById(R.id.grid_quinigol_comb_det2);
        signoDet3 = rootView.findViewById(R.id.grid_quinigol_comb_det3);
        signoDet4 = rootView.findViewById(R.id.grid_quinigol_comb_det4);
        signoDet5 = rootView.findViewById(R.id.grid_quinigol_comb_det5);
        signoDet6 = rootView.findViewById(R.id.grid_quinigol_comb_det6);

        premio = rootView.findViewById(R.id.card_premio_text);
        date = rootView.findViewById(R.id.fecha_quinigol);

        // Lists the current jornadas labels. Picking one shows its shortened label, loads its
        // matches by key, and, if results are shown, clears the fields and hides the result cards.
        date.setOnClickListener(v -> new MaterialDialog.Builder(getActivity()).
                title(R.string.fragment_quinigol_jornada).
                items(jornadas.values()).
                itemsCallback((dialog, itemView, which, text) -> {
                    date.setText(cleanValueFromFirebase(text.toString()));
                    updatePartidosByKey(getKeyFromJornadasMap(text.toString()));
                    if (isVisible) {
                        cleanCardData();
                        cleanCardAnimation();
                    }
                }).
                show());
        ButtonFlat cancelar = rootView.findViewById(R.id.button_quinigol_back);
        cancelar.setOnClickListener(v -> dismissInfoCardAnimation());

        // Checking requires isAllInfoOk to pass. cleanCardDetail clears only the draw-name line
        // before loadData queues the work.
        com.gc.materialdesign.views.Button button = rootView.findViewById(R.id.button_quinigol);
        button.setOnClickListener(v -> {
            if (isAllInfoOk()) {
                cleanCardDetail();
                loadData();
            }
        });

        // These arrays let the receiver fill and colour the six matches by index.
        det_partidos[0] = det_part_01;
        det_partidos[1] = det_part_02;
        det_partidos[2] = det_part_03;
        det_partidos[3] = det_part_04;
        det_partidos[4] = det_part_05;
        det_partidos[5] = det_part_06;
        det_signos[0] = det_signo_01;
        det_signos[1] = det_signo_02;
        det_signos[2] = det_signo_03;
        det_signos[3] = det_signo_04;
        det_signos[4] = det_signo_05;
        det_signos[5] = det_signo_06;
        listSignosDet0[0] = signoDet1;
        listSignosDet0[1] = signoDet2;
        listSignosDet0[2] = signoDet3;
        listSignosDet0[3] = signoDet4;
        listSignosDet0[4] = signoDet5;
        listSignosDet0[5] = signoDet6;

        listFechas0[0] = listFechaDet1;

        // A valid scan from EscanerFragment fills the fields from the barcode numbers. Characters
        // 3–4, 5–7 and 8–9 of the sales string become "DD MMM YY" date text, which getDate later
        // reads back by position.
        if (EscanerFragment.barcode_obj != null && EscanerFragment.barcode_obj.isValid()) {
            GenericBarcode bar = (GenericBarcode) EscanerFragment.barcode_obj.getReader();
            load_gol_comb(bar.getNumbers().toArray(new String[bar.getNumbers().size()]));
            date.setText(bar.getSales().substring(3, 5) + " " + bar.getSales().substring(5, 8) + " " + bar.getSales().substring(8, 10));
            // Loads the matchday list without replacing the scanned date.
            firstDateSet(false);
            // The key is "20" + year + month number + day. For example, text "07 MMM 24" with a
            // month number of 03 gives "20240307", the same layout that getDate builds.
            updatePartidosByKey("20" + bar.getSales().substring(8, 10) + CommonUtils.getMonthNumber(bar.getSales().substring(5, 8)).trim() + bar.getSales().substring(3, 5));
            // Only a complete ticket is checked right away. barcode_obj is cleared first so that
            // rebuilding the view does not check it again; an incomplete scan stays set and fills
            // the fields again on the next onCreateView.
            if (isAllInfoOk()) {
                EscanerFragment.barcode_obj = null;
                loadData();
            }
        } else
            firstDateSet();

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_hist:
                startActivity(new Intent(getActivity(), HistoricoActivity.class));
                return true;
            case R.id.action_load:
                load_quini();
                return true;
            case R.id.action_save:
                save_quini();
                return true;
            case R.id.action_scan:
                // Replaces this fragment with EscanerFragment in QR mode and keeps it on the back
                // stack. Going back rebuilds this view, and onCreateView then reads
                // EscanerFragment.barcode_obj.
                Bundle b = new Bundle();
                Fragment edit;
                b.putBoolean("QR", true);
                edit = new EscanerFragment();
                edit.setArguments(b);

                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.fragment, edit);
                ft.addToBackStack("Quinigol");
                ft.commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unregisters the receiver added in onResume, so this fragment does not handle broadcasts sent
     * while it is paused.
     */
    @Override
    public void onPause() {
        getActivity().unregisterReceiver(rcv);
        super.onPause();
    }

    /**
     * Registers a new receiver for the four gol actions on every resume; because onPause
     * unregisters it, no more than one is active at a time. From API 26 on, it is registered with
     * RECEIVER_NOT_EXPORTED.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldalix.loteria.gol.intent.action.ERROR");
        filter.addAction("com.daldalix.loteria.gol.intent.action.OK");
        filter.addAction("com.daldalix.loteria.gol.intent.action.SIN_DATOS");
        filter.addAction("com.daldalix.loteria.gol.intent.action.NOBD");
        rcv = new ReceptorQuinigol();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().registerReceiver(rcv, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(rcv, filter);
        }
    }

    /**
     * Validates the input before a check. comb1 is always parsed, so an empty comb1 fails. comb2
     * to comb8 are checked only when longer than one character and only while comb1 passes, and
     * the else-if chain marks at most one of them, the first bad one. An empty date also fails.
     * Returns true when nothing failed.
     */
    private boolean isAllInfoOk() {
        boolean error = false;

        if (isCombWrongFormed(comb1.getText().toString())) {
            comb1.setError(getResources().getString(R.string.fragment_quinigol_combinacion_error));
            error = true;
        } else {
            if (comb2.length() > 1 && isCombWrongFormed(comb2.getText().toString())) {
                comb2.setError(getResources().getString(R.string.fragment_quinigol_combinacion_error));
                error = true;
            } else if (comb3.length() > 1 && isCombWrongFormed(comb3.getText().toString())) {
                comb3.setError(getResources().getString(R.string.fragment_quinigol_combinacion_error));
                error = true;
            } else if (comb4.length() > 1 && isCombWrongFormed(comb4.getText().toString())) {
                comb4.setError(getResources().getString(R.string.fragment_quinigol_combinacion_error));
                error = true;
            } else if (comb5.length() > 1 && isCombWrongFormed(comb5.getText().toString())) {
                comb5.setError(getResources().getString(R.string.fragment_quinigol_combinacion_error));
                error = true;
            } else if (comb6.length() > 1 && isCombWrongFormed(comb6.getText().toString())) {
                comb6.setError(getResources().getString(R.string.fragment_quinigol_combinacion_error));
                error = true;
            } else if (comb7.length() > 1 && isCombWrongFormed(comb7.getText().toString())) {
                comb7.setError(getResources().getString(R.string.fragment_quinigol_combinacion_error));
                error = true;
            } else if (comb8.length() > 1 && isCombWrongFormed(comb8.getText().toString())) {
                comb8.setError(getResources().getString(R.string.fragment_quinigol_combinacion_error));
                error = true;
            }

        }

        if(date.getText().toString().equals("")){
            error = true;
            date.setError(getResources().getString(R.string.fragment_quinigol_date_error));
        }

        return !error;
    }

    /**
     * Returns true for a badly formed combination. Matches are split on " , " and each match on "
     * - ", and an empty or missing side fails. Example: "1 - 2 , M - 0" passes. "12 - " fails
     * because split drops the trailing empty string, so index 1 throws and the catch returns true.
     */
    private boolean isCombWrongFormed(String comb) {
        boolean response = false;
        try {
            String[] objetivos = comb.split(" , ");
            int threeCounter = 0;
            int fourCounter = 0;
            int twoCounter = 0;
            for (String part : objetivos) {
                if ("".equals(part.split(" - ")[0]) ||
                        "".equals(part.split(" - ")[1])) {
                    response = true;
                    break;
                } else {
                    // Counts signs of length 2, 3 and 4 across both sides of every match; signs of
                    // length 1 or of 5 or more are not counted at all.
                    for (String signo : part.split(" - ")) {

                        switch (signo.length()) {
                            case 2:
                                twoCounter++;
                                break;
                            case 3:
                                threeCounter++;
                                break;
                            case 4:
                                fourCounter++;
                                break;
                        }
                    }
                }
            }

            // Too many multi-character signs of one length fails the whole field: more than 12 of
            // length 2, more than 7 of length 3 or more than 6 of length 4.
            if (twoCounter > 12 || threeCounter > 7 || fourCounter > 6) {
                response = true;
            }

        } catch (IndexOutOfBoundsException e) {
            response = true;
        }

        return response;
    }

    /**
     * Oval in the normal or hit colour, wrapped in a StateListDrawable whose only state is "not
     * pressed". While the view is pressed no state matches, so nothing is drawn.
     */
    private Drawable createSelector(@NonNull PrizeType type) {
        ShapeDrawable normal = new ShapeDrawable(new OvalShape());
        switch (type) {
            case NORMAL:
                normal.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ser_textEdit_ball));
                break;

            case ACIERTO:
                normal.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ok_comb));
                break;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normal);
        return stateListDrawable;
    }

    /**
     * Shows a progress dialog with autoDismiss off and stores it in the shared dialog field so
     * that onReceive can close it, then queues one GolWorker run.
     */
    private void loadData() {
        dialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.common_progresdialog_title)
                .content(R.string.common_progresdialog_text)
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        String date_fulltext = getDate();
        // Takes comb1 plus each non-empty later field after a "_", then turns " - " into "-".
        // Example: comb1 "1 - 2 , M - 0", comb2 empty and comb3 "2 - 2" give "1-2 , M-0_2-2"; the
        // " , " between matches is kept.
        String comb = comb1.getText().toString() +
                (comb2.getText().toString().equals("") ? "" : "_" + comb2.getText().toString()) +
                (comb3.getText().toString().equals("") ? "" : "_" + comb3.getText().toString()) +
                (comb4.getText().toString().equals("") ? "" : "_" + comb4.getText().toString()) +
                (comb5.getText().toString().equals("") ? "" : "_" + comb5.getText().toString()) +
                (comb6.getText().toString().equals("") ? "" : "_" + comb6.getText().toString()) +
                (comb7.getText().toString().equals("") ? "" : "_" + comb7.getText().toString()) +
                (comb8.getText().toString().equals("") ? "" : "_" + comb8.getText().toString());
        comb = comb.replace(" - ", "-").trim();

        // The worker reads these two inputs under the keys fecha and combinacion.
        Data myData = new Data.Builder()
                .putString("fecha", date_fulltext)
                .putString("combinacion", comb)
                .build();

        OneTimeWorkRequest myWork = new OneTimeWorkRequest.Builder(GolWorker.class)
                .setInputData(myData)
                .build();

        WorkManager.getInstance(requireContext()).enqueue(myWork);
    }

    /**
     * Empties all eight fields but hides only comb2 to comb8, so comb1 stays as the one visible
     * field. Each setText fires the text watchers, which hide the result cards when isVisible is
     * set.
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
    }

    /**
     * Clears only the draw-name line. The match rows and grid colours are overwritten by the next
     * OK result that carries signs.
     */
    private void cleanCardDetail() {
        det_fecha01.setText("");
    }

    /**
     * Fills as many fields as there are entries, using switch fall-through from the highest count
     * down, and widens each "-" to " - " for display. Example: three entries set comb3, comb2 and
     * comb1 in that order and make them visible. Zero entries or more than eight change nothing,
     * and fields beyond the count are left untouched.
     */
    private void load_gol_comb(String[] gol) {
        switch (gol.length) {
            case 8:
                comb8.setText(gol[7].replace("-", " - "));
                comb8.setVisibility(View.VISIBLE);
            case 7:
                comb7.setText(gol[6].replace("-", " - "));
                comb7.setVisibility(View.VISIBLE);
            case 6:
                comb6.setText(gol[5].replace("-", " - "));
                comb6.setVisibility(View.VISIBLE);
            case 5:
                comb5.setText(gol[4].replace("-", " - "));
                comb5.setVisibility(View.VISIBLE);
            case 4:
                comb4.setText(gol[3].replace("-", " - "));
                comb4.setVisibility(View.VISIBLE);
            case 3:
                comb3.setText(gol[2].replace("-", " - "));
                comb3.setVisibility(View.VISIBLE);
            case 2:
                comb2.setText(gol[1].replace("-", " - "));
                comb2.setVisibility(View.VISIBLE);
            case 1:
                comb1.setText(gol[0].replace("-", " - "));
                comb1.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads one of five saved slots, chosen by list index. cleanCardData runs first, so the fields
     * past the saved count end up empty and hidden.
     */
    private void load_quini() {

        new MaterialDialog.Builder(requireActivity()).
                title(getResources().getString(R.string.action_load_title)).
                iconRes(R.drawable.ic_action_save).
                items(R.array.preference_comb).
                itemsCallback((dialog, itemView, which, text) -> {
                    cleanCardData();
                    String combs = "";
                    // Indexes 0 to 4 map to save_gol_c1 to save_gol_c5; any other index leaves
                    // combs empty.
                    switch (which) {
                        case 0:
                            combs = MainActivity.prefs.getString("save_gol_c1", "");
                            break;
                        case 1:
                            combs = MainActivity.prefs.getString("save_gol_c2", "");
                            break;
                        case 2:
                            combs = MainActivity.prefs.getString("save_gol_c3", "");
                            break;
                        case 3:
                            combs = MainActivity.prefs.getString("save_gol_c4", "");
                            break;
                        case 4:
                            combs = MainActivity.prefs.getString("save_gol_c5", "");
                            break;
                    }
                    // save_quini always writes eight parts, but split drops trailing empty
                    // strings. So "a_b______" gives two values and fills only comb1 and comb2. A
                    // slot never saved gives "", which splits into one empty value and clears
                    // comb1. The fields were saved as shown: " - " goes back to the scanned "-"
                    // that load_gol_comb pads again.
                    load_gol_comb(combs.replace(" - ", "-").split("_"));
                    Toast.makeText(getActivity(), getResources().getString(R.string.action_load_text_ok), Toast.LENGTH_LONG).show();

                    // After a load, slides the info card away if it is still shown and hides any
                    // results that belong to the previous bet.
                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();
                    if (isVisible)
                        cleanCardAnimation();

                }).
                show();
    }

    /**
     * Stores all eight fields exactly as displayed, joined by "_" including the empty ones, in the
     * slot picked by index. apply() writes asynchronously. The " - " spacing is kept in the stored
     * text and is removed again by load_quini.
     */
    private void save_quini() {
        new MaterialDialog.Builder(requireActivity()).
                title(getResources().getString(R.string.action_save_title)).
                iconRes(R.drawable.ic_action_save).
                items(R.array.preference_comb).
                content(getResources().getString(R.string.action_save_text)).
                itemsCallback((dialog, itemView, which, text) -> {
                    SharedPreferences.Editor editor = MainActivity.prefs.edit();
                    String combs = comb1.getText().toString() + "_" +
                            comb2.getText().toString() + "_" +
                            comb3.getText().toString() + "_" +
                            comb4.getText().toString() + "_" +
                            comb5.getText().toString() + "_" +
                            comb6.getText().toString() + "_" +
                            comb7.getText().toString() + "_" +
                            comb8.getText().toString();
                    // An index outside 0 to 4 writes nothing, but the editor is still applied and
                    // the success toast still shows.
                    switch (which) {
                        case 0:
                            editor.putString("save_gol_c1", combs);
                            break;
                        case 1:
                            editor.putString("save_gol_c2", combs);
                            break;
                        case 2:
                            editor.putString("save_gol_c3", combs);
                            break;
                        case 3:
                            editor.putString("save_gol_c4", combs);
                            break;
                        case 4:
                            editor.putString("save_gol_c5", combs);
                            break;
                    }
                    editor.apply();
                    Toast.makeText(getActivity(), getResources().getString(R.string.action_save_text_ok), Toast.LENGTH_LONG).show();
                }).
                show();
    }

    /**
     * Hides the results. After a NOBD result it first slides the prize card up by the info card's
     * height, once. It then starts the swipe-out on the detail and prize cards whatever isVisible
     * was, marks them hidden and empties contentPremio, so a later share does not carry the old
     * combination.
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
     * Swipes the info card out. After one animation_time delay it moves the combination card up by
     * the info card's height over one animation_time and then makes the info card INVISIBLE; since
     * INVISIBLE keeps the card's space, the translation is what closes the gap. The detail and
     * prize cards get the same shift at once. getHeight() is 0 before layout, so an early call
     * moves nothing.
     */
    private void dismissInfoCardAnimation() {
        cardViewInfo.startAnimation(swipeRight);
        cardView
                .animate()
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
     * Shows the detail and prize cards with the slide-in animation and scrolls from 0 down to the
     * info card's height over animation_time. Setting isVisible lets later edits hide them again.
     */
    private void resumeCardAnimation() {
        cardViewDetail.setVisibility(View.VISIBLE);
        cardViewPremio.setVisibility(View.VISIBLE);

        cardViewDetail.startAnimation(loadRight);
        cardViewPremio.startAnimation(loadRight);
        ObjectAnimator.ofInt(scrollView, "scrollY", 0, cardViewInfo.getHeight()).setDuration(getResources().getInteger(R.integer.animation_time)).start();
        isVisible = true;

    }

    /**
     * Subscribes to the Firebase Messaging topic named after NotificationChannel2.Quinigol when
     * the user accepts the pending-result alert. The completion callback only logs, adding the
     * prefix ERROR- on failure, and checks getActivity() because the callback can run after the
     * fragment has left its activity.
     */
    private void subscribePendiente() {
        FirebaseMessaging.getInstance().subscribeToTopic(NotificationChannel2.Quinigol.name())
                .addOnCompleteListener(task -> {
                    if (getActivity() != null) {
                        String topic = getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Quinigol.name();
                        if (!task.isSuccessful())
                            topic = "ERROR-" + getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Quinigol.name();
                        Log.d(TAG, topic);
                    }
                });
    }

    /**
     * Adds a history row with the combination from getComb, the date key from getDate, QUINIGOL
     * with DrawFrequency NORMAL, empty reint and jocker values, and the pending flag. The receiver
     * calls it on OK with a draw, and on NOBD as pending.
     */
    private void saveDB(boolean sin_premio_aun) {
        db = new SQLiteDatabaseHandler(requireContext());

        HistoricoDTO gol = new HistoricoDTO();
        gol.setComb(getComb());
        gol.setFecha(getDate());
        gol.setSorteo(GameType.QUINIGOL);
        gol.setApuesta(DrawFrequency.NORMAL);
        gol.setReint("");
        gol.setJocker("");
        gol.setPend(sin_premio_aun);
        db.addSorteo(gol);
    }

    /**
     * Builds the date key used by the worker and the history. A Firebase label contains " / ", and
     * its leading part plus " / " is looked up in jornadas. Scanned text "DD MMM YY" is read by
     * position: "07 MMM 24" gives "20" + "24" + the month number of "MMM" + "07".
     */
    private String getDate() {
        if (date.getText().toString().contains(" / ")) {
            return getKeyFromJornadasMap(date.getText().toString().split(" / ")[0] + " / ");

        } else {
            String date_fulltext = date.getText().toString();
            date_fulltext = "20" + date_fulltext.substring(7, 9) + CommonUtils.getMonthNumber(date_fulltext.substring(3, 6)).trim() + date_fulltext.substring(0, 2);
            return date_fulltext;
        }
    }

    /**
     * Joins the fields the same way as loadData but without trim(), for example "1-2 , M-0_2-2"
     * for the loadData example.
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
     * Used by the receiver to paint the first cell of each match's sign grid.
     */
    private void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Inner receiver for the four gol actions, with direct access to the fragment's fields. It
     * always dismisses the shared dialog first, then shows the result, no-database, no-data or
     * error state, and may show an interstitial at the end.
     */
    private class ReceptorQuinigol extends BroadcastReceiver {

        /**
         * Colours each match of one field that covers the real result. part holds the field's "X -
         * Y" matches and sig the real "X-Y" signs in order. A side hits when it contains the real
         * side as a substring, so a side listing several picks covers any one of them. base tracks
         * each match's start: the match length plus 3 for " , ". Example: "1 - 2 , M - 0" with
         * signs "1-2" and "M-1" colours only characters 0–5, and base becomes 8 for the second
         * match.
         */
        private void accentMatches(String[] part, String[] sig, SpannableString content) {
            int base = 0;
            try {
                // A field with a single match is skipped, and so is an empty field, because
                // splitting "" gives one empty part.
                if (part.length > 1) {
                    int contador = 0;

                    for (String p : part) {
                        if (p.split(" - ")[0].contains(sig[contador].split("-")[0]) &&
                                p.split(" - ")[1].contains(sig[contador].split("-")[1])) {
                            content.setSpan(
                                    new ForegroundColorSpan(
                                            ContextCompat.getColor(
                                                    QuinigolFragment.this.requireContext(),
                                                    R.color.ok_comb_accent
                                            )
                                    ),
                                    base,
                                    base + p.length(),
                                    0);
                        }
                        base += p.length() + 3;
                        contador++;
                    }
                }

            } catch (IndexOutOfBoundsException e) {
                // More matches than signs, or a sign without "-", throws and ends the loop. Spans
                // already set are kept, and the rest of that field stays plain.
                Log.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the progress dialog from loadData whatever the action is, so the dialog field
            // must already hold a dialog when a broadcast arrives.
            dialog.dismiss();
            switch (intent.getAction()) {
                case "com.daldalix.loteria.gol.intent.action.OK":

                    // Reset for every OK result; the popup detail item reads what is appended
                    // below.
                    premioComb = new StringBuilder();
                    PrizeSummary premio_array = (PrizeSummary) respuestaGenerica.getPrize();
                    boolean sin_premio_aun = false;
                    // Without a draw, an OK action only closes the dialog and may show the
                    // interstitial; nothing is shown or saved.
                    if (respuestaGenerica.getDraw() != null) {
                        sorteoDto = (DrawNumbers) respuestaGenerica.getDraw();
                        url_tabla_premios = sorteoDto.getHora();

                        // The prize text is updated only when there is a prize value; otherwise it
                        // keeps whatever it showed before.
                        if (premio_array != null && premio_array.getValue() != null && sorteoDto != null) {
                            setContentPremio();
                            // A value of "0" splits three ways. If Dato9 is "0", it offers the
                            // topic subscription, shows the no-scrutiny text, marks the record
                            // pending and plays the alert sound when that preference is on. A
                            // label containing "NO PREMIADO" shows not awarded. Anything else
                            // shows the no-winners text.
                            if ("0".equals(premio_array.getValue())) {
                                if ("0".equals(sorteoDto.getDato9())) {

                                    if (getActivity() != null) {
                                        new MaterialDialog.Builder(getActivity())
                                                .title(R.string.common_error_nb_title)
                                                .content(R.string.action_save_alertafecha_text)
                                                .positiveText(R.string.action_save_alertafecha_text_yes)
                                                .negativeText(R.string.action_save_alertafecha_text_no)
                                                .onPositive((dialog, which) -> subscribePendiente())
                                                .show();
                                    }
                                    premio.setText(getResources().getString(R.string.fragment_common_no_escrutinio));
                                    sin_premio_aun = true;

                                    if (MainActivity.prefs.getBoolean("alerta_sonido", false))
                                        MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);

                                } else if (premio_array.getLabel().contains("NO PREMIADO")) {
                                    premio.setText(getResources().getString(R.string.fragment_common_no_premiado));
                                } else {
                                    premio.setText(getResources().getString(R.string.fragment_common_no_acertantes));
                                }
                            } else {
                                if (premio_array.getValue() != null) {
                                    // For a non-zero prize, premioComb gets "Sorteo", the draw
                                    // name passed through CommonUtils.stripTrailingCode, and the
                                    // label without "Boleto NO PREMIADO\n". The prize then shows
                                    // with a euro sign.
                                    premioComb.append("Sorteo ")
                                            .append(CommonUtils.stripTrailingCode(sorteoDto.getNombre()))
                                            .append("\n")
                                            .append(premio_array.getLabel().replace("Boleto NO PREMIADO\n", ""))
                                            .append("\n");

                                    premio.setText(premio_array.getValue().concat(" €"));
                                    if (MainActivity.prefs.getBoolean("alerta_sonido", false))
                                        MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);
                                }

                            }
                        }

                        // getFecha() of the draw holds the real signs joined by ", ". When it is
                        // empty, the match rows show dashes and the result is saved as pending.
                        String marcados_ok = sorteoDto.getFecha();
                        if (marcados_ok != null && !marcados_ok.isEmpty()) {
                            String[] partidos = sorteoDto.getNumeros();
                            String[] signos = sorteoDto.getFecha().split(", ");
                            // The bet code with its brackets removed, split on ","; entry i is
                            // compared with sign i of the draw.
                            String[] combinacion = (((BoletoCodeHandler) respuestaGenerica.getBet())).getCode().replace("[", "").replace("]", "").split(",");
                            String fecha_juego = sorteoDto.getNombre();
                            // Needs at least six names and six signs. It fills the match views,
                            // the static partidos array and the first cell of each sign grid, and
                            // tags that cell with its match index.
                            for (int partido = 0; partido < 6; partido++) {
                                det_partidos[partido].setText(partidos[partido]);
                                det_signos[partido].setText(signos[partido]);
                                QuinigolFragment.partidos[partido] = partidos[partido];
                                FrameLayout radio_local = (FrameLayout) listSignosDet0[partido].getChildAt(0);
                                radio_local.setTag(partido);
                                String signo_real = signos[partido];

                                // A match is a hit when each bet side contains the matching real
                                // side. A short or missing bet entry throws here and falls back to
                                // the normal colour.
                                try {
                                    String signo_recibido = combinacion[partido];
                                    if (signo_recibido.split("-")[0].contains(signo_real.split("-")[0]) &&
                                            signo_recibido.split("-")[1].contains(signo_real.split("-")[1])) {
                                        setBackgroundCompat(radio_local, createSelector(PrizeType.ACIERTO));
                                    } else
                                        setBackgroundCompat(radio_local, createSelector(PrizeType.NORMAL));


                                } catch (IndexOutOfBoundsException e) {
                                    setBackgroundCompat(radio_local, createSelector(PrizeType.NORMAL));
                                }
                            }

                            det_fecha01.setText(fecha_juego);

                        } else {

                            for (int partido = 0; partido < 6; partido++) {
                                det_partidos[partido].setText("-");
                                det_signos[partido].setText("-");
                            }

                            premioComb.append(getResources().getString(R.string.fragment_common_sort_pendientes)).append("\n").append("\n");
                            sin_premio_aun = true;

                        }

                        // Shows a toast only when something was collected, either the prize text
                        // or the pending note.
                        if (premioComb.length() > 1)
                            Toast.makeText(QuinigolFragment.this.getActivity(), premioComb, Toast.LENGTH_LONG).show();

                        // Saved before the fields are recoloured, using the field text as it
                        // stands.
                        saveDB(sin_premio_aun);

                        // SpannableString copies of the fields receive the colour spans. The local
                        // arrays named comb1 to comb8 shadow the static fields, so those fields
                        // are reached through QuinigolFragment.
                        SpannableString spannable1 = new SpannableString(comb1.getText());
                        SpannableString spannable2 = new SpannableString(comb2.getText());
                        SpannableString spannable3 = new SpannableString(comb3.getText());
                        SpannableString spannable4 = new SpannableString(comb4.getText());
                        SpannableString spannable5 = new SpannableString(comb5.getText());
                        SpannableString spannable6 = new SpannableString(comb6.getText());
                        SpannableString spannable7 = new SpannableString(comb7.getText());
                        SpannableString spannable8 = new SpannableString(comb8.getText());

                        String[] comb1 = QuinigolFragment.comb1.getText().toString().split(" , ");
                        String[] comb2 = QuinigolFragment.comb2.getText().toString().split(" , ");
                        String[] comb3 = QuinigolFragment.comb3.getText().toString().split(" , ");
                        String[] comb4 = QuinigolFragment.comb4.getText().toString().split(" , ");
                        String[] comb5 = QuinigolFragment.comb5.getText().toString().split(" , ");
                        String[] comb6 = QuinigolFragment.comb6.getText().toString().split(" , ");
                        String[] comb7 = QuinigolFragment.comb7.getText().toString().split(" , ");
                        String[] comb8 = QuinigolFragment.comb8.getText().toString().split(" , ");
                        // With no signs, the first lookup inside accentMatches throws and is
                        // caught, so every field stays plain.
                        String[] signos = (marcados_ok != null) ? marcados_ok.split(", ") : new String[0];

                        accentMatches(comb1, signos, spannable1);
                        accentMatches(comb2, signos, spannable2);
                        accentMatches(comb3, signos, spannable3);
                        accentMatches(comb4, signos, spannable4);
                        accentMatches(comb5, signos, spannable5);
                        accentMatches(comb6, signos, spannable6);
                        accentMatches(comb7, signos, spannable7);
                        accentMatches(comb8, signos, spannable8);

                        // setText fires the text watchers, and these can run cleanCardAnimation
                        // while isVisible is still set from an earlier result. This is why these
                        // calls come before resumeCardAnimation, and why contentPremio, emptied by
                        // that cleanup, is built again below.
                        QuinigolFragment.comb1.setText(spannable1);
                        QuinigolFragment.comb2.setText(spannable2);
                        QuinigolFragment.comb3.setText(spannable3);
                        QuinigolFragment.comb4.setText(spannable4);
                        QuinigolFragment.comb5.setText(spannable5);
                        QuinigolFragment.comb6.setText(spannable6);
                        QuinigolFragment.comb7.setText(spannable7);
                        QuinigolFragment.comb8.setText(spannable8);

                        // Rebuilds contentPremio after the watchers may have emptied it, and also
                        // covers OK results that had no prize value, where the earlier call was
                        // skipped.
                        setContentPremio();

                        if (cardViewInfo.getVisibility() == View.VISIBLE)
                            dismissInfoCardAnimation();
                        resumeCardAnimation();

                        // Passes the Calendar taken at fragment creation to
                        // CommonUtils.isThreeMonthsOrOlder; when that returns true, an out-of-date
                        // notice is shown that cannot be cancelled.
                        if (CommonUtils.isThreeMonthsOrOlder(c)) {
                            new MaterialDialog.Builder(requireActivity())
                                    .title(R.string.error_code_outofdate_title)
                                    .content(R.string.error_code_outofdate_text)
                                    .positiveText(R.string.action_aceptar)
                                    .cancelable(false)
                                    .show();
                        }
                    }

                    break;

                // With no database result, only the prize card is shown and the detail card is
                // GONE; isNoAlmacenado lets cleanCardAnimation undo the extra shift later. The bet
                // is saved as pending, and contentPremio gets the generic share text.
                case "com.daldalix.loteria.gol.intent.action.NOBD":
                    url_tabla_premios = "";
                    premio.setText(getResources().getString(R.string.fragment_common_no_bd));
                    cardViewDetail.setVisibility(View.GONE);
                    cardViewPremio.setVisibility(View.VISIBLE);
                    cardViewPremio.startAnimation(loadRight);
                    isVisible = true;
                    isNoAlmacenado = true;
                    saveDB(true);
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_nb_title)
                            .content(R.string.common_error_nb_text)
                            .positiveText(R.string.action_aceptar)
                            .show();
                    contentPremio = getResources().getString(R.string.action_share_text);
                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();
                    break;

                case "com.daldalix.loteria.gol.intent.action.SIN_DATOS":
                    // premioComb gets the error title, so the popup detail item shows it instead
                    // of the no-database text. The result cards are not shown.
                    premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));
                    url_tabla_premios = "";
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_datos_title)
                            .content(R.string.common_error_datos_text)
                            .positiveText(R.string.action_aceptar)
                            .show();

                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();

                    break;

                case "com.daldalix.loteria.gol.intent.action.ERROR":
                    // Shows only a dialog; the result cards and premioComb keep their previous
                    // state.
                    url_tabla_premios = "";
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_parseo_title)
                            .content(R.string.common_error_parseo_text)
                            .positiveText(R.string.action_aceptar)
                            .show();

                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();

                    break;

            }

            // Runs after every action, including a result that showed nothing.
            if (MainActivity.shouldShowInterstitial())
                MainActivity.interstitialAd.show(requireActivity());
        }
    }

    /**
     * Builds the share prefix: the share_com text, a space, then each of the eight fields in order
     * through CommonUtils.appendSeparator. Finally it cuts the last two characters off the joined
     * text.
     */
    private void setContentPremio() {

        String complemento;
        complemento = getResources().getString(R.string.fragment_common_share_com) + " " +
                CommonUtils.appendSeparator(comb1) +
                CommonUtils.appendSeparator(comb2) +
                CommonUtils.appendSeparator(comb3) +
                CommonUtils.appendSeparator(comb4) +
                CommonUtils.appendSeparator(comb5) +
                CommonUtils.appendSeparator(comb6) +
                CommonUtils.appendSeparator(comb7) +
                CommonUtils.appendSeparator(comb8);
        contentPremio = complemento;
        contentPremio = contentPremio.substring(0, contentPremio.length() - 2);
    }

    /**
     * Reads the match names for a matchday key from quinigol/partidos/<key>. addValueEventListener
     * stays attached, so each call adds a listener that fires now and again on every later change
     * to that node. A node that exists but cannot be converted keeps the previous names, and a
     * missing node puts JornadaQuini.partidosEmpty() in their place.
     */
    private void updatePartidosByKey(String date) {
        try {
            // The database handle is created on first use.
            if (MainActivity.firebaseDatabase == null)
                MainActivity.initFirebaseDatabase();

            MainActivity.firebaseDatabase.getReference("quinigol")
                    .child("partidos")
                    .child(date.trim())
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if(dataSnapshot.exists()) {
                                try {
                                    partidos = Objects.requireNonNull(dataSnapshot.getValue(JornadaQuini.class)).partidos();
                                }catch (NullPointerException e){
                                    // se mantienen los partidos anteriores
                                }
                            }else{
                                partidos = JornadaQuini.partidosEmpty();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
                        }
                    });
        }catch (NullPointerException | IndexOutOfBoundsException e) {
            // A null key, which makes trim() throw, or an index error while building the query
            // shows the Firebase error toast instead.
            Toast.makeText(getActivity(), getResources().getString(R.string.fragment_quinigol_error_firebase), Toast.LENGTH_LONG).show();
        }
    }

    private void firstDateSet() {
        firstDateSet(true);
    }

    /**
     * Listens on quinigol/jornadas and rebuilds jornadas on every change: key to value text,
     * sorted by value in descending string order. The first entry, the greatest value, becomes the
     * default matchday only when change is true; the scan path passes false to keep its own date.
     * The listener stays attached, so with change true later changes reset the date again.
     */
    private void firstDateSet(boolean change) {

        if (MainActivity.firebaseDatabase == null)
            MainActivity.initFirebaseDatabase();

        MainActivity.firebaseDatabase.getReference("quinigol")
                .child("jornadas")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        Iterable<DataSnapshot> keys = dataSnapshot.getChildren();
                        // Cleared before it is refilled so that removed matchdays disappear; the
                        // map is then replaced by the sorted copy.
                        jornadas.clear();
                        for (DataSnapshot key : keys) {
                            jornadas.put(Objects.requireNonNull(key.getKey()), Objects.requireNonNull(key.getValue()).toString());

                        }

                        // The keys are already unique, so the merge function never runs;
                        // LinkedHashMap::new is what keeps the sorted order during iteration.
                        jornadas = jornadas.entrySet().stream()
                                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                                        (e1, e2) -> e2, LinkedHashMap::new));

                        if (!jornadas.isEmpty()) {
                            Map.Entry<String, String> first = jornadas.entrySet().iterator().next();
                            if (change) {
                                updatePartidosByKey(first.getKey());
                                date.setText(cleanValueFromFirebase(first.getValue()));
                            }
                        }


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
                    }
                });
    }

    /**
     * Shortens a label to its part before " / " plus " / " and the last four characters after it.
     * Example: "A / xxxx1234" gives "A / 1234", and applying it again gives the same text. Text
     * with no " / ", or with fewer than four characters after it, throws inside the try and is
     * returned unchanged.
     */
    private String cleanValueFromFirebase(String modify) {
        try {
            String[] splited = modify.split(" / ");
            modify = splited[0].concat(" / ").
                    concat(splited[1].substring(splited[1].length() - 4));
        } catch (
                IndexOutOfBoundsException e) {
            //Ya sustituido
        }
        return modify;
    }

    /**
     * Returns the key of the first entry, in jornadas order, whose value contains the given text;
     * with no such entry, Optional.get() throws NoSuchElementException. The date dialog passes a
     * full value, and getDate passes the leading part plus " / ".
     */
    private String getKeyFromJornadasMap(String value) {

        return keys(jornadas, value).
                findFirst().
                get().toString();
    }

    /**
     * Lazy stream of at most one key whose value contains the given text; the order follows the
     * map's iteration order.
     */
    private <K> Stream<K> keys(Map<K, String> map, String value) {
        return map
                .entrySet()
                .stream()
                .filter(entry -> entry.getValue().contains(value))
                .limit(1)
                .map(Map.Entry::getKey);
    }
}

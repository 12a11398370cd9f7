/*
 * Lets the user check Quiniela bets. Up to eight sign combinations and a pleno15 entry come from
 * chooser dialogs, a saved slot or a scanned barcode, and the jornada is chosen from a list read
 * from Firebase. loadData enqueues QuiniWorker with the entered data. The outcome arrives as one
 * of four broadcast actions, which the inner ReceptorQuiniela handles: it reads the static
 * respuestaGenerica, fills the detail and prize cards, colours matching signs and stores the bet
 * in SQLite history. The receiver is registered in onResume and removed in onPause, and it closes
 * the static progress dialog that loadData opens.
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
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonPleno15ChooserDialog;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonQuiniChooserDialog;
import com.daldalix.loteriaescaner_md.worker.QuiniWorker;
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

public class QuinielaFragment extends Fragment {

    /**
     * Static, so they always point at the views of the most recently created view. Each holds one
     * combination as signs joined by ' - '. cleanCardData hides comb2 to comb8, and
     * load_quini_comb shows the ones it fills.
     */
    public static EditText comb1, comb2, comb3, comb4, comb5, comb6, comb7, comb8;
    public static EditText pleno15;
    private com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler db;
    private com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawResults sorteoDto;
    /**
     * Static and reused for every dialog this fragment builds, including the progress dialog from
     * loadData. The receiver dismisses whichever instance it holds when a broadcast arrives.
     */
    private static MaterialDialog dialog;
    private ReceptorQuiniela receptor;
    /**
     * Read by ReceptorQuiniela on the OK action for the prize, draw and bet of the current check.
     * The fragment itself never assigns it.
     */
    public static com.daldalix.loteriaescaner_md.common.dto.LotteryTicket respuestaGenerica;
    private EditText date;
    private TextView premio;
    /**
     * One grid per match row, in row order. The receiver recolours the first child of each grid to
     * mark hits.
     */
    private GridLayout[] listSignosDet0 = new GridLayout[15];
    private GridLayout[] listFechas0 = new GridLayout[1];
    private GridLayout signoDet1, signoDet2, signoDet3, signoDet4, signoDet5, signoDet6, signoDet7, signoDet8, signoDet9, signoDet10, signoDet11, signoDet12, signoDet13, signoDet14, signoDet15, listFechaDet1;
    private TextView det_fecha01, det_part_01, det_part_02, det_part_03, det_part_04, det_part_05, det_part_06, det_part_07, det_part_08, det_part_09, det_part_10, det_part_11, det_part_12, det_part_13, det_part_14, det_part_15;
    private TextView det_signo_01, det_signo_02, det_signo_03, det_signo_04, det_signo_05, det_signo_06, det_signo_07, det_signo_08, det_signo_09, det_signo_10, det_signo_11, det_signo_12, det_signo_13, det_signo_14, det_signo_15;
    /**
     * The fifteen match names for the selected jornada. updatePartidosByKey replaces the whole
     * array when Firebase answers, and an OK result overwrites it index by index.
     */
    public static String[] partidos = new String[15];
    /**
     * Extra value sent to the worker and saved as the history entry's jocker. It is empty unless
     * the check came from a scanned barcode.
     */
    public String elige8;
    private String contentPremio;
    /**
     * Text for the prize popup and share. It is null until the first result, holds the error title
     * after SIN_DATOS, and otherwise holds the prize lines of the last OK result.
     */
    private StringBuilder premioComb;
    private Animation swipeRight, loadRight;
    private CardViewNative cardViewInfo, cardView, cardViewDetail, cardViewPremio;
    private ScrollView scrollView;
    /**
     * isVisible is true while the result cards are shown after a check. isNoAlmacenado marks that
     * NOBD showed the prize card alone, so cleanCardAnimation shifts that card up by the info
     * card's height before hiding it.
     */
    private boolean isVisible = false, isNoAlmacenado = false;
    private TextView[] det_partidos = new TextView[15];
    private TextView[] det_signos = new TextView[15];
    /**
     * Maps each jornada key to its display label. firstDateSet swaps in a LinkedHashMap sorted by
     * label, and getKeyFromJornadasMap searches it by label text.
     */
    Map<String, String> jornadas = new HashMap<>();
    /**
     * Captured when the fragment is constructed. It is passed to the three-month age check after
     * each OK result.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Link for the official prize list. It is taken from the draw's getHora value on OK and reset
     * to empty on ERROR, SIN_DATOS and NOBD. The escrutinio dialog opens it only if URLUtil
     * accepts it.
     */
    private String url_tabla_premios = "";

    /**
     * Toggles items in the menu the host has already built, so that only the Quiniela actions
     * handled by onOptionsItemSelected are shown.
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
     * Builds the four cards and binds every input and detail view into arrays. It then either
     * checks a barcode left by EscanerFragment right away, or loads the jornada list and selects
     * the newest entry.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quiniela, container, false);

        // The status bar colour, action bar colour and title belong to the activity, so they stay
        // as set here until another screen changes them.
        requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkQuiniela));
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.primaryColorQuiniela)));
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op7));

        //Card Info
        Card cardInfo = new Card(getActivity().getApplicationContext(), R.layout.card_quini_info);
        cardInfo.setShadow(true);
        cardInfo.setBackgroundColorResourceId(R.color.primaryColorQuiniela);

        cardViewInfo = (CardViewNative) view.findViewById(R.id.cardview_quiniela_info);
        cardViewInfo.setCard(cardInfo);

        //Card Comb
        CardHeader header = new CardHeader(getActivity().getApplicationContext());
        header.setTitle(getResources().getString(R.string.fragment_quiniela_title_card));
        header.setOtherButtonVisible(true);
        header.setOtherButtonDrawable(R.drawable.ic_card_arrowback);
        // The back arrow on the combination card clears every field. Clearing fires the text
        // watchers, which already slide the result cards out when they are shown.
        header.setOtherButtonClickListener((card, view1) -> {

            cleanCardData();

            if (isVisible) {

                cleanCardAnimation();
            }
        });

        Card card = new Card(getActivity().getApplicationContext(), R.layout.card_quini_comb);
        card.addCardHeader(header);

        cardView = (CardViewNative) view.findViewById(R.id.cardview_quiniela_comb);
        cardView.setCard(card);

        //Card Detail
        CardHeader header_detail = new CardHeader(getActivity().getApplicationContext());
        header_detail.setTitle(getResources().getString(R.string.fragment_quiniela_title_detail));
        header_detail.setOtherButtonVisible(true);
        header_detail.setOtherButtonDrawable(R.drawable.ic_card_escrut);
        // The escrutinio button builds a table dialog from the draw kept in sorteoDto by the last
        // OK result. Its neutral button opens the official list link.
        header_detail.setOtherButtonClickListener((card1, view1) -> {

            dialog = new MaterialDialog.Builder(getActivity()).title(getResources().getString(R.string.fragment_common_escrutinio))
                    .customView(R.layout.table_escrutinio_quiniela, true)
                    .positiveText(R.string.action_aceptar)
                    .neutralText(R.string.action_lista_oficial)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                            // Only a value that URLUtil.isValidUrl accepts is opened, with
                            // NEW_TASK added. An empty or malformed value falls through to a
                            // toast.
                            if ((QuinielaFragment.this.url_tabla_premios != null) && (URLUtil.isValidUrl(QuinielaFragment.this.url_tabla_premios))) {

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(QuinielaFragment.this.url_tabla_premios));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                QuinielaFragment.this.startActivity(intent);

                            } else {

                                Toast.makeText(QuinielaFragment.this.getActivity(),
                                        QuinielaFragment.this.getResources().getString(R.string.action_url_lista_no_disponible),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }).build();

            if (dialog.getCustomView()!=null) {

                TextView textEscrut1 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_01);
                TextView textEscrut2 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_02);
                TextView textEscrut3 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_03);
                TextView textEscrut4 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_04);
                TextView textEscrut5 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_05);
                TextView textEscrut6 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_06);
                TextView textEscrut7 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_07);

                // A valor12 of "0" means no escrutinio; the receiver uses the same test to call a
                // draw pending. Otherwise the odd-numbered values 3 to 15 fill the seven rows as
                // euro amounts.
                if ("0".equals(sorteoDto.getValor12())) {

                    //No hay Escrutinio
                    textEscrut1.setText("SIN ESCRUTINIO");
                    textEscrut2.setText("SIN ESCRUTINIO");
                    textEscrut3.setText("SIN ESCRUTINIO");
                    textEscrut4.setText("SIN ESCRUTINIO");
                    textEscrut5.setText("SIN ESCRUTINIO");
                    textEscrut6.setText("SIN ESCRUTINIO");
                    textEscrut7.setText("SIN ESCRUTINIO");

                    Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();

                } else {

                    textEscrut1.setText(sorteoDto.getValor3().concat(" €"));
                    textEscrut2.setText(sorteoDto.getValor5().concat(" €"));
                    textEscrut3.setText(sorteoDto.getValor7().concat(" €"));
                    textEscrut4.setText(sorteoDto.getValor9().concat(" €"));
                    textEscrut5.setText(sorteoDto.getValor11().concat(" €"));
                    textEscrut6.setText(sorteoDto.getValor13().concat(" €"));
                    textEscrut7.setText(sorteoDto.getValor15().concat(" €"));
                }

                dialog.show();
            }
        });

        Card card_detail = new Card(getActivity().getApplicationContext(), R.layout.card_quini_detail);
        card_detail.addCardHeader(header_detail);

        cardViewDetail = (CardViewNative) view.findViewById(R.id.cardview_quiniela_detail);
        cardViewDetail.setCard(card_detail);

        //Card Premio
        CardHeader header_premio = new CardHeader(getActivity().getApplicationContext());
        header_premio.setTitle(getResources().getString(R.string.fragment_common_premio));
        header_premio.setButtonOverflowVisible(true);
        // Overflow menu of the prize card: one item shows the prize text, the other shares it.
        header_premio.setPopupMenu(R.menu.popuppremio, (card1, item) -> {

            switch (item.getItemId()) {

                case R.id.action_detalle:

                    String premio_detalle;

                    // premioComb is null before any result, which shows the no-database text. A
                    // length of one or less counts as no prize; anything longer, such as the
                    // SIN_DATOS error title or the OK prize lines, is shown as it is.
                    if (premioComb != null) {

                        if (premioComb.length() > 1) {

                            premio_detalle = String.valueOf(premioComb);

                        } else {
                            premio_detalle = getResources().getString(R.string.fragment_common_no_premiado);
                        }

                    } else {

                        premio_detalle = getResources().getString(R.string.fragment_common_no_bd);
                    }

                    dialog = new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.fragment_common_premio))
                            .content(premio_detalle)
                            .positiveText(R.string.action_aceptar)
                            .build();

                    dialog.show();

                    break;

                case R.id.action_compartir:

                    // The share text is the prefix, then contentPremio (the combinations set by
                    // setContentPremio, or the NOBD message), then the message built from
                    // premioComb, the prize text and the date, then a closing line.
                    String sorteo = com.daldalix.loteriaescaner_md.common.CommonUtils.buildShareMessage(
                            QuinielaFragment.this.premioComb != null ? QuinielaFragment.this.premioComb.toString() : "",
                            premio.getText().toString(),
                            false,
                            false, date.getText().toString()
                    );

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT,
                            getResources().getString(R.string.fragment_common_share_quiniela) + " "
                                    + contentPremio
                                    + sorteo
                                    + getResources().getString(R.string.action_share_prem_text));
                    intent.setType("text/plain");

                    startActivity(Intent.createChooser(intent, getString(R.string.action_share_prem)));

                    break;
            }

        });

        Card card_premio = new Card(requireContext(), R.layout.card_premio);
        card_premio.addCardHeader(header_premio);

        cardViewPremio = (CardViewNative) view.findViewById(R.id.cardview_quiniela_premio);
        cardViewPremio.setCard(card_premio);

        // The result cards start hidden. They only appear through resumeCardAnimation or the NOBD
        // branch of the receiver.
        cardViewDetail.setVisibility(View.INVISIBLE);
        cardViewPremio.setVisibility(View.INVISIBLE);

        // swipeRight slides cards out and loadRight brings them in. Each is a single Animation
        // instance, shared by every card that runs it.
        swipeRight = AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_right);
        loadRight = AnimationUtils.loadAnimation(requireContext(), R.anim.load_right);
        scrollView = (ScrollView) view.findViewById(R.id.card_quiniela_scrollview);

        comb1 = view.findViewById(R.id.button_quini_comb1);
        comb2 = view.findViewById(R.id.button_quini_comb2);
        comb3 = view.findViewById(R.id.button_quini_comb3);
        comb4 = view.findViewById(R.id.button_quini_comb4);
        comb5 = view.findViewById(R.id.button_quini_comb5);
        comb6 = view.findViewById(R.id.button_quini_comb6);
        comb7 = view.findViewById(R.id.button_quini_comb7);
        comb8 = view.findViewById(R.id.button_quini_comb8);

        // Tapping a combination opens the sign chooser with the game code and the field name
        // comb_1. comb2 to comb8 repeat this pattern with their own names. If the info card is
        // still up, it is swept away.
        comb1.setOnClickListener(view15 -> {

            FragmentManager fm = QuinielaFragment.this.getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.QUINIELA.getCodigo());
            args.putString("name_text", "comb_1");

            CommonQuiniChooserDialog dialog = new CommonQuiniChooserDialog();
            dialog.setArguments(args);
            dialog.show(fm, "dialog");

            if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                dismissInfoCardAnimation();
            }
        });

        // Any edit to a combination while results are shown hides the result cards, so a shown
        // result never sits beside changed input. The other fields use identical watchers.
        comb1.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                if (isVisible) {

                    cleanCardAnimation();
                }
            }
        });

        comb2.setOnClickListener(view16 -> {

            FragmentManager fm = QuinielaFragment.this.getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.QUINIELA.getCodigo());
            args.putString("name_text", "comb_2");

            CommonQuiniChooserDialog dialog = new CommonQuiniChooserDialog();
            dialog.setArguments(args);
            dialog.show(fm, "dialog");

            if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                dismissInfoCardAnimation();
            }
        });

        comb2.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                if (isVisible) {

                    cleanCardAnimation();
                }
            }
        });

        comb3.setOnClickListener(view17 -> {

            FragmentManager fm = QuinielaFragment.this.getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.QUINIELA.getCodigo());
            args.putString("name_text", "comb_3");

            CommonQuiniChooserDialog dialog = new CommonQuiniChooserDialog();
            dialog.setArguments(args);
            dialog.show(fm, "dialog");

            if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                dismissInfoCardAnimation();
            }
        });

        comb3.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                if (isVisible) {

                    cleanCardAnimation();
                }
            }
        });

        comb4.setOnClickListener(view18 -> {

            FragmentManager fm = QuinielaFragment.this.getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.QUINIELA.getCodigo());
            args.putString("name_text", "comb_4");

            CommonQuiniChooserDialog dialog = new CommonQuiniChooserDialog();
            dialog.setArguments(args);
            dialog.show(fm, "dialog");

            if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                dismissInfoCardAnimation();
            }
        });

        comb4.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                if (isVisible) {

                    cleanCardAnimation();
                }
            }
        });

        comb5.setOnClickListener(view19 -> {

            FragmentManager fm = QuinielaFragment.this.getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.QUINIELA.getCodigo());
            args.putString("name_text", "comb_5");

            CommonQuiniChooserDialog dialog = new CommonQuiniChooserDialog();
            dialog.setArguments(args);
            dialog.show(fm, "dialog");

            if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                dismissInfoCardAnimation();
            }
        });

        comb5.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                if (isVisible) {

                    cleanCardAnimation();
                }
            }
        });

        comb6.setOnClickListener(view110 -> {

            FragmentManager fm = QuinielaFragment.this.getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.QUINIELA.getCodigo());
            args.putString("name_text", "comb_6");

            CommonQuiniChooserDialog dialog = new CommonQuiniChooserDialog();
            dialog.setArguments(args);
            dialog.show(fm, "dialog");

            if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                dismissInfoCardAnimation();
            }
        });

        comb6.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                if (isVisible) {

                    cleanCardAnimation();
                }
            }
        });

        comb7.setOnClickListener(view111 -> {

            FragmentManager fm = QuinielaFragment.this.getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.QUINIELA.getCodigo());
            args.putString("name_text", "comb_7");

            CommonQuiniChooserDialog dialog = new CommonQuiniChooserDialog();
            dialog.setArguments(args);
            dialog.show(fm, "dialog");

            if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                dismissInfoCardAnimation();
            }
        });

        comb7.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                if (isVisible) {

                    cleanCardAnimation();
                }
            }
        });

        comb8.setOnClickListener(view112 -> {

            FragmentManager fm = QuinielaFragment.this.getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.QUINIELA.getCodigo());
            args.putString("name_text", "comb_8");

            CommonQuiniChooserDialog dialog = new CommonQuiniChooserDialog();
            dialog.setArguments(args);
            dialog.show(fm, "dialog");

            if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                dismissInfoCardAnimation();
            }
        });

        comb8.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                if (isVisible) {

                    cleanCardAnimation();
                }
            }
        });

        pleno15 = view.findViewById(R.id.button_quini_pleno);

        // pleno15 uses its own chooser dialog and passes the field name reint_1 instead of a comb
        // name.
        pleno15.setOnClickListener(view14 -> {

            FragmentManager fm = QuinielaFragment.this.getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("tipo", GameType.QUINIELA.getCodigo());
            args.putString("name_text", "reint_1");

            CommonPleno15ChooserDialog dialog = new CommonPleno15ChooserDialog();
            dialog.setArguments(args);
            dialog.show(fm, "dialog");

            if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                dismissInfoCardAnimation();
            }

        });

        pleno15.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

                if (isVisible) {

                    cleanCardAnimation();
                }
            }
        });

        det_fecha01 = view.findViewById(R.id.tv_quiniela_fecha1);
        det_part_01 = view.findViewById(R.id.tv_quiniela_partido_1);
        det_part_02 = view.findViewById(R.id.tv_quiniela_partido_2);
        det_part_03 = view.findViewById(R.id.tv_quiniela_partido_3);
        det_part_04 = view.findViewById(R.id.tv_quiniela_partido_4);
        det_part_05 = view.findViewById(R.id.tv_quiniela_partido_5);
        det_part_06 = view.findViewById(R.id.tv_quiniela_partido_6);
        det_part_07 = view.findViewById(R.id.tv_quiniela_partido_7);
        det_part_08 = view.findViewById(R.id.tv_quiniela_partido_8);
        det_part_09 = view.findViewById(R.id.tv_quiniela_partido_9);
        det_part_10 = view.findViewById(R.id.tv_quiniela_partido_10);
        det_part_11 = view.findViewById(R.id.tv_quiniela_partido_11);
        det_part_12 = view.findViewById(R.id.tv_quiniela_partido_12);
        det_part_13 = view.findViewById(R.id.tv_quiniela_partido_13);
        det_part_14 = view.findViewById(R.id.tv_quiniela_partido_14);
        det_part_15 = view.findViewById(R.id.tv_quiniela_partido_15);

        det_signo_01 = view.findViewById(R.id.tv_quiniela_signo_num1);
        det_signo_02 = view.findViewById(R.id.tv_quiniela_signo_num2);
        det_signo_03 = view.findViewById(R.id.tv_quiniela_signo_num3);
        det_signo_04 = view.findViewById(R.id.tv_quiniela_signo_num4);
        det_signo_05 = view.findViewById(R.id.tv_quiniela_signo_num5);
        det_signo_06 = view.findViewById(R.id.tv_quiniela_signo_num6);
        det_signo_07 = view.findViewById(R.id.tv_quiniela_signo_num7);
        det_signo_08 = view.findViewById(R.id.tv_quiniela_signo_num8);
        det_signo_09 = view.findViewById(R.id.tv_quiniela_signo_num9);
        det_signo_10 = view.findViewById(R.id.tv_quiniela_signo_num10);
        det_signo_11 = view.findViewById(R.id.tv_quiniela_signo_num11);
        det_signo_12 = view.findViewById(R.id.tv_quiniela_signo_num12);
        det_signo_13 = view.findViewById(R.id.tv_quiniela_signo_num13);
        det_signo_14 = view.findViewById(R.id.tv_quiniela_signo_num14);
        det_signo_15 = view.findViewById(R.id.tv_quiniela_signo_num15);

        signoDet1 = view.findViewById(R.id.grid_quiniela_comb_det1);
        signoDet2 = view.findViewById(R.id.grid_quiniela_comb_det2);
        signoDet3 = view.findViewById(R.id.grid_quiniela_comb_det3);
        signoDet4 = view.findViewById(R.id.grid_quiniela_comb_det4);
        signoDet5 = view.findViewById(R.id.grid_quiniela_comb_det5);
        signoDet6 = view.findViewById(R.id.grid_quiniela_comb_det6);
        signoDet7 = view.findViewById(R.id.grid_quiniela_comb_det7);
        signoDet8 = view.findViewById(R.id.grid_quiniela_comb_det8);
        signoDet9 = view.findViewById(R.id.grid_quiniela_comb_det9);
        signoDet10 = view.findViewById(R.id.grid_quiniela_comb_det10);
        signoDet11 = view.findViewById(R.id.grid_quiniela_comb_det11);
        signoDet12 = view.findViewById(R.id.grid_quiniela_comb_det12);
        signoDet13 = view.findViewById(R.id.grid_quiniela_comb_det13);
        signoDet14 = view.findViewById(R.id.grid_quiniela_comb_det14);
        signoDet15 = view.findViewById(R.id.grid_quiniela_comb_det15);

        premio = view.findViewById(R.id.card_premio_text);

        date = view.findViewById(R.id.fecha_quiniela);

        // The picker lists jornadas.values() in map order, newest label first after firstDateSet.
        // Picking one shows its shortened label and reloads the match names for its key. If a
        // result is shown, it also clears the entries and hides the cards.
        date.setOnClickListener(view113 -> new MaterialDialog.Builder(QuinielaFragment.this.getActivity())
                .title(R.string.fragment_quiniela_jornada)
                .items(jornadas.values())
                .itemsCallback((materialDialog, view12, i, charSequence) -> {

                    date.setText(cleanValueFromFirebase(charSequence.toString()));

                    updatePartidosByKey(getKeyFromJornadasMap(charSequence.toString()));

                    if (QuinielaFragment.this.isVisible) {

                        cleanCardData();

                        cleanCardAnimation();
                    }
                }).show());

        ButtonFlat button_quiniela_back = view.findViewById(R.id.button_quiniela_back);
        // The info card's back button only sweeps the info card away and moves the other cards up.
        button_quiniela_back.setOnClickListener(view115 -> dismissInfoCardAnimation());

        com.gc.materialdesign.views.Button button_quiniela = view.findViewById(R.id.button_quiniela);
        // The check runs only when isAllInfoOk accepts every field. It blanks the detail date
        // before enqueueing the worker.
        button_quiniela.setOnClickListener(view116 -> {

            if (isAllInfoOk()) {

                cleanCardDetail();

                loadData();
            }
        });

        // The numbered views are gathered into arrays indexed 0 to 14, so the receiver can fill
        // rows in a loop. Index 14 is the pleno row.
        det_partidos[0] = det_part_01;
        det_partidos[1] = det_part_02;
        det_partidos[2] = det_part_03;
        det_partidos[3] = det_part_04;
        det_partidos[4] = det_part_05;
        det_partidos[5] = det_part_06;
        det_partidos[6] = det_part_07;
        det_partidos[7] = det_part_08;
        det_partidos[8] = det_part_09;
        det_partidos[9] = det_part_10;
        det_partidos[10] = det_part_11;
        det_partidos[11] = det_part_12;
        det_partidos[12] = det_part_13;
        det_partidos[13] = det_part_14;
        det_partidos[14] = det_part_15;

        det_signos[0] = det_signo_01;
        det_signos[1] = det_signo_02;
        det_signos[2] = det_signo_03;
        det_signos[3] = det_signo_04;
        det_signos[4] = det_signo_05;
        det_signos[5] = det_signo_06;
        det_signos[6] = det_signo_07;
        det_signos[7] = det_signo_08;
        det_signos[8] = det_signo_09;
        det_signos[9] = det_signo_10;
        det_signos[10] = det_signo_11;
        det_signos[11] = det_signo_12;
        det_signos[12] = det_signo_13;
        det_signos[13] = det_signo_14;
        det_signos[14] = det_signo_15;

        listSignosDet0[0] = signoDet1;
        listSignosDet0[1] = signoDet2;
        listSignosDet0[2] = signoDet3;
        listSignosDet0[3] = signoDet4;
        listSignosDet0[4] = signoDet5;
        listSignosDet0[5] = signoDet6;
        listSignosDet0[6] = signoDet7;
        listSignosDet0[7] = signoDet8;
        listSignosDet0[8] = signoDet9;
        listSignosDet0[9] = signoDet10;
        listSignosDet0[10] = signoDet11;
        listSignosDet0[11] = signoDet12;
        listSignosDet0[12] = signoDet13;
        listSignosDet0[13] = signoDet14;
        listSignosDet0[14] = signoDet15;

        listFechas0[0] = listFechaDet1;

        // Manual checks start with an empty elige8. The barcode branch below replaces it through
        // loadData.
        elige8 = "";

        // A valid barcode left in EscanerFragment.barcode_obj is turned into entries and checked
        // at once, without waiting for the button.
        if ((EscanerFragment.barcode_obj != null) && (EscanerFragment.barcode_obj.isValid())) {

            com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode g_barcode = (com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode) EscanerFragment.barcode_obj.getReader();
            load_quini_comb(g_barcode.getNumbers().toArray(new String[g_barcode.getNumbers().size()]), g_barcode.getBonusNumbers().get(0));

            // Characters 3-4, 5-7 and 8-9 of the sales text become "DD MMM YY". getDate parses
            // that form back with substring(0,2), (3,6) and (7,9).
            date.setText(g_barcode.getSales().substring(3, 5) + " "
                    + g_barcode.getSales().substring(5, 8) + " "
                    + g_barcode.getSales().substring(8, 10));

            // Passing false stops firstDateSet from replacing the scanned date and match list with
            // the newest jornada. It still fills the jornada map for the picker.
            firstDateSet(false);

            // The Firebase key is "20" + year + month number + day, taken from the same sales
            // text. This is the same key getDate builds for the "DD MMM YY" form.
            updatePartidosByKey("20" + g_barcode.getSales().substring(8, 10)
                    + com.daldalix.loteriaescaner_md.common.CommonUtils.getMonthNumber(g_barcode.getSales().substring(5, 8)).trim()
                    + g_barcode.getSales().substring(3, 5));

            if (isAllInfoOk()) {

                // barcode_obj is cleared only after validation passes, so coming back to this
                // screen does not run the same check again. A failed validation leaves it set,
                // with the fields filled for correction.
                EscanerFragment.barcode_obj = null;

                loadData(g_barcode.getExtra());

                // A "C" anywhere in the text of the number list shows an extra notice after the
                // check has been enqueued.
                if (g_barcode.getNumbers().toString().contains("C")) {

                    new MaterialDialog.Builder(QuinielaFragment.this.getActivity()).title(R.string.error_reducida_title).content(R.string.error_reducida_text).positiveText(R.string.action_aceptar).cancelable(false).show();
                }
            }

        } else {

            firstDateSet();
        }

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_load:

                load_quini();
                return true;

            case R.id.action_save:

                save_quini();
                return true;

            case R.id.action_hist:

                startActivity(new Intent(getActivity(), HistoricoActivity.class));

                return true;

            // Replaces this fragment with an EscanerFragment asked for QR mode and puts the change
            // on the back stack under "quiniela", so Back returns here.
            case R.id.action_scan:

                Bundle args = new Bundle();
                args.putBoolean("QR", true);
                Fragment fr = new EscanerFragment();
                fr.setArguments(args);

                FragmentTransaction transaction = QuinielaFragment.this.getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, fr);
                transaction.addToBackStack("quiniela");
                transaction.commit();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Offers the five slots of preference_comb. Index i from 0 to 4 selects the key pair
     * save_quini_cN and save_quini_rN with N = i + 1. A slot never saved reads as two empty
     * strings.
     */
    private void load_quini() {

        new MaterialDialog.Builder(requireActivity()).title(getResources().getString(R.string.action_load_title))
                .iconRes(R.drawable.ic_error_outline_white_24dp)
                .items(R.array.preference_comb)
                .itemsCallback((materialDialog, view, i, charSequence) -> {

                    // Fields are cleared first, because load_quini_comb writes only as many
                    // combinations as the saved text holds and would leave older ones in place.
                    QuinielaFragment.this.cleanCardData();

                    String c_comb = "", r_reint = "";

                    switch (i) {

                        case 0:
                            c_comb = MainActivity.prefs.getString("save_quini_c1", "");
                            r_reint = MainActivity.prefs.getString("save_quini_r1", "");
                            break;

                        case 1:
                            c_comb = MainActivity.prefs.getString("save_quini_c2", "");
                            r_reint = MainActivity.prefs.getString("save_quini_r2", "");
                            break;

                        case 2:
                            c_comb = MainActivity.prefs.getString("save_quini_c3", "");
                            r_reint = MainActivity.prefs.getString("save_quini_r3", "");
                            break;

                        case 3:
                            c_comb = MainActivity.prefs.getString("save_quini_c4", "");
                            r_reint = MainActivity.prefs.getString("save_quini_r4", "");
                            break;

                        case 4:
                            c_comb = MainActivity.prefs.getString("save_quini_c5", "");
                            r_reint = MainActivity.prefs.getString("save_quini_r5", "");
                            break;
                    }

                    // split("_") drops trailing empty pieces. A saved "A_B______" gives two
                    // pieces, so comb1 and comb2 are filled and shown. Empty pieces in the middle
                    // are kept and shown blank. An empty slot gives one empty piece, which blanks
                    // comb1 and the pleno.
                    load_quini_comb(c_comb.split("_"), r_reint);

                    Toast.makeText(getActivity(), getResources().getString(R.string.action_load_text_ok), Toast.LENGTH_LONG).show();

                    // Restoring a slot also sweeps away the info card and hides any shown result,
                    // as manual entry does.
                    if (cardViewInfo.getVisibility() == View.VISIBLE) {

                        dismissInfoCardAnimation();
                    }

                    if (isVisible) {

                        cleanCardAnimation();
                    }
                }).show();
    }

    /**
     * Fills fields from the array's last index down by falling through the cases. A length of n
     * from 1 to 8 writes comb n down to comb1, shows each of them, and ends by setting pleno15.
     * Any other length changes nothing.
     */
    private void load_quini_comb(String[] comb, String reint) {

        switch (comb.length) {

            // There is no break until case 1, so each case runs every case below it. For example,
            // length 3 sets comb3, comb2 and comb1, then the pleno.
            case 8:

                comb8.setText(comb[7]);
                comb8.setVisibility(View.VISIBLE);

            case 7:

                comb7.setText(comb[6]);
                comb7.setVisibility(View.VISIBLE);

            case 6:

                comb6.setText(comb[5]);
                comb6.setVisibility(View.VISIBLE);

            case 5:

                comb5.setText(comb[4]);
                comb5.setVisibility(View.VISIBLE);

            case 4:

                comb4.setText(comb[3]);
                comb4.setVisibility(View.VISIBLE);

            case 3:

                comb3.setText(comb[2]);
                comb3.setVisibility(View.VISIBLE);

            case 2:

                comb2.setText(comb[1]);
                comb2.setVisibility(View.VISIBLE);

            case 1:

                comb1.setText(comb[0]);
                comb1.setVisibility(View.VISIBLE);

                pleno15.setText(reint);

                break;
        }
    }

    /**
     * Writes all eight combinations joined with "_", empty ones included, plus the pleno, to the
     * chosen slot's two keys. For example, one combination gives "A_______". load_quini reverses
     * this with split.
     */
    private void save_quini() {

        new MaterialDialog.Builder(requireActivity()).title(getResources().getString(R.string.action_save_title))
                .iconRes(R.drawable.ic_error_outline_white_24dp)
                .items(R.array.preference_comb)
                .content(getResources().getString(R.string.action_save_text))
                .itemsCallback((materialDialog, view, i, charSequence) -> {

                    SharedPreferences.Editor editor = MainActivity.prefs.edit();
                    String c_comb = QuinielaFragment.comb1.getText().toString() + "_" +
                            QuinielaFragment.comb2.getText().toString() + "_" +
                            QuinielaFragment.comb3.getText().toString() + "_" +
                            QuinielaFragment.comb4.getText().toString() + "_" +
                            QuinielaFragment.comb5.getText().toString() + "_" +
                            QuinielaFragment.comb6.getText().toString() + "_" +
                            QuinielaFragment.comb7.getText().toString() + "_" +
                            QuinielaFragment.comb8.getText().toString();

                    String r_reint = QuinielaFragment.pleno15.getText().toString();

                    switch (i) {

                        case 0:
                            editor.putString("save_quini_c1", c_comb);
                            editor.putString("save_quini_r1", r_reint);
                            break;

                        case 1:
                            editor.putString("save_quini_c2", c_comb);
                            editor.putString("save_quini_r2", r_reint);
                            break;

                        case 2:
                            editor.putString("save_quini_c3", c_comb);
                            editor.putString("save_quini_r3", r_reint);
                            break;

                        case 3:
                            editor.putString("save_quini_c4", c_comb);
                            editor.putString("save_quini_r4", r_reint);
                            break;

                        case 4:
                            editor.putString("save_quini_c5", c_comb);
                            editor.putString("save_quini_r5", r_reint);
                            break;
                    }

                    // apply writes the preferences asynchronously. The toast below does not wait
                    // for the disk write.
                    editor.apply();

                    Toast.makeText(getActivity(), getResources().getString(R.string.action_save_text_ok), Toast.LENGTH_LONG).show();

                }).show();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume. The receptor field holds the instance
        // registered last, which is the one removed here.
        QuinielaFragment.this.getActivity().unregisterReceiver(receptor);
    }

    /**
     * Registers a fresh receiver for the four result actions, not exported to other apps. Because
     * onPause removes it, a result broadcast while the fragment is paused is not handled here.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();

        IntentFilter filtro = new IntentFilter();
        filtro.addAction("com.daldalix.loteria.quini.intent.action.ERROR");
        filtro.addAction("com.daldalix.loteria.quini.intent.action.OK");
        filtro.addAction("com.daldalix.loteria.quini.intent.action.SIN_DATOS");
        filtro.addAction("com.daldalix.loteria.quini.intent.action.NOBD");

        receptor = new ReceptorQuiniela();

        QuinielaFragment.this.requireActivity().registerReceiver(receptor, filtro, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * comb1 must have at least 53 characters. Each other combination may be empty or a single
     * character; otherwise it also needs 53. The chain is else-if, so only the first failing
     * combination gets an error per call, while the pleno and date are always checked. For
     * example, fourteen one-character signs joined by " - " make 14 + 13 × 3 = 53 characters and
     * pass.
     */
    private boolean isAllInfoOk() {

        boolean ret = true;

        if (((comb1.length() < 53))) {

            comb1.setError(getResources().getString(R.string.fragment_quiniela_combinacion_error));

            ret = false;

        } else if (((comb2.length() > 1 && comb2.length() < 53))) {

            comb2.setError(getResources().getString(R.string.fragment_quiniela_combinacion_error));

            ret = false;

        } else if (((comb3.length() > 1 && comb3.length() < 53))) {

            comb3.setError(getResources().getString(R.string.fragment_quiniela_combinacion_error));

            ret = false;

        } else if (((comb4.length() > 1 && comb4.length() < 53))) {

            comb4.setError(getResources().getString(R.string.fragment_quiniela_combinacion_error));

            ret = false;

        } else if (((comb5.length() > 1 && comb5.length() < 53))) {

            comb5.setError(getResources().getString(R.string.fragment_quiniela_combinacion_error));

            ret = false;

        } else if (((comb6.length() > 1 && comb6.length() < 53))) {

            comb6.setError(getResources().getString(R.string.fragment_quiniela_combinacion_error));

            ret = false;

        } else if (((comb7.length() > 1 && comb7.length() < 53))) {

            comb7.setError(getResources().getString(R.string.fragment_quiniela_combinacion_error));

            ret = false;

        } else if (((comb8.length() > 1 && comb8.length() < 53))) {

            comb8.setError(getResources().getString(R.string.fragment_quiniela_combinacion_error));

            ret = false;
        }

        // The pleno needs at least five characters, for example "1 - 2".
        if (pleno15.length() < 5) {

            pleno15.setError(getResources().getString(R.string.fragment_quiniela_pleno_error));

            ret = false;
        }

        // The date counts as missing only when it is empty. Its format is checked later, by
        // getDate.
        if (date.getText().toString().equals("")) {

            date.setError(getResources().getString(R.string.fragment_quiniela_date_error));

            ret = false;
        }

        return ret;
    }

    /**
     * Joins comb1, even when empty, with every non-empty other combination using "_", then turns "
     * - " into "-". For example, "A - B" and "C - D" become "A-B_C-D". This is the form stored in
     * history.
     */
    private String getComb() {

        return (comb1.getText().toString() +
                ((comb2.getText().toString().equals(""))
                        ? "" : "_" + comb2.getText().toString()) +
                ((comb3.getText().toString().equals(""))
                        ? "" : "_" + comb3.getText().toString()) +
                ((comb4.getText().toString().equals(""))
                        ? "" : "_" + comb4.getText().toString()) +
                ((comb5.getText().toString().equals(""))
                        ? "" : "_" + comb5.getText().toString()) +
                ((comb6.getText().toString().equals(""))
                        ? "" : "_" + comb6.getText().toString()) +
                ((comb7.getText().toString().equals(""))
                        ? "" : "_" + comb7.getText().toString()) +
                ((comb8.getText().toString().equals(""))
                        ? "" : "_" + comb8.getText().toString()))
                .replace(" - ", "-");
    }

    /**
     * Handles two label forms. Text containing " / " came from the jornada list, so the part
     * before it plus " / " is searched among labels to find the key. Any other text is read as the
     * scanned "DD MMM YY" form and becomes "20" + YY + month number + DD.
     */
    private String getDate() {

        if (date.getText().toString().contains(" / ")) {

            return getKeyFromJornadasMap(date.getText().toString().split(" / ")[0] + " / ");

        } else {

            return "20" + date.getText().toString().substring(7, 9)
                    + com.daldalix.loteriaescaner_md.common.CommonUtils.getMonthNumber(date.getText().toString().substring(3, 6)).trim()
                    + date.getText().toString().substring(0, 2);
        }

    }

    /**
     * Precondition: some label must contain the text, because Optional.get throws
     * NoSuchElementException when keys yields nothing.
     */
    private String getKeyFromJornadasMap(String value) {

        return (String) keys(jornadas, value).findFirst().get();
    }

    private String getPleno() {

        return pleno15.getText().toString().replace(" - ", "-");
    }

    /**
     * The no-argument form applies the newest jornada to the date field and match list.
     */
    private void firstDateSet() {

        firstDateSet(true);
    }

    /**
     * The isVisible parameter shadows the field. It only decides whether the newest entry is
     * applied; the map is refreshed either way.
     */
    private void firstDateSet(boolean isVisible) {

        // MainActivity creates the shared database handle lazily if no earlier screen has done so.
        if (MainActivity.firebaseDatabase == null) {

            MainActivity.initFirebaseDatabase();
        }

        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

                Log.w("LoteriaEscanerMD", "loadPost:onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                {

                    // Each child's key and value must be non-null. requireNonNull throws
                    // otherwise, and the callback stops before the map is sorted.
                    Iterable<DataSnapshot> it = snapshot.getChildren();

                    jornadas.clear();

                    for (DataSnapshot postSnapshot : it) {

                        jornadas.put(Objects.requireNonNull(postSnapshot.getKey()), Objects.requireNonNull(postSnapshot.getValue()).toString());
                    }

                    // Newest jornada first
                    jornadas = jornadas.entrySet().stream()
                            .sorted(Collections.reverseOrder(java.util.Map.Entry.comparingByValue()))
                            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> newValue, LinkedHashMap::new));

                    // If the node has no children, nothing is selected and the date field keeps
                    // its current text.
                    if (!jornadas.isEmpty()) {

                        Map.Entry<String, String> map = jornadas.entrySet().iterator().next();

                        if (isVisible) {

                            updatePartidosByKey(map.getKey());
                            date.setText(cleanValueFromFirebase(map.getValue()));
                        }
                    }
                }
            }
        };
        // addValueEventListener calls onDataChange once now and again on every later change of the
        // jornadas node, rebuilding the map each time.
        MainActivity.firebaseDatabase.getReference("quiniela").child("jornadas").addValueEventListener(postListener);
    }

    /**
     * Reads the match names stored under the trimmed key and replaces the static partidos when
     * they arrive. A missing node gives Jornada.partidosEmpty(). A null key fails at trim and is
     * reported with a toast.
     */
    private void updatePartidosByKey(String key) {

        try {

            if (MainActivity.firebaseDatabase == null) {

                MainActivity.initFirebaseDatabase();
            }

            ValueEventListener postListener = new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {

                    Log.w("LoteriaEscanerMD", "loadPost:onCancelled", databaseError.toException());
                }

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    {

                        if (snapshot.exists()) {

                            try {

                                // If the node exists but converts to null, the
                                // NullPointerException is swallowed and partidos keeps the
                                // previous names.
                                partidos = snapshot.getValue(Jornada.class).partidos();

                            } catch (NullPointerException ignored) {
                            }

                        } else {

                            partidos = Jornada.partidosEmpty();
                        }
                    }
                }
            };
            // The listener stays attached, so a later change under this key replaces partidos
            // again even after another jornada has been picked.
            MainActivity.firebaseDatabase.getReference("quiniela").child("partidos").child(key.trim()).addValueEventListener(postListener);

        } catch (NullPointerException | IndexOutOfBoundsException error) {

            Toast.makeText(getActivity(), getResources().getString(R.string.fragment_quiniela_error_firebase), Toast.LENGTH_LONG).show();
        }
    }

    // Keys of the entries whose value contains the given text, at most one
    private Stream<String> keys(Map<String, String> map, String value) {

        // Matching uses contains, so a short text such as "A / " can hit a longer label. The first
        // match in map order wins.
        return map
                .entrySet()
                .stream()
                .filter(entry -> entry.getValue().contains(value))
                .limit(1)
                .map(Map.Entry::getKey);
    }

    /**
     * A check started by the button, with no elige8 value.
     */
    private void loadData() {

        loadData("");
    }

    private void loadData(String elige8) {

        // The progress dialog is indeterminate and cannot auto-dismiss. It stays open until
        // ReceptorQuiniela dismisses the static dialog when any result action arrives.
        dialog = new MaterialDialog.Builder(requireActivity()).title(R.string.common_progresdialog_title)
                .content(R.string.common_progresdialog_text)
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        String f_out = getDate();
        // Uses the same joining rule as getComb: comb1 always, the others only when non-empty,
        // separated by "_".
        String c_out = comb1.getText().toString() +
                ((comb2.getText().toString().equals(""))
                        ? "" : "_" + comb2.getText().toString()) +
                ((comb3.getText().toString().equals(""))
                        ? "" : "_" + comb3.getText().toString()) +
                ((comb4.getText().toString().equals(""))
                        ? "" : "_" + comb4.getText().toString()) +
                ((comb5.getText().toString().equals(""))
                        ? "" : "_" + comb5.getText().toString()) +
                ((comb6.getText().toString().equals(""))
                        ? "" : "_" + comb6.getText().toString()) +
                ((comb7.getText().toString().equals(""))
                        ? "" : "_" + comb7.getText().toString()) +
                ((comb8.getText().toString().equals(""))
                        ? "" : "_" + comb8.getText().toString());

        // Turns " - " into "-" and trims, so the worker receives text such as "1-X2_1-2" rather
        // than the spaced display form.
        c_out = c_out.replace(" - ", "-").trim();
        String r_out = pleno15.getText().toString().replace(" - ", "-").trim();

        // Kept in the field so saveDB can record it when the result arrives later.
        this.elige8 = elige8;

        // The four keys fecha, combinacion, pleno15 and elige8 are the worker's whole input.
        Data input = new Data.Builder()
                .putString("fecha", f_out)
                .putString("combinacion", c_out.trim())
                .putString("pleno15", r_out.trim())
                .putString("elige8", elige8)
                .build();

        OneTimeWorkRequest task =
                new OneTimeWorkRequest.Builder(QuiniWorker.class).setInputData(input).build();

        // Enqueued as one-time work with no constraints, so the result may arrive after the user
        // has left the screen.
        WorkManager.getInstance(requireContext()).enqueue(task);
    }

    /**
     * Keeps the part before " / " and the last four characters of the part after it, so "A /
     * xyz1234" becomes "A / 1234". Text without " / ", or with fewer than four characters after
     * it, is returned unchanged through the caught exception. Parts after a second " / " are
     * dropped.
     */
    private String cleanValueFromFirebase(String value) {

        try {

            String[] fecha = value.split(" / ");

            String ret = fecha[0].concat(" / ").concat(fecha[1].substring(fecha[1].length() - 4));

            return ret;

        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {

            return value;
        }
    }

    /**
     * Hides the result cards and resets isVisible and contentPremio. After an NOBD result it first
     * moves the prize card up by the info card's height, where dismissInfoCardAnimation also
     * places it.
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

        this.contentPremio = "";
    }

    /**
     * Empties every entry and elige8 and hides comb2 to comb8, leaving comb1 and pleno15 visible.
     * Each setText fires that field's watcher, which hides the result cards if they are shown.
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

        pleno15.setText("");

        elige8 = "";
    }

    /**
     * Only the detail date is blanked here. Match names and signs stay until the next OK result
     * rewrites them.
     */
    private void cleanCardDetail() {

        det_fecha01.setText("");
    }

    /**
     * Sweeps the info card out, then, after a delay of one animation_time, slides the combination
     * card up by the info card's height over another animation_time. The info card is hidden when
     * that ends. The result cards move by the same amount at once. translationY sets an absolute
     * target, so repeated calls keep the same offset.
     */
    private void dismissInfoCardAnimation() {

        cardViewInfo.startAnimation(swipeRight);
        this.cardView.animate()
                .setStartDelay(getResources().getInteger(R.integer.animation_time))
                .translationY(-cardViewInfo.getHeight())
                .alpha(1.0f)
                .setDuration(getResources().getInteger(R.integer.animation_time))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {

                        cardViewInfo.setVisibility(View.INVISIBLE);
                    }
                });

        cardViewDetail.animate().translationY(-cardViewInfo.getHeight());
        cardViewPremio.animate().translationY(-cardViewInfo.getHeight());
    }

    /**
     * Registered with no handler, so onReceive runs on the main thread and may touch the views
     * directly.
     */
    private class ReceptorQuiniela extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every action closes the static dialog first, because a result is only expected after
            // loadData has opened the progress dialog there.
            QuinielaFragment.dialog.dismiss();

            switch (intent.getAction()) {

                case "com.daldalix.loteria.quini.intent.action.ERROR":

                    // On a parse error the link is cleared, so the escrutinio dialog's neutral
                    // button shows the not-available toast.
                    QuinielaFragment.this.url_tabla_premios = "";

                    new MaterialDialog.Builder(QuinielaFragment.this.requireActivity())
                            .title(R.string.common_error_parseo_title)
                            .content(R.string.common_error_parseo_text)
                            .positiveText(R.string.action_aceptar)
                            .show();

                    if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                        QuinielaFragment.this.dismissInfoCardAnimation();
                    }

                    break;

                case "com.daldalix.loteria.quini.intent.action.OK":

                    // A new builder for each OK result, so prize lines from an earlier check do
                    // not carry over.
                    QuinielaFragment.this.premioComb = new StringBuilder();

                    com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary premio =
                            (com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary) respuestaGenerica.getPrize();

                    boolean isPendiente = false;

                    // Without a draw the whole OK branch is skipped: no cards are shown and no
                    // history entry is written.
                    if (respuestaGenerica.getDraw() != null) {

                        QuinielaFragment.this.sorteoDto = (com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawResults) respuestaGenerica.getDraw();

                        QuinielaFragment.this.url_tabla_premios = QuinielaFragment.this.sorteoDto.getHora();

                        // Prize text is set only when the summary and its value exist. Otherwise
                        // the prize card keeps its previous text.
                        if ((premio != null) && (premio.getValue() != null) && (QuinielaFragment.this.sorteoDto != null)) {

                            QuinielaFragment.this.setContentPremio();

                            // A prize value of "0" splits two ways. If valor12 is also "0", the
                            // draw is pending and a topic subscription is offered. Otherwise the
                            // label picks between the no-prize and no-winners texts. Any other
                            // value is shown as a euro amount.
                            if ("0".equals(premio.getValue())) {

                                if ("0".equals(sorteoDto.getValor12())) {
                                    //SORTEO PENDIENTE//

                                    if (QuinielaFragment.this.getActivity() != null) {

                                        new MaterialDialog.Builder(QuinielaFragment.this.getActivity())
                                                .title(R.string.common_error_nb_title)
                                                .content(R.string.action_save_alertafecha_text)
                                                .positiveText(R.string.action_save_alertafecha_text_yes)
                                                .negativeText(R.string.action_save_alertafecha_text_no)
                                                .onPositive((materialDialog, dialogAction) -> QuinielaFragment.this.subscribePendiente())
                                                .show();
                                    }

                                    QuinielaFragment.this.premio.setText(QuinielaFragment.this.getResources().getString(R.string.fragment_common_no_escrutinio));
                                    isPendiente = true;

                                    if (MainActivity.prefs.getBoolean("alerta_sonido", false)) {

                                        // SoundPool.play with volume 0.9 on both channels,
                                        // priority 1, no loop and normal rate. It sounds only when
                                        // the alerta_sonido preference is on.
                                        MainActivity.soundPool.play(MainActivity.sound1, .9f, .9f, 1, 0, 1);
                                    }

                                } else {
                                    //NO PREMIADO//

                                    if (premio.getLabel().contains("NO PREMIADO")) {


                                        QuinielaFragment.this.premio.setText(QuinielaFragment.this.getResources().getString(R.string.fragment_common_no_premiado));

                                    } else {

                                        QuinielaFragment.this.premio.setText(QuinielaFragment.this.getResources().getString(R.string.fragment_common_no_acertantes));
                                    }

                                    isPendiente = false;
                                }

                            } else {
                                //ENHORABUENA//

                                if (premio.getValue() != null) {

                                    // premioComb gets "Sorteo ", the draw name passed through
                                    // stripTrailingCode, and the label with any "Boleto NO
                                    // PREMIADO" line removed, each followed by a newline. The
                                    // popup and toast then show only prize lines.
                                    QuinielaFragment.this.premioComb.append("Sorteo ")
                                            .append(com.daldalix.loteriaescaner_md.common.CommonUtils.stripTrailingCode(sorteoDto.getNombre()))
                                            .append("\n")
                                            .append(premio.getLabel().replace("Boleto NO PREMIADO\n", "")).append("\n");

                                    QuinielaFragment.this.premio.setText(premio.getValue().concat(" €"));

                                    if (MainActivity.prefs.getBoolean("alerta_sonido", false)) {

                                        MainActivity.soundPool.play(MainActivity.sound1, .9f, .9f, 1, 0, 1);
                                    }
                                }

                                isPendiente = false;
                            }
                        }

                        // getFecha is read here as the result signs separated by ", ". At least 15
                        // are needed for the loop below, and index 14 is compared with the pleno.
                        // A null or empty value sends control to the pending branch.
                        String comb_result_wlanguage = QuinielaFragment.this.sorteoDto.getFecha();

                        if ((comb_result_wlanguage != null) && !comb_result_wlanguage.equals("")) {

                            String[] partido_result = QuinielaFragment.this.sorteoDto.getNumeros();
                            String[] comb_result = QuinielaFragment.this.sorteoDto.getFecha().split(", ");
                            com.daldalix.loteriaescaner_md.common.dto.boleto.impl.BoletoDataHandler bd = (com.daldalix.loteriaescaner_md.common.dto.boleto.impl.BoletoDataHandler) respuestaGenerica.getBet();
                            // The bet's number text is cut at its first comma, stripped of
                            // brackets and split on "-". For example, "[1X-2-1],…" gives "1X", "2"
                            // and "1", one sign group per match, taken from the first bet only.
                            String[] comb_cliente = bd.getNumber().split(",")[0].replace("[", "").replace("]", "").split("-");
                            String g_reint = bd.getSeries();

                            String fecha_result = sorteoDto.getNombre();

                            // Fills all 15 rows and writes each match name into partidos. Rows 0
                            // to 13 count a hit when the bet's group contains the result sign, so
                            // "1X" hits a result "X". Row 14 needs the bet's series to equal the
                            // result exactly.
                            for (int i = 0; i < 15; i++) {

                                QuinielaFragment.this.det_partidos[i].setText(partido_result[i]);
                                QuinielaFragment.this.det_signos[i].setText(comb_result[i]);

                                partidos[i] = partido_result[i];

                                // The ball is the grid's first child, tagged with its row index
                                // before its background is replaced.
                                FrameLayout item = (FrameLayout) QuinielaFragment.this.listSignosDet0[i].getChildAt(0);
                                item.setTag(i);

                                Drawable d;
                                if ((i != 14)) {

                                    if (comb_cliente[i].contains(comb_result[i])) {

                                        d = QuinielaFragment.this.createSelector(com.daldalix.loteriaescaner_md.common.ennum.PrizeType.ACIERTO);

                                    } else {

                                        d = QuinielaFragment.this.createSelector(com.daldalix.loteriaescaner_md.common.ennum.PrizeType.NORMAL);
                                    }

                                } else if ((i == 14) && (g_reint.equals(comb_result[i]))) {

                                    d = QuinielaFragment.this.createSelector(com.daldalix.loteriaescaner_md.common.ennum.PrizeType.ACIERTO);

                                } else {

                                    d = QuinielaFragment.this.createSelector(com.daldalix.loteriaescaner_md.common.ennum.PrizeType.NORMAL);
                                }

                                setBackgroundCompat(item, d);
                            }

                            // The detail date shows the draw's name rather than the entered date
                            // text.
                            det_fecha01.setText(fecha_result);

                        } else {

                            // With no result signs, every row shows "-" and the popup text gets a
                            // pending note. The history entry is then saved as pending.
                            for (int i = 0; i < 15; i++) {

                                QuinielaFragment.this.det_partidos[i].setText("-");
                                QuinielaFragment.this.det_signos[i].setText("-");
                            }

                            QuinielaFragment.this.premioComb.append(QuinielaFragment.this.getResources().getString(R.string.fragment_common_sort_pendientes)).append("\n").append("\n");

                            isPendiente = true;
                        }

                        // The length check skips the toast when no lines were added.
                        if (QuinielaFragment.this.premioComb.length() > 1) {

                            Toast.makeText(QuinielaFragment.this.getActivity(), premioComb, Toast.LENGTH_LONG).show();
                        }

                        // Saved before the fields are re-rendered. The pending flag is set when
                        // the draw is unscrutinised or has no result signs yet.
                        saveDB(isPendiente);

                        SpannableString c1_userT = new SpannableString(QuinielaFragment.comb1.getText());
                        SpannableString c2_userT = new SpannableString(QuinielaFragment.comb2.getText());
                        SpannableString c3_userT = new SpannableString(QuinielaFragment.comb3.getText());
                        SpannableString c4_userT = new SpannableString(QuinielaFragment.comb4.getText());
                        SpannableString c5_userT = new SpannableString(QuinielaFragment.comb5.getText());
                        SpannableString c6_userT = new SpannableString(QuinielaFragment.comb6.getText());
                        SpannableString c7_userT = new SpannableString(QuinielaFragment.comb7.getText());
                        SpannableString c8_userT = new SpannableString(QuinielaFragment.comb8.getText());

                        // Splitting on " - " gives the signs in display order. accentMatches
                        // relies on that separator to work out where each sign starts.
                        String[] comb1_user = QuinielaFragment.comb1.getText().toString().split(" - ");
                        String[] comb2_user = QuinielaFragment.comb2.getText().toString().split(" - ");
                        String[] comb3_user = QuinielaFragment.comb3.getText().toString().split(" - ");
                        String[] comb4_user = QuinielaFragment.comb4.getText().toString().split(" - ");
                        String[] comb5_user = QuinielaFragment.comb5.getText().toString().split(" - ");
                        String[] comb6_user = QuinielaFragment.comb6.getText().toString().split(" - ");
                        String[] comb7_user = QuinielaFragment.comb7.getText().toString().split(" - ");
                        String[] comb8_user = QuinielaFragment.comb8.getText().toString().split(" - ");

                        SpannableString pleno_userT = new SpannableString(QuinielaFragment.pleno15.getText());
                        String pleno_user = QuinielaFragment.pleno15.getText().toString();
                        // Recomputed from the same string. A null value gives an empty array, and
                        // accentMatches then stops at its first lookup without colouring anything.
                        String[] comb_result = (comb_result_wlanguage != null) ? comb_result_wlanguage.split(", ") : new String[0];

                        QuinielaFragment.this.accentMatches(comb1_user, comb_result, c1_userT);
                        QuinielaFragment.this.accentMatches(comb2_user, comb_result, c2_userT);
                        QuinielaFragment.this.accentMatches(comb3_user, comb_result, c3_userT);
                        QuinielaFragment.this.accentMatches(comb4_user, comb_result, c4_userT);
                        QuinielaFragment.this.accentMatches(comb5_user, comb_result, c5_userT);
                        QuinielaFragment.this.accentMatches(comb6_user, comb_result, c6_userT);
                        QuinielaFragment.this.accentMatches(comb7_user, comb_result, c7_userT);
                        QuinielaFragment.this.accentMatches(comb8_user, comb_result, c8_userT);

                        // Setting the spanned text fires the text watchers, which hide any result
                        // cards left from the previous check.
                        QuinielaFragment.comb1.setText(c1_userT);
                        QuinielaFragment.comb2.setText(c2_userT);
                        QuinielaFragment.comb3.setText(c3_userT);
                        QuinielaFragment.comb4.setText(c4_userT);
                        QuinielaFragment.comb5.setText(c5_userT);
                        QuinielaFragment.comb6.setText(c6_userT);
                        QuinielaFragment.comb7.setText(c7_userT);
                        QuinielaFragment.comb8.setText(c8_userT);

                        // The pleno matches only when its text is exactly five characters long
                        // and, with spaces removed, equals result 14. For example, "1 - 2" is
                        // compared as "1-2". All five characters are then coloured.
                        if ((pleno_user.length() == 5) && (comb_result.length > 14) && (comb_result[14].equals(pleno_user.replace(" ", "")))) {

                            pleno_userT.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ok_comb_accent)), 0, 5, 0);
                        }

                        QuinielaFragment.pleno15.setText(pleno_userT);

                        // Runs again here so that contentPremio is set even when the prize block
                        // above was skipped.
                        QuinielaFragment.this.setContentPremio();

                        if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                            QuinielaFragment.this.dismissInfoCardAnimation();
                        }

                        // Runs after the fields are rewritten: their watchers have already hidden
                        // the previous cards, and only now are the cards brought back with
                        // isVisible set.
                        QuinielaFragment.this.resumeCardAnimation();

                        // calendar holds the time the fragment was created, not the draw date.
                        if (com.daldalix.loteriaescaner_md.common.CommonUtils.isThreeMonthsOrOlder(calendar)) {

                            new MaterialDialog.Builder(requireActivity())
                                    .title(R.string.error_code_outofdate_title)
                                    .content(R.string.error_code_outofdate_text)
                                    .positiveText(R.string.action_aceptar)
                                    .cancelable(false)
                                    .show();
                        }
                    }

                    break;

                case "com.daldalix.loteria.quini.intent.action.SIN_DATOS":

                    // premioComb is set to the error title, so the detail popup shows that text
                    // instead of the no-prize text.
                    QuinielaFragment.this.premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));

                    QuinielaFragment.this.url_tabla_premios = "";

                    new MaterialDialog.Builder(requireActivity()).title(R.string.common_error_datos_title)
                            .content(R.string.common_error_datos_text)
                            .positiveText(R.string.action_aceptar)
                            .show();

                    if (QuinielaFragment.this.cardViewInfo.getVisibility() == View.VISIBLE) {

                        QuinielaFragment.this.dismissInfoCardAnimation();
                    }

                    break;

                // With no stored draw, only the prize card is shown and the detail card is removed
                // from layout. isNoAlmacenado makes the next cleanCardAnimation move the prize
                // card back up, and the bet is saved as pending.
                case "com.daldalix.loteria.quini.intent.action.NOBD":

                    QuinielaFragment.this.premio.setText(QuinielaFragment.this.getResources().getString(R.string.fragment_common_no_bd));

                    QuinielaFragment.this.url_tabla_premios = "";

                    QuinielaFragment.this.cardViewDetail.setVisibility(View.GONE);
                    QuinielaFragment.this.cardViewPremio.setVisibility(View.VISIBLE);

                    QuinielaFragment.this.cardViewPremio.startAnimation(loadRight);

                    isVisible = true;
                    isNoAlmacenado = true;

                    saveDB(true);

                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_nb_title)
                            .content(R.string.common_error_nb_text)
                            .positiveText(R.string.action_aceptar)
                            .show();

                    // For NOBD, the share text gets a fixed message in place of the combinations.
                    contentPremio = getResources().getString(R.string.action_share_text);

                    if (cardViewInfo.getVisibility() == View.VISIBLE) {

                        dismissInfoCardAnimation();
                    }

                    break;
            }

            // After any of the four actions, including errors, an interstitial is shown if
            // MainActivity allows it.
            if (MainActivity.shouldShowInterstitial()) {

                MainActivity.interstitialAd.show(QuinielaFragment.this.requireActivity());
            }
        }
    }

    private void setBackgroundCompat(View view, Drawable d) {
        view.setBackground(d);
    }

    /**
     * Builds an oval in the hit or normal colour, registered only for the not-pressed state. While
     * a ball is pressed no state matches, so it shows no fill.
     */
    private Drawable createSelector(com.daldalix.loteriaescaner_md.common.ennum.PrizeType type) {
        ShapeDrawable color;

        StateListDrawable sld = new StateListDrawable();
        color = new ShapeDrawable(new OvalShape());

        switch (type) {
            case NORMAL:

                color.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ser_textEdit_ball));
                break;

            case ACIERTO:

                color.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ok_comb));
                break;
        }

        sld.addState(new int[]{-android.R.attr.state_pressed}, color);

        return sld;
    }

    /**
     * Opens a new database handler on each call and adds one history row for QUINIELA with NORMAL
     * frequency. The row is built from getComb, getPleno, getDate, elige8 and the pending flag,
     * all read at the time the result arrives.
     */
    private void saveDB(boolean isPendiente) {

        db = new com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler(requireContext());
        com.daldalix.loteriaescaner_md.common.db.HistoricoDTO sorteo = new com.daldalix.loteriaescaner_md.common.db.HistoricoDTO();
        sorteo.setComb(getComb());
        sorteo.setReint(getPleno());
        sorteo.setFecha(getDate());
        sorteo.setSorteo(com.daldalix.loteriaescaner_md.common.ennum.GameType.QUINIELA);
        sorteo.setApuesta(com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency.NORMAL);
        sorteo.setJocker(elige8);
        sorteo.setPend(isPendiente);
        db.addSorteo(sorteo);
    }

    /**
     * Shows both result cards with loadRight and scrolls from the top down by the info card's
     * height, bringing the cards into view. It sets isVisible so that later edits hide them again.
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
     * Builds the share text from the share prefix, each combination through appendSeparator, and
     * then the pleno. Two trailing characters are cut after the combinations and again at the end,
     * so the text must be at least two characters long at each cut.
     */
    private void setContentPremio() {

        contentPremio = getResources().getString(R.string.fragment_common_share_com) + " " +
                com.daldalix.loteriaescaner_md.common.CommonUtils.appendSeparator(QuinielaFragment.comb1) +
                com.daldalix.loteriaescaner_md.common.CommonUtils.appendSeparator(QuinielaFragment.comb2) +
                com.daldalix.loteriaescaner_md.common.CommonUtils.appendSeparator(QuinielaFragment.comb3) +
                com.daldalix.loteriaescaner_md.common.CommonUtils.appendSeparator(QuinielaFragment.comb4) +
                com.daldalix.loteriaescaner_md.common.CommonUtils.appendSeparator(QuinielaFragment.comb5) +
                com.daldalix.loteriaescaner_md.common.CommonUtils.appendSeparator(QuinielaFragment.comb6) +
                com.daldalix.loteriaescaner_md.common.CommonUtils.appendSeparator(QuinielaFragment.comb7) +
                com.daldalix.loteriaescaner_md.common.CommonUtils.appendSeparator(QuinielaFragment.comb8);

        contentPremio = contentPremio.substring(0, contentPremio.length() - 2)
                + getResources().getString(R.string.fragment_common_share_pleno) + " " +
                com.daldalix.loteriaescaner_md.common.CommonUtils.appendSeparator(QuinielaFragment.pleno15);

        contentPremio = contentPremio.substring(0, contentPremio.length() - 2);
    }

    /**
     * Subscribes to the FCM topic named NotificationChannel2.Quiniela. The outcome is only logged,
     * and only while the fragment is still attached to an activity.
     */
    private void subscribePendiente() {

        FirebaseMessaging.getInstance().subscribeToTopic(NotificationChannel2.Quiniela.name())
        .addOnCompleteListener(task -> {
            if (getActivity() != null) {

                String msg = getActivity().getString(R.string.subscribe_topic).concat(NotificationChannel2.Quiniela.name());

                if (!task.isSuccessful()) {
                    msg = "ERROR-".concat(getActivity().getString(R.string.subscribe_topic)).concat(NotificationChannel2.Quiniela.name());
                }

                Log.d("LoteriaEscanerMD", msg);
            }
        });
    }

    // Colours each user sign that matches the result at the same position
    private void accentMatches(String[] index_user, String[] index_winner, SpannableString mole) {

        try {

            int p = 0;
            int indice = 0;

            // A field that splits into one piece or fewer, such as an empty field, is left
            // uncoloured.
            if (index_user.length > 1) {

                for (String num : index_user) {

                    if (num.contains(index_winner[indice])) {

                        mole.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ok_comb_accent)), p, p + num.length(), 0);
                    }

                    // p is where the next piece starts, assuming " - " separators. For "1 - X2 -
                    // 2" against results X, X, 1: "1" misses and p becomes 4; "X2" contains "X",
                    // so characters 4 to 6 are coloured; p then becomes 9.
                    p = p + num.length() + 3;

                    indice++;
                }
            }

        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {

            // Running out of result signs ends the loop. Spans already set stay on the text.
            Log.e("LoteriaEscanerMD", indexOutOfBoundsException.getMessage());
        }
    }
}

/*
 * Builds the screen for checking up to eight number combinations, each with a reintegro value,
 * against the draw on a chosen date, with a daily, weekly or fortnightly bet frequency.
 * onCreateView wires the input fields, cards and buttons, and also starts a check at once when a
 * valid scanned ticket is waiting. loadData hands the check to a DreamsWorker job through
 * WorkManager and shows a progress dialog. ReceptorDreams handles four broadcast actions to fill
 * the detail and prize cards, store the check in history and dismiss that dialog. The receiver is
 * registered only between onResume and onPause, so results only reach a resumed fragment. Five
 * preference slots let the user save and load the entered fields.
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
import com.daldalix.loteriaescaner_md.common.dto.MultiDrawTicket;
import com.daldalix.loteriaescaner_md.common.dto.barcode.impl.GenericBarcode;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary;
import com.daldalix.loteriaescaner_md.common.dto.sorteo.impl.DrawResults;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.daldalix.loteriaescaner_md.common.ennum.PrizeType;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonCombChooserDialog;
import com.daldalix.loteriaescaner_md.fragments.dialog.CommonReintChooserDialog;
import com.daldalix.loteriaescaner_md.worker.DreamsWorker;
import com.gc.materialdesign.views.ButtonFlat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.Calendar;

public class DreamsFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Log tag used by the topic subscription callback in the receiver.
     */
    private static final String TAG = "DreamsFragment";
    /**
     * Static, so one instance is shared by the progress dialog from loadData, the prize-detail
     * popup and the scrutiny popups. The receiver's first step dismisses whatever dialog is stored
     * here, so a popup opened later replaces the progress dialog as the one that gets dismissed.
     */
    private static MaterialDialog dialog;
    public static EditText comb1, comb2, comb3, comb4, comb5, comb6, comb7, comb8, reint1, reint2, reint3, reint4, reint5, reint6, reint7, reint8;
    /**
     * Results of a check: a list of draws and a list of prize summaries, matched by index. Only
     * the OK branch of the receiver reads it, and this class never assigns it, so it has to be
     * filled before the OK broadcast arrives.
     */
    public static MultiDrawTicket<DrawResults, PrizeSummary> respuestaSem;
    /**
     * Text views of the detail card: six drawn numbers and one reintegro for each of up to four
     * draws, four draw-name labels, and the prize text. onCreateView copies them into det0 and
     * date0 so the receiver can index them by draw.
     */
    private TextView det1_num01, det1_num02, det1_num03, det1_num04, det1_num05, det1_num06, det1_reint, det2_num01, det2_num02, det2_num03,
            det2_num04, det2_num05, det2_num06, det2_reint, det3_num01, det3_num02, det3_num03, det3_num04, det3_num05, det3_num06,
            det3_reint, det4_num01, det4_num02, det4_num03, det4_num04, det4_num05, det4_num06, det4_reint,
            det_fecha01, det_fecha02, det_fecha03, det_fecha04, premio;
    /**
     * Frequency radio buttons. getApuesta and loadData read only the weekly and fortnightly ones,
     * so a state where neither is checked counts as the daily bet.
     */
    private RadioButton rb_dia, rb_sem, rb_qui;
    private EditText date;
    private SQLiteDatabaseHandler db;
    /**
     * Indexed as [draw][column]: columns 0–5 hold the drawn numbers and column 6 the reintegro.
     * The first index stops at 3, so the receiver can show at most four draws.
     */
    private final TextView[][] det0 = new TextView[4][7];
    /**
     * Draw-name label for each of the four draw rows. The receiver turns each one into a link that
     * opens that draw's scrutiny table.
     */
    private final TextView[] date0 = new TextView[4];
    /**
     * The selected draw date. firstDateSet, onDateSet and the date picker change it, getDate and
     * saveDB read it, and the out-of-date check at the end of the OK branch reads it as well.
     */
    private final Calendar calendar = Calendar.getInstance();
    private CardViewNative cardView;
    private CardViewNative cardViewInfo;
    private CardViewNative cardViewDetail;
    private CardViewNative cardViewPremio;
    private Animation swipeRight, loadRight;
    private GridLayout listCombDet1, listCombDet2, listCombDet3, listCombDet4;
    private GridLayout listReintDet1, listReintDet2, listReintDet3, listReintDet4;
    private GridLayout listFechaDet1, listFechaDet2, listFechaDet3, listFechaDet4;
    /**
     * Created anew in each onResume and unregistered in onPause, so the field always holds the
     * instance that is currently registered.
     */
    private ReceptorDreams receiver;
    /**
     * Null until the first broadcast arrives. The OK branch rebuilds it as text for each prize and
     * each pending draw, and the three error branches set it to an error title. The prize popup
     * then reads its length to pick a message.
     */
    private StringBuilder premioComb;
    /**
     * Text for the share action, built by setContentPremio. cleanCardAnimation resets it to an
     * empty string, and the NOBD branch replaces it with a fixed string.
     */
    private String contentPremio;
    private ScrollView scrollView;
    /**
     * The last draw of the current result whose number string is not null. Both the single-draw
     * highlighting and the multi-draw prize summary read it once the loop ends.
     */
    private DrawResults sorteoDto;
    /**
     * isVisible is true while the detail or prize card is shown as a result. isNoAlmacenado marks
     * the NOBD state, in which only the prize card came in. isFirstDate makes firstDateSet run
     * only on the first onCreateView of this instance, so a view rebuilt after a scan keeps the
     * date already chosen.
     */
    private boolean isVisible = false, isNoAlmacenado = false, isFirstDate = true;
    /**
     * These three arrays hold, for each draw row 0–3, the grids of numbers, reintegro and draw
     * name, so that loops can show or hide a whole row by its index.
     */
    private final GridLayout[] listCombDet0 = new GridLayout[4];
    private final GridLayout[] listCompReintDet0 = new GridLayout[4];
    private final GridLayout[] listFechas0 = new GridLayout[4];
    /**
     * Returns an oval whose colour depends on the prize type: NORMAL gets the ball colour,
     * REINTEGRO the screen colour, and ACIERTO the hit colour. The oval is wrapped in a
     * StateListDrawable whose only entry is the not-pressed state.
     */
    private Drawable createSelector(PrizeType type) {
        ShapeDrawable normalShape = new ShapeDrawable(new OvalShape());

        switch (type) {
            case NORMAL:
                normalShape.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ser_textEdit_ball));
                break;
            case REINTEGRO:
                normalShape.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDreams));
                break;
            case ACIERTO:
                normalShape.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ok_comb));
                break;
        }

        // The only state added is "not pressed", so the oval is drawn while the view is not
        // pressed, and no entry matches while it is pressed.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_pressed}, normalShape);
        return selector;
    }

    /**
     * Sets the background straight through View.setBackground. Every ball frame in the receiver
     * goes through this helper.
     */
    private void setBackgroundCompat(View view, Drawable drawable) {
            view.setBackground(drawable);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The screen hides the notification and share actions and shows scan, history, save and
        // load. onOptionsItemSelected handles the last four.
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_scan).setVisible(true);
        menu.findItem(R.id.action_hist).setVisible(true);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_load).setVisible(true);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout, sets up the four cards, sets the status bar and action bar colours, and
     * wires every field, chooser and button. It also fills the lookup arrays the receiver uses by
     * index. If a valid scanned ticket is waiting, it fills the fields from it and starts a check
     * at once.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_dreams, container, false);

        // Sets the status bar to the screen's dark colour and the action bar to its main colour
        // and title. This is done on each view creation because the activity window and action bar
        // are shared with other screens.
        requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkDreams));
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.primaryColorDreams)));
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op10));

        //Cards-------------------------------------
        //Info
        Card cardInfo = new Card(requireActivity().getApplicationContext(), R.layout.card_dreams_info);
        // The info card is built on the application context, while the other cards use the
        // fragment's context.
        cardInfo.setShadow(true);
        cardInfo.setBackgroundColorResourceId(R.color.primaryColorDreams);
        cardViewInfo = v.findViewById(R.id.cardview_dreams_info);
        cardViewInfo.setCard(cardInfo);

        //Title
        CardHeader cardTitle = new CardHeader(requireContext());
        cardTitle.setTitle(getResources().getString(R.string.fragment_dreams_title_card));
        cardTitle.setOtherButtonVisible(true);
        cardTitle.setOtherButtonDrawable(R.drawable.refrescar_icon);
        // The refresh button on the combination card clears every input field. If a result is
        // showing, it also animates the result cards away.
        cardTitle.setOtherButtonClickListener((card, view) -> {
            cleanCardData();
            if (isVisible)
                cleanCardAnimation();
        });

        //Comb
        Card card = new Card(requireContext(), R.layout.card_dreams_comb);
        card.addCardHeader(cardTitle);
        cardView = v.findViewById(R.id.cardview_dreams_comb);
        cardView.setCard(card);
        //Detail
        CardHeader cardDetailTitle = new CardHeader(requireContext());
        cardDetailTitle.setTitle(getResources().getString(R.string.fragment_dreams_title_detail));

        Card cardDetail = new Card(requireContext(), R.layout.card_dreams_detail);
        cardDetail.addCardHeader(cardDetailTitle);
        cardViewDetail = v.findViewById(R.id.cardview_dreams_detail);
        cardViewDetail.setCard(cardDetail);

        //Premio
        CardHeader cardPremioTitle = new CardHeader(requireContext());
        cardPremioTitle.setTitle(getResources().getString(R.string.fragment_common_premio));
        cardPremioTitle.setButtonOverflowVisible(true);
        // Overflow menu on the prize card: "share" builds a text from the combinations, the prize
        // and the date, and "detail" shows premioComb in a dialog.
        cardPremioTitle.setPopupMenu( R.menu.popuppremio, (card1, item) -> {

            switch (item.getItemId()) {
                case R.id.action_compartir:

                    // The share text joins a fixed prefix, contentPremio, the message built from
                    // premioComb, the prize text, the frequency flags and the date label, and a
                    // fixed suffix.
                    String textoAntes = CommonUtils.buildShareMessage(premioComb.toString(), premio.getText().toString(),
                            rb_sem.isChecked(), rb_qui.isChecked(),  date.getText().toString());

                    Intent fshare = new Intent(android.content.Intent.ACTION_SEND);
                    fshare.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fragment_common_share_dreams) + " " + contentPremio + textoAntes + getResources().getString(R.string.action_share_prem_text));
                    fshare.setType("text/plain");
                    startActivity(Intent.createChooser(fshare, getString(R.string.action_share_prem)));
                    break;

                case R.id.action_detalle:
                    String msj;
                    // Picks the popup text. If no broadcast has come yet (premioComb is null), it
                    // shows the no-database message. A builder of length 0 or 1, for example an
                    // empty builder after a non-prize result, shows the no-prize text. Anything
                    // longer is shown as it is.
                    if(premioComb != null) {
                        if (premioComb.length() > 1)
                            msj = String.valueOf(premioComb);
                        else
                            msj = getResources().getString(R.string.fragment_common_no_premiado);
                    }else
                        msj = getResources().getString(R.string.fragment_common_no_bd);

                    // The popup is stored in the shared static dialog, so the next broadcast
                    // dismisses it too.
                    dialog = new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.fragment_common_premio))
                            .content(msj)
                            .positiveText(R.string.action_aceptar).build();
                    dialog.show();
                    break;
            }
        });
        Card cardPremio = new Card(requireContext(), R.layout.card_premio);
        cardPremio.addCardHeader(cardPremioTitle);
        cardViewPremio = v.findViewById(R.id.cardview_dreams_premio);
        cardViewPremio.setCard(cardPremio);
        //------------------------------------------

        cardViewDetail.setVisibility(View.INVISIBLE);
        // The detail and prize cards start hidden. resumeCardAnimation or the NOBD branch show
        // them.
        cardViewPremio.setVisibility(View.INVISIBLE);

        // swipeRight is used to slide cards out and loadRight to slide them in. Both are loaded
        // once for each view and reused on every animation.
        swipeRight = AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_right);
        loadRight = AnimationUtils.loadAnimation(requireContext(), R.anim.load_right);

        scrollView = v.findViewById(R.id.card_dreams_scrollview);

        // The eight combination fields are wired in the same way: a tap opens a chooser dialog,
        // and any text change removes a shown result.
        comb1 = v.findViewById(R.id.button_dreams_comb1);
        comb2 = v.findViewById(R.id.button_dreams_comb2);
        comb3 = v.findViewById(R.id.button_dreams_comb3);
        comb4 = v.findViewById(R.id.button_dreams_comb4);
        comb5 = v.findViewById(R.id.button_dreams_comb5);
        comb6 = v.findViewById(R.id.button_dreams_comb6);
        comb7 = v.findViewById(R.id.button_dreams_comb7);
        comb8 = v.findViewById(R.id.button_dreams_comb8);

        // Opens the combination chooser with the game code under "tipo" and the target field name
        // under "name_text" ("comb_1" up to "comb_8"). Each field's listener differs only in that
        // name. A first tap on any field also dismisses the info card while it is visible.
        comb1.setOnClickListener(v1 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "comb_1");
            CommonCombChooserDialog df= new CommonCombChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
        });

        // Each combination and reintegro field has this watcher. Any change to the text hides the
        // result cards so that the result never stays beside inputs it does not match. setText
        // calls made in code, including the highlighting in the receiver, also fire it.
        comb1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        // Same as comb1, with "comb_2" telling the chooser which field to fill.
        comb2.setOnClickListener(v12 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "comb_2");
            CommonCombChooserDialog df= new CommonCombChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        // Same chooser call with the field name "comb_3".
        comb3.setOnClickListener(v13 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "comb_3");
            CommonCombChooserDialog df= new CommonCombChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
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
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        // Same chooser call with the field name "comb_4".
        comb4.setOnClickListener(v14 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "comb_4");
            CommonCombChooserDialog df= new CommonCombChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        // Same chooser call with the field name "comb_5".
        comb5.setOnClickListener(v15 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "comb_5");
            CommonCombChooserDialog df= new CommonCombChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        // Same chooser call with the field name "comb_6".
        comb6.setOnClickListener(v16 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "comb_6");
            CommonCombChooserDialog df= new CommonCombChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        // Same chooser call with the field name "comb_7".
        comb7.setOnClickListener(v17 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "comb_7");
            CommonCombChooserDialog df= new CommonCombChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        // Same chooser call with the field name "comb_8".
        comb8.setOnClickListener(v18 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "comb_8");
            CommonCombChooserDialog df= new CommonCombChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
        });

        comb8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        // The eight reintegro fields open the reintegro chooser in the same way, named "reint_1"
        // up to "reint_8". Each also has the same result-clearing watcher.
        reint1 = v.findViewById(R.id.button_dreams_reint1);
        reint1.setOnClickListener(v19 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "reint_1");
            CommonReintChooserDialog df= new CommonReintChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
        });

        reint1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        reint2 = v.findViewById(R.id.button_dreams_reint2);
        // Same reintegro chooser with "reint_2".
        reint2.setOnClickListener(v110 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "reint_2");
            CommonReintChooserDialog df= new CommonReintChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility()==View.VISIBLE)
                dismissInfoCardAnimation();
        });

        reint2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        reint3 = v.findViewById(R.id.button_dreams_reint3);
        // Same reintegro chooser with "reint_3".
        reint3.setOnClickListener(v111 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "reint_3");
            CommonReintChooserDialog df= new CommonReintChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        reint3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        reint4 = v.findViewById(R.id.button_dreams_reint4);
        // Same reintegro chooser with "reint_4".
        reint4.setOnClickListener(v112 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "reint_4");
            CommonReintChooserDialog df= new CommonReintChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        reint4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        reint5 = v.findViewById(R.id.button_dreams_reint5);
        // Same reintegro chooser with "reint_5".
        reint5.setOnClickListener(v113 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "reint_5");
            CommonReintChooserDialog df= new CommonReintChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        reint5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        reint6 = v.findViewById(R.id.button_dreams_reint6);
        // Same reintegro chooser with "reint_6".
        reint6.setOnClickListener(v114 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "reint_6");
            CommonReintChooserDialog df= new CommonReintChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        reint6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });

        reint7 = v.findViewById(R.id.button_dreams_reint7);
        // Same reintegro chooser with "reint_7".
        reint7.setOnClickListener(v115 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "reint_7");
            CommonReintChooserDialog df= new CommonReintChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        reint7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });


        reint8 = v.findViewById(R.id.button_dreams_reint8);
        // Same reintegro chooser with "reint_8".
        reint8.setOnClickListener(v116 -> {

            FragmentManager ft = getActivity().getSupportFragmentManager();
            Bundle bundle=new Bundle();
            bundle.putString("tipo", GameType.DREAMS.getCodigo());
            bundle.putString("name_text", "reint_8");
            CommonReintChooserDialog df= new CommonReintChooserDialog();
            df.setArguments(bundle);
            df.show(ft, "dialog");

            if(cardViewInfo.getVisibility() == View.VISIBLE)
                dismissInfoCardAnimation();
        });

        reint8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible)
                    cleanCardAnimation();
            }
        });
        
        rb_dia = v.findViewById(R.id.rb_dreams_diario);
        rb_sem = v.findViewById(R.id.rb_dreams_semanal);
        rb_qui = v.findViewById(R.id.rb_dreams_quincenal);

        // Each block of seven lookups is one draw row, with six numbers and one reintegro. Rows
        // are copied into det0 further down.
        det1_num01 = v.findViewById(R.id.tv_dreams1_num01);
        det1_num02 = v.findViewById(R.id.tv_dreams1_num02);
        det1_num03 = v.findViewById(R.id.tv_dreams1_num03);
        det1_num04 = v.findViewById(R.id.tv_dreams1_num04);
        det1_num05 = v.findViewById(R.id.tv_dreams1_num05);
        det1_num06 = v.findViewById(R.id.tv_dreams1_num06);
        det1_reint = v.findViewById(R.id.tv_dreams1_reint);

        det2_num01 = v.findViewById(R.id.tv_dreams2_num01);
        det2_num02 = v.findViewById(R.id.tv_dreams2_num02);
        det2_num03 = v.findViewById(R.id.tv_dreams2_num03);
        det2_num04 = v.findViewById(R.id.tv_dreams2_num04);
        det2_num05 = v.findViewById(R.id.tv_dreams2_num05);
        det2_num06 = v.findViewById(R.id.tv_dreams2_num06);
        det2_reint = v.findViewById(R.id.tv_dreams2_reint);

        det3_num01 = v.findViewById(R.id.tv_dreams3_num01);
        det3_num02 = v.findViewById(R.id.tv_dreams3_num02);
        det3_num03 = v.findViewById(R.id.tv_dreams3_num03);
        det3_num04 = v.findViewById(R.id.tv_dreams3_num04);
        det3_num05 = v.findViewById(R.id.tv_dreams3_num05);
        det3_num06 = v.findViewById(R.id.tv_dreams3_num06);
        det3_reint = v.findViewById(R.id.tv_dreams3_reint);

        det4_num01 = v.findViewById(R.id.tv_dreams4_num01);
        det4_num02 = v.findViewById(R.id.tv_dreams4_num02);
        det4_num03 = v.findViewById(R.id.tv_dreams4_num03);
        det4_num04 = v.findViewById(R.id.tv_dreams4_num04);
        det4_num05 = v.findViewById(R.id.tv_dreams4_num05);
        det4_num06 = v.findViewById(R.id.tv_dreams4_num06);
        det4_reint = v.findViewById(R.id.tv_dreams4_reint);

        det_fecha01 = v.findViewById(R.id.tv_dreams_fecha1);
        det_fecha02 = v.findViewById(R.id.tv_dreams_fecha2);
        det_fecha03 = v.findViewById(R.id.tv_dreams_fecha3);
        det_fecha04 = v.findViewById(R.id.tv_dreams_fecha4);

        premio = v.findViewById(R.id.card_premio_text);
        date = v.findViewById(R.id.fecha_dreams);

        // firstDateSet runs only once for each fragment instance. It moves calendar back to the
        // latest Monday or Thursday and writes that date into the field.
        if (isFirstDate)
            firstDateSet();

        date.setOnClickListener(v117 -> {
            // Initialize a new date picker fragment
            FragmentManager manager = getParentFragmentManager();

            // The picker opens on the date currently held in calendar, and its result comes back
            // through onDateSet on this fragment.
            DatePickerDialog dialog = DatePickerDialog.newInstance(
                    DreamsFragment.this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );

            // Show the datepickerdialog fragment
            dialog.show(manager, "Datepickerdialog");
        });

        listCombDet1 = v.findViewById(R.id.grid_dreams_comb_det1);
        listCombDet2 = v.findViewById(R.id.grid_dreams_comb_det2);
        listCombDet3 = v.findViewById(R.id.grid_dreams_comb_det3);
        listCombDet4 = v.findViewById(R.id.grid_dreams_comb_det4);

        listReintDet1 = v.findViewById(R.id.grid_dreams_comp_reint_det1);
        listReintDet2 = v.findViewById(R.id.grid_dreams_comp_reint_det2);
        listReintDet3 = v.findViewById(R.id.grid_dreams_comp_reint_det3);
        listReintDet4 = v.findViewById(R.id.grid_dreams_comp_reint_det4);

        listFechaDet1 = v.findViewById(R.id.grid_dreams_fecha1);
        listFechaDet2 = v.findViewById(R.id.grid_dreams_fecha2);
        listFechaDet3 = v.findViewById(R.id.grid_dreams_fecha3);
        listFechaDet4 = v.findViewById(R.id.grid_dreams_fecha4);

        //BUTTONS

        ((ButtonFlat)v.findViewById(R.id.button_dreams_back)).setOnClickListener(v118 -> {
            dismissInfoCardAnimation();
        });

        ((com.gc.materialdesign.views.Button)v.findViewById(R.id.button_dreams)).setOnClickListener(v119 -> {
            // A check starts only when isAllInfoOk passes, with the date check on. The detail rows
            // are reset before the job is queued, so old numbers do not remain while it runs.
            if(isAllInfoOk(true)){
                cleanCardDetail();
                loadData();
            }
        });

        // Copies the named views into the index arrays. The receiver addresses draw i as det0[i],
        // date0[i] and the three grid arrays, which all use the same row order.
        det0[0][0] = det1_num01;
        det0[0][1] = det1_num02;
        det0[0][2] = det1_num03;
        det0[0][3] = det1_num04;
        det0[0][4] = det1_num05;
        det0[0][5] = det1_num06;
        det0[0][6] = det1_reint;
        det0[1][0] = det2_num01;
        det0[1][1] = det2_num02;
        det0[1][2] = det2_num03;
        det0[1][3] = det2_num04;
        det0[1][4] = det2_num05;
        det0[1][5] = det2_num06;
        det0[1][6] = det2_reint;
        det0[2][0] = det3_num01;
        det0[2][1] = det3_num02;
        det0[2][2] = det3_num03;
        det0[2][3] = det3_num04;
        det0[2][4] = det3_num05;
        det0[2][5] = det3_num06;
        det0[2][6] = det3_reint;
        det0[3][0] = det4_num01;
        det0[3][1] = det4_num02;
        det0[3][2] = det4_num03;
        det0[3][3] = det4_num04;
        det0[3][4] = det4_num05;
        det0[3][5] = det4_num06;
        det0[3][6] = det4_reint;

        date0[0] = det_fecha01;
        date0[1] = det_fecha02;
        date0[2] = det_fecha03;
        date0[3] = det_fecha04;

        listCombDet0[0] = listCombDet1;
        listCombDet0[1] = listCombDet2;
        listCombDet0[2] = listCombDet3;
        listCombDet0[3] = listCombDet4;

        listCompReintDet0[0] = listReintDet1;
        listCompReintDet0[1] = listReintDet2;
        listCompReintDet0[2] = listReintDet3;
        listCompReintDet0[3] = listReintDet4;

        listFechas0[0] = listFechaDet1;
        listFechas0[1] = listFechaDet2;
        listFechas0[2] = listFechaDet3;
        listFechas0[3] = listFechaDet4;

        /*
         * COMPROBAMOS SI HEMOS ESCANEADO UN BOLETO
         */
        if(EscanerFragment.barcode_obj != null && EscanerFragment.barcode_obj.isValid()) {

            // A ticket from the scanner may carry fewer reintegro values than combinations.
            // setReintWellFormed pads them so that load_dreams_comb can read reint[k] for every
            // combination k.
            GenericBarcode barcode = setReintWellFormed((GenericBarcode) EscanerFragment.barcode_obj.getReader());

            // Combinations and bonus numbers from the scan go through the same fall-through fill
            // as a saved slot.
            load_dreams_comb(barcode.getNumbers().toArray(new String[barcode.getNumbers().size()]),
                    barcode.getBonusNumbers().toArray(new String[barcode.getBonusNumbers().size()]));

            //Seleccionamos el tipo de apuesta
            switch (barcode.getPrize()){

                // The scan's prize code sets the frequency: "1" means weekly, "2" means
                // fortnightly, and any other value means daily.
                case "1": //semanal
                    rb_sem.setChecked(true);
                    break;
                case "2": //quincenal
                    rb_qui.setChecked(true);
                    break;
                default:
                    rb_dia.setChecked(true);
                    break;
            }

            // Builds the draw date from the sales field by character position. Characters 8–9 with
            // "20" in front give the year. Characters 5–7 give a month name, which getMonthNumber
            // turns into a number and the code lowers by 1 for Calendar's 0-based months.
            // Characters 3–4 give the day. The view argument is null because no picker is
            // involved.
            onDateSet(null, Integer.parseInt("20" + barcode.getSales().substring(8, 10)),
                    Integer.parseInt(CommonUtils.getMonthNumber(barcode.getSales().substring(5, 8)).trim()) - 1,
                    Integer.parseInt(barcode.getSales().substring(3, 5))
            );

            // The scan is used up (barcode_obj cleared) only when validation passes. A ticket that
            // fails stays pending and is tried again on the next onCreateView.
            if(isAllInfoOk(true)){
                EscanerFragment.barcode_obj = null;
                this.loadData(rb_sem.isChecked(), rb_qui.isChecked());
            }
        }

        // Options-menu callbacks are turned on only after the view is built, so
        // onCreateOptionsMenu can adjust the actions of this screen.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_hist:
                startActivity(new Intent(getActivity(), HistoricoActivity.class));
                return true;
            case R.id.action_load:
                load_dreams();
                return true;
            case R.id.action_save:
                save_dreams();
                return true;
            case R.id.action_scan:
                // The scan action replaces the shared fragment container with a scanner set to QR
                // mode and adds this screen to the back stack as "Dreams". When the user goes
                // back, onCreateView runs again and picks up barcode_obj.
                Bundle bundle = new Bundle();
                bundle.putBoolean("QR", true);
                Fragment fragment = new EscanerFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, fragment);
                transaction.addToBackStack("Dreams");
                transaction.commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Moves calendar back to the latest Monday or Thursday and prints it in date. Calendar numbers
     * days from Sunday = 1 to Saturday = 7.
     */
    private void firstDateSet() {
        isFirstDate = false;
        //Cogemos la fecha del ultimo sorteo, son lunes o jueves
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {

            // On Thursday before hour 22 it goes back 3 days to Monday. From hour 22 on, the date
            // stays on Thursday itself.
            case 5: //Jueves
                if (calendar.get(Calendar.HOUR_OF_DAY) < 22)
                    calendar.add(Calendar.DAY_OF_MONTH, -3);
                break;
            // On Monday before hour 22 it goes back 4 days to the previous Thursday. From hour 22
            // on, the date stays on Monday.
            case 2: //Lunes
                if (calendar.get(Calendar.HOUR_OF_DAY) < 22)
                    calendar.add(Calendar.DAY_OF_MONTH, -4);
                break;
            // Tuesday goes back 1 day to Monday, and Friday goes back 1 day to Thursday.
            case 3: //Martes
            case 6: //Viernes
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            // Wednesday goes back 2 days to Monday, and Saturday goes back 2 days to Thursday.
            case 4: //Miercoles
            case 7: //Sabado
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                break;
            // Sunday goes back 3 days to Thursday. With these cases, every day of the week lands
            // on a Monday or a Thursday.
            case 1: //domingo
                calendar.add(Calendar.DAY_OF_MONTH, -3);
                break;
        }
        String meses, dias;

        // Calendar months start at 0, so 1 is added before padding. Month index 2 gives 3, which
        // becomes "03". A day of 7 becomes "07" in the same way.
        int month = (calendar.get(Calendar.MONTH) + 1);
        if (month < 10)
            meses = "0" + month;
        else
            meses = String.valueOf(month);

        if (calendar.get(Calendar.DAY_OF_MONTH) < 10)
            dias = "0" + calendar.get(Calendar.DAY_OF_MONTH);
        else
            dias = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        String ano = String.valueOf(calendar.get(Calendar.YEAR));

        // Screens narrower than 1100 get a short label with weekday, day, month abbreviation and
        // two-digit year. Wider screens get weekday, day, "de" and the full month name, with no
        // year.
        if (MainActivity.screenWidth < 1100) {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dias + "  " + CommonUtils.toMonthAbbreviation(meses) + "  " + ano.substring(2, 4));
        } else {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + dias + " de " + CommonUtils.getLocalizedMonthName(meses));
        }

    }

    /**
     * Called by the date picker and directly by the scan path with a null view. It stores the date
     * in calendar, writes the same label format as firstDateSet, and removes any shown result.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String strMonthOfYear, strdayOfMonth;

        // calendar.set alone does not recompute the weekday. The DAY_OF_WEEK read below makes
        // Calendar recompute its fields, so the label and the weekday check use the new date.
        calendar.set(year, monthOfYear, dayOfMonth);

        if (monthOfYear + 1 < 10)
            strMonthOfYear = "0" + (monthOfYear + 1);
        else
            strMonthOfYear = String.valueOf(monthOfYear + 1);

        if (dayOfMonth < 10)
            strdayOfMonth = "0" + (dayOfMonth);
        else
            strdayOfMonth = String.valueOf(dayOfMonth);

        if (MainActivity.screenWidth < 1100) {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + strdayOfMonth + "  " + CommonUtils.toMonthAbbreviation(strMonthOfYear)
                    + "  " + Integer.toString(year).substring(2, 4));
        }else {
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + strdayOfMonth + " de " + CommonUtils.getLocalizedMonthName(strMonthOfYear));
        }

        if(isVisible)
            cleanCardAnimation();

        // A date that is not a Monday or Thursday only gets an error mark here. The date is still
        // stored, and isAllInfoOk refuses it later when checkDate is true.
        if (calendar.get(Calendar.DAY_OF_WEEK) != 5 && calendar.get(Calendar.DAY_OF_WEEK) != 2)
            date.setError(getResources().getString(R.string.fragment_dreams_date_error));

    }

    /**
     * Shows and slides in the detail and prize cards, then scrolls the view down by the height of
     * the info card over the configured animation time, so that the result comes into view.
     */
    private void resumeCardAnimation() {
        cardViewDetail.setVisibility(View.VISIBLE);
        cardViewPremio.setVisibility(View.VISIBLE);

        cardViewDetail.startAnimation(loadRight);
        cardViewPremio.startAnimation(loadRight);

        ObjectAnimator animation = ObjectAnimator.ofInt(scrollView, "scrollY", 0, cardViewInfo.getHeight());
        animation.setDuration(getResources().getInteger(R.integer.animation_time)).start();

        // Marks the result as shown. From now on, any field watcher or date change calls
        // cleanCardAnimation.
        isVisible = true;
    }

    /**
     * Slides the info card out, then moves the combination card up by the info card's height after
     * one animation period, and makes the info card invisible when that move ends. The detail and
     * prize cards move up by the same height, so the layout stays closed up.
     */
    private void dismissInfoCardAnimation() {
        cardViewInfo.startAnimation(swipeRight);

        cardView.animate().setStartDelay(getResources().getInteger(R.integer.animation_time))
                .translationY(-cardViewInfo.getHeight()).alpha(1.0f)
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
     * Slides the result cards out, resets isVisible and empties contentPremio, so the share text
     * cannot describe an old result.
     */
    private void cleanCardAnimation() {

        // In the NOBD state only the prize card was shown. Here it is moved up by the info card's
        // height, and the flag is cleared so this happens once.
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
     * Empties all sixteen input fields and hides every one except comb1. load_dreams_comb shows
     * fields again as it fills them.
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

        reint1.setText("");
        reint1.setVisibility(View.GONE);
        reint2.setText("");
        reint2.setVisibility(View.GONE);
        reint3.setText("");
        reint3.setVisibility(View.GONE);
        reint4.setText("");
        reint4.setVisibility(View.GONE);
        reint5.setText("");
        reint5.setVisibility(View.GONE);
        reint6.setText("");
        reint6.setVisibility(View.GONE);
        reint7.setText("");
        reint7.setVisibility(View.GONE);
        reint8.setText("");
        reint8.setVisibility(View.GONE);
    }

    /**
     * Resets every draw row: the six number views go back to "-", and the number, reintegro and
     * name grids are hidden until the receiver fills the row again.
     */
    private void cleanCardDetail() {
        for (int i = 0; i < 4; i++) {

            det0[i][0].setText("-");
            det0[i][1].setText("-");
            det0[i][2].setText("-");
            det0[i][3].setText("-");
            det0[i][4].setText("-");
            det0[i][5].setText("-");

            listCombDet0[i].setVisibility(View.GONE);
            listCompReintDet0[i].setVisibility(View.GONE);
            listFechas0[i].setVisibility(View.GONE);
        }
    }

    /**
     * Maps the radio buttons to a frequency. If neither weekly nor fortnightly is checked, the bet
     * is NORMAL. Otherwise weekly wins, and the remaining case is fortnightly.
     */
    private DrawFrequency getApuesta(){
        if(!rb_sem.isChecked() && !rb_qui.isChecked())
            return DrawFrequency.NORMAL;
        else
            if(rb_sem.isChecked())
                return DrawFrequency.SEMANAL;
            else
                return DrawFrequency.QUINCENAL;
    }

    /**
     * Joins the reintegro fields with "_", leaving out empty fields after the first, and turns " -
     * " into "-". Fields "3", "", "5" give "3_5", so a gap leaves no empty slot.
     */
    private String getReinteg() {

        return (reint1.getText().toString()
                + (reint2.getText().toString().equals("") ? "" : "_" + reint2.getText().toString())
                + (reint3.getText().toString().equals("") ? "" : "_" + reint3.getText().toString())
                + (reint4.getText().toString().equals("") ? "" : "_" + reint4.getText().toString())
                + (reint5.getText().toString().equals("") ? "" : "_" + reint5.getText().toString())
                + (reint6.getText().toString().equals("") ? "" : "_" + reint6.getText().toString())
                + (reint7.getText().toString().equals("") ? "" : "_" + reint7.getText().toString())
                + (reint8.getText().toString().equals("") ? "" : "_" + reint8.getText().toString()))
                .replace(" - ", "-");
    }

    /**
     * Joins the combinations in the same way as getReinteg. "01 - 02", "" and "03 - 04" give
     * "01-02_03-04".
     */
    private String getComb() {

        return (comb1.getText().toString()
                + (comb2.getText().toString().equals("") ? "" : "_" + comb2.getText().toString())
                + (comb3.getText().toString().equals("") ? "" : "_" + comb3.getText().toString())
                + (comb4.getText().toString().equals("") ? "" : "_" + comb4.getText().toString())
                + (comb5.getText().toString().equals("") ? "" : "_" + comb5.getText().toString())
                + (comb6.getText().toString().equals("") ? "" : "_" + comb6.getText().toString())
                + (comb7.getText().toString().equals("") ? "" : "_" + comb7.getText().toString())
                + (comb8.getText().toString().equals("") ? "" : "_" + comb8.getText().toString()))
                .replace(" - ", "-");
    }

    /**
     * Formats calendar as year, month and day with no separators, each of the last two padded to
     * two digits. The year comes first, so the result sorts by date as text. Both saveDB and the
     * worker input use this format.
     */
    private String getDate() {
        String day, month;
        int year = this.calendar.get(Calendar.YEAR);
        int sMonth = this.calendar.get(Calendar.MONTH) + 1; //ponemos +1 ya que enero empieza con valor 0 ;
        int sDay = this.calendar.get(Calendar.DAY_OF_MONTH);
        day =  (sDay < 10 ? "0" + sDay : String.valueOf(sDay));
        month = (sMonth < 10 ? "0" + sMonth : String.valueOf(sMonth));

        return String.valueOf(year) + month + day;
    }

    /**
     * Shows the five save slots and loads the chosen one. Item index 0–4 maps to keys
     * save_dreams_c1/r1 up to c5/r5, and a slot never saved reads as an empty string.
     */
    private void load_dreams() {

        new MaterialDialog.Builder(requireActivity())
                .title(getResources().getString(R.string.action_load_title))
                .iconRes(R.drawable.ic_launcher)
                .items(R.array.preference_comb)
                .itemsCallback((dialog, view, i, text) -> {
                    String[] comb = null, reint = null;
                    String tmp_comb = "", tmp_reint = "";
                    // The fields are cleared first, because load_dreams_comb only writes the
                    // fields up to the loaded length and leaves the rest as they were.
                    cleanCardData();

                    switch (i) {
                        case 0:
                            tmp_comb = MainActivity.prefs.getString("save_dreams_c1", "");
                            tmp_reint = MainActivity.prefs.getString("save_dreams_r1", "");
                            break;
                        case 1:
                            tmp_comb = MainActivity.prefs.getString("save_dreams_c2", "");
                            tmp_reint = MainActivity.prefs.getString("save_dreams_r2", "");
                            break;
                        case 2:
                            tmp_comb = MainActivity.prefs.getString("save_dreams_c3", "");
                            tmp_reint = MainActivity.prefs.getString("save_dreams_r3", "");
                            break;
                        case 3:
                            tmp_comb = MainActivity.prefs.getString("save_dreams_c4", "");
                            tmp_reint = MainActivity.prefs.getString("save_dreams_r4", "");
                            break;
                        case 4:
                            tmp_comb = MainActivity.prefs.getString("save_dreams_c5", "");
                            tmp_reint = MainActivity.prefs.getString("save_dreams_r5", "");
                            break;
                    }

                    // For comb, String.split drops trailing empty strings, so the array is only as
                    // long as the last non-empty field; reint keeps every position, so it is never
                    // shorter than comb. save_dreams always writes eight "_"-separated
                    // parts, so "A_B______" gives ["A", "B"] (length 2), and an all-empty
                    // "_______" gives a length-0 array that fills no field. An unused slot reads
                    // as "" and gives [""], which clears comb1 and reint1.
                    comb = tmp_comb.split("_");
                    reint = tmp_reint.split("_", -1);

                    // The two arrays are put into the fields from the highest index down. See
                    // load_dreams_comb.
                    load_dreams_comb(comb, reint);

                    Toast.makeText(getActivity(), getResources().getString(R.string.action_load_text_ok), Toast.LENGTH_LONG).show();

                    // A loaded slot counts as new input, so the info card and any shown result are
                    // removed.
                    if (cardViewInfo.getVisibility() == View.VISIBLE)
                        dismissInfoCardAnimation();

                    if (isVisible)
                        cleanCardAnimation();
                }).show();
    }

    /**
     * Fills fields from the two arrays with a switch that falls through on purpose: length n
     * enters at case n and runs down to case 1. For length 3, comb3/reint3, then comb2/reint2,
     * then comb1/reint1 are set and shown. reint must be at least as long as comb, and a length of
     * 0 or above 8 fills nothing.
     */
    private void load_dreams_comb(String[] comb, String[] reint) {

        switch (comb.length) {

            case 8:
                comb8.setText(comb[7]);
                reint8.setText(reint[7]);
                comb8.setVisibility(View.VISIBLE);
                reint8.setVisibility(View.VISIBLE);

            case 7:
                comb7.setText(comb[6]);
                reint7.setText(reint[6]);
                comb7.setVisibility(View.VISIBLE);
                reint7.setVisibility(View.VISIBLE);

            case 6:
                comb6.setText(comb[5]);
                reint6.setText(reint[5]);
                comb6.setVisibility(View.VISIBLE);
                reint6.setVisibility(View.VISIBLE);

            case 5:
                comb5.setText(comb[4]);
                reint5.setText(reint[4]);
                comb5.setVisibility(View.VISIBLE);
                reint5.setVisibility(View.VISIBLE);

            case 4:
                comb4.setText(comb[3]);
                reint4.setText(reint[3]);
                comb4.setVisibility(View.VISIBLE);
                reint4.setVisibility(View.VISIBLE);

            case 3:
                comb3.setText(comb[2]);
                reint3.setText(reint[2]);
                comb3.setVisibility(View.VISIBLE);
                reint3.setVisibility(View.VISIBLE);

            case 2:
                comb2.setText(comb[1]);
                reint2.setText(reint[1]);
                comb2.setVisibility(View.VISIBLE);
                reint2.setVisibility(View.VISIBLE);

            case 1:
                comb1.setText(comb[0]);
                reint1.setText(reint[0]);
                comb1.setVisibility(View.VISIBLE);
                reint1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the current fields into one of the five slots chosen from the same list used by
     * load_dreams.
     */
    private void save_dreams() {

        new MaterialDialog.Builder(requireActivity())
                .title(getResources().getString(R.string.action_save_title))
                .iconRes(R.drawable.ic_launcher)
                .items(R.array.preference_comb)
                .content(getResources().getString(R.string.action_save_text))
                .itemsCallback((dialog, view, i, text) -> {

                    SharedPreferences.Editor edit = MainActivity.prefs.edit();
                    String comb = "", reint = "";

                    // All eight fields are always joined with "_", empties included, so the stored
                    // string always has seven separators. load_dreams depends on this fixed
                    // layout.
                    comb = comb1.getText().toString() + "_"
                            + comb2.getText().toString() + "_"
                            + comb3.getText().toString() + "_"
                            + comb4.getText().toString() + "_"
                            + comb5.getText().toString() + "_"
                            + comb6.getText().toString() + "_"
                            + comb7.getText().toString() + "_"
                            + comb8.getText().toString();

                    reint = reint1.getText().toString() + "_"
                            + reint2.getText().toString() + "_"
                            + reint3.getText().toString() + "_"
                            + reint4.getText().toString() + "_"
                            + reint5.getText().toString() + "_"
                            + reint6.getText().toString() + "_"
                            + reint7.getText().toString() + "_"
                            + reint8.getText().toString();

                    switch (i) {
                        case 0:
                            edit.putString("save_dreams_c1", comb);
                            edit.putString("save_dreams_r1", reint);
                            break;
                        case 1:
                            edit.putString("save_dreams_c2", comb);
                            edit.putString("save_dreams_r2", reint);
                            break;
                        case 2:
                            edit.putString("save_dreams_c3", comb);
                            edit.putString("save_dreams_r3", reint);
                            break;
                        case 3:
                            edit.putString("save_dreams_c4", comb);
                            edit.putString("save_dreams_r4", reint);
                            break;
                        case 4:
                            edit.putString("save_dreams_c5", comb);
                            edit.putString("save_dreams_r5", reint);
                            break;

                    }
                    // apply writes the preferences in the background and does not report failure,
                    // so the toast below is shown in every case.
                    edit.apply();

                    Toast.makeText(getActivity(), getResources().getString(R.string.action_save_text_ok), Toast.LENGTH_LONG).show();

                }).show();
    }

    /**
     * Registers the receiver for the four Dreams result actions. Registration happens on every
     * resume and is undone in onPause.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldalix.loteria.dreams.intent.action.ERROR");
        filter.addAction("com.daldalix.loteria.dreams.intent.action.OK");
        filter.addAction("com.daldalix.loteria.dreams.intent.action.SIN_DATOS");
        filter.addAction("com.daldalix.loteria.dreams.intent.action.NOBD");
        receiver = new ReceptorDreams();
        // From Android O on, the receiver is registered with the not-exported flag. Older versions
        // use the plain two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }

    }

    /**
     * Unregisters the receiver set up in onResume. Any result broadcast sent while the fragment is
     * paused is not handled here, so the progress dialog from loadData is not dismissed by it.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Handles the broadcasts registered in onResume.
     */
    private class ReceptorDreams extends BroadcastReceiver {

        /**
         * Handles one result action. It always dismisses the shared dialog first, then handles OK,
         * SIN_DATOS, NOBD or ERROR, and at the end may show an interstitial.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // This closes the progress dialog that loadData left open with autoDismiss off. It
            // assumes dialog was set before any broadcast arrives.
            dialog.dismiss();

                switch (intent.getAction()) {
                    case "com.daldalix.loteria.dreams.intent.action.OK":

                        // A fresh builder for each result, so prize lines from an earlier check
                        // are not carried over.
                        premioComb = new StringBuilder();
                        boolean noPremiadoSorteoPendiente = false;
                        // Running total of prize values over all draws, used only for the
                        // multi-draw summary after the loop.
                        float totalPrizeW = 0;

                        // En la recepcion del INTENT:
                        for (int i = 0; i < respuestaSem.getDraws().size(); i++) {
                            // getPrizes().get(i) is read for each draw index, so the prize list
                            // has to be at least as long as the draw list. Index i also picks the
                            // det0 row, which limits a result to four draws.
                            PrizeSummary premioS = respuestaSem.getPrizes().get(i);

                            // A draw with a number string becomes the current sorteoDto. After the
                            // loop it holds the last such draw.
                            if(respuestaSem.getDraws().get(i).getFecha() != null)
                                sorteoDto = respuestaSem.getDraws().get(i);

                            // Only draws with a prize value and a number string count. The value
                            // goes through normalizeDecimal before Float.parseFloat.
                            if (premioS != null && premioS.getValue() != null && respuestaSem.getDraws().get(i).getFecha() != null) {

                                totalPrizeW += Float.parseFloat(CommonUtils.normalizeDecimal(premioS.getValue()));
                                setContentPremio();

                                // A prize value of "0" gives three outcomes. If the draw's valor11
                                // is also "0", scrutiny is not out yet. Otherwise the label
                                // decides between "not awarded" and "no winners".
                                if ("0".equals(premioS.getValue())) {

                                    if ("0".equals(respuestaSem.getDraws().get(i).getValor11())) {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
                                        premio.setText(getResources().getString(R.string.fragment_common_no_escrutinio));

                                        // The sound plays only when the alerta_sonido preference
                                        // is on, and it uses the activity's shared sound pool.
                                        if (MainActivity.prefs.getBoolean("alerta_sonido", false))
                                            MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1);

                                    } else {
                                        if(premioS.getLabel().contains("NO PREMIADO")) {
                                            premio.setText(getResources().getString(R.string.fragment_common_no_premiado));
                                        } else {
                                            premio.setText(getResources().getString(R.string.fragment_common_no_acertantes));
                                        }
                                    }

                                } else {
                                    // A non-zero prize adds a block: "Sorteo", the draw name from
                                    // stripTrailingCode, then the label with any "Boleto NO
                                    // PREMIADO" line removed. The prize text then shows the value
                                    // followed by " €".
                                    if (premioS.getValue() != null)
                                        premioComb.append("Sorteo ").append((CommonUtils.stripTrailingCode(sorteoDto.getNombre()))).append("\n")
                                                .append(premioS.getLabel().replace("Boleto NO PREMIADO\n", "")).append("\n");

                                    // The prize text is overwritten on each prized draw, so with
                                    // several draws it shows the last one until the multi-draw
                                    // summary replaces it.
                                    premio.setText(premioS.getValue().concat(" €"));

                                    if (MainActivity.prefs.getBoolean("alerta_sonido", false))
                                        MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1);
                                }
                            }

                            String resultDraws = respuestaSem.getDraws().get(i).getFecha();

                            // A draw with a non-empty number string fills its row. Other draws
                            // fall into the pending branch at the end.
                            if (respuestaSem.getDraws().get(i) != null && resultDraws != null && !resultDraws.equals("")) {

                                // The number string is split on " - ". Only exactly six parts fill
                                // the row, so a string of another length leaves the row as
                                // cleanCardDetail set it.
                                String[] res = respuestaSem.getDraws().get(i).getFecha().split(" - ");
                                String rec = respuestaSem.getDraws().get(i).getValor1();
                                String date = respuestaSem.getDraws().get(i).getNombre();
                                if (res.length == 6) {
                                    det0[i][0].setText(res[0]);
                                    det0[i][1].setText(res[1]);
                                    det0[i][2].setText(res[2]);
                                    det0[i][3].setText(res[3]);
                                    det0[i][4].setText(res[4]);
                                    det0[i][5].setText(res[5]);
                                    det0[i][6].setText(rec);
                                    date0[i].setText(date);

                                    // The draw name becomes a link: accent colour, underline, a
                                    // scrutiny icon and a padding of 18 pixels, which the
                                    // framework reads as pixels.
                                    date0[i].setText(date);
                                    date0[i].setClickable(true);
                                    date0[i].setTextColor(ContextCompat.getColor(context, R.color.accentColor));
                                    date0[i].setPaintFlags(date0[i].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    date0[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_escrutinio, 0, 0, 0);
                                    date0[i].setCompoundDrawablePadding(18);

                                    // A copy of the current draw is taken so that this row's click
                                    // listener keeps its own draw, because sorteoDto is reassigned
                                    // by later rows.
                                    DrawResults sorteoDtoI = new DrawResults(sorteoDto);

                                    // Tapping the draw name opens the scrutiny table for that
                                    // draw. The neutral button opens getHora() in a browser when
                                    // it is a valid URL, and shows a toast otherwise.
                                    date0[i].setOnClickListener((v1) -> {

                                        dialog = new MaterialDialog.Builder(requireActivity())
                                                .title(getResources().getString(R.string.fragment_common_escrutinio))
                                                .customView(R.layout.table_escrutinio_dream, true)
                                                .positiveText(R.string.action_aceptar)
                                                .neutralText(R.string.action_lista_oficial)
                                                .onNeutral((dialog, which) -> {

                                                    if (sorteoDtoI.getHora() != null && URLUtil.isValidUrl(sorteoDtoI.getHora())) {
                                                        Intent abrirUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(sorteoDtoI.getHora()));
                                                        abrirUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(abrirUrl);

                                                    } else {
                                                        Toast.makeText(getActivity(), getResources().getString(R.string.action_url_lista_no_disponible), Toast.LENGTH_LONG).show();
                                                    }

                                                }).build();

                                        // The six views of the scrutiny table, one row for each
                                        // prize category.
                                        TextView text_escrut_01 = dialog.getCustomView().findViewById(R.id.text_escrut_01);
                                        TextView text_escrut_02 = dialog.getCustomView().findViewById(R.id.text_escrut_02);
                                        TextView text_escrut_03 = dialog.getCustomView().findViewById(R.id.text_escrut_03);
                                        TextView text_escrut_04 = dialog.getCustomView().findViewById(R.id.text_escrut_04);
                                        TextView text_escrut_05 = dialog.getCustomView().findViewById(R.id.text_escrut_05);
                                        TextView text_escrut_06 = dialog.getCustomView().findViewById(R.id.text_escrut_06);

                                        // A category-5 value of "0" is read as "no scrutiny yet",
                                        // and every category row shows that text, the last row a
                                        // fixed 0,5 €. Once scrutinised, the last row shows the
                                        // sixth category's prize.
                                        if("0".equals(sorteoDtoI.getValor11())) {
                                            text_escrut_01.setText("SIN ESCRUTINIO");
                                            text_escrut_02.setText("SIN ESCRUTINIO");
                                            text_escrut_03.setText("SIN ESCRUTINIO");
                                            text_escrut_04.setText("SIN ESCRUTINIO");
                                            text_escrut_05.setText("SIN ESCRUTINIO");
                                            text_escrut_06.setText("0,5".concat(" €"));

                                            Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
                                        } else {
                                            text_escrut_01.setText(sorteoDtoI.getValor3().concat(" €"));
                                            text_escrut_02.setText(sorteoDtoI.getValor5().concat(" €"));
                                            text_escrut_03.setText(sorteoDtoI.getValor7().concat(" €"));
                                            text_escrut_04.setText(sorteoDtoI.getValor9().concat(" €"));
                                            text_escrut_05.setText(sorteoDtoI.getValor11().concat(" €"));
                                            text_escrut_06.setText(sorteoDtoI.getValor13().concat(" €"));

                                        }
                                        dialog.show();

                                    });

                                    // All three grids of the row are shown only once the row has
                                    // six numbers.
                                    listCompReintDet0[i].setVisibility(View.VISIBLE);
                                    listCombDet0[i].setVisibility(View.VISIBLE);
                                    listFechas0[i].setVisibility(View.VISIBLE);

                                    //Pintamos la combinacion
                                    for (int j = 0; j < 6; j++) {
                                        // Ball j of the row is drawn as a hit only when comb2 is
                                        // empty, that is, a single-line entry, and comb1's text
                                        // contains the drawn number. Otherwise it gets the normal
                                        // ball colour.
                                        FrameLayout frame = (FrameLayout) listCombDet0[i].getChildAt(j);
                                        frame.setTag(j);//set a tag

                                        Drawable selectorAcierto = comb2.getText().toString().equals("") && comb1.getText().toString().contains(res[j])
                                                ? createSelector(PrizeType.ACIERTO) : createSelector(PrizeType.NORMAL);

                                        setBackgroundCompat(frame, selectorAcierto);
                                    }

                                    //Pintamos el reintegro
                                    FrameLayout frame = (FrameLayout) listCompReintDet0[i].getChildAt(1);
                                    // The reintegro ball sits at child index 1 of its grid. It is
                                    // marked a hit when reint1 equals the draw's valor1.
                                    frame.setTag(1);//set a tag

                                    Drawable selectorAcierto = reint1.getText().toString().equals(respuestaSem.getDraws().get(i).getValor1())
                                            ? createSelector(PrizeType.ACIERTO) : createSelector(PrizeType.NORMAL);

                                    setBackgroundCompat(frame, selectorAcierto);

                                }
                            } else {
                                // No number string means the draw is still pending. Its number and
                                // name grids are hidden, a pending line is added to premioComb,
                                // and the record is flagged as pending when it is saved.
                                det0[i][0].setText("-");
                                det0[i][1].setText("-");
                                det0[i][2].setText("-");
                                det0[i][3].setText("-");
                                det0[i][4].setText("-");
                                det0[i][5].setText("-");
                                listCombDet0[i].setVisibility(View.GONE);
                                listFechas0[i].setVisibility(View.GONE);

                                premioComb.append(getResources().getString(R.string.fragment_common_sort_pendientes)).append("\n").append("\n");
                                noPremiadoSorteoPendiente = true;
                            }
                        }

                        // The builder is shown as a toast only when it holds more than one
                        // character, the same test the detail popup uses.
                        if (premioComb.length() > 1)
                            Toast.makeText(getActivity(), premioComb, Toast.LENGTH_LONG).show();

                        // Every OK result is stored in history. The pending flag is true if any
                        // draw in the loop had no numbers yet.
                        saveDB(noPremiadoSorteoPendiente);

                        // With exactly one draw, the matching numbers are coloured inside the
                        // input fields themselves. With several draws, the prize text shows a
                        // summary instead.
                        if (respuestaSem.getDraws().size() == 1) {

                            SpannableString sComb1 = new SpannableString(comb1.getText());
                            SpannableString sComb2 = new SpannableString(comb2.getText());
                            SpannableString sComb3 = new SpannableString(comb3.getText());
                            SpannableString sComb4 = new SpannableString(comb4.getText());
                            SpannableString sComb5 = new SpannableString(comb5.getText());
                            SpannableString sComb6 = new SpannableString(comb6.getText());
                            SpannableString sComb7 = new SpannableString(comb7.getText());
                            SpannableString sComb8 = new SpannableString(comb8.getText());

                            // Each combination is split on " - ". The loops below take every part
                            // to start 5 characters after the one before: two digits plus " - ".
                            String[] bombo_comb1 = comb1.getText().toString().split(" - ");
                            String[] bombo_comb2 = comb2.getText().toString().split(" - ");
                            String[] bombo_comb3 = comb3.getText().toString().split(" - ");
                            String[] bombo_comb4 = comb4.getText().toString().split(" - ");
                            String[] bombo_comb5 = comb5.getText().toString().split(" - ");
                            String[] bombo_comb6 = comb6.getText().toString().split(" - ");
                            String[] bombo_comb7 = comb7.getText().toString().split(" - ");
                            String[] bombo_comb8 = comb8.getText().toString().split(" - ");

                            SpannableString sReint1 = new SpannableString(reint1.getText());
                            SpannableString sReint2 = new SpannableString(reint2.getText());
                            SpannableString sReint3 = new SpannableString(reint3.getText());
                            SpannableString sReint4 = new SpannableString(reint4.getText());
                            SpannableString sReint5 = new SpannableString(reint5.getText());
                            SpannableString sReint6 = new SpannableString(reint6.getText());
                            SpannableString sReint7 = new SpannableString(reint7.getText());
                            SpannableString sReint8 = new SpannableString(reint8.getText());

                            String bombo_reint1 = (reint1.getText().toString());
                            String bombo_reint2 = (reint2.getText().toString());
                            String bombo_reint3 = (reint3.getText().toString());
                            String bombo_reint4 = (reint4.getText().toString());
                            String bombo_reint5 = (reint5.getText().toString());
                            String bombo_reint6 = (reint6.getText().toString());
                            String bombo_reint7 = (reint7.getText().toString());
                            String bombo_reint8 = (reint8.getText().toString());

                            // i is reused as a character offset in the spans below. It no longer
                            // refers to the draw index of the loop above.
                            int i = 0;

                            // An empty field splits into one part, so the length > 1 test skips
                            // unused lines.
                            if (bombo_comb1.length > 1) {
                                i = 0;
                                for (String bombo_comb : bombo_comb1) {
                                    // A part found in the draw's number string (a substring test)
                                    // gets a two-character colour span at its offset. For "01 - 15
                                    // - 22 - …", the part "15" has index 1 and is coloured at
                                    // characters 5–7.
                                    if (sorteoDto.getFecha().contains(bombo_comb)) {
                                        sComb1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), i, (i + 2), 0);
                                    }
                                    i = i + 5;
                                }
                            }

                            if (bombo_comb2.length > 1) {
                                i = 0;
                                for (String bombo_comb : bombo_comb2) {
                                    if (sorteoDto.getFecha().contains(bombo_comb)) {
                                        sComb2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), i, (i + 2), 0);
                                    }
                                    i = i + 5;
                                }
                            }

                            if (bombo_comb3.length > 1) {
                                i = 0;
                                for (String bombo_comb : bombo_comb3) {
                                    if (sorteoDto.getFecha().contains(bombo_comb)) {
                                        sComb3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), i, (i + 2), 0);
                                    }
                                    i = i + 5;
                                }
                            }

                            if (bombo_comb4.length > 1) {
                                i = 0;
                                for (String bombo_comb : bombo_comb4) {
                                    if (sorteoDto.getFecha().contains(bombo_comb)) {
                                        sComb4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), i, (i + 2), 0);
                                    }
                                    i = i + 5;
                                }
                            }

                            if (bombo_comb5.length > 1) {
                                i = 0;
                                for (String bombo_comb : bombo_comb5) {
                                    if (sorteoDto.getFecha().contains(bombo_comb)) {
                                        sComb5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), i, (i + 2), 0);
                                    }
                                    i = i + 5;
                                }
                            }

                            if (bombo_comb6.length > 1) {
                                i = 0;
                                for (String bombo_comb : bombo_comb6) {
                                    if (sorteoDto.getFecha().contains(bombo_comb)) {
                                        sComb6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), i, (i + 2), 0);
                                    }
                                    i = i + 5;
                                }
                            }

                            if (bombo_comb7.length > 1) {
                                i = 0;
                                for (String bombo_comb : bombo_comb7) {
                                    if (sorteoDto.getFecha().contains(bombo_comb)) {
                                        sComb7.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), i, (i + 2), 0);
                                    }
                                    i = i + 5;
                                }
                            }

                            if (bombo_comb8.length > 1) {
                                i = 0;
                                for (String bombo_comb : bombo_comb8) {
                                    if (sorteoDto.getFecha().contains(bombo_comb)) {
                                        sComb8.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), i, (i + 2), 0);
                                    }
                                    i = i + 5;
                                }
                            }

                            // Setting the spanned text fires each field's watcher.
                            // resumeCardAnimation is called after these calls, so the cards end up
                            // shown even if a watcher hides them first.
                            comb1.setText(sComb1);
                            comb2.setText(sComb2);
                            comb3.setText(sComb3);
                            comb4.setText(sComb4);
                            comb5.setText(sComb5);
                            comb6.setText(sComb6);
                            comb7.setText(sComb7);
                            comb8.setText(sComb8);

                            // El reintegro tiene dos cifras: se resalta entero
                            if (bombo_reint1.length() == 2 && sorteoDto.getValor1().equals(bombo_reint1))
                                sReint1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), 0, 2, 0);
                            if (bombo_reint2.length() == 2 && sorteoDto.getValor1().equals(bombo_reint2))
                                sReint2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), 0, 2, 0);
                            if (bombo_reint3.length() == 2 && sorteoDto.getValor1().equals(bombo_reint3))
                                sReint3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), 0, 2, 0);
                            if (bombo_reint4.length() == 2 && sorteoDto.getValor1().equals(bombo_reint4))
                                sReint4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), 0, 2, 0);
                            if (bombo_reint5.length() == 2 && sorteoDto.getValor1().equals(bombo_reint5))
                                sReint5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), 0, 2, 0);
                            if (bombo_reint6.length() == 2 && sorteoDto.getValor1().equals(bombo_reint6))
                                sReint6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), 0, 2, 0);
                            if (bombo_reint7.length() == 2 && sorteoDto.getValor1().equals(bombo_reint7))
                                sReint7.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), 0, 2, 0);
                            if (bombo_reint8.length() == 2 && sorteoDto.getValor1().equals(bombo_reint8))
                                sReint8.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), 0, 2, 0);


                            // Writes back the reintegro fields. A two-character value equal to the
                            // draw's valor1 was coloured whole.
                            reint1.setText(sReint1);
                            reint2.setText(sReint2);
                            reint3.setText(sReint3);
                            reint4.setText(sReint4);
                            reint5.setText(sReint5);
                            reint6.setText(sReint6);
                            reint7.setText(sReint7);
                            reint8.setText(sReint8);

                            // The share text is rebuilt after the spans are applied, from the
                            // current field contents.
                            setContentPremio();

                        } else {
                            // Multi-draw summary, using sorteoDto (the last draw with numbers) and
                            // the summed total. If valor11 is null, the total is shown only when
                            // it is above 0.
                            if (respuestaSem.getDraws().size() > 1) {

                                if(sorteoDto.getValor11() == null) {
                                    if (totalPrizeW > 0f)
                                        premio.setText(CommonUtils.formatEuros(totalPrizeW));
                                }else if ("0".equals(sorteoDto.getValor11()) && totalPrizeW > 0) {

                                    // valor11 "0" with a positive total shows the plain "awarded"
                                    // text instead of an amount.
                                    premio.setText(getResources().getString(R.string.fragment_common_premiado));

                                } else if ("0".equals(sorteoDto.getValor11()) && "0.0".equals(String.valueOf(totalPrizeW))) {

                                    // String.valueOf(0f) is "0.0", so this tests for a zero total.
                                    // Zero together with valor11 "0" shows "no scrutiny".
                                    premio.setText(getResources().getString(R.string.fragment_common_no_escrutinio));

                                } else if ("0.0".equals(String.valueOf(totalPrizeW))) {

                                    // A zero total while valor11 is not "0" shows "not awarded".
                                    // Any other total shows as euros from formatEuros.
                                    premio.setText(getResources().getString(R.string.fragment_common_no_premiado));

                                } else premio.setText(CommonUtils.formatEuros(totalPrizeW));
                            }
                        }

                        // The info card is removed if it is still visible, then the result cards
                        // are shown.
                        if (cardViewInfo.getVisibility() == View.VISIBLE)
                            dismissInfoCardAnimation();

                        resumeCardAnimation();

                        // The dialog is shown when CommonUtils.isThreeMonthsOrOlder returns true
                        // for the selected date.
                        if (CommonUtils.isThreeMonthsOrOlder(calendar)) {
                            new MaterialDialog.Builder(requireActivity())
                                    .title(R.string.error_code_outofdate_title)
                                    .content(R.string.error_code_outofdate_text)
                                    .positiveText(R.string.action_aceptar)
                                    .cancelable(false).show();
                        }

                        break;

                    // No data: premioComb becomes an error title, so the detail popup shows it,
                    // because it is longer than one character. A dialog explains the error, and no
                    // history record is saved.
                    case "com.daldalix.loteria.dreams.intent.action.SIN_DATOS":

                        premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));

                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.common_error_datos_title)
                                .content(R.string.common_error_datos_text)
                                .positiveText(R.string.action_aceptar).show();

                        if (cardViewInfo.getVisibility() == View.VISIBLE)
                            dismissInfoCardAnimation();

                        break;

                    // No database entry yet: the detail card is hidden, only the prize card slides
                    // in, and the check is stored as pending.
                    case "com.daldalix.loteria.dreams.intent.action.NOBD":
                        premioComb = new StringBuilder(getString(R.string.common_error_nb_title));
                        premio.setText(getResources().getString(R.string.fragment_common_no_bd));

                        cardViewDetail.setVisibility(View.GONE);
                        cardViewPremio.setVisibility(View.VISIBLE);
                        cardViewPremio.startAnimation(loadRight);

                        // Both flags are set so that the next cleanCardAnimation removes the prize
                        // card and moves it up.
                        isVisible = true;
                        isNoAlmacenado = true;
                        saveDB(true);

                        // If the user agrees, the app subscribes to the EuroDreams messaging topic
                        // through subscribePendiente. The dialog is shown only while the fragment
                        // is still attached.
                        if (getActivity() != null) {
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.common_error_nb_title)
                                    .content(R.string.action_save_alertafecha_text)
                                    .positiveText(R.string.action_save_alertafecha_text_yes)
                                    .negativeText(R.string.action_save_alertafecha_text_no)
                                    .onPositive((dialog_alert, which) -> subscribePendiente()).show();
                        }

                        // The share text becomes a fixed string, because there are no combination
                        // results to describe.
                        contentPremio = getResources().getString(R.string.action_share_text);

                        if (cardViewInfo.getVisibility() == View.VISIBLE)
                            dismissInfoCardAnimation();

                        break;

                    // Parse error: same handling as no data, with the parse-error title and text.
                    case "com.daldalix.loteria.dreams.intent.action.ERROR":

                        premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));

                        new MaterialDialog.Builder(requireActivity())
                                .title(R.string.common_error_parseo_title)
                                .content(R.string.common_error_parseo_text)
                                .positiveText(R.string.action_aceptar).show();

                        if (cardViewInfo.getVisibility() == View.VISIBLE)
                            dismissInfoCardAnimation();

                        break;
                }
                // Whether an interstitial follows a result is decided by
                // MainActivity.shouldShowInterstitial, and this runs for every action.
                if (MainActivity.shouldShowInterstitial()) {
                    MainActivity.interstitialAd.show(requireActivity());
                }
        }

        /**
         * Subscribes to the topic named after the EuroDreams enum value and logs whether it
         * worked. The log line is written only if the fragment is still attached when the callback
         * runs.
         */
        private void subscribePendiente() {

            // [START subscribe_topic]
            FirebaseMessaging.getInstance().subscribeToTopic(NotificationChannel2.EuroDreams.name())
                    .addOnCompleteListener(task -> {
                        String msg = "ERROR-";
                        if(getActivity() != null) {
                            msg = getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.EuroDreams.name();
                            if (!task.isSuccessful()) {
                                msg = "ERROR-" + getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.EuroDreams.name();
                            }
                            Log.d(TAG, msg);
                        }
                    });
            // [END subscribe_topic]
        }
    }

    /**
     * Builds the share text: a prefix, each combination passed through appendSeparator, then the
     * reintegro group in the same way.
     */
    private void setContentPremio() {
        contentPremio = getResources().getString(R.string.fragment_common_share_com) + " " + CommonUtils.appendSeparator(comb1)
                + CommonUtils.appendSeparator(comb2) + CommonUtils.appendSeparator(comb3) + CommonUtils.appendSeparator(comb4)
                + CommonUtils.appendSeparator(comb5) + CommonUtils.appendSeparator(comb6) + CommonUtils.appendSeparator(comb7)
                + CommonUtils.appendSeparator(comb8);

        // The last two characters are cut from each group before the next part is added, so the
        // result never ends with the last appendSeparator output. If a group is shorter than two
        // characters, substring throws.
        contentPremio = contentPremio.substring(0, contentPremio.length() - 2);
        contentPremio += getResources().getString(R.string.fragment_common_share_clave) + " " + CommonUtils.appendSeparator(reint1)
                + CommonUtils.appendSeparator(reint2) + CommonUtils.appendSeparator(reint3) + CommonUtils.appendSeparator(reint4)
                + CommonUtils.appendSeparator(reint5) + CommonUtils.appendSeparator(reint6) + CommonUtils.appendSeparator(reint7)
                + CommonUtils.appendSeparator(reint8);

        contentPremio = contentPremio.substring(0, contentPremio.length() - 2);

    }

    /**
     * When the number of bonus values differs from the number of combinations, copies of the first
     * bonus value are added, once for each combination after the first. For 3 combinations and 1
     * bonus value, 2 copies are added, giving 3. A difference with no bonus values at all makes
     * get(0) throw.
     */
    private GenericBarcode setReintWellFormed(GenericBarcode barcode) {
        if (barcode.getBonusNumbers().size() != barcode.getNumbers().size()) {
            for (int i = 1; i < barcode.getNumbers().size(); i++) {
                barcode.getBonusNumbers().add(barcode.getBonusNumbers().get(0));
            }
        }
        return barcode;
    }

    /**
     * Stores one history record built from the current fields, the selected date, the game type
     * and the frequency. The pending flag marks results that must be checked again later.
     */
    private void saveDB(boolean pending){

        // A new database handler is created for each call, on the fragment's current context.
        db = new SQLiteDatabaseHandler(DreamsFragment.this.getContext());

        HistoricoDTO hist = new HistoricoDTO();

        hist.setComb(getComb());
        hist.setReint(getReinteg());
        hist.setFecha(getDate());
        hist.setSorteo(GameType.DREAMS);
        hist.setApuesta(getApuesta());
        hist.setJocker("");
        // True when at least one draw had no numbers yet, or when there is no database entry for
        // the check.
        hist.setPend(pending);

        db.addSorteo(hist);
    }

    private boolean isAllInfoOk(boolean checkDate){
        boolean isOk = true;

        // The combination checks form an else-if chain, so only the first short line gets an error
        // mark. The reintegro and date checks still run.
        if (comb1.length() < 22) {
            comb1.setError(getResources().getString(R.string.fragment_dreams_combinacion_error));
            isOk = false;
        } else if (comb2.length() > 1 && comb2.length() < 22) {
            comb2.setError(getResources().getString(R.string.fragment_dreams_combinacion_error));
            isOk = false;
        } else if (comb3.length() > 1 && comb3.length() < 22) {
            comb3.setError(getResources().getString(R.string.fragment_dreams_combinacion_error));
            isOk = false;
        } else if (comb4.length() > 1 && comb4.length() < 22) {
            comb4.setError(getResources().getString(R.string.fragment_dreams_combinacion_error));
            isOk = false;
        } else if (comb5.length() > 1 && comb5.length() < 22) {
            comb5.setError(getResources().getString(R.string.fragment_dreams_combinacion_error));
            isOk = false;
        } else if (comb6.length() > 1 && comb6.length() < 22) {
            comb6.setError(getResources().getString(R.string.fragment_dreams_combinacion_error));
            isOk = false;
        } else if (comb7.length() > 1 && comb7.length() < 22) {
            comb7.setError(getResources().getString(R.string.fragment_dreams_combinacion_error));
            isOk = false;
        } else if (comb8.length() > 1 && comb8.length() < 22) {
            comb8.setError(getResources().getString(R.string.fragment_dreams_combinacion_error));
            isOk = false;
        }

        if (reint1.length() < 1) {
            reint1.setError(getResources().getString(R.string.fragment_dreams_reintegro_error));
            isOk = false;
        }

        // The weekday comes from calendar, not from the label text, so the date check uses the
        // last date that was set.
        if (checkDate && ((calendar.get(Calendar.DAY_OF_WEEK) != 5 && calendar.get(Calendar.DAY_OF_WEEK) != 2)
                || date.getText().toString().equals(""))) {
            date.setError(getResources().getString(R.string.fragment_dreams_date_error));
            isOk = false;
        }

        // Returns false if any check failed. Both callers start a check only on true.
        return isOk;
    }

    /**
     * Reads the frequency from the radio buttons. The scan path calls the two-argument form
     * directly.
     */
    private void loadData() {
        loadData(rb_sem.isChecked(), rb_qui.isChecked());
    }

    /**
     * Hides all draw grids, shows a progress dialog that cannot dismiss itself, and queues one
     * DreamsWorker job. Only the receiver's dismiss call closes the dialog.
     */
    private void loadData(boolean sem, boolean qui){
        for (int i = 0; i < 4; i++) {

            listCombDet0[i].setVisibility(View.GONE);
            listCompReintDet0[i].setVisibility(View.GONE);
            listFechas0[i].setVisibility(View.GONE);
        }

        // The dialog is stored in the shared static field so that onReceive can find it and
        // dismiss it.
        dialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.common_progresdialog_title)
                .content(R.string.common_progresdialog_text)
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        // The worker gets the date in the same year-month-day format used for history.
        String fecha = getDate();
        // Same joining as getComb: "_" between non-empty lines and " - " turned into "-".
        String comb = (comb1.getText().toString()
                + (comb2.getText().toString().equals("") ? "" : "_" + comb2.getText().toString())
                + (comb3.getText().toString().equals("") ? "" : "_" + comb3.getText().toString())
                + (comb4.getText().toString().equals("") ? "" : "_" + comb4.getText().toString())
                + (comb5.getText().toString().equals("") ? "" : "_" + comb5.getText().toString())
                + (comb6.getText().toString().equals("") ? "" : "_" + comb6.getText().toString())
                + (comb7.getText().toString().equals("") ? "" : "_" + comb7.getText().toString())
                + (comb8.getText().toString().equals("") ? "" : "_" + comb8.getText().toString()))
                .replace(" - ", "-");

        // The reintegro values are joined with "_" as in getReinteg, but without the " - "
        // replacement.
        String reintegro = (reint1.getText().toString()
                + (reint2.getText().toString().equals("") ? "" : "_" + reint2.getText().toString())
                + (reint3.getText().toString().equals("") ? "" : "_" + reint3.getText().toString())
                + (reint4.getText().toString().equals("") ? "" : "_" + reint4.getText().toString())
                + (reint5.getText().toString().equals("") ? "" : "_" + reint5.getText().toString())
                + (reint6.getText().toString().equals("") ? "" : "_" + reint6.getText().toString())
                + (reint7.getText().toString().equals("") ? "" : "_" + reint7.getText().toString())
                + (reint8.getText().toString().equals("") ? "" : "_" + reint8.getText().toString()));

        // The job input holds the date, the combinations, the reintegro values and the two
        // frequency flags. Neither flag set means the daily bet.
        Data inputData = new Data.Builder()
                .putString("fecha", fecha)
                .putString("combinacion", comb)
                .putString("reintegro", reintegro)
                .putBoolean("semanal", sem)
                .putBoolean("quincenal", qui).build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DreamsWorker.class)
                .setInputData(inputData).build();

        // The job runs once under WorkManager. This method does not wait for it, and the result is
        // handled later in onReceive.
        WorkManager.getInstance(requireContext()).enqueue(workRequest);
    }
}

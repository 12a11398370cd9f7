/*
 * Screen that checks GameType.GORDO tickets: the user fills up to eight five-number combinations
 * with their reintegros, picks a Sunday and the quincenal switch, or gets all of these from a
 * scanned barcode, and the OK button hands them to a GordoWorker job. Results come back as
 * broadcasts. The inner receiver, registered only between onResume and onPause, turns them into
 * per-draw detail grids, highlighted hits, a prize text and a history row. Input and results pass
 * through static fields: the combination and reintegro fields, the respuestaSem holder the
 * receiver reads, and the dialog field that loadData's progress dialog shares with the receiver.
 * Card animations driven by the isVisible flag hide stale results whenever the input changes.
 */
package com.daldalix.loteriaescaner_md.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import androidx.appcompat.widget.SwitchCompat;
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
import com.daldalix.loteriaescaner_md.common.dto.BarcodeParser;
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
import com.daldalix.loteriaescaner_md.worker.GordoWorker;
import com.gc.materialdesign.views.ButtonFlat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.Calendar;

/**
 * Implements OnDateSetListener so the date field's picker reports back through onDateSet. The
 * barcode path in onCreateView calls the same method directly with a null view.
 */
public class GordoFragment extends Fragment implements DatePickerDialog.OnDateSetListener
{
    /**
     * Tag for the debug line logged after the Firebase topic subscription completes.
     */
    private static final String TAG = "GordoFragment";

    /**
     * Four cards stacked in the scroll view: the input card, the per-draw detail card, the info
     * card that starts shown and is slid away by dismissInfoCardAnimation, and the prize card. The
     * detail and prize cards start invisible and only become visible through resumeCardAnimation
     * or the NOBD branch.
     */
    private CardViewNative     cardView;
    private CardViewNative     cardViewDetail;
    private CardViewNative     cardViewInfo;
    private CardViewNative     cardViewPremio;
    /**
     * swipeRight plays when result cards are cleared and loadRight when they are shown. Both are
     * loaded once in onCreateView and reused for every card.
     */
    private Animation          swipeRight;
    private Animation          loadRight;
    private ScrollView         scrollView;
    /**
     * Public and static, so code outside this instance reaches whichever views the latest
     * onCreateView bound. Each field holds one combination as "NN - NN - NN - NN - NN". comb1 is
     * required and comb2 to comb8 are optional and normally hidden until filled.
     */
    public static EditText     comb1;
    public static EditText     comb2;
    public static EditText     comb3;
    public static EditText     comb4;
    public static EditText     comb5;
    public static EditText     comb6;
    public static EditText     comb7;
    public static EditText     comb8;
    /**
     * reintN pairs with combN by index in load_gordo_comb, getReinteg, the save option and
     * setContentPremio. Only reint1 is required by isAllInfoOk, and only reint1 is compared
     * against a draw's reintegro in the detail grid.
     */
    public static EditText     reint1;
    public static EditText     reint2;
    public static EditText     reint3;
    public static EditText     reint4;
    public static EditText     reint5;
    public static EditText     reint6;
    public static EditText     reint7;
    public static EditText     reint8;
    /**
     * Shows the formatted draw date. The value actually sent and stored lives in calendar; this
     * text is only checked for being empty and carries the not-Sunday error.
     */
    private EditText           date;
    /**
     * Individual detail views, bound in onCreateView and then packed into det0 so the receiver can
     * address them by draw index and position.
     */
    private TextView           det1_num01;
    private TextView           det1_num02;
    private TextView           det1_num03;
    private TextView           det1_num04;
    private TextView           det1_num05;
    private TextView           det1_reint;
    private TextView           det2_num01;
    private TextView           det2_num02;
    private TextView           det2_num03;
    private TextView           det2_num04;
    private TextView           det2_num05;
    private TextView           det2_reint;
    /**
     * Quincenal switch. Its state is sent to the worker as the "quincenal" flag, stored through
     * getApuesta, passed to the share text, and set from a scanned ticket's prize field.
     */
    private SwitchCompat       rb_qui;
    /**
     * Per-draw grids: the five number cells, the reintegro cells and the date row for draw 1 and
     * draw 2. They are packed into the three two-slot arrays further down.
     */
    private GridLayout         listCombDet1;
    private GridLayout         listCombDet2;
    private GridLayout         listReintDet1;
    private GridLayout         listReintDet2;
    private GridLayout         listFechaDet1;
    private GridLayout         listFechaDet2;
    private TextView           det_fecha01;
    private TextView           det_fecha02;
    private TextView           premio_;
    /**
     * det0[d][0..4] show the five numbers of draw d and det0[d][5] its reintegro. With two rows,
     * the receiver's per-draw loop can only address draws 0 and 1, so a result must carry at most
     * two draws.
     */
    private TextView[][]       det0 = new TextView[2][6];
    /**
     * Clickable date label of each draw; tapping it opens the scrutiny table for that draw.
     */
    private TextView[]         date0 = new TextView[2];
    /**
     * Selected draw date. firstDateSet and onDateSet write it, while getDate, isAllInfoOk,
     * onDateSet's weekday check and the out-of-date test read it. Being final, it is only mutated
     * through set and add.
     */
    private final Calendar     calendar = Calendar.getInstance();
    /**
     * True while the detail and prize cards show results. Every input watcher, the date picker and
     * the clear button check it so stale results are animated away as soon as the ticket changes.
     */
    private boolean            isVisible = false;
    /**
     * Set only by the NOBD branch, which shows the prize card without resumeCardAnimation.
     * cleanCardAnimation reads it once to slide that card up, then clears it.
     */
    private boolean            isNoAlmacenado = false;//Variable global para saber si la quincena está almacenada en BD
    /**
     * True until firstDateSet runs. As an instance field it survives a rebuilt view of the same
     * fragment, so the user's chosen date is not overwritten by the default Sunday again.
     */
    private boolean            isFirstDate = true;
    /**
     * A new receiver is created on every onResume and unregistered in onPause.
     */
    private ReceptorGordo      receiver;
    /**
     * Draw results and prizes read by the OK branch of the receiver. It must already hold the
     * draws and matching prizes when the OK broadcast arrives, because this class never assigns
     * it.
     */
    public static MultiDrawTicket<DrawResults, PrizeSummary> respuestaSem;
    /**
     * Prefix of the shared text, rebuilt by setContentPremio. It is emptied by cleanCardAnimation
     * and replaced by a fixed share text in the NOBD branch.
     */
    private String             contentPremio;
    /**
     * Draw used for highlighting and for the multi-draw summary after the receiver's loop. It
     * keeps its value from earlier responses if the new one has no draw with a code.
     */
    private DrawResults        sorteoDto;
    /**
     * Text of the prize summary. It is rebuilt per broadcast and read by the OK toast and by the
     * popup menu's share and detail actions; it is null until the first broadcast arrives.
     */
    private StringBuilder      premioComb;
    /**
     * Replaced by a new handler on every saveDB call.
     */
    private SQLiteDatabaseHandler db;
    /**
     * Shared by loadData's progress dialog, the scrutiny dialogs and the prize-detail dialog.
     * onReceive dismisses whatever it holds at that moment, which after loadData is the progress
     * dialog.
     */
    private static MaterialDialog dialog;

    /**
     * Two-slot views indexed by draw, so the receiver and cleanCardDetail can loop over draws
     * instead of naming each grid.
     */
    private GridLayout[]       listCombDet0 = new GridLayout[2];
    private GridLayout[]       listCompReintDet0 = new GridLayout[2];
    private GridLayout[]       listFechas0 = new GridLayout[2];

    /**
     * Turns the worker's outcome into UI. It is registered for four actions, and its onReceive
     * runs on the main thread, which lets it update the views directly.
     */
    private class ReceptorGordo extends BroadcastReceiver{
        /**
         * Dismisses the progress dialog, handles one of the four actions, and finally may show an
         * interstitial ad whatever the action was.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Must come first: loadData built the progress dialog with autoDismiss(false), so it
            // stays up until a broadcast arrives.
            dialog.dismiss();

            // The filter in onResume only admits these four actions, so getAction() here is one of
            // the cases.
            switch (intent.getAction()){
                case "com.daldalix.loteria.gordo.intent.action.OK":// Has loaded OK
                    // OK branch. Walks the draws by index, accumulating the prize total and the
                    // text summary and filling detail row i. After the loop it saves history,
                    // colours the input for a single draw or writes a summary for several, and
                    // shows the result cards.
                    premioComb = new StringBuilder();
                    float premio_total = 0;
                    boolean isPendiente = false;
                    PrizeSummary premio;
                    // Draw i and prize i are read together, so getPrizes() must be at least as
                    // long as getDraws().
                    for (int i = 0; i < respuestaSem.getDraws().size(); i++) {
                        premio = respuestaSem.getPrizes().get(i);
                        // sorteoDto ends up as the last draw that has a code. The single-draw
                        // colouring and the multi-draw summary read it after the loop.
                        if(respuestaSem.getDraws().get(i).getFecha()!=null) sorteoDto = respuestaSem.getDraws().get(i);
                        // Only prizes of draws that have a code count. A null prize, a null value
                        // or a draw without a code adds nothing to the total or the text.
                        if(premio != null && premio.getValue() != null && respuestaSem.getDraws().get(i).getFecha() !=null) {
                            // The prize text is normalised by CommonUtils.normalizeDecimal before
                            // Float.parseFloat. Each counted draw adds to premio_total, which only
                            // the multi-draw summary reads.
                            premio_total += Float.parseFloat(CommonUtils.normalizeDecimal(premio.getValue()));
                            // Rebuilds the share prefix from the input fields. Calling it once per
                            // draw is harmless because it always starts from scratch.
                            setContentPremio();
                            // A prize value of exactly "0" means nothing was won, and the draw's
                            // getValor17() then decides which message explains why.
                            if ("0".equals(premio.getValue())) {
                                // getValor17() equal to "0" is shown as a draw without scrutiny: a
                                // toast, the no-scrutiny prize text and, if the alerta_sonido
                                // preference is set, a sound.
                                if ("0".equals(respuestaSem.getDraws().get(i).getValor17())) {
                                    Toast.makeText(getActivity(),   getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
                                    premio_.setText(getResources().getString(R.string.fragment_common_no_escrutinio));
                                    //Metemos sonido
                                    if (MainActivity.prefs.getBoolean("alerta_sonido", false))
                                        MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1, 0, 1f);
                                }else {
                                    // With scrutiny done, a label containing "NO PREMIADO" means
                                    // the ticket won nothing; any other label gives the no-winners
                                    // text.
                                    if (premio.getLabel().contains("NO PREMIADO")) {
                                        premio_.setText(getResources().getString(R.string.fragment_common_no_premiado));
                                    } else {
                                        premio_.setText(getResources().getString(R.string.fragment_common_no_acertantes));
                                    }
                                }
                            } else if (premio.getValue() != null) {
                                // Appends "Sorteo <name without trailing code>", a newline, the
                                // prize label with any "Boleto NO PREMIADO" line removed, and a
                                // final newline. Several winning draws accumulate here.
                                premioComb.append("Sorteo ").append(CommonUtils.stripTrailingCode(sorteoDto.getNombre())).append("\n").append(premio.getLabel().replace("Boleto NO PREMIADO\n", "")).append("\n");
                                // For several draws this text is overwritten by the summary after
                                // the loop.
                                premio_.setText(premio.getValue().concat(" €"));
                                    //Metemos sonido
                                if(MainActivity.prefs.getBoolean("alerta_sonido", false)) MainActivity.soundPool.play(MainActivity.sound1, 0.9f, 0.9f, 1,0, 1f);
                            }
                        }
                        // A draw with a non-empty code fills its row; a null or empty code sends
                        // it to the else branch, which blanks the row and marks the result as
                        // pending.
                        String sort = respuestaSem.getDraws().get(i).getFecha();
                        if (respuestaSem.getDraws().get(i) != null && sort != null && !sort.equals("")) {
                            String[] comb = respuestaSem.getDraws().get(i).getFecha().split(" - ");
                            String rein = respuestaSem.getDraws().get(i).getValor1();
                            String d = respuestaSem.getDraws().get(i).getNombre();
                            // Only a code of exactly five " - " separated parts with a
                            // two-character reintegro is displayed. Otherwise row i keeps the "-"
                            // text and hidden grids left by cleanCardDetail and loadData.
                            if (comb.length == 5 && rein.length() == 2) {
                                // The code, its reintegro from getValor1() and its name from
                                // getNombre() go into row i and its date label.
                                det0[i][0].setText(comb[0]);
                                det0[i][1].setText(comb[1]);
                                det0[i][2].setText(comb[2]);
                                det0[i][3].setText(comb[3]);
                                det0[i][4].setText(comb[4]);
                                det0[i][5].setText(rein);
                                date0[i].setText(d);
                                // Styles the date label as a link, with accent colour, underline
                                // and an icon, to show it opens the scrutiny table.
                                date0[i].setClickable(true);
                                date0[i].setTextColor(ContextCompat.getColor(context, R.color.accentColor));
                                date0[i].setPaintFlags(date0[i].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                date0[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_explicar, 0, 0, 0);
                                date0[i].setCompoundDrawablePadding(18);
                                // Built from sorteoDto, which at this point is draw i because its
                                // code is non-null and the assignment at the top of the iteration
                                // already ran.
                                final DrawResults sorteoPulsa = new DrawResults(sorteoDto);
                                // Builds the scrutiny dialog fresh on every tap and stores it in
                                // the shared dialog field.
                                date0[i].setOnClickListener(v -> {
                                    dialog = new MaterialDialog.Builder(requireActivity())
                                            .title(getResources().getString(R.string.fragment_common_escrutinio))
                                            .customView(R.layout.table_escrutinio_gor, true)
                                            .positiveText(R.string.action_aceptar)
                                            .neutralText(R.string.action_lista_oficial)
                                            .onNeutral((dialog1, which) -> {
                                                // The neutral button opens getHora() in a browser
                                                // only when it is a valid URL; otherwise it shows a
                                                // toast saying the list is not available.
                                                if(sorteoPulsa.getHora()!= null && URLUtil.isValidUrl(sorteoPulsa.getHora())) {
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sorteoPulsa.getHora()));
                                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(browserIntent);
                                                }else {
                                                    Toast.makeText(getActivity(), getResources().getString(R.string.action_url_lista_no_disponible), Toast.LENGTH_LONG).show();
                                                }
                                            }).build();

                                    // The custom view is the table_escrutinio_gor layout, whose
                                    // nine text views receive one value each.
                                    if(dialog.getCustomView()!=null) {
                                        TextView escrutinio1 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_01);
                                        TextView escrutinio2 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_02);
                                        TextView escrutinio3 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_03);
                                        TextView escrutinio4 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_04);
                                        TextView escrutinio5 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_05);
                                        TextView escrutinio6 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_06);
                                        TextView escrutinio7 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_07);
                                        TextView escrutinio8 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_08);
                                        TextView escrutinio9 = (TextView) dialog.getCustomView().findViewById(R.id.text_escrut_09);

                                        // With getValor17() equal to "0", rows one to eight show
                                        // "SIN ESCRUTINIO", the ninth shows the fixed "1,5 €", and
                                        // a toast repeats the no-scrutiny message.
                                        if ("0".equals(sorteoPulsa.getValor17())) {
                                            escrutinio1.setText("SIN ESCRUTINIO");
                                            escrutinio2.setText("SIN ESCRUTINIO");
                                            escrutinio3.setText("SIN ESCRUTINIO");
                                            escrutinio4.setText("SIN ESCRUTINIO");
                                            escrutinio5.setText("SIN ESCRUTINIO");
                                            escrutinio6.setText("SIN ESCRUTINIO");
                                            escrutinio7.setText("SIN ESCRUTINIO");
                                            escrutinio8.setText("SIN ESCRUTINIO");
                                            escrutinio9.setText("1,5".concat(" €"));
                                            Toast.makeText(getActivity(), getResources().getString(R.string.fragment_common_sin_escrutinio), Toast.LENGTH_LONG).show();
                                        } else {
                                            // Otherwise the odd-numbered values 3, 5 and so on up
                                            // to 19 fill rows one to nine in order, each with " €"
                                            // appended. A null value here would throw on concat.
                                            escrutinio1.setText(sorteoPulsa.getValor3().concat(" €"));
                                            escrutinio2.setText(sorteoPulsa.getValor5().concat(" €"));
                                            escrutinio3.setText(sorteoPulsa.getValor7().concat(" €"));
                                            escrutinio4.setText(sorteoPulsa.getValor9().concat(" €"));
                                            escrutinio5.setText(sorteoPulsa.getValor11().concat(" €"));
                                            escrutinio6.setText(sorteoPulsa.getValor13().concat(" €"));
                                            escrutinio7.setText(sorteoPulsa.getValor15().concat(" €"));
                                            escrutinio8.setText(sorteoPulsa.getValor17().concat(" €"));
                                            escrutinio9.setText(sorteoPulsa.getValor19().concat(" €"));
                                        }
                                        // Shown only when the custom view exists; without it a tap
                                        // does nothing.
                                        dialog.show();
                                    }
                                });

                                /**
                                 * Función para actualizar el layout de las combinaciones
                                 */
                                listCompReintDet0[i].setVisibility(View.VISIBLE);
                                // The three grids of row i were hidden by loadData or
                                // cleanCardDetail and become visible only for a well-formed draw.
                                listCombDet0[i].setVisibility(View.VISIBLE);
                                listFechas0[i].setVisibility(View.VISIBLE);
                                Drawable selector;
                                FrameLayout gridCell;
                                // Each of the five number cells gets an oval background. It is the
                                // hit colour only when comb2 is empty, that is when a single
                                // combination was entered, and comb1's text contains that drawn
                                // number; with several combinations every cell stays normal.
                                for (int x = 0; x < 5; x++) {
                                    gridCell = (FrameLayout) listCombDet0[i].getChildAt(x);
                                    // The tag records the cell's position within the grid.
                                    gridCell.setTag(x);
                                    if (comb2.getText().toString().equals("") && comb1.getText().toString().contains(comb[x])) {
                                        selector = createSelector(PrizeType.ACIERTO);//bingo
                                    } else {
                                        selector = createSelector(PrizeType.NORMAL);
                                    }
                                    setBackgroundCompat(gridCell, selector);
                                }
                                // Child 1 of the reintegro grid holds the draw's reintegro cell,
                                // which is compared only against reint1.
                                gridCell = (FrameLayout) listCompReintDet0[i].getChildAt(1);
                                gridCell.setTag(1);
                                if (reint1.getText().toString().equals(respuestaSem.getDraws().get(i).getValor1())) {
                                    selector = createSelector(PrizeType.ACIERTO);//bingo
                                } else {
                                    selector = createSelector(PrizeType.NORMAL);
                                }
                                setBackgroundCompat(gridCell, selector);
                            }
                        } else {
                            // Draw without a code: every number shows "-", the number and date
                            // grids are hidden, and a pending line is added to the summary. The
                            // reintegro grid keeps the visibility it had.
                            det0[i][0].setText("-");
                            det0[i][1].setText("-");
                            det0[i][2].setText("-");
                            det0[i][3].setText("-");
                            det0[i][4].setText("-");
                            det0[i][5].setText("-");
                            listCombDet0[i].setVisibility(View.GONE);
                            listFechas0[i].setVisibility(View.GONE);
                            premioComb.append(getResources().getString(R.string.fragment_common_sort_pendientes)).append("\n").append("\n");
                            // Passed to saveDB, so the history row is marked pending if any draw
                            // had no code.
                            isPendiente = true;
                    }

                    }
                    // The toast appears only if something was appended. A lone pending line is
                    // always longer than one character, so it also triggers the toast.
                    if(premioComb.length() > 1) Toast.makeText(getActivity(), premioComb, Toast.LENGTH_LONG).show();

                    //Guardamos la BBDD y marcamos pendientes
                    saveDB(isPendiente);

                    /**
                     * Función para actualizar las combinaciones ganadoras
                     */
                    if(respuestaSem.getDraws().size()==1) {

                        // Single-draw case: each non-empty combination and two-character reintegro
                        // in the input is coloured where it matches sorteoDto. Spans are built on
                        // copies of the field text and then written back to the fields.
                        SpannableString span_c1 = new SpannableString(comb1.getText());
                        SpannableString span_c2 = new SpannableString(comb2.getText());
                        SpannableString span_c3 = new SpannableString(comb3.getText());
                        SpannableString span_c4 = new SpannableString(comb4.getText());
                        SpannableString span_c5 = new SpannableString(comb5.getText());
                        SpannableString span_c6 = new SpannableString(comb6.getText());
                        SpannableString span_c7 = new SpannableString(comb7.getText());
                        SpannableString span_c8 = new SpannableString(comb8.getText());
                        String[] refC1 = (comb1.getText().toString()).split(" - ");
                        String[] refC2 = (comb2.getText().toString()).split(" - ");
                        String[] refC3 = (comb3.getText().toString()).split(" - ");
                        String[] refC4 = (comb4.getText().toString()).split(" - ");
                        String[] refC5 = (comb5.getText().toString()).split(" - ");
                        String[] refC6 = (comb6.getText().toString()).split(" - ");
                        String[] refC7 = (comb7.getText().toString()).split(" - ");
                        String[] refC8 = (comb8.getText().toString()).split(" - ");

                        SpannableString span1 = new SpannableString(reint1.getText());
                        SpannableString span2 = new SpannableString(reint2.getText());
                        SpannableString span3 = new SpannableString(reint3.getText());
                        SpannableString span4 = new SpannableString(reint4.getText());
                        SpannableString span5 = new SpannableString(reint5.getText());
                        SpannableString span6 = new SpannableString(reint6.getText());
                        SpannableString span7 = new SpannableString(reint7.getText());
                        SpannableString span8 = new SpannableString(reint8.getText());
                        String ref1 = reint1.getText().toString();
                        String ref2 = reint2.getText().toString();
                        String ref3 = reint3.getText().toString();
                        String ref4 = reint4.getText().toString();
                        String ref5 = reint5.getText().toString();
                        String ref6 = reint6.getText().toString();
                        String ref7 = reint7.getText().toString();
                        String ref8 = reint8.getText().toString();

                        // Offset of the number being checked inside a "NN - NN - NN - NN - NN"
                        // field. Each number is two characters plus the three-character " - "
                        // separator, so the numbers start at 0, 5, 10, 15 and 20.
                        int position = 0;

                        // An empty field splits to a single empty string and is skipped. A filled
                        // field gives five items, and each item found in the draw's code is
                        // coloured over its two characters; the fourth item, for example, spans 15
                        // to 17.
                        if (refC1.length > 1) {
                            for (String item : refC1) {
                                if (sorteoDto.getFecha().contains(item)) {
                                    span_c1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                                }
                                position += 5;
                            }
                        }
                        position = 0;
                        if (refC2.length > 1) {
                            for (String item : refC2) {
                                if (sorteoDto.getFecha().contains(item)) {
                                    span_c2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                                }
                                position += 5;
                            }
                        }
                        position = 0;
                        if (refC3.length > 1) {
                            for (String item : refC3) {
                                if (sorteoDto.getFecha().contains(item)) {
                                    span_c3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                                }
                                position += 5;
                            }
                        }
                        position = 0;
                        if (refC4.length > 1) {
                            for (String item : refC4) {
                                if (sorteoDto.getFecha().contains(item)) {
                                    span_c4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                                }
                                position += 5;
                            }
                        }
                        position = 0;
                        if (refC5.length > 1) {
                            for (String item : refC5) {
                                if (sorteoDto.getFecha().contains(item)) {
                                    span_c5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                                }
                                position += 5;
                            }
                        }
                        position = 0;
                        if (refC6.length > 1) {
                            for (String item : refC6) {
                                if (sorteoDto.getFecha().contains(item)) {
                                    span_c6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                                }
                                position += 5;
                            }
                        }
                        position = 0;
                        if (refC7.length > 1) {
                            for (String item : refC7) {
                                if (sorteoDto.getFecha().contains(item)) {
                                    span_c7.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                                }
                                position += 5;
                            }
                        }
                        position = 0;
                        if (refC8.length > 1) {
                            for (String item : refC8) {
                                if (sorteoDto.getFecha().contains(item)) {
                                    span_c8.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                                }
                                position += 5;
                            }
                        }
                        // Reintegros are a single two-character field, so the span always covers 0
                        // to 2. A field is coloured only when it equals the draw's getValor1()
                        // exactly.
                        position = 0;
                        //Reintegros
                        if (ref1.length() == 2 && sorteoDto.getValor1().equals(ref1)) {
                            span1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                        }
                        if (ref2.length() == 2 && sorteoDto.getValor1().equals(ref2)) {
                            span2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                        }
                        if (ref3.length() == 2 && sorteoDto.getValor1().equals(ref3)) {
                            span3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                        }
                        if (ref4.length() == 2 && sorteoDto.getValor1().equals(ref4)) {
                            span4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                        }
                        if (ref5.length() == 2 && sorteoDto.getValor1().equals(ref5)) {
                            span5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                        }
                        if (ref6.length() == 2 && sorteoDto.getValor1().equals(ref6)) {
                            span6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                        }
                        if (ref7.length() == 2 && sorteoDto.getValor1().equals(ref7)) {
                            span7.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                        }
                        if (ref8.length() == 2 && sorteoDto.getValor1().equals(ref8)) {
                            span8.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ok_comb_accent)), position, position + 2, 0);
                        }

                        // Writing the spans back fires every field's TextWatcher. The cards are
                        // not yet marked visible at this point, so the watchers do not clear the
                        // results being shown.
                        comb1.setText(span_c1);
                        comb2.setText(span_c2);
                        comb3.setText(span_c3);
                        comb4.setText(span_c4);
                        comb5.setText(span_c5);
                        comb6.setText(span_c6);
                        comb7.setText(span_c7);
                        comb8.setText(span_c8);
                        reint1.setText(span1);
                        reint2.setText(span2);
                        reint3.setText(span3);
                        reint4.setText(span4);
                        reint5.setText(span5);
                        reint6.setText(span6);
                        reint7.setText(span7);
                        reint8.setText(span8);

                        // Rebuilds the share prefix after the fields were rewritten.
                        setContentPremio(); //Seteo premio compartir
                    }else if(respuestaSem.getDraws().size()>1){
                        //Varias quincenas
                        if(sorteoDto.getValor17()==null){
                            // Several draws: the prize text is replaced by a summary, chosen in
                            // order. A null getValor17() shows the euro total only when it is
                            // positive. A "0" value with a positive total shows the prized text,
                            // and with a zero total the no-scrutiny text. Any other value with a
                            // zero total gives not prized, and otherwise the formatted total.
                            // String.valueOf of a zero float is "0.0", which is what those two
                            // checks match.
                            if(premio_total>0) premio_.setText(CommonUtils.formatEuros(premio_total));
                        }else if("0".equals(sorteoDto.getValor17()) && premio_total>0){
                            premio_.setText(getResources().getString(R.string.fragment_common_premiado));
                        }else if("0".equals(sorteoDto.getValor17()) && "0.0".equals(String.valueOf(premio_total))){
                            premio_.setText(getResources().getString(R.string.fragment_common_no_escrutinio));
                        }else if ("0.0".equals(String.valueOf(premio_total))){
                            premio_.setText(getResources().getString(R.string.fragment_common_no_premiado));
                        } else {
                            premio_.setText(CommonUtils.formatEuros(premio_total));
                        }
                    }

                    // Removing the info card first moves the result cards up before they slide in.
                    if(cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                    // Shows the detail and prize cards and sets isVisible, which lets the next
                    // edit of the input clear them.
                    resumeCardAnimation();
                    // When the chosen date is three months old or more, a dialog that cannot be
                    // cancelled is shown after the results.
                    if (CommonUtils.isThreeMonthsOrOlder(calendar)) {
                        new MaterialDialog.Builder(requireActivity())
                                .title(R.string.error_code_outofdate_title)
                                .content(R.string.error_code_outofdate_text)
                                .positiveText(R.string.action_aceptar)
                                .cancelable(false)
                                .show();
                    }
                    break;

                case "com.daldalix.loteria.gordo.intent.action.ERROR"://Parsing error
                    // Parse error branch. premioComb holds the error title so the prize detail
                    // action shows it, and the result cards are not shown.
                    premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_parseo_title)
                            .content(R.string.common_error_parseo_text)
                            .positiveText(R.string.action_aceptar)
                            .show();

                    if (cardViewInfo.getVisibility() == View.VISIBLE) {
                        dismissInfoCardAnimation();
                    }
                    break;

                case "com.daldalix.loteria.gordo.intent.action.SIN_DATOS": //Sin datos para esa fecha
                    // No data for the chosen date. It is handled like the parse error but with its
                    // own dialog, and premioComb also carries the parse-error title.
                    premioComb = new StringBuilder(getString(R.string.common_error_parseo_title));
                    new MaterialDialog.Builder(requireActivity())
                            .title(R.string.common_error_datos_title)
                            .content(R.string.common_error_datos_text)
                            .positiveText(R.string.action_aceptar)
                            .show();

                    if (cardViewInfo.getVisibility() == View.VISIBLE){
                        dismissInfoCardAnimation();
                    }
                    break;

                case "com.daldalix.loteria.gordo.intent.action.NOBD": //Now no available
                    // Results not available yet. The prize card alone is shown with the no-data
                    // text, and isVisible and isNoAlmacenado are both set so the next input change
                    // slides that card away.
                    premioComb = new StringBuilder(getString(R.string.common_error_nb_title));
                    premio_.setText(getResources().getString(R.string.fragment_common_no_bd));
                    cardViewDetail.setVisibility(View.GONE);
                    cardViewPremio.setVisibility(View.VISIBLE);
                    cardViewPremio.startAnimation(loadRight);
                    isVisible = true;
                    isNoAlmacenado = true;
                    // Stored as pending, so the history lists the ticket for a later check.
                    saveDB(true);
                    // Offers a topic subscription; only the positive button calls
                    // subscribePendiente. It is skipped when the fragment has no activity.
                    if (getActivity() != null) new MaterialDialog.Builder(getActivity())
                            .title(R.string.common_error_nb_title)
                            .content(R.string.action_save_alertafecha_text)
                            .positiveText(R.string.action_save_alertafecha_text_yes)
                            .negativeText(R.string.action_save_alertafecha_text_no)
                            .onPositive((dialog, which) -> subscribePendiente())
                            .show();
                    // The share prefix becomes the fixed share text because there are no results
                    // to describe.
                    contentPremio = getResources().getString(R.string.action_share_text);
                    if (cardViewInfo.getVisibility() == View.VISIBLE){
                        dismissInfoCardAnimation();
                    }
                    break;
            }

            // Runs after every action, including the error branches.
            if(MainActivity.shouldShowInterstitial())MainActivity.interstitialAd.show(requireActivity());

        }

        /**
         * Subscribes to the Firebase Messaging topic named by NotificationChannel2.Gordo and only
         * logs the outcome. The message is built only while the fragment is still attached to an
         * activity.
         */
        private void subscribePendiente() {
            FirebaseMessaging.getInstance().subscribeToTopic(NotificationChannel2.Gordo.name()).addOnCompleteListener(task -> {
                String msg;
                if (getActivity() != null) {
                    msg = getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Gordo.name();
                    if (!task.isSuccessful()) {
                        msg = "ERROR-" + getActivity().getString(R.string.subscribe_topic) + NotificationChannel2.Gordo.name();
                    }
                    Log.d(TAG, msg);
                }
            });
        }

    }


    /**
     * The system recreates fragments through a public no-argument constructor, so this must stay
     * and take no parameters.
     */
    public GordoFragment(){

    }

    /**
     * Builds the four cards, binds every view, wires the choosers, watchers and buttons, sets the
     * default Sunday once, and loads a pending scanned ticket if there is one. It also colours the
     * status and action bars for this game.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gordo, container, false);
        requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryColorDarkGordo));
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.primaryColorGordo)));
        ( (AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op5));

        //Card Info
        Card card_info = new Card(requireActivity().getApplicationContext(), R.layout.card_gordo_info);
        // Info card. Its header carries the clear button, and the header is attached to the input
        // card below.
        card_info.setShadow(true);
        card_info.setBackgroundColorResourceId(R.color.primaryColorGordo);
        cardViewInfo = (CardViewNative) rootView.findViewById(R.id.cardview_gordo_info);
        cardViewInfo.setCard(card_info);
        CardHeader header_info = new CardHeader(getActivity().getApplicationContext());
        header_info.setTitle(getResources().getString(R.string.fragment_gordo_title_card));
        header_info.setOtherButtonVisible(true);
        header_info.setOtherButtonDrawable(R.drawable.ic_action_limpiar);
        // Clear button: empties and hides the optional input fields, then animates the result
        // cards away if any are shown.
        header_info.setOtherButtonClickListener((card, view) -> {
            cleanCardData();
            if (isVisible) {
                cleanCardAnimation();
            }
        });

        //Card comb
        Card card_comb = new Card(getActivity().getApplicationContext(), R.layout.card_gordo_comb);
        // The input card reuses header_info, so the clear button sits on top of the input fields.
        card_comb.addCardHeader(header_info);
        cardView = (CardViewNative) rootView.findViewById(R.id.cardview_gordo_comb);
        cardView.setCard(card_comb);

        //Card detail
        CardHeader header_detail = new CardHeader(getActivity().getApplicationContext());
        // Detail card, filled by the receiver through det0, date0 and the grid arrays.
        header_detail.setTitle(getResources().getString(R.string.fragment_gordo_title_detail));
        Card card_detail = new Card(getActivity().getApplicationContext(), R.layout.card_gordo_detail);
        card_detail.addCardHeader(header_detail);
        cardViewDetail = (CardViewNative) rootView.findViewById(R.id.cardview_gordo_detail);
        cardViewDetail.setCard(card_detail);

        //Card premio
        CardHeader header_premio = new CardHeader(getActivity().getApplicationContext());
        header_premio.setTitle(getResources().getString(R.string.fragment_common_premio));//Premio
        header_premio.setButtonOverflowVisible(true);
        // Prize card overflow menu: share the result, or show premioComb in a dialog.
        header_premio.setPopupMenu(R.menu.popuppremio, (card, item) -> {
            switch (item.getItemId()) {
                case R.id.action_compartir:
                    String contenidoPremio;
                    // Combines the summary, the shown prize, the quincenal flag and the date text
                    // into the shared message. premioComb is null until a broadcast arrives.
                    contenidoPremio = CommonUtils.buildShareMessage(premioComb.toString(), premio_.getText().toString(), false, rb_qui.isChecked(), date.getText().toString());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Final text: the Gordo share prefix, contentPremio (the entered combinations
                    // and reintegros), the built message and a closing line.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fragment_common_share_gordo)+" " + contentPremio + contenidoPremio + getResources().getString(R.string.action_share_prem_text));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share_prem)));
                    break;
                case R.id.action_detalle:
                    String content;
                    // With no broadcast yet, premioComb is null and the no-data text is shown. An
                    // empty summary of length 0 or 1 shows not prized.
                    if(premioComb!=null){
                        content = (premioComb.length()>1)?String.valueOf(premioComb):getResources().getString(R.string.fragment_common_no_premiado);
                    }else{
                        content = getResources().getString(R.string.fragment_common_no_bd);
                    }
                    dialog = new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.fragment_common_premio))
                            .content(content)
                            .positiveText(R.string.action_aceptar)
                            .build();
                    dialog.show();
                    break;
            }
        });
        // Prize card, which shows premio_.
        Card card_premio = new Card(getActivity().getApplicationContext(), R.layout.card_premio);
        card_premio.addCardHeader(header_premio);
        cardViewPremio = (CardViewNative) rootView.findViewById(R.id.cardview_gordo_premio);
        cardViewPremio.setCard(card_premio);


        //Ocultamos cardDetail y cardPremio
        cardViewDetail.setVisibility(View.INVISIBLE);
        // Invisible rather than gone, so the cards keep their place while hidden.
        cardViewPremio.setVisibility(View.INVISIBLE);
        // Uses the application context, so the animations do not depend on this activity instance.
        swipeRight = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.swipe_right);
        loadRight = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.load_right);

        //Link to UI Objects
        scrollView = (ScrollView) rootView.findViewById(R.id.card_gordo_scrollview);
        // Rebinds the static fields to this view's fields; the listeners below are attached to
        // these new views.
        comb1 = (EditText) rootView.findViewById(R.id.button_gordo_comb1);
        comb2 = (EditText) rootView.findViewById(R.id.button_gordo_comb2);
        comb3 = (EditText) rootView.findViewById(R.id.button_gordo_comb3);
        comb4 = (EditText) rootView.findViewById(R.id.button_gordo_comb4);
        comb5 = (EditText) rootView.findViewById(R.id.button_gordo_comb5);
        comb6 = (EditText) rootView.findViewById(R.id.button_gordo_comb6);
        comb7 = (EditText) rootView.findViewById(R.id.button_gordo_comb7);
        comb8 = (EditText) rootView.findViewById(R.id.button_gordo_comb8);
        // Opens the combination chooser for this field. "tipo" carries the game code and
        // "name_text" names the target field. Touching any field also removes the info card.
        comb1.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","comb_1");
            CommonCombChooserDialog newFragment = new CommonCombChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()== View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        // Any change to the combination clears results that are on screen, so they cannot be
        // mistaken for the new ticket.
        comb1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }
            }
        });
        // Same chooser and watcher pair as comb1. The pattern repeats for comb3 to comb8 with only
        // "name_text" changing.
        comb2.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","comb_2");
            CommonCombChooserDialog newFragment = new CommonCombChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        comb2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        comb3.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","comb_3");
            CommonCombChooserDialog newFragment = new CommonCombChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        comb3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        comb4.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","comb_4");
            CommonCombChooserDialog newFragment = new CommonCombChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        comb4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        comb5.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","comb_5");
            CommonCombChooserDialog newFragment = new CommonCombChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        comb5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        comb6.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","comb_6");
            CommonCombChooserDialog newFragment = new CommonCombChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        comb6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        comb7.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","comb_7");
            CommonCombChooserDialog newFragment = new CommonCombChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        comb7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        comb8.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","comb_8");
            CommonCombChooserDialog newFragment = new CommonCombChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        comb8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        // Reintegro fields use CommonReintChooserDialog with "reint_N" as name_text, plus the same
        // clearing watcher as the combinations.
        reint1 = (EditText) rootView.findViewById(R.id.button_gordo_reint1);
        reint1.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text", "reint_1");
            CommonReintChooserDialog newFragment = new CommonReintChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility() == View.VISIBLE) {
                dismissInfoCardAnimation();
            }
        });
        reint1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible) {
                    cleanCardAnimation();
                }
            }
        });
        reint2 = (EditText) rootView.findViewById(R.id.button_gordo_reint2);
        reint2.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","reint_2");
            CommonReintChooserDialog newFragment = new CommonReintChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        reint2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        reint3 = (EditText) rootView.findViewById(R.id.button_gordo_reint3);
        reint3.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","reint_3");
            CommonReintChooserDialog newFragment = new CommonReintChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        reint3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        reint4 = (EditText) rootView.findViewById(R.id.button_gordo_reint4);
        reint4.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","reint_4");
            CommonReintChooserDialog newFragment = new CommonReintChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        reint4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        reint5 = (EditText) rootView.findViewById(R.id.button_gordo_reint5);
        reint5.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","reint_5");
            CommonReintChooserDialog newFragment = new CommonReintChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        reint5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        reint6 = (EditText) rootView.findViewById(R.id.button_gordo_reint6);
        reint6.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","reint_6");
            CommonReintChooserDialog newFragment = new CommonReintChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        reint6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        reint7 = (EditText) rootView.findViewById(R.id.button_gordo_reint7);
        reint7.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","reint_7");
            CommonReintChooserDialog newFragment = new CommonReintChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        reint7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        reint8 = (EditText) rootView.findViewById(R.id.button_gordo_reint8);
        reint8.setOnClickListener(view -> {
            Bundle args = new Bundle();
            args.putString("tipo", GameType.GORDO.getCodigo());
            args.putString("name_text","reint_8");
            CommonReintChooserDialog newFragment = new CommonReintChooserDialog();
            newFragment.setArguments(args);
            newFragment.show((getActivity()).getSupportFragmentManager(), "dialog");
            if (cardViewInfo.getVisibility()==View.VISIBLE){
                dismissInfoCardAnimation();
            }
        });
        reint8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isVisible){
                    cleanCardAnimation();
                }

            }
        });
        // The single detail views are bound here and grouped into det0 and date0 further down.
        rb_qui = (SwitchCompat) rootView.findViewById(R.id.rb_gordo_quincenal);
        det1_num01 = (TextView) rootView.findViewById(R.id.tv_gordo1_num01);
        det1_num02 = (TextView) rootView.findViewById(R.id.tv_gordo1_num02);
        det1_num03 = (TextView) rootView.findViewById(R.id.tv_gordo1_num03);
        det1_num04 = (TextView) rootView.findViewById(R.id.tv_gordo1_num04);
        det1_num05 = (TextView) rootView.findViewById(R.id.tv_gordo1_num05);
        det1_reint = (TextView) rootView.findViewById(R.id.tv_gordo1_reint);
        det2_num01 = (TextView) rootView.findViewById(R.id.tv_gordo2_num01);
        det2_num02 = (TextView) rootView.findViewById(R.id.tv_gordo2_num02);
        det2_num03 = (TextView) rootView.findViewById(R.id.tv_gordo2_num03);
        det2_num04 = (TextView) rootView.findViewById(R.id.tv_gordo2_num04);
        det2_num05 = (TextView) rootView.findViewById(R.id.tv_gordo2_num05);
        det2_reint = (TextView) rootView.findViewById(R.id.tv_gordo2_reint);
        det_fecha01 = (TextView) rootView.findViewById(R.id.tv_gordo_fecha1);
        det_fecha02 = (TextView) rootView.findViewById(R.id.tv_gordo_fecha2);
        premio_ = (TextView) rootView.findViewById(R.id.card_premio_text);

        // Must be bound before firstDateSet, which writes into it.
        date = (EditText) rootView.findViewById(R.id.fecha_gordo);

        //Set primer dia y semana premio correspondiente
        if (isFirstDate) {
            // Runs only for the first view of this instance; a recreated view keeps the calendar
            // and text chosen earlier.
            firstDateSet();
        }

        // The picker opens on the current calendar date and reports through onDateSet.
        date.setOnClickListener(view -> {
            // The picker is an AndroidX dialog fragment, shown through the activity's support
            // FragmentManager.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    GordoFragment.this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            datePickerDialog.show(fm, "Datepickerdialog");
        });

        // Bound before the barcode path below, which can trigger loadData and needs these grids.
        listCombDet1 = (GridLayout) rootView.findViewById(R.id.grid_gordo_comb_det1);
        listCombDet2 = (GridLayout) rootView.findViewById(R.id.grid_gordo_comb_det2);
        listReintDet1 = (GridLayout) rootView.findViewById(R.id.grid_gordo_comp_reint_det1);
        listReintDet2 = (GridLayout) rootView.findViewById(R.id.grid_gordo_comp_reint_det2);
        listFechaDet1 = (GridLayout) rootView.findViewById(R.id.grid_gordo_fecha1);
        listFechaDet2 = (GridLayout) rootView.findViewById(R.id.grid_gordo_fecha2);

        ButtonFlat backButton = (ButtonFlat) rootView.findViewById(R.id.button_gordo_back);
        // Back button on the info card: only animates the info card away.
        backButton.setOnClickListener(v -> dismissInfoCardAnimation());

        com.gc.materialdesign.views.Button okButton = (com.gc.materialdesign.views.Button)rootView.findViewById(R.id.button_gordo);
        // OK button: validates the input with the date check, resets the detail rows, and starts
        // the worker with the switch's current quincenal state.
        okButton.setOnClickListener(v -> {
            if (isAllInfoOk(true)){
                cleanCardDetail();
                loadData();
            }
        });

        //Inicio Detalles
        det0[0][0] = det1_num01;
        // Row 0 is the first draw and row 1 the second; columns 0 to 4 are numbers and column 5 is
        // the reintegro.
        det0[0][1] = det1_num02;
        det0[0][2] = det1_num03;
        det0[0][3] = det1_num04;
        det0[0][4] = det1_num05;
        det0[0][5] = det1_reint;
        det0[1][0] = det2_num01;
        det0[1][1] = det2_num02;
        det0[1][2] = det2_num03;
        det0[1][3] = det2_num04;
        det0[1][4] = det2_num05;
        det0[1][5] = det2_reint;

        //Inicio Fecha
        date0[0] = det_fecha01;
        // Date labels follow the same draw order as det0.
        date0[1] = det_fecha02;

        //Inicio layout
        listCombDet0[0] = listCombDet1;
        // Same draw order for the grids, which cleanCardDetail and the receiver reach by index.
        listCombDet0[1] = listCombDet2;

        listCompReintDet0[0] = listReintDet1;
        listCompReintDet0[1] = listReintDet2;

        listFechas0[0] = listFechaDet1;
        listFechas0[1] = listFechaDet2;

        // A ticket left by the scanner in EscanerFragment's static field is loaded when this view
        // is built.
        BarcodeParser barcode_obj = EscanerFragment.barcode_obj;
        if(barcode_obj!=null && barcode_obj.isValid()){
            // Pads the reintegros so each combination has one before load_gordo_comb indexes them
            // by combination position.
            GenericBarcode ticket = setReintWellFormed((GenericBarcode)EscanerFragment.barcode_obj.getReader());
            load_gordo_comb(ticket.getNumbers().toArray(new String[ticket.getNumbers().size()]), ticket.getBonusNumbers().toArray(new String[ticket.getBonusNumbers().size()]));
            // The ticket's prize field equal to "2" turns on the quincenal switch.
            rb_qui.setChecked("2".equals(ticket.getPrize()));//2 Quincenal
            // Builds the date from the sales text by position: characters 8 and 9 give the year
            // after "20", characters 5 to 7 go through CommonUtils.getMonthNumber and are made
            // zero-based, and characters 3 and 4 give the day. onDateSet then sets calendar and
            // the field text.
            onDateSet(null, Integer.parseInt("20".concat(ticket.getSales().substring(8,10))), Integer.parseInt(CommonUtils.getMonthNumber(ticket.getSales().substring(5,8)).trim())-1, Integer.parseInt(ticket.getSales().substring(3,5)));
            // The scanned ticket is consumed only when it passes validation; otherwise it stays in
            // the scanner's field and is tried again on the next view.
            if (isAllInfoOk(true)){
                EscanerFragment.barcode_obj = null;
                loadData(rb_qui.isChecked());
            }
        }

        // Without this, onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * When the reintegro count differs from the combination count, adds one copy of the first
     * reintegro per combination after the first. Three combinations with one reintegro end with
     * three. A ticket that starts with no reintegro at all would fail on get(0). The returned
     * object is the same ticket, changed in place.
     */
    private GenericBarcode setReintWellFormed(GenericBarcode ticket) {
        // Repite el primer reintegro para cada combinación si faltan reintegros
        if(ticket.getBonusNumbers().size() != ticket.getNumbers().size()){
            for (int i = 1; i < ticket.getNumbers().size(); i++) {
                ticket.getBonusNumbers().add(ticket.getBonusNumbers().get(0));
            }
        }
        return ticket;
    }

    /**
     * Works on the items already in the menu passed in. It hides notification and share, and shows
     * scan, history, save and load.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Replaces the fragment container with the scanner in QR mode and puts the transaction
            // on the back stack under "gordo", so back returns here.
            case R.id.action_scan:
                Bundle params = new Bundle();
                params.putBoolean("QR", true);
                Fragment fragment = new EscanerFragment();
                fragment.setArguments(params);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, fragment);
                transaction.addToBackStack("gordo");
                transaction.commit();
                return true;
            case R.id.action_save:
                // Save: stores the current ticket in one of five slots chosen from
                // R.array.preference_comb.
                new MaterialDialog.Builder(requireActivity())
                        .title(getResources().getString(R.string.action_save_title))
                        .iconRes(R.drawable.ic_error_outline_white_24dp)
                        .items(R.array.preference_comb)
                        .content(getResources().getString(R.string.action_save_text))
                        .itemsCallback((dialog, view, which, text) -> {
                            SharedPreferences.Editor editor = MainActivity.prefs.edit();
                            String comb = "";
                            // All eight fields are joined with "_" even when empty, so the stored
                            // text always has seven separators. The reintegros are stored the same
                            // way.
                            comb = comb.concat(comb1.getText().toString() + "_");
                            comb = comb.concat(comb2.getText().toString() + "_");
                            comb = comb.concat(comb3.getText().toString() + "_");
                            comb = comb.concat(comb4.getText().toString() + "_");
                            comb = comb.concat(comb5.getText().toString() + "_");
                            comb = comb.concat(comb6.getText().toString() + "_");
                            comb = comb.concat(comb7.getText().toString() + "_");
                            comb = comb.concat(comb8.getText().toString());
                            String reint = "";
                            reint = reint.concat(reint1.getText().toString() + "_");
                            reint = reint.concat(reint2.getText().toString() + "_");
                            reint = reint.concat(reint3.getText().toString() + "_");
                            reint = reint.concat(reint4.getText().toString() + "_");
                            reint = reint.concat(reint5.getText().toString() + "_");
                            reint = reint.concat(reint6.getText().toString() + "_");
                            reint = reint.concat(reint7.getText().toString() + "_");
                            reint = reint.concat(reint8.getText().toString());
                            // List index 0 to 4 selects the keys save_gordo_c1/r1 to c5/r5. Any
                            // other index writes nothing, but the success toast still appears.
                            switch (which) {
                                case 0:
                                    editor.putString("save_gordo_c1", comb);
                                    editor.putString("save_gordo_r1", reint);
                                    break;

                                case 1:
                                    editor.putString("save_gordo_c2", comb);
                                    editor.putString("save_gordo_r2", reint);
                                    break;

                                case 2:
                                    editor.putString("save_gordo_c3", comb);
                                    editor.putString("save_gordo_r3", reint);
                                    break;

                                case 3:
                                    editor.putString("save_gordo_c4", comb);
                                    editor.putString("save_gordo_r4", reint);
                                    break;

                                case 4:
                                    editor.putString("save_gordo_c5", comb);
                                    editor.putString("save_gordo_r5", reint);
                                    break;
                            }
                            // apply writes the preferences asynchronously.
                            editor.apply();
                            Toast.makeText(getActivity(), getResources().getString(R.string.action_save_text_ok), Toast.LENGTH_LONG).show();
                        }).show();

                return true;

            case R.id.action_load:
                // Load: clears the form and fills it from one of the five saved slots.
                new MaterialDialog.Builder(requireActivity())
                        .title(getResources().getString(R.string.action_load_title))
                        .iconRes(R.drawable.ic_error_outline_white_24dp)
                        .items(R.array.preference_comb)
                        .itemsCallback((dialog, view, which, text) -> {
                            // Hides the optional fields first, so only the loaded ones reappear.
                            cleanCardData();
                            String comb = "";
                            String reint = "";
                            switch (which) {
                                case 0:
                                    comb = MainActivity.prefs.getString("save_gordo_c1","");
                                    reint = MainActivity.prefs.getString("save_gordo_r1","");
                                    break;

                                case 1:
                                    comb = MainActivity.prefs.getString("save_gordo_c2","");
                                    reint = MainActivity.prefs.getString("save_gordo_r2","");
                                    break;

                                case 2:
                                    comb = MainActivity.prefs.getString("save_gordo_c3","");
                                    reint = MainActivity.prefs.getString("save_gordo_r3","");
                                    break;

                                case 3:
                                    comb = MainActivity.prefs.getString("save_gordo_c4","");
                                    reint = MainActivity.prefs.getString("save_gordo_r4","");
                                    break;

                                case 4:
                                    comb = MainActivity.prefs.getString("save_gordo_c5","");
                                    reint = MainActivity.prefs.getString("save_gordo_r5","");
                                    break;
                            }
                            // The plain split drops trailing empty strings, so a slot with three
                            // filled combinations gives three items and load_gordo_comb fills
                            // fields one to three. The reintegros are split with -1 to keep all
                            // eight, so indexing them by combination position stays in range. An
                            // unused slot gives one empty combination and reintegro.
                            load_gordo_comb(comb.split("_"), reint.split("_", -1));
                            Toast.makeText(getActivity(), getResources().getString(R.string.action_load_text_ok), Toast.LENGTH_LONG).show();
                            if (cardViewInfo.getVisibility() == View.VISIBLE){
                                dismissInfoCardAnimation();
                            }
                            if (isVisible){
                                cleanCardAnimation();
                            }
                        }).show();

                return true;

            // History opens as a separate activity.
            case R.id.action_hist:
                Intent historico = new Intent(getActivity(), HistoricoActivity.class);
                startActivity(historico);
                return true;
        }
        // Any other item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Carga arrays de numeros en el formulario
     * @param results
     * @param rein
     */
    private void load_gordo_comb(String[] results, String[] rein) {
        // Falls through from the highest filled index down to 1 on purpose, so an array of length
        // n fills and shows fields n down to 1. rein must have at least as many items as results.
        // Length 0 or more than 8 changes nothing.
        switch (results.length) {
            case 8:
                comb8.setText(results[7]);
                reint8.setText(rein[7]);
                comb8.setVisibility(View.VISIBLE);
                reint8.setVisibility(View.VISIBLE);
            case 7:
                comb7.setText(results[6]);
                reint7.setText(rein[6]);
                comb7.setVisibility(View.VISIBLE);
                reint7.setVisibility(View.VISIBLE);
            case 6:
                comb6.setText(results[5]);
                reint6.setText(rein[5]);
                comb6.setVisibility(View.VISIBLE);
                reint6.setVisibility(View.VISIBLE);
            case 5:
                comb5.setText(results[4]);
                reint5.setText(rein[4]);
                comb5.setVisibility(View.VISIBLE);
                reint5.setVisibility(View.VISIBLE);
            case 4:
                comb4.setText(results[3]);
                reint4.setText(rein[3]);
                comb4.setVisibility(View.VISIBLE);
                reint4.setVisibility(View.VISIBLE);
            case 3:
                comb3.setText(results[2]);
                reint3.setText(rein[2]);
                comb3.setVisibility(View.VISIBLE);
                reint3.setVisibility(View.VISIBLE);
            case 2:
                comb2.setText(results[1]);
                reint2.setText(rein[1]);
                comb2.setVisibility(View.VISIBLE);
                reint2.setVisibility(View.VISIBLE);
            case 1:
                comb1.setText(results[0]);
                reint1.setText(rein[0]);
                comb1.setVisibility(View.VISIBLE);
                reint1.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Stores the picked date, rewrites the field text, clears results on screen, and flags a
     * non-Sunday date with an error. The date is kept even when it is not a Sunday.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int anho, int mes, int dia) {

        // The month is zero-based, as in Calendar.
        this.calendar.set(anho, mes, dia);
        // Zero-pads the one-based month and the day: month 0 and day 5 become "01" and "05".
        String s_mes = (mes + 1) < 10 ? "0" + (mes + 1) : String.valueOf(mes + 1);
        String s_dia = dia < 10 ? "0" + dia : String.valueOf(dia);
        // Narrow screens get weekday, day, short month and two-digit year; wide ones get weekday,
        // day and the localized month name. shortWeekdays is indexed by DAY_OF_WEEK, 1 to 7.
        if(MainActivity.screenWidth<1100){
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + s_dia + "  " + CommonUtils.toMonthAbbreviation(s_mes) + "  " + Integer.toString(anho).substring(2, 4));
        }else{
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + s_dia + " de " + CommonUtils.getLocalizedMonthName(s_mes));
        }
        if(isVisible){
            cleanCardAnimation();
        }
        // A draw must fall on a Sunday. isAllInfoOk repeats this check before any load.
        if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            date.setError(getResources().getString(R.string.fragment_gordo_date_error));
        }
    }

    /**
     * Returns false and marks the offending fields if the ticket cannot be sent. isData adds the
     * Sunday and non-empty date check.
     */
    private boolean isAllInfoOk(boolean isData){
        boolean result = true;
        // A full combination "NN - NN - NN - NN - NN" is 22 characters, so comb1 must reach that
        // length. An optional field of length 2 to 21 is rejected. This is an else-if chain, so
        // only the first failing combination gets an error, and the reintegro and date checks
        // still run.
        if (comb1.length() < 22) {
            comb1.setError(getResources().getString(R.string.fragment_gordo_combinacion_error));
            result = false;
        } else if (comb2.length() != 0 && (comb2.length() > 1 && comb2.length() < 22)) {
            comb2.setError(getResources().getString(R.string.fragment_gordo_combinacion_error));
            result = false;
        } else if (comb3.length() != 0 && (comb3.length() > 1 && comb3.length() < 22)) {
            comb3.setError(getResources().getString(R.string.fragment_gordo_combinacion_error));
            result = false;
        } else if (comb4.length() != 0 && (comb4.length() > 1 && comb4.length() < 22)) {
            comb4.setError(getResources().getString(R.string.fragment_gordo_combinacion_error));
            result = false;
        } else if (comb5.length() != 0 && (comb5.length() > 1 && comb5.length() < 22)) {
            comb5.setError(getResources().getString(R.string.fragment_gordo_combinacion_error));
            result = false;
        } else if (comb6.length() != 0 && (comb6.length() > 1 && comb6.length() < 22)) {
            comb6.setError(getResources().getString(R.string.fragment_gordo_combinacion_error));
            result = false;
        } else if (comb7.length() != 0 && (comb7.length() > 1 && comb7.length() < 22)) {
            comb7.setError(getResources().getString(R.string.fragment_gordo_combinacion_error));
            result = false;
        } else if (comb8.length() != 0 && (comb8.length() > 1 && comb8.length() < 22)) {
            comb8.setError(getResources().getString(R.string.fragment_gordo_combinacion_error));
            result = false;
        }
        // Comprobación reintegro
        if (reint1.length() < 1){
            // Only the first reintegro is required.
            reint1.setError(getResources().getString(R.string.fragment_gordo_reintegro_error));
            result = false;
        }

        // With isData, both a non-Sunday calendar date and an empty date text fail.
        if ((isData) &&((calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) ||  (date.getText().toString().equals("")))){
            date.setError(getResources().getString(R.string.fragment_gordo_date_error));
            result = false;
        }

        return result;
    }

    /**
     * Reads the quincenal switch at the moment the OK button is pressed.
     */
    private void loadData() {
        loadData(rb_qui.isChecked());
    }

    /**
     * Hides the detail grids, shows a progress dialog that only onReceive dismisses, and enqueues
     * one GordoWorker with the date, combinations, reintegros and quincenal flag. Results arrive
     * only as the four broadcasts.
     */
    private void loadData(boolean isQuincenal) {
        //Convertimos a String las variables
        for (int i = 0; i < 2; i++) {
            // Row grids stay hidden until the receiver shows the draws it can display.
            listCombDet0[i].setVisibility(View.GONE);
            listCompReintDet0[i].setVisibility(View.GONE);
            listFechas0[i].setVisibility(View.GONE);
        }
        // Stored in the shared dialog field so the receiver can dismiss it; autoDismiss(false)
        // keeps it up until then.
        dialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.common_progresdialog_title)
                .content(R.string.common_progresdialog_text)
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        // Date in yyyyMMdd form, taken from calendar rather than from the text.
        String fecha = getDate();
        String comb = "";
        comb = comb.concat(comb1.getText().toString());
        comb = comb.concat(comb2.getText().toString().equals("") ? "" : "_" + comb2.getText().toString());
        comb = comb.concat(comb3.getText().toString().equals("") ? "" : "_" + comb3.getText().toString());
        comb = comb.concat(comb4.getText().toString().equals("") ? "" : "_" + comb4.getText().toString());
        comb = comb.concat(comb5.getText().toString().equals("") ? "" : "_" + comb5.getText().toString());
        comb = comb.concat(comb6.getText().toString().equals("") ? "" : "_" + comb6.getText().toString());
        comb = comb.concat(comb7.getText().toString().equals("") ? "" : "_" + comb7.getText().toString());
        comb = comb.concat(comb8.getText().toString().equals("") ? "" : "_" + comb8.getText().toString());
        // Same text as getComb: non-empty combinations joined with "_" and " - " squeezed to "-".
        comb = comb.replace(" - ", "-");
        String reint = "";
        reint = reint.concat(reint1.getText().toString());
        reint = reint.concat(reint2.getText().toString().equals("") ? "" : "_" + reint2.getText().toString());
        reint = reint.concat(reint3.getText().toString().equals("") ? "" : "_" + reint3.getText().toString());
        reint = reint.concat(reint4.getText().toString().equals("") ? "" : "_" + reint4.getText().toString());
        reint = reint.concat(reint5.getText().toString().equals("") ? "" : "_" + reint5.getText().toString());
        reint = reint.concat(reint6.getText().toString().equals("") ? "" : "_" + reint6.getText().toString());
        reint = reint.concat(reint7.getText().toString().equals("") ? "" : "_" + reint7.getText().toString());
        reint = reint.concat(reint8.getText().toString().equals("") ? "" : "_" + reint8.getText().toString());


        /* Metemos los datos en el Data para Work */
        Data myData = new Data.Builder()
                .putString("fecha",fecha)
                .putString("combinacion",comb)
                .putString("reintegro",reint)
                .putBoolean("quincenal",isQuincenal)
                .build();

        // Each press enqueues a new one-time request; nothing here cancels an earlier one.
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(GordoWorker.class)
                .setInputData(myData)
                .build();

        /* Start the request: */
        WorkManager.getInstance(requireContext()).enqueue(myWorkRequest);
    }

    /**
     * Adds a history row with the current ticket, date, game, quincenal choice and pending flag.
     * It is called from the OK branch with whether any draw lacked a code, and from NOBD with
     * true.
     */
    private void saveDB(boolean pending) {
        db = new SQLiteDatabaseHandler(getContext());
        HistoricoDTO contact = new HistoricoDTO();
        contact.setComb(getComb());
        contact.setReint(getReinteg());
        contact.setFecha(getDate());
        contact.setSorteo(GameType.GORDO);
        contact.setApuesta(getApuesta());
        contact.setJocker("");//GORDO NO
        contact.setPend(pending);
        // Runs on every OK or NOBD broadcast, so each check of a ticket adds a row.
        db.addSorteo(contact); // Y lo guardamos

    }

    /*
     *  Los getters comienzan aquí....
     *
     */

    private String getComb() {
        // Joins comb1 with every non-empty later combination using "_", then replaces " - " with
        // "-". Two filled fields give "01-02-03-04-05_06-07-08-09-10".
        String comb = "";
        comb = comb.concat(comb1.getText().toString());
        comb = comb.concat(comb2.getText().toString().equals("") ? "" : "_" + comb2.getText().toString());
        comb = comb.concat(comb3.getText().toString().equals("") ? "" : "_" + comb3.getText().toString());
        comb = comb.concat(comb4.getText().toString().equals("") ? "" : "_" + comb4.getText().toString());
        comb = comb.concat(comb5.getText().toString().equals("") ? "" : "_" + comb5.getText().toString());
        comb = comb.concat(comb6.getText().toString().equals("") ? "" : "_" + comb6.getText().toString());
        comb = comb.concat(comb7.getText().toString().equals("") ? "" : "_" + comb7.getText().toString());
        comb = comb.concat(comb8.getText().toString().equals("") ? "" : "_" + comb8.getText().toString());
        comb = comb.replace(" - ", "-");
        return comb;
    }
    /**
     * Same joining for the reintegros: reint1 followed by each non-empty one after "_".
     */
    private String getReinteg() {
        String reinteg = "";
        reinteg = reinteg.concat(reint1.getText().toString());
        reinteg = reinteg.concat(reint2.getText().toString().equals("") ? "" : "_" + reint2.getText().toString());
        reinteg = reinteg.concat(reint3.getText().toString().equals("") ? "" : "_" + reint3.getText().toString());
        reinteg = reinteg.concat(reint4.getText().toString().equals("") ? "" : "_" + reint4.getText().toString());
        reinteg = reinteg.concat(reint5.getText().toString().equals("") ? "" : "_" + reint5.getText().toString());
        reinteg = reinteg.concat(reint6.getText().toString().equals("") ? "" : "_" + reint6.getText().toString());
        reinteg = reinteg.concat(reint7.getText().toString().equals("") ? "" : "_" + reint7.getText().toString());
        reinteg = reinteg.concat(reint8.getText().toString().equals("") ? "" : "_" + reint8.getText().toString());
        reinteg = reinteg.replace(" - ", "-");
        return reinteg;
    }
    /**
     * Builds yyyyMMdd from calendar. For month 3 and day 7 the result is the four-digit year
     * followed by "0307".
     */
    private String getDate() {

        int anho = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH) + 1;
        int dia = calendar.get(Calendar.DAY_OF_MONTH);

        String strAnho = String.valueOf(anho);
        String strDia = (dia < 10) ? "0" + dia : String.valueOf(dia);
        String strMes = (mes < 10) ? "0" + mes : String.valueOf(mes);
        String s_fecha = strAnho + strMes + strDia;
        return s_fecha;
    }

    /**
     * Matches the quincenal switch: checked gives QUINCENAL, otherwise NORMAL.
     */
    private DrawFrequency getApuesta() {

        if (!rb_qui.isChecked()) {
            return DrawFrequency.NORMAL;
        }
        return DrawFrequency.QUINCENAL;
    }

    /**
     * comb1 and reint1 are emptied but stay visible. All the other combination and reint fields
     * are hidden until load_gordo_comb or a chooser shows them again.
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
     * Resets both detail rows to "-" and hides their grids. It runs before each OK-button load, so
     * a failed or shorter response does not leave old draws on screen.
     */
    private void cleanCardDetail() {
        for (int i = 0; i < 2; i++) {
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
     * Animates the result cards away and clears the share prefix. It leaves the text in the input
     * fields and the detail rows untouched.
     */
    private void cleanCardAnimation() {
        if (isNoAlmacenado){
            // Undoes the NOBD layout by sliding the prize card up by the info card's height, then
            // clears the flag so this runs once.
            cardViewPremio.animate().translationY(-cardViewInfo.getHeight());
            isNoAlmacenado = false;
        }
        if (isVisible) {
            cardViewDetail.startAnimation(swipeRight);
            cardViewPremio.startAnimation(swipeRight);
            isVisible = false;
        }
        // These lines run whether or not the block above did, so the swipe animation and the reset
        // of isVisible and contentPremio always happen.
        cardViewDetail.startAnimation(swipeRight);
        cardViewPremio.startAnimation(swipeRight);
        isVisible = false;
        contentPremio = "";
    }

    /**
     * Makes the detail and prize cards visible, slides them in, and scrolls past the info card's
     * height over the configured animation time.
     */
    private void resumeCardAnimation() {
        cardViewDetail.setVisibility(View.VISIBLE);
        cardViewPremio.setVisibility(View.VISIBLE);
        cardViewDetail.startAnimation(loadRight);
        cardViewPremio.startAnimation(loadRight);

        // Scroll offset from 0 to the info card's height, so the results come into view.
        ObjectAnimator.ofInt(scrollView, "scrollY", 0, cardViewInfo.getHeight()).setDuration(getResources().getInteger(R.integer.animation_time)).start();
        isVisible = true;
    }

    /**
     * Slides the info card out and moves the input, detail and prize cards up by its height. The
     * info card becomes invisible only when the input card's animation ends.
     */
    private void dismissInfoCardAnimation() {

        cardViewInfo.startAnimation(swipeRight);
        // Starts only after one animation_time delay, so the info card's swipe plays first.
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
        // Detail and prize cards follow at once, keeping their place under the input card.
        cardViewDetail.animate().translationY(-cardViewInfo.getHeight());
        cardViewPremio.animate().translationY(-cardViewInfo.getHeight());
    }

    /**
     * Moves calendar back to the latest Sunday draw and writes it into the date field. Wednesday
     * goes back 3 days, and Sunday before 22:00 goes back to the Sunday before.
     */
    private void firstDateSet() {
        // Cleared first so this default is applied once per fragment instance.
        isFirstDate = false;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case Calendar.TUESDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                break;
            case Calendar.WEDNESDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -3);
                break;
            case Calendar.THURSDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -4);
                break;
            case Calendar.FRIDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -5);
                break;
            case Calendar.SATURDAY:
                calendar.add(Calendar.DAY_OF_MONTH, -6);
                break;
            case Calendar.SUNDAY:
                // Si son menos de las 22:00 del día es el domingo pasado...
                if (calendar.get(Calendar.HOUR_OF_DAY) < 22) {
                    calendar.add(Calendar.DAY_OF_MONTH, -7);
                }
                break;
        }
        // Same field format as onDateSet, built from the shifted calendar.
        int mes = calendar.get(Calendar.MONTH) + 1;
        String s_mes = (mes < 10) ? "0" + mes : String.valueOf(mes);
        String s_dia = (calendar.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String s_anho = String.valueOf(calendar.get(Calendar.YEAR));
        // Narrow or wide layout chosen by MainActivity.screenWidth, as in onDateSet.
        if(MainActivity.screenWidth<1100){
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + s_dia + "  " + CommonUtils.toMonthAbbreviation(s_mes) + "  " + s_anho.substring(2, 4));
        }else{
            date.setText(DateFormats.shortWeekdays[calendar.get(Calendar.DAY_OF_WEEK)] + " " + s_dia + " de " + CommonUtils.getLocalizedMonthName(s_mes));
        }
    }

    /**
     * Builds a cell background: an oval in the normal, reintegro or hit colour.
     */
    private Drawable createSelector(PrizeType prize) {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        switch (prize) {
            case NORMAL:
                shape.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ser_textEdit_ball));
                break;

            case REINTEGRO:
                shape.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.primaryColorGordo));
                break;

            case ACIERTO:
                shape.getPaint().setColor(ContextCompat.getColor(requireContext(), R.color.ok_comb));
                break;
        }

        // The oval is registered only for the not-pressed state.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_pressed}, shape);

        return states;
    }

    /**
     * Builds the share prefix: the combinations prefix followed by every combination field through
     * appendSeparator, then the key prefix and every reintegro field.
     */
    private void setContentPremio(){
        contentPremio = getResources().getString(R.string.fragment_common_share_com)+" ";
        contentPremio += CommonUtils.appendSeparator(comb1);
        contentPremio += CommonUtils.appendSeparator(comb2);
        contentPremio += CommonUtils.appendSeparator(comb3);
        contentPremio += CommonUtils.appendSeparator(comb4);
        contentPremio += CommonUtils.appendSeparator(comb5);
        contentPremio += CommonUtils.appendSeparator(comb6);
        contentPremio += CommonUtils.appendSeparator(comb7);
        contentPremio += CommonUtils.appendSeparator(comb8);

        // Removes the last two characters after the combinations, and again after the reintegros.
        contentPremio = contentPremio.substring(0, contentPremio.length()-2);
        contentPremio += getResources().getString(R.string.fragment_common_share_clave)+" ";
        contentPremio += CommonUtils.appendSeparator(reint1);
        contentPremio += CommonUtils.appendSeparator(reint2);
        contentPremio += CommonUtils.appendSeparator(reint3);
        contentPremio += CommonUtils.appendSeparator(reint4);
        contentPremio += CommonUtils.appendSeparator(reint5);
        contentPremio += CommonUtils.appendSeparator(reint6);
        contentPremio += CommonUtils.appendSeparator(reint7);
        contentPremio += CommonUtils.appendSeparator(reint8);

        contentPremio = contentPremio.substring(0, contentPremio.length()-2);
    }

    /**
     * Sets the drawable as the view's background.
     */
    private void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Pairs with onResume: the receiver is unregistered, so broadcasts sent while the fragment is
     * paused are not handled here.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Requires onResume to have registered this receiver first.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Registers a new receiver for the four result actions each time the fragment resumes.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter ii = new IntentFilter();
        ii.addAction("com.daldalix.loteria.gordo.intent.action.ERROR");
        ii.addAction("com.daldalix.loteria.gordo.intent.action.OK");
        ii.addAction("com.daldalix.loteria.gordo.intent.action.SIN_DATOS");
        ii.addAction("com.daldalix.loteria.gordo.intent.action.NOBD");
        // A fresh instance each time, so onPause always unregisters the one this call registered.
        receiver = new GordoFragment.ReceptorGordo();
        // From API 26 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app reach it; earlier versions use the plain registration.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getActivity().registerReceiver(receiver, ii, Context.RECEIVER_NOT_EXPORTED);
        }else{
            getActivity().registerReceiver(receiver, ii);
        }
    }

}

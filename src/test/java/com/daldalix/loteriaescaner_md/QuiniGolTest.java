/*
 * Drives the Quiniela and Quinigol screens through MainActivity's navigation drawer. Each test
 * opens a screen, waits until the newest jornada is shown, optionally picks another from the list
 * dialog, types a bet into the fragments' static fields and presses the check button. Results land
 * on other threads, so waitFor sleeps and idles the main looper until a condition holds. The
 * assertions then read the prize card, the detail rows, ball colours and the rows written through
 * SQLiteDatabaseHandler. Static fragment state (partidos, comb1, barcode_obj) is shared between
 * the test and the screens, so setUp and tearDown reset it.
 */
package com.daldalix.loteriaescaner_md;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;


import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.dto.BarcodeParser;
import com.daldalix.loteriaescaner_md.fragments.EscanerFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinielaFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinigolFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

/**
 * Quiniela and Quinigol from the drawer against the stand-in server (jornada 27 = 20250309 has
 * results, jornada 28 = 20250316 is only in the database).
 */
@RunWith(RobolectricTestRunner.class)
public class QuiniGolTest {
    /**
     * The bet as the combination button shows it, with signs separated by " - "; tests set it and
     * compare the button's text against it.
     */
    private static final String QUINI = "1 - 1 - X - 2 - 1 - X - 1 - 2 - 2 - 1 - 2 - 2 - 2 - 1";
    /**
     * Six score pairs as the Quinigol button shows them, with pairs separated by " , ".
     */
    private static final String GOL = "1 - 2 , 0 - M , 2 - 1 , 0 - 0 , 0 - 1 , 1 - 0";
    private MainActivity activity;

    @Before
    public void setUp() {
        // WorkManager on the main looper, so a result arrives once the screen is resumed
        Executor main = r -> new Handler(Looper.getMainLooper()).post(r);
        // The same executor serves as both WorkManager executors, so work only runs when a test
        // idles the main looper.
        TestWork.fresh(main, main);
        // partidos is static and would keep the last test's team names, letting waitFor pass at
        // once. Fresh arrays of 15 and 6 slots clear it.
        QuinielaFragment.partidos = new String[15];
        QuinigolFragment.partidos = new String[6];
        // setup() takes the activity through create, start and resume before any test step.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // A ticket left in barcode_obj would be checked by the next screen opened in another test.
        EscanerFragment.barcode_obj = null;
    }

    @Test
    public void quinielaJornadaPickAndCheck() throws Exception {
        openJornada28(R.id.item_navigation_drawer_quiniela, R.id.fecha_quiniela);
        waitFor(() -> "Atletico - Barcelona".equals(QuinielaFragment.partidos[0]));
        click(R.id.fecha_quiniela);
        // Index 1 of the jornada list is the entry the following lines expect to be jornada 27.
        pick(1);
        // partidos[14] is the fifteenth match, so waiting for it means every row of jornada 27 has
        // arrived.
        waitFor(() -> "Deportivo - Malaga".equals(QuinielaFragment.partidos[14]));
        assertEquals("Jornada 27 / 2025", text(R.id.fecha_quiniela));

        QuinielaFragment.comb1.setText(QUINI);
        QuinielaFragment.pleno15.setText("0 - 0");
        check(R.id.button_quiniela);
        // check has already waited for the card to fill, so the amount can be read directly.
        assertEquals("2,93 €", text(R.id.card_premio_text));
        assertEquals("Deportivo - Malaga", text(R.id.tv_quiniela_partido_15));
        assertEquals("2-1", text(R.id.tv_quiniela_signo_num15));
        // Only the first ball of each detail grid is read: row 10 takes the hit colour, while rows
        // 11 and 15 keep the plain ball colour.
        assertEquals(activity.getColor(R.color.ok_comb), ball(R.id.grid_quiniela_comb_det10));
        assertEquals(activity.getColor(R.color.ser_textEdit_ball), ball(R.id.grid_quiniela_comb_det11));
        assertEquals(activity.getColor(R.color.ser_textEdit_ball), ball(R.id.grid_quiniela_comb_det15));
        // The first celebrated row stores the draw id as its date and the pleno without spaces in
        // its reint field: "0 - 0" is saved as "0-0".
        HistoricoDTO row = new SQLiteDatabaseHandler(activity).getAllCelebrated().get(0);
        assertEquals("20250309", row.getFecha());
        assertEquals("0-0", row.getReint());
    }

    @Test
    public void quinielaScannedTicketWithElige8() throws Exception {
        BarcodeParser ticket = new BarcodeParser();
        // The ticket must parse before it is handed over; a false result fails here rather than
        // later on screen.
        assertTrue(ticket.parseBarcode("A=1012302020086058581274142496132511;P=3;S=00009MAR25;W=0;"
                + ".1=11X21X12212221:0-0;EF=13[B=1,FI=1-2-3-4-5-6-7-8];T=99430;"));
        // Set before the screen opens, so the Quiniela screen checks this ticket itself with no
        // button press, and the wait below watches for the prize text.
        EscanerFragment.barcode_obj = ticket;
        open(R.id.item_navigation_drawer_quiniela);
        waitFor(() -> text(R.id.card_premio_text).length() > 0);
        // 10 hits (5ª, 2,93) plus Elige 8 (9.112,40)
        assertEquals("9.115,33 €", text(R.id.card_premio_text));
        assertEquals(QUINI, text(R.id.button_quini_comb1));
        // The Elige 8 numbers end up in the row's jocker field.
        assertEquals("1-2-3-4-5-6-7-8", new SQLiteDatabaseHandler(activity).getAllCelebrated().get(0).getJocker());
    }

    @Test
    public void quinielaSaveAndLoadSlot() throws Exception {
        openJornada28(R.id.item_navigation_drawer_quiniela, R.id.fecha_quiniela);
        QuinielaFragment.comb1.setText(QUINI);
        QuinielaFragment.pleno15.setText("2 - M");
        // Save opens a list of slots. pick(2) stores both fields in the slot at index 2, and that
        // same index is loaded after the fields are cleared.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        pick(2);
        QuinielaFragment.comb1.setText("");
        QuinielaFragment.pleno15.setText("");
        shadowOf(activity).clickMenuItem(R.id.action_load);
        pick(2);
        assertEquals(QUINI, text(R.id.button_quini_comb1));
        // The pleno, M included, comes back exactly as typed.
        assertEquals("2 - M", text(R.id.button_quini_pleno));
    }

    @Test
    public void quinigolJornadaPickAndCheck() throws Exception {
        openJornada28(R.id.item_navigation_drawer_quinigol, R.id.fecha_quinigol);
        waitFor(() -> "Atletico - Barcelona".equals(QuinigolFragment.partidos[0])); // else its late answer overwrites 27's
        click(R.id.fecha_quinigol);
        pick(1);
        // Jornada 27's first match is filled only once its answer arrives.
        waitFor(() -> "Real Madrid - Rayo Vallecano".equals(QuinigolFragment.partidos[0]));

        QuinigolFragment.comb1.setText(GOL);
        check(R.id.button_quinigol);
        assertEquals("9,45 €", text(R.id.card_premio_text));
        assertEquals("Celta - Leganes", text(R.id.tv_quinigol_partido_6));
        // Row 4 shows the result that contains M.
        assertEquals("M-0", text(R.id.tv_quinigol_signo_num4));
        assertEquals(activity.getColor(R.color.ok_comb), ball(R.id.grid_quinigol_comb_det2));
        // Detail grid 2 is coloured as a hit and grid 4 is not.
        assertEquals(activity.getColor(R.color.ser_textEdit_ball), ball(R.id.grid_quinigol_comb_det4));
    }

    @Test
    public void quinigolSaveAndLoadSlot() throws Exception {
        openJornada28(R.id.item_navigation_drawer_quinigol, R.id.fecha_quinigol);
        QuinigolFragment.comb1.setText(GOL);
        QuinigolFragment.comb2.setText("2 - 2 , M - 0 , 1 - 1 , 0 - 0 , 2 - M , 0 - 1");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Quinigol keeps both combinations in one slot, here index 3.
        pick(3);
        QuinigolFragment.comb1.setText("");
        QuinigolFragment.comb2.setText("");
        shadowOf(activity).clickMenuItem(R.id.action_load);
        pick(3);
        assertEquals(GOL, text(R.id.button_quini_comb1));
        assertEquals("2 - 2 , M - 0 , 1 - 1 , 0 - 0 , 2 - M , 0 - 1", text(R.id.button_quini_comb2));
    }

    @Test
    public void quinigolEmptyRowThenJornadaNotPlayed() throws Exception {
        openJornada28(R.id.item_navigation_drawer_quinigol, R.id.fecha_quinigol);
        // With no bet typed, the click sets an error on the first combination button instead of
        // running a check.
        click(R.id.button_quinigol);
        assertEquals(activity.getString(R.string.fragment_quinigol_combinacion_error),
                String.valueOf(((TextView) activity.findViewById(R.id.button_quini_comb1)).getError()));

        QuinigolFragment.comb1.setText(GOL);
        check(R.id.button_quinigol);
        // Jornada 28 exists only in the database, so the check shows the no-data text, hides the
        // detail card and saves a pending row dated 20250316.
        assertEquals(activity.getString(R.string.fragment_common_no_bd), text(R.id.card_premio_text));
        assertEquals(View.GONE, activity.findViewById(R.id.cardview_quinigol_detail).getVisibility());
        assertEquals("20250316", new SQLiteDatabaseHandler(activity).getAllPendientes().get(0).getFecha());

        // share from the prize card's overflow menu
        ViewGroup header = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.cardview_quinigol_premio)).getChildAt(0)).getChildAt(0);
        // The header's last child is the overflow button; clicking it shows the popup read on the
        // next line.
        header.getChildAt(header.getChildCount() - 1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the popup's listener with the share item stands in for tapping it; the activity
        // must then start a chooser intent.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_compartir));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * performIdentifierAction runs the drawer's item handler; idling afterwards lets the fragment
     * transaction and its posted work run.
     */
    private void open(int drawerItem) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen; the newest jornada (28) comes from the database. */
    private void openJornada28(int drawerItem, int date) throws Exception {
        open(drawerItem);
        // The date label changes only after the jornada list has loaded, so its text marks the
        // load as finished.
        waitFor(() -> "Jornada 28 / 2025".equals(text(date)));
    }

    /**
     * Relies on the prize card being empty before the click; text left from an earlier check would
     * end the wait at once.
     */
    private void check(int button) throws Exception {
        click(button);
        waitFor(() -> text(R.id.card_premio_text).length() > 0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses item i of the list dialog on screen. */
    private void pick(int i) {
        // Works only on a list MaterialDialog shown last. onItemSelected is called directly with
        // position i and that item's text, as a tap would call it.
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        list.onItemSelected(list, list.getView(), i, list.getItems().get(i), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        // toString turns a possibly styled CharSequence into plain text, so equals compares
        // characters only.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int ball(int grid) {
        // Only the grid's first child, the ball, is read. getCurrent resolves a state-list
        // background to the drawable in use, which must be a ShapeDrawable.
        View cell = ((ViewGroup) activity.findViewById(grid)).getChildAt(0);
        return ((ShapeDrawable) cell.getBackground().getCurrent()).getPaint().getColor();
    }

    /** The database stand-in and the server answer on other threads: idle until done. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // At most 200 rounds of 50 ms, about 10 seconds in all. Each round idles the main looper,
        // so answers posted from other threads are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the limit the condition is asserted once more, so a timeout fails the test instead
        // of hanging it.
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Drives the Bonoloto and EuroDreams screens through the real activity under Robolectric. Each
 * test opens a screen from the drawer, fills the bet fields, sets a date and presses check. It
 * then reads the shown row, the prize card, the history database and the dialogs. Waiting is done
 * by idling the main looper until the prize card appears.
 */
package com.daldalix.loteriaescaner_md;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.fragments.BonolotoFragment;
import com.daldalix.loteriaescaner_md.fragments.DreamsFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Bonoloto and EuroDreams screens, opened from the drawer, checked against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class BonoDreamsTest {
    /**
     * The activity is created fresh in setUp, and screen is the fragment that open loaded last.
     */
    private MainActivity activity;
    private Fragment screen;

    @Before
    public void setUp() {
        // Resets TestWork before the activity exists, passing two callbacks that run each task on
        // the calling thread.
        TestWork.fresh(Runnable::run, Runnable::run);
        // setup() takes the activity through create, start and resume, so its views and drawer
        // exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(int drawerItem) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        // Lets the fragment transaction started by the drawer item commit, so the lookup below
        // finds the new screen.
        shadowOf(Looper.getMainLooper()).idle();
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private String text(int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    /** Presses the check button and waits for the worker's broadcast to show the prize card. */
    private void check(int button, int premioCard, int year, int month, int day) throws InterruptedException {
        ((com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener) screen).onDateSet(null, year, month, day);
        // The date is set before the click because the check uses the chosen date; months count
        // from zero, so 2 is shown as marzo.
        screen.requireView().findViewById(button).performClick();
        View card = screen.requireView().findViewById(premioCard);
        // Polls up to 400 times with 25 ms sleeps, about ten seconds, idling the looper each time
        // so the worker's result can reach the screen. On timeout the loop simply ends, and the
        // test's own assertions fail.
        for (int i = 0; i < 400 && card.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bono(String comb, String reint, int year, int month, int day) throws InterruptedException {
        open(R.id.item_navigation_drawer_bonoloto);
        // The fields are static on the fragment, so they are set directly rather than through the
        // view tree.
        BonolotoFragment.comb1.setText(comb);
        BonolotoFragment.reintegro.setText(reint);
        check(R.id.button_bono, R.id.cardview_bono_premio, year, month, day);
    }

    private void dreams(int year, int month, int day) throws InterruptedException {
        open(R.id.item_navigation_drawer_eurodreams);
        DreamsFragment.comb1.setText("02 - 08 - 14 - 22 - 01 - 03");
        DreamsFragment.reint1.setText("01");
        check(R.id.button_dreams, R.id.cardview_dreams_premio, year, month, day);
    }

    private List<HistoricoDTO> history(boolean pending) {
        SQLiteDatabaseHandler db = new SQLiteDatabaseHandler(activity);
        // true reads the pending list, where the no-draw tests expect their bet, and false reads
        // the celebrated list, where checked bets go.
        return pending ? db.getAllPendientes() : db.getAllCelebrated();
    }

    @Test
    public void bonolotoDailyWinShowsRowPrizeHistoryAndScrutiny() throws InterruptedException {
        // The chosen day has a draw for this winning bet, so the row, the prize and a celebrated
        // history entry all appear.
        bono("05 - 12 - 18 - 27 - 01 - 02", "07", 2025, 2, 3);
        assertEquals("05", text(R.id.tv_bono1_num01));
        assertEquals("22", text(R.id.tv_bono1_comp));
        assertEquals("07", text(R.id.tv_bono1_reint));
        assertEquals("lunes 03 de marzo 2025", text(R.id.tv_bono_fecha1));
        assertEquals("43,15 €", text(R.id.card_premio_text));
        HistoricoDTO row = history(false).get(0);
        assertEquals(GameType.BONOLOTO, row.getSorteo());
        // The combination is stored with its spaces removed.
        assertEquals("05-12-18-27-01-02", row.getComb());

        // Tapping the draw date opens the scrutiny dialog, whose custom view holds the prize table
        // per category.
        screen.requireView().findViewById(R.id.tv_bono_fecha1).performClick();
        View table = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("87.312,45 €", ((TextView) table.findViewById(R.id.text_escrut_02)).getText().toString());
        assertEquals("4,00 €", ((TextView) table.findViewById(R.id.text_escrut_05)).getText().toString());
    }

    @Test
    public void bonolotoWeeklyFillsItsDraws() throws InterruptedException {
        open(R.id.item_navigation_drawer_bonoloto);
        // Switches to the weekly bet before filling the fields, so the check covers several draws.
        screen.requireView().findViewById(R.id.rb_bono_semanal).performClick();
        BonolotoFragment.comb1.setText("05 - 12 - 18 - 27 - 01 - 02");
        BonolotoFragment.reintegro.setText("07");
        check(R.id.button_bono, R.id.cardview_bono_premio, 2025, 2, 3);
        // The seventh draw line is the Sunday six days after the chosen Monday.
        assertEquals("domingo 09 de marzo 2025", text(R.id.tv_bono_fecha7));
        assertEquals("08", text(R.id.tv_bono7_num01));
        assertEquals(DrawFrequency.SEMANAL, history(false).get(0).getApuesta());
    }

    @Test
    public void bonolotoLosingBetIsNotPrized() throws InterruptedException {
        bono("01 - 02 - 03 - 04 - 06 - 08", "01", 2025, 2, 3);
        // A losing bet still shows the prize card, with the not-prized text.
        assertEquals(activity.getString(R.string.fragment_common_no_premiado), text(R.id.card_premio_text));
    }

    @Test
    public void bonolotoDateWithoutDrawOffersSubscriptionAndSavesPending() throws InterruptedException {
        // Day 10 has no draw, so the card reports no result and a subscription offer appears.
        bono("05 - 12 - 18 - 27 - 01 - 02", "07", 2025, 2, 10);
        assertEquals(activity.getString(R.string.fragment_common_no_bd), text(R.id.card_premio_text));
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.action_save_alertafecha_text), offer.getContentView().getText().toString());
        // The bet is kept as one pending row.
        assertEquals(1, history(true).size());
    }

    @Test
    public void bonolotoEmptyCombinationShowsError() {
        open(R.id.item_navigation_drawer_bonoloto);
        BonolotoFragment.reintegro.setText("07");
        // The check helper is not used here: validation fails before any work starts, so there is
        // nothing to wait for.
        screen.requireView().findViewById(R.id.button_bono).performClick();
        assertEquals(activity.getString(R.string.fragment_bono_combinacion_error), BonolotoFragment.comb1.getError().toString());
        assertTrue(history(false).isEmpty());
    }

    @Test
    public void bonolotoSavesSlotOneAndLoadsItBack() {
        open(R.id.item_navigation_drawer_bonoloto);
        BonolotoFragment.comb1.setText("05 - 12 - 18 - 27 - 01 - 02");
        BonolotoFragment.reintegro.setText("07");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        MaterialDialog save = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Picking position 0, labelled 1, in the save list stores the fields in slot one.
        save.onItemSelected(save, new View(activity), 0, "1", false);
        // The fields are cleared first, which shows that the values below come from the slot and
        // not from what was typed.
        BonolotoFragment.comb1.setText("");
        BonolotoFragment.reintegro.setText("");
        shadowOf(activity).clickMenuItem(R.id.action_load);
        MaterialDialog load = (MaterialDialog) ShadowDialog.getLatestDialog();
        load.onItemSelected(load, new View(activity), 0, "1", false);
        assertEquals("05 - 12 - 18 - 27 - 01 - 02", BonolotoFragment.comb1.getText().toString());
        assertEquals("07", BonolotoFragment.reintegro.getText().toString());
    }

    @Test
    public void euroDreamsCheckWithSuenoShowsRowPrizeAndHistory() throws InterruptedException {
        // A date with a draw for the fixed bet, so the prize, the row and a celebrated DREAMS
        // entry appear.
        dreams(2025, 2, 6);
        assertEquals("02", text(R.id.tv_dreams1_num01));
        assertEquals("01", text(R.id.tv_dreams1_reint));
        assertEquals("jueves 06 de marzo 2025", text(R.id.tv_dreams_fecha1));
        assertEquals("40,00 €", text(R.id.card_premio_text));
        HistoricoDTO row = history(false).get(0);
        assertEquals(GameType.DREAMS, row.getSorteo());
        assertEquals("01", row.getReint());

        screen.requireView().findViewById(R.id.tv_dreams_fecha1).performClick();
        View table = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("2,50 €", ((TextView) table.findViewById(R.id.text_escrut_06)).getText().toString());
    }

    @Test
    public void euroDreamsDateWithoutDrawSavesPending() throws InterruptedException {
        dreams(2025, 2, 10);
        assertEquals(activity.getString(R.string.fragment_common_no_bd), text(R.id.card_premio_text));
        assertEquals(GameType.DREAMS, history(true).get(0).getSorteo());
    }

    @Test
    public void euroDreamsSlotWhoseSecondRowLacksItsSuenoLoadsBack() {
        open(R.id.item_navigation_drawer_eurodreams);
        DreamsFragment.comb1.setText("02 - 08 - 14 - 22 - 01 - 03");
        DreamsFragment.reint1.setText("01");
        // Row two gets a combination but no reint, which is the case this test checks.
        DreamsFragment.comb2.setText("05 - 09 - 17 - 30 - 33 - 40");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        MaterialDialog save = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Position 1, labelled 2, saves into the second slot, and the load below reads the same
        // slot.
        save.onItemSelected(save, new View(activity), 1, "2", false);
        DreamsFragment.comb2.setText("");
        shadowOf(activity).clickMenuItem(R.id.action_load);
        MaterialDialog load = (MaterialDialog) ShadowDialog.getLatestDialog();
        load.onItemSelected(load, new View(activity), 1, "2", false);
        assertEquals("05 - 09 - 17 - 30 - 33 - 40", DreamsFragment.comb2.getText().toString());
    }
}

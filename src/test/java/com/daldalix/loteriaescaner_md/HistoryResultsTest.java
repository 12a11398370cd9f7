/*
 * Covers the history screen, whose pending and celebrated tabs list stored bets as cards with
 * overflow actions, refresh and clear, and the results screen, whose jackpot and latest-draw tabs
 * are fed from Firebase. Background work handed to TestWork is queued in jobs instead of running
 * at once, and work drains that queue while idling the main looper, so a game screen is resumed
 * before its results arrive. Rows are inserted through SQLiteDatabaseHandler, and each new screen
 * is reached by reading the intent the previous activity started and building that activity with
 * Robolectric. Cards and RecyclerView rows are laid out or bound by hand so their views can be
 * read.
 */
package com.daldalix.loteriaescaner_md;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.activity.HistoricoActivity;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.activity.ResultadosActivity;
import com.daldalix.loteriaescaner_md.cards.hist.impl.BonoHistCard;
import com.daldalix.loteriaescaner_md.cards.hist.impl.PrimiHistCard;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.fragments.BonolotoFragment;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.fragments.GordoFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** History (pending/celebrated cards) and results (jackpots, latest draws) screens. */
@RunWith(RobolectricTestRunner.class)
public class HistoryResultsTest {
    /** Work runs when work() says, so the game screen is resumed (its receiver registered) first. */
    private static final List<Runnable> jobs = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUp() {
        // jobs is static, so work queued by an earlier test must be dropped before the next one
        // starts.
        jobs.clear();
        // The first executor queues work for work to run later; the second runs its work inline.
        TestWork.fresh(jobs::add, Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Drops any intent MainActivity started while starting up, so next sees only the launches
        // a test triggers.
        shadowOf(main).clearNextStartedActivities();
    }

    private void work() {
        shadowOf(getMainLooper()).idle();
        // Runs jobs oldest first; a job may queue further jobs, so the loop rechecks the list, and
        // each job is followed by idling so what it posts to the main thread runs before the next
        // job.
        while (!jobs.isEmpty()) {
            jobs.remove(0).run();
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Stores a row the way the game screens do. */
    private void save(GameType game, String fecha, String comb, String reint, String jocker, boolean pending) {
        HistoricoDTO row = new HistoricoDTO();
        row.setSorteo(game);
        row.setApuesta(DrawFrequency.NORMAL);
        row.setFecha(fecha);
        row.setComb(comb);
        row.setReint(reint);
        row.setJocker(jocker);
        row.setPend(pending);
        new SQLiteDatabaseHandler(main).addSorteo(row);
    }

    private void bono(boolean pending) {
        // The pending and the celebrated rows use different combinations, so a test can tell which
        // tab a card came from.
        save(GameType.BONOLOTO, "20250303", pending ? "01-02-03-04-06-08" : "05-12-18-01-02-03", "07", "", pending);
    }

    private static <T extends FragmentActivity> T next(FragmentActivity from, Class<T> type) {
        // getNextStartedActivity consumes the launch it returns, so each launch can be followed
        // only once; with none pending, the component lookup throws.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The screen is built from the captured intent, so its extras reach the new activity as in
        // a real launch.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Opens the history with the scanner screen's history button. */
    private HistoricoActivity history() {
        main.findViewById(R.id.buttonView2).performClick();
        return next(main, HistoricoActivity.class);
    }

    private static Fragment page(FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
        // position, which finds the fragment shown at that tab.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** Tab 0 = pending, 1 = celebrated. */
    private static ListView cards(HistoricoActivity history, int tab) {
        return page(history, tab).requireView().findViewById(R.id.sorteos_list);
    }

    private static boolean empty(HistoricoActivity history, int tab) {
        // A tab with no rows shows its empty text view, so a visible text means an empty tab.
        return page(history, tab).requireView().findViewById(R.id.text).getVisibility() == View.VISIBLE;
    }

    /** Lays the list out and returns the view of card position. */
    private static View card(ListView list, int position) {
        // A ListView creates its child views only after measure and layout, so it is laid out at a
        // fixed 1080 by 1920 first; getChildAt then counts on-screen children, which matches the
        // adapter position for the first cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Chooses an item of the card's overflow menu. */
    private static void menu(View card, int item) {
        // The card's first child holds the header as its own first child, and the header's last
        // child is the overflow button.
        ViewGroup header = (ViewGroup) ((ViewGroup) ((ViewGroup) card).getChildAt(0)).getChildAt(0);
        header.getChildAt(header.getChildCount() - 1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The chosen item is handed straight to the popup's listener, then the looper runs a
        // second ahead so delayed work posted by the action also runs.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void tabsListTheirRowsAsCardsOfTheirGame() {
        save(GameType.PRIMITIVA, "20250310", "03-11-17-01-02-04", "7", "5123400", true);
        bono(false);
        HistoricoActivity history = history();
        ListView pending = cards(history, 0);
        assertEquals(1, pending.getAdapter().getCount());
        assertTrue(pending.getAdapter().getItem(0) instanceof PrimiHistCard);
        View primi = card(pending, 0);
        // The stored yyyyMMdd fecha is shown as day / month / year, and the dash-joined
        // combination is shown with " - " between numbers.
        assertEquals("10 / 03 / 2025", text(primi, R.id.fecha_primi));
        assertEquals("03 - 11 - 17 - 01 - 02 - 04", text(primi, R.id.button_primi_comb1));
        assertEquals("5123400", text(primi, R.id.button_primi_jocker));
        ListView celebrated = cards(history, 1);
        assertEquals(1, celebrated.getAdapter().getCount());
        assertTrue(celebrated.getAdapter().getItem(0) instanceof BonoHistCard);
        assertEquals("05 - 12 - 18 - 01 - 02 - 03", text(card(celebrated, 0), R.id.button_bono_comb1));
    }

    @Test
    public void euroCardShowsTheMillonCodeOfItsCheck() {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.item_navigation_drawer_euromillon, 0);
        // Draining here lets the EuroMillones screen resume and register its receiver before the
        // check's work runs.
        work();
        ((EuroMillonFragment) screen()).onDateSet(null, 2025, 2, 4);
        EuroMillonFragment.comb1.setText("04 - 15 - 22 - 01 - 02");
        EuroMillonFragment.rein1.setText("03 - 05");
        EuroMillonFragment.millon.setText("ABC12345");
        main.findViewById(R.id.button_euro).performClick();
        // Runs the queued check, which saves the bet with its millón code as celebrated.
        work();
        // Built directly rather than through the history button, since only the stored row matters
        // here.
        HistoricoActivity history = Robolectric.buildActivity(HistoricoActivity.class).setup().get();
        assertEquals("ABC12345", text(card(cards(history, 1), 0), R.id.button_euro_millon));
    }

    @Test
    public void cardOpensMainActivityWhichRechecksTheTicket() {
        bono(false);
        HistoricoActivity history = history();
        // Tapping a celebrated card launches MainActivity with that bet, which opens the Bonoloto
        // screen and checks it again.
        card(cards(history, 1), 0).performClick();
        main = next(history, MainActivity.class);
        work();
        assertTrue(screen() instanceof BonolotoFragment);
        assertEquals("05 - 12 - 18 - 01 - 02 - 03", text(main.getWindow().getDecorView(), R.id.button_bono_comb1));
        assertEquals("4,50 €", text(main.getWindow().getDecorView(), R.id.card_premio_text));
    }

    @Test
    public void gordoCardWithOneDigitClaveOpensItsCheck() {
        // The clave is stored with one digit, "7", and the card must still open a check that finds
        // the prize.
        save(GameType.GORDO, "20250302", "05-12-01-02-03", "7", "", false);
        HistoricoActivity history = history();
        // action_settings on a card's menu opens the bet's check in MainActivity.
        menu(card(cards(history, 1), 0), R.id.action_settings);
        main = next(history, MainActivity.class);
        work();
        assertTrue(screen() instanceof GordoFragment);
        assertEquals("9,88 €", text(main.getWindow().getDecorView(), R.id.card_premio_text));
    }

    @Test
    public void renameStoresTheNewName() {
        bono(false);
        HistoricoActivity history = history();
        menu(card(cards(history, 1), 0), R.id.action_setName);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Mi apuesta");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Mi apuesta", new SQLiteDatabaseHandler(main).getAllCelebrated().get(0).getName());
        // Renaming must not show the deletion toast.
        assertNotEquals(history.getString(R.string.action_borrado_dato), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesRowAndCard() {
        bono(false);
        HistoricoActivity history = history();
        ListView celebrated = cards(history, 1);
        // action_settings2 deletes the bet from both the list and the database.
        menu(card(celebrated, 0), R.id.action_settings2);
        assertEquals(0, celebrated.getAdapter().getCount());
        assertTrue(new SQLiteDatabaseHandler(main).getAllCelebrated().isEmpty());
        assertEquals(history.getString(R.string.action_borrado_dato), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshShowsRowsSavedMeanwhile() {
        HistoricoActivity history = history();
        assertTrue(empty(history, 0));
        bono(true);
        // Refresh finishes the history and starts it again, and the new instance lists the row
        // saved after the first one opened.
        shadowOf(history).clickMenuItem(R.id.action_refresh);
        assertTrue(history.isFinishing());
        assertEquals(1, cards(next(history, HistoricoActivity.class), 0).getAdapter().getCount());
    }

    /** Saves a pending and a celebrated row, chooses the menu item and opens the restarted screen. */
    private HistoricoActivity clear(int item, int toast) {
        // One pending and one celebrated Bonoloto row, so each clear option can be seen to keep or
        // empty each tab.
        bono(true);
        bono(false);
        HistoricoActivity history = history();
        shadowOf(history).clickMenuItem(item);
        assertTrue(history.isFinishing());
        assertEquals(history.getString(toast), ShadowToast.getTextOfLatestToast());
        return next(history, HistoricoActivity.class);
    }

    @Test
    public void clearAllEmptiesBothTabs() {
        HistoricoActivity history = clear(R.id.action_borrar_todo, R.string.action_borrado_datos);
        assertTrue(empty(history, 0) && empty(history, 1));
    }

    @Test
    public void clearPendingKeepsCelebrated() {
        HistoricoActivity history = clear(R.id.action_borrar_pend, R.string.action_borrado_datos_pen);
        assertTrue(empty(history, 0));
        assertEquals(1, cards(history, 1).getAdapter().getCount());
    }

    @Test
    public void clearCelebratedKeepsPending() {
        HistoricoActivity history = clear(R.id.action_borrar_celeb, R.string.action_borrado_datos_cel);
        assertTrue(empty(history, 1));
        assertEquals(1, cards(history, 0).getAdapter().getCount());
    }

    /** Opens the results from the drawer. */
    private ResultadosActivity results() {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.item_navigation_drawer_resultados, 0);
        return next(main, ResultadosActivity.class);
    }

    /** Shows tab position with its tab and waits for the database's answer. */
    private static RecyclerView tab(ResultadosActivity results, int position) throws InterruptedException {
        // The TabLayout's first child is the strip of tab views, and clicking a tab view selects
        // its page.
        ViewGroup strip = (ViewGroup) ((ViewGroup) results.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(position).performClick();
        // Running the looper a second ahead lets the pager finish moving to the page before the
        // checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(position, ((ViewPager) results.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(strip.getChildAt(position).isSelected());
        RecyclerView list = page(results, position).requireView().findViewById(R.id.resultadosList);
        // Rows arrive asynchronously from the database, so this waits until the list is no longer
        // empty.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The stand-in database answers on its own thread, then on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, idling each time; it does not fail on
        // timeout, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Binds row position of the list as the list does. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Creates and binds a holder directly instead of laying the RecyclerView out; the returned
        // view is not attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void jackpotsTabListsEachGameAndJugarOpensOnlyValidLinks() throws InterruptedException {
        ResultadosActivity results = results();
        RecyclerView botes = tab(results, 0);
        // Six jackpot rows, one per game; the Quiniela row at position 4 hides its Jugar button.
        assertEquals(6, botes.getAdapter().getItemCount());
        View bonoloto = row(botes, 0);
        assertEquals("Bonoloto Lunes 10/03 2.400.000 €", text(bonoloto, R.id.tv_bot_name) + " "
                + text(bonoloto, R.id.tv_bot_prox) + " " + text(bonoloto, R.id.tv_bot_eur));
        assertEquals(View.VISIBLE, bonoloto.findViewById(R.id.btn_jugar).getVisibility());
        assertEquals("Quiniela", text(row(botes, 4), R.id.tv_bot_name));
        assertEquals(View.GONE, row(botes, 4).findViewById(R.id.btn_jugar).getVisibility());
        bonoloto.findViewById(R.id.btn_jugar).performClick();
        // Jugar opens the game's page in the browser with an ACTION_VIEW intent.
        Intent web = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://results-service.example/botes/bonoloto", web.getDataString());
    }

    @Test
    public void resultsTabsListLatestDrawsNewestFirst() throws InterruptedException {
        ResultadosActivity results = results();
        RecyclerView euro = tab(results, 1);
        // Two EuroMillones draws, the newest first, so row 0 holds the later draw's numbers, stars
        // and millón code.
        assertEquals(2, euro.getAdapter().getItemCount());
        View row = row(euro, 0);
        assertEquals("viernes 07 de marzo 2025 07 08 XYZ67890", text(row, R.id.tv_euro_fecha) + " "
                + text(row, R.id.tv_euro_num01) + " " + text(row, R.id.tv_estrella2) + " " + text(row, R.id.tv_millon));
        row = row(tab(results, 2), 0);
        assertEquals("sabado 08 de marzo 2025 46 12 0 3370915", text(row, R.id.tv_fecha) + " " + text(row, R.id.tv_num06)
                + " " + text(row, R.id.tv_comp) + " " + text(row, R.id.tv_reint) + " " + text(row, R.id.tv_jocker));
        row = row(tab(results, 3), 0);
        assertEquals("domingo 09 de marzo 2025 08 37 6", text(row, R.id.tv_fecha) + " " + text(row, R.id.tv_num01)
                + " " + text(row, R.id.tv_comp) + " " + text(row, R.id.tv_reint));
        row = row(tab(results, 4), 0);
        assertEquals("domingo 09 de marzo 2025 03 2", text(row, R.id.tv_gordo_fecha) + " " + text(row, R.id.tv_gordo_num01)
                + " " + text(row, R.id.tv_clave));
        row = row(tab(results, 5), 0);
        assertEquals("sabado 08 de marzo 2025 6 0 9", text(row, R.id.tv_nac_fecha) + " " + text(row, R.id.tv_nac1_num05)
                + " " + text(row, R.id.tv_nac2_num01) + " " + text(row, R.id.tv_nac_r1));
    }

    @Test
    public void tappingADateOpensItsUrl() throws InterruptedException {
        ResultadosActivity results = results();
        // Row 1 of the Gordo tab is the older draw, and tapping its date opens a page whose
        // address ends with the game name and that draw's yyyyMMdd date.
        row(tab(results, 4), 1).findViewById(R.id.tv_gordo_fecha).performClick();
        assertEquals("https://results-service.example/lista/gordo/20250302", shadowOf(results).getNextStartedActivity().getDataString());
    }

    @Test
    public void unreachableDatabaseLogsTheErrorAndListsNothing() throws InterruptedException {
        // Points the shared static Firebase handle at an unreachable database; it is set back to
        // null in finally so later tests do not inherit it.
        MainActivity.firebaseDatabase = FirebaseDatabase.getInstance("https://unreachable.example");
        try {
            ResultadosActivity results = results();
            BooleanSupplier logged = () -> ShadowLog.getLogsForTag("LoteriaEscanerMD").stream().anyMatch(log ->
                    "loadPost:onCancelled".equals(log.msg) && log.throwable.getMessage().startsWith("botes"));
            waitFor(logged);
            assertTrue(logged.getAsBoolean());
            // After the failure the jackpot list stays empty.
            assertEquals(0, ((RecyclerView) page(results, 0).requireView().findViewById(R.id.resultadosList)).getAdapter().getItemCount());
        } finally {
            MainActivity.firebaseDatabase = null;
        }
    }
}

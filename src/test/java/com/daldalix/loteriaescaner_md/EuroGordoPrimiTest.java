/*
 * Runs the EuroMillones, Gordo and Primitiva check screens end to end under Robolectric. Most
 * tests open a screen from the drawer, set the draw date through the fragment's date callback,
 * fill its static combination fields, press the check button and then assert on the prize card,
 * the drawn numbers, the highlighted cells and the row stored in the SQLite history. check waits
 * for the progress dialog to close because the result arrives on another thread, so the reading
 * helpers are only meaningful after it. Other tests cover a draw not yet held, a day without a
 * draw, the daily and fortnightly date grids, the scrutiny dialog, and saving and loading
 * combination slots through the options menu.
 */
package com.daldalix.loteriaescaner_md;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.fragments.GordoFragment;
import com.daldalix.loteriaescaner_md.fragments.PrimitivaFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** EuroMillones, Gordo and Primitiva screens, opened from the drawer, against the stand-in results service. */
@RunWith(RobolectricTestRunner.class)
public class EuroGordoPrimiTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Written with commit so the flags are stored before MainActivity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isPrimera", false).putBoolean("monedata_consent", true).commit();
        // Both executors run work inline on the calling thread.
        TestWork.fresh(Runnable::run, Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int drawerItem) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in the main container is cast to whatever type the caller assigns it to, so
        // asking for the wrong screen fails with a ClassCastException at the caller.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Presses the check button and waits until the receiver closes the progress dialog. */
    private void check(int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        // The latest dialog right after the click is taken to be the check's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Stops when the dialog is gone, hidden or after 200 rounds of 50 ms; there is no
        // assertion on timeout, so a check that never ends shows up later as a failing result
        // assertion.
        for (int i = 0; i < 200 && progress != null && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(HistoricoDTO h) {
        // Joins six fields with spaces and trims, so an empty last field leaves no trailing space,
        // as in the Gordo rows that end at the clave. The stored combination has no spaces, e.g.
        // "04 - 15 - 22 - 01 - 02" is saved as 04-15-22-01-02.
        return (h.getSorteo() + " " + h.getApuesta() + " " + h.getFecha() + " " + h.getComb() + " " + h.getReint() + " " + h.getJocker()).trim();
    }

    private HistoricoDTO lastChecked() {
        // Takes the first celebrated row, which each test expects to be the check it has just
        // made.
        return new SQLiteDatabaseHandler(activity).getAllCelebrated().get(0);
    }

    private boolean lit(int cellChild, int grid) {
        View cell = ((ViewGroup) activity.findViewById(grid)).getChildAt(cellChild);
        // A cell counts as lit when its active background's paint colour equals ok_comb.
        return ((ShapeDrawable) cell.getBackground().getCurrent()).getPaint().getColor() == ContextCompat.getColor(activity, R.color.ok_comb);
    }

    private MaterialDialog pick(int menuItem, int slot) {
        shadowOf(activity).clickMenuItem(menuItem);
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The slot list is driven by calling its selection callback directly with slot as the
        // position; the view and text passed in are throwaway values.
        list.onItemSelected(list, new View(activity), slot, "", false);
        return list;
    }

    @Test
    public void euroWinningCheckWithMillonCode() throws Exception {
        EuroMillonFragment euro = open(R.id.item_navigation_drawer_euromillon);
        // The month argument is zero-based, so 2 is stored as 03 in the yyyyMMdd fecha checked at
        // the end.
        euro.onDateSet(null, 2025, 2, 4);
        EuroMillonFragment.comb1.setText("04 - 15 - 22 - 01 - 02");
        EuroMillonFragment.rein1.setText("03 - 05");
        EuroMillonFragment.millon.setText("ABC12345");
        check(R.id.button_euro);
        // The prize uses Spanish number format, dots grouping thousands and a comma before the
        // cents.
        assertEquals("1.000.012,36 €", text(R.id.card_premio_text));
        assertEquals("04 15 22 37 48 03 11 ABC12345", text(R.id.tv_euro1_num01) + " " + text(R.id.tv_euro1_num02) + " " + text(R.id.tv_euro1_num03) + " "
                + text(R.id.tv_euro1_num04) + " " + text(R.id.tv_euro1_num05) + " " + text(R.id.tv_euro1_estr01) + " " + text(R.id.tv_euro1_estr02) + " " + text(R.id.tv_euro1_millon));
        // The bet's first number, 04, is also the first drawn, so that cell is lit; of the drawn
        // stars only 03 is in the bet, so one star cell is lit and the other not.
        assertTrue(lit(0, R.id.grid_euro_comb_det1) && lit(1, R.id.grid_euro_comp_reint_det1) && !lit(2, R.id.grid_euro_comp_reint_det1));
        // The EuroMillones millón code is stored in the row's jocker column.
        assertEquals("EUROMILLON NORMAL 20250304 04-15-22-01-02 03-05 ABC12345", row(lastChecked()));
    }

    @Test
    public void gordoWinningCheckThenClearKeepsTheFirstClave() throws Exception {
        GordoFragment gordo = open(R.id.item_navigation_drawer_gordo);
        gordo.onDateSet(null, 2025, 2, 2);
        GordoFragment.comb1.setText("05 - 12 - 01 - 02 - 03");
        GordoFragment.reint1.setText("07");
        check(R.id.button_gordo);
        assertEquals("9,88 €", text(R.id.card_premio_text));
        assertEquals("05 54 07", text(R.id.tv_gordo1_num01) + " " + text(R.id.tv_gordo1_num05) + " " + text(R.id.tv_gordo1_reint));
        // The bet's clave 07 equals the drawn clave, so that cell is lit.
        assertTrue(lit(1, R.id.grid_gordo_comp_reint_det1));
        assertEquals("GORDO NORMAL 20250302 05-12-01-02-03 07", row(lastChecked()));

        // The header is the first child of the card's first child; as the comment below says, its
        // second child is the clear button.
        ViewGroup header = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.cardview_gordo_comb)).getChildAt(0)).getChildAt(0);
        header.getChildAt(1).performClick(); // the header's clear button
        // After clearing, the first clave field is still shown.
        assertEquals(View.VISIBLE, GordoFragment.reint1.getVisibility());
    }

    @Test
    public void primitivaWinningCheckLightsComplementarioAndReintegro() throws Exception {
        PrimitivaFragment primi = open(R.id.item_navigation_drawer_primitiva);
        primi.onDateSet(null, 2025, 2, 3);
        PrimitivaFragment.comb1.setText("03 - 11 - 17 - 28 - 39 - 21");
        PrimitivaFragment.reintegro.setText("07");
        PrimitivaFragment.jocker.setText("5123400");
        check(R.id.button_primi);
        assertEquals("113.541,33 €", text(R.id.card_premio_text));
        assertEquals("03 44 21 07 5123478", text(R.id.tv_primi1_num01) + " " + text(R.id.tv_primi1_num06) + " " + text(R.id.tv_primi1_comp)
                + " " + text(R.id.tv_primi1_reint) + " " + text(R.id.tv_primi_jocker1));
        // The bet's last number 21 is the drawn complementario and its reintegro 07 the drawn one,
        // so both cells are lit.
        assertTrue(lit(1, R.id.grid_primi_comp_reint_det1) && lit(3, R.id.grid_primi_comp_reint_det1));
        assertEquals("PRIMITIVA NORMAL 20250303 03-11-17-28-39-21 07 5123400", row(lastChecked()));
    }

    @Test
    public void losingBetIsNotAwarded() throws Exception {
        GordoFragment gordo = open(R.id.item_navigation_drawer_gordo);
        gordo.onDateSet(null, 2025, 2, 2);
        GordoFragment.comb1.setText("01 - 02 - 03 - 04 - 06");
        GordoFragment.reint1.setText("01");
        check(R.id.button_gordo);
        // A losing bet still gets a history row, only the prize card says it is not awarded.
        assertEquals(activity.getString(R.string.fragment_common_no_premiado), text(R.id.card_premio_text));
        assertEquals("GORDO NORMAL 20250302 01-02-03-04-06 01", row(lastChecked()));
    }

    @Test
    public void drawNotHeldYetIsSavedPendingAndOffersTheSubscription() throws Exception {
        EuroMillonFragment euro = open(R.id.item_navigation_drawer_euromillon);
        euro.onDateSet(null, 2025, 2, 18);
        EuroMillonFragment.comb1.setText("01 - 02 - 03 - 05 - 06");
        EuroMillonFragment.rein1.setText("01 - 02");
        check(R.id.button_euro);
        // For a draw with no results yet, the prize card shows the no-data text and a dialog
        // offers to save the bet.
        assertEquals(activity.getString(R.string.fragment_common_no_bd), text(R.id.card_premio_text));
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.action_save_alertafecha_text), offer.getContentView().getText().toString());
        // Accepting the offer stores the bet as pending under the chosen date.
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("20250318", new SQLiteDatabaseHandler(activity).getAllPendientes().get(0).getFecha());
    }

    @Test
    public void dayWithoutDrawIsRefused() throws Exception {
        PrimitivaFragment primi = open(R.id.item_navigation_drawer_primitiva);
        // The chosen day has no Primitiva draw, so the date field gets an error and the check
        // never starts.
        primi.onDateSet(null, 2025, 2, 4);
        PrimitivaFragment.comb1.setText("03 - 11 - 17 - 28 - 39 - 44");
        PrimitivaFragment.reintegro.setText("07");
        // Clicked directly instead of through check because no progress dialog opens when the date
        // is refused.
        activity.findViewById(R.id.button_primi).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.fecha_primi)).getError());
        // The prize card stays invisible because no check ran.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cardview_primi_premio).getVisibility());
    }

    @Test
    public void primitivaDailyCheckAfterAFortnightLeavesNoStaleRows() throws Exception {
        PrimitivaFragment primi = open(R.id.item_navigation_drawer_primitiva);
        primi.onDateSet(null, 2025, 2, 3);
        PrimitivaFragment.comb1.setText("01 - 02 - 04 - 05 - 06 - 07");
        PrimitivaFragment.reintegro.setText("01");
        // The fortnightly mode checks several draws, so extra date grids such as the third one are
        // shown.
        activity.findViewById(R.id.rb_primi_quincenal).performClick();
        check(R.id.button_primi);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_primi_fecha3).getVisibility());
        primi.onDateSet(null, 2025, 2, 6);
        // Switching to daily and checking again must hide the grids filled by the fortnightly
        // check.
        activity.findViewById(R.id.rb_primi_diario).performClick();
        check(R.id.button_primi);
        assertEquals("jueves 06 de marzo 2025", text(R.id.tv_primi_fecha1));
        for (int r = 2; r <= 6; r++) {
            for (String grid : new String[]{"grid_primi_fecha", "grid_primi_comb_det"}) {
                // Ids grid_primi_fecha2 to 6 and grid_primi_comb_det2 to 6 are looked up by name,
                // and each must be GONE.
                assertEquals(grid + r, View.GONE, activity.findViewById(activity.getResources().getIdentifier(grid + r, "id", activity.getPackageName())).getVisibility());
            }
        }
    }

    @Test
    public void scrutinyTableShowsTheTappedDraw() throws Exception {
        EuroMillonFragment euro = open(R.id.item_navigation_drawer_euromillon);
        euro.onDateSet(null, 2025, 2, 7);
        EuroMillonFragment.comb1.setText("01 - 02 - 03 - 05 - 06");
        EuroMillonFragment.rein1.setText("01 - 02");
        // The weekly check fills several date rows; tapping the first date opens that draw's
        // scrutiny table dialog.
        activity.findViewById(R.id.rb_euro_semanal).performClick();
        check(R.id.button_euro);
        activity.findViewById(R.id.tv_euro_fecha1).performClick();
        View table = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("48.210.330,00 € 402.118,40 €", ((TextView) table.findViewById(R.id.text_escrut_01)).getText() + " " + ((TextView) table.findViewById(R.id.text_escrut_02)).getText());
    }

    @Test
    public void saveAndLoadASlot() {
        open(R.id.item_navigation_drawer_euromillon);
        EuroMillonFragment.comb1.setText("04 - 15 - 22 - 37 - 48");
        EuroMillonFragment.rein1.setText("03 - 11");
        // Saves the two fields into slot 2, blanks them, then loads slot 2 back into them.
        pick(R.id.action_save, 2);
        EuroMillonFragment.comb1.setText("");
        EuroMillonFragment.rein1.setText("");
        pick(R.id.action_load, 2);
        assertEquals("04 - 15 - 22 - 37 - 48 03 - 11", EuroMillonFragment.comb1.getText() + " " + EuroMillonFragment.rein1.getText());
    }

    @Test
    public void slotWhoseSecondRowLacksItsStarsOrClaveLoadsBack() {
        open(R.id.item_navigation_drawer_euromillon);
        EuroMillonFragment.comb1.setText("04 - 15 - 22 - 37 - 48");
        EuroMillonFragment.rein1.setText("03 - 11");
        EuroMillonFragment.comb2.setText("01 - 02 - 03 - 04 - 05");
        // Slot 3 holds a second combination without its stars, and loading it must still restore
        // that row.
        pick(R.id.action_save, 3);
        EuroMillonFragment.comb2.setText("");
        pick(R.id.action_load, 3);
        assertEquals("01 - 02 - 03 - 04 - 05", EuroMillonFragment.comb2.getText().toString());

        open(R.id.item_navigation_drawer_gordo);
        GordoFragment.comb1.setText("04 - 15 - 22 - 37 - 48");
        // A one-digit clave "7" is saved alongside a second Gordo row without its clave.
        GordoFragment.reint1.setText("7");
        GordoFragment.comb2.setText("01 - 02 - 03 - 04 - 05");
        pick(R.id.action_save, 3);
        GordoFragment.comb2.setText("");
        pick(R.id.action_load, 3);
        assertEquals("01 - 02 - 03 - 04 - 05", GordoFragment.comb2.getText().toString());
    }
}

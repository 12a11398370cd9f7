/*
 * Drives the number and sign chooser dialogs of the game screens inside a Robolectric
 * MainActivity. Each test opens a screen through the navigation drawer, taps a field to open its
 * MaterialDialog chooser, taps grid cells by child index, and checks the text the dialog writes
 * back into the fragment's static fields. The helpers share the activity and the latest dialog
 * through fields, so choose must run before tap, press, label, cell or selected. Every UI action
 * is followed by idling the main looper so posted work settles before the assertions run. The
 * Quiniela and Quinigol tests also poll until their match names arrive from another thread.
 */
package com.daldalix.loteriaescaner_md;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.fragments.DreamsFragment;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinielaFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinigolFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The chooser dialogs, opened from the fields of their game screens. */
@RunWith(RobolectricTestRunner.class)
public class ChooserDialogsTest {
    private MainActivity activity;
    /**
     * Holds the chooser most recently opened by choose. tap, press, label, cell and selected all
     * read from it, so it is stale or null until choose has run in the current test.
     */
    private MaterialDialog dialog;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // commit, unlike apply, writes synchronously, so both flags are in place before
        // MainActivity is built a few lines below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isPrimera", false).putBoolean("monedata_consent", true).commit();
        // Both arguments are method references that run each submitted Runnable at once on the
        // calling thread.
        TestWork.fresh(Runnable::run, Runnable::run);
        // The match-name arrays are static, so they are replaced with empty arrays of 15 and 6
        // slots; otherwise waitFor could see names left over from an earlier test and pass at
        // once.
        QuinielaFragment.partidos = new String[15];
        QuinigolFragment.partidos = new String[6];
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void euroNumbersStarsAddAndAutomaticClose() {
        open(R.id.item_navigation_drawer_euromillon);
        // The row keeps tap order rather than sorting, pads each number to two digits and joins
        // them with " - ", so taps 4, 15, 22, 1, 2 give 04 - 15 - 22 - 01 - 02.
        choose(R.id.button_euro_comb1, 4, 15, 22, 1, 2);
        press(R.id.button_add);
        assertEquals("04 - 15 - 22 - 01 - 02", EuroMillonFragment.comb1.getText().toString());
        // Add writes the row and also reveals the next combination and stars fields.
        assertEquals(View.VISIBLE, EuroMillonFragment.comb2.getVisibility());
        assertEquals(View.VISIBLE, EuroMillonFragment.rein2.getVisibility());

        choose(R.id.button_euro_comb1);
        // Reopening the same field marks the numbers already written: cell i is checked as child
        // i, so exactly children 1, 2, 4, 15 and 22 of the range 1 to 50 must show the selected
        // colour.
        for (int i = 1; i <= 50; i++) assertEquals("cell " + i, i == 1 || i == 2 || i == 4 || i == 15 || i == 22, selected(i));
        press(R.id.button_back);
        // Back closes the chooser without changing the field.
        assertFalse(dialog.isShowing());

        choose(R.id.button_euro_reint1, 3, 5);
        press(R.id.button_ok);
        assertEquals("03 - 05", EuroMillonFragment.rein1.getText().toString());

        // the tenth number writes the row and closes
        choose(R.id.button_euro_comb2, 10, 9, 8, 7, 6, 5, 4, 3, 2);
        assertTrue(dialog.isShowing());
        // The tenth tap fills the ten-number row, so the dialog closes by itself with no Add or OK
        // press and writes the numbers in tap order.
        tap(1);
        assertFalse(dialog.isShowing());
        assertEquals("10 - 09 - 08 - 07 - 06 - 05 - 04 - 03 - 02 - 01", EuroMillonFragment.comb2.getText().toString());
    }

    @Test
    public void dreamsSuenoTapClosesAndAddRevealsTheNextRow() {
        open(R.id.item_navigation_drawer_eurodreams);
        choose(R.id.button_dreams_reint1, 3);
        // The sueño chooser takes a single number, so one tap both writes it and closes the
        // dialog.
        assertFalse(dialog.isShowing());
        assertEquals("03", DreamsFragment.reint1.getText().toString());

        choose(R.id.button_dreams_reint1);
        assertTrue(selected(3));
        // Add keeps the chosen 03 and, as in EuroMillones, reveals the second row of fields.
        press(R.id.button_add);
        assertEquals("03", DreamsFragment.reint1.getText().toString());
        assertEquals(View.VISIBLE, DreamsFragment.comb2.getVisibility());
        assertEquals(View.VISIBLE, DreamsFragment.reint2.getVisibility());
    }

    @Test
    public void quinielaSignsDoublesAndPleno() throws Exception {
        open(R.id.item_navigation_drawer_quiniela);
        // Index 14 is the fifteenth match, so once it is filled the whole list has arrived.
        waitFor(() -> "Malaga - Deportivo".equals(QuinielaFragment.partidos[14]));
        // per match: its name, then 1, X, 2 (child 4m + 1 + sign)
        String signs = "1X,1,X,2,1,X,1,2,2,1,2,X2,2,1";
        choose(R.id.button_quini_comb1);
        assertEquals("Atletico - Barcelona", label(R.id.text_partido1));
        String[] matches = signs.split(",");
        for (int m = 0; m < 14; m++) {
            // Worked case: match 0 is "1X", so children 4*0+1+0 = 1 and 1+1 = 2 are tapped; match
            // 11 is "X2", so children 45+1 = 46 and 45+2 = 47 are tapped.
            for (char s : matches[m].toCharArray()) tap(4 * m + 1 + "1X2".indexOf(s));
        }
        press(R.id.button_ok);
        // The written row is the signs string with each comma turned into " - ", so a double such
        // as 1X stays as one token.
        assertEquals(signs.replace(",", " - "), QuinielaFragment.comb1.getText().toString());
        choose(R.id.button_quini_comb1);
        // Children 1 and 2 are match 0's 1 and X, child 3 its unchosen 2; children 46 and 47 are
        // match 11's X and 2, child 45 its unchosen 1.
        assertTrue(selected(1) && selected(2) && !selected(3) && selected(46) && selected(47) && !selected(45));
        press(R.id.button_back);

        // pleno al 15: home 0, 1, 2, M at children 1-4, away at 6-9; the second team closes it
        choose(R.id.button_quini_pleno, 3);
        assertEquals("Malaga Deportivo", label(R.id.text_partido15_a) + " " + label(R.id.text_partido15_b));
        assertTrue(dialog.isShowing());
        // Child 9 is the away side's last option, M; choosing the second team closes the pleno
        // dialog and writes "2 - M".
        tap(9);
        assertFalse(dialog.isShowing());
        assertEquals("2 - M", QuinielaFragment.pleno15.getText().toString());
    }

    @Test
    public void quinigolGoalsWithM() throws Exception {
        open(R.id.item_navigation_drawer_quinigol);
        waitFor(() -> "Leganes - Celta".equals(QuinigolFragment.partidos[5]));
        String goals = "1 - 2 , 0 - M , 2 - 1 , 0 - 0 , 0 - 1 , 1 - 0";
        choose(R.id.button_quini_comb1);
        // The pattern splits on " , " as well as " - ", giving 12 single tokens, two per match for
        // six matches.
        String[] sides = goals.split(" [,-] ");
        // per half: its team, then 0, 1, 2, M (child 5r + 1 + goal)
        for (int r = 0; r < 12; r++) tap(5 * r + 1 + "012M".indexOf(sides[r]));
        press(R.id.button_ok);
        assertEquals(goals, QuinigolFragment.comb1.getText().toString());
        choose(R.id.button_quini_comb1);
        // 5*3+4 is that M cell, 19, and 5*3+1 is the same half's 0 cell, 16, which must not be
        // selected.
        assertTrue(selected(5 * 3 + 4) && !selected(5 * 3 + 1));
    }

    private void open(int drawerItem) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        // Idling runs the fragment transaction the drawer action posts, so the game screen's views
        // exist afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field, which opens its chooser, then the given grid cells. */
    private void choose(int field, int... cells) {
        activity.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the last dialog shown, which after the click is the field's
        // chooser.
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int cell : cells) tap(cell);
    }

    private void tap(int child) {
        cell(child).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int button) {
        dialog.getCustomView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String label(int id) {
        return ((TextView) dialog.getCustomView().findViewById(id)).getText().toString();
    }

    private View cell(int child) {
        // Cells are addressed by their position among the children of the dialog's grid, not by
        // id.
        return ((ViewGroup) dialog.getCustomView().findViewById(R.id.grid)).getChildAt(child);
    }

    private boolean selected(int child) {
        // getCurrent resolves the background's active state drawable, whose paint colour is
        // compared with selectedColor; a background that is not a ShapeDrawable makes the cast
        // throw.
        return ((ShapeDrawable) cell(child).getBackground().getCurrent()).getPaint().getColor() == activity.getColor(R.color.selectedColor);
    }

    /** The database stand-in answers on another thread: idle until done. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, idling the main looper
        // each time so callbacks posted from the worker thread can run; the assertion after the
        // loop fails if the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

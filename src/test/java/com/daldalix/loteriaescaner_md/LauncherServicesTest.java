/*
 * Runs the Loteria and Bono launcher intent services synchronously and checks two things: the
 * action of the last broadcast each one sends, and the results it leaves in the static fields of
 * ManualFragment and BonolotoFragment. Each test builds the input intent from extras, handles it,
 * then reads the outcome back from those statics.
 */
package com.daldalix.loteriaescaner_md;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.dto.premio.impl.PrizeSummary;
import com.daldalix.loteriaescaner_md.common.ennum.EntryMode;
import com.daldalix.loteriaescaner_md.fragments.BonolotoFragment;
import com.daldalix.loteriaescaner_md.fragments.ManualFragment;
import com.daldalix.loteriaescaner_md.launcher.BonoLauncherIntentService;
import com.daldalix.loteriaescaner_md.launcher.LoteriaLauncherIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The older launcher services, run as services against the stand-in results service. */
@RunWith(RobolectricTestRunner.class)
public class LauncherServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MainActivity.appContext = app; // CommonUtils.isNetworkAvailable reads it
    }

    /** Handles the intent in the service and returns the action of the broadcast it sent. */
    private String run(Class<? extends IntentService> service, Intent in) {
        // handleIntent calls onHandleIntent on the test thread, so the broadcast and the static
        // result are both in place when it returns.
        Robolectric.buildIntentService(service, in).create().handleIntent();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast counts; if the service sent none, get throws
        // IndexOutOfBoundsException and the test fails.
        return sent.get(sent.size() - 1).getAction();
    }

    private static Intent bono(String fecha) {
        // The combination and reintegro stay fixed, so the date and any extra added afterwards are
        // the only things that change between cases.
        return new Intent().putExtra("fecha", fecha).putExtra("combinacion", "05-12-18-27-33-22").putExtra("reintegro", "01");
    }

    @Test
    public void loteriaChecksANacionalTicket() {
        Intent in = new Intent().putExtra("tipo", EntryMode.MANUAL).putExtra("id", "06/03/2025")
                .putExtra("num", "12964").putExtra("ser", "001").putExtra("frac", "01").putExtra("apuesta", "");
        assertEquals("com.daldalix.loteria.manual.intent.action.OK", run(LoteriaLauncherIntentService.class, in));
        // The prize is read from a static field the service filled in, not from the broadcast.
        assertEquals("6,00", ((PrizeSummary) ManualFragment.respuesta.getPrize()).getValue());
    }

    @Test
    public void bonoChecksAWeek() {
        // With "semanal" set, the service answers for a whole week: seven draws, and prizes whose
        // labels carry the " + C" suffix.
        assertEquals("com.daldalix.loteria.bono.intent.action.OK", run(BonoLauncherIntentService.class, bono("20250303").putExtra("semanal", true)));
        assertEquals(7, BonolotoFragment.respuestaSem.getDraws().size());
        assertEquals("87.312,45", BonolotoFragment.respuestaSem.getPrizes().get(0).getValue());
        assertTrue(BonolotoFragment.respuestaSem.getPrizes().get(0).getLabel().contains(" + C"));
    }

    @Test
    public void aDateWithNoDrawIsNotInTheDatabase() {
        // For a date with no draw, the NOBD action is broadcast instead of OK.
        assertEquals("com.daldalix.loteria.bono.intent.action.NOBD", run(BonoLauncherIntentService.class, bono("20250310")));
    }
}

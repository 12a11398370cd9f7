/*
 * Drives the app's screens on Robolectric from start to finish: the first-run tour, the start
 * screen chosen in preferences, the drawer, the share and topic menus, the settings screen, deep
 * links, and the push-message service. Most tests write the default shared preferences first, then
 * launch MainActivity through launch(). After each step they drain the main looper and check what
 * it caused: the fragment shown, the activities started, the dialogs opened, the log lines written
 * or the notifications posted. Preferences and the history database belong to the Robolectric
 * application, so the settings a test writes are the ones the code under test reads.
 */
package com.daldalix.loteriaescaner_md;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.activity.DeepLinkActivity;
import com.daldalix.loteriaescaner_md.activity.HistoricoActivity;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.activity.PreferenceActivity;
import com.daldalix.loteriaescaner_md.activity.ResultadosActivity;
import com.daldalix.loteriaescaner_md.activity.ScreenSlideActivity;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;
import com.daldalix.loteriaescaner_md.common.fcm.FirebaseMessaging;
import com.daldalix.loteriaescaner_md.fragments.BonolotoFragment;
import com.daldalix.loteriaescaner_md.fragments.DreamsFragment;
import com.daldalix.loteriaescaner_md.fragments.EscanerFragment;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.fragments.GordoFragment;
import com.daldalix.loteriaescaner_md.fragments.ManualFragment;
import com.daldalix.loteriaescaner_md.fragments.PrimitivaFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinielaFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinigolFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A scanned ticket text that the deep-link test appends to the shared link prefix; the test
     * expects it to open the Bonoloto screen.
     */
    private static final String TICKET = "A=1012302020086058581274142496132511;P=2;S=00005MAR25;W=0;.1=010203040506;T=99430;R=07;";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * This is the default preference file, the same one the activities read, so a value written
     * here is what the screen sees at launch.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    @Before
    public void setUp() {
        // Runs before every test; both arguments are Runnable::run, which runs any task it is
        // handed right away on the calling thread.
        TestWork.fresh(Runnable::run, Runnable::run);
    }

    private MainActivity launch(Intent intent) {
        // Without isPrimera set to false, launch starts the tour, as the first test shows.
        // commit() writes the value synchronously, so it is stored before the activity reads it.
        prefs.edit().putBoolean("isPrimera", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs posted work; executePendingTransactions then applies any fragment change
        // that work queued, so the lookup returns the new fragment and not the old one.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns only the message texts logged under the tag, in the order they were logged;
        // idling first makes sure posted log calls have already run.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * The title selects the lottery and the channel, and fecha uses the yyyyMMdd form that the
     * history rows store.
     */
    private RemoteMessage push(String title, String fecha) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", "Ya tienes el resultado");
        data.put("fecha", fecha);
        return new RemoteMessage(data, null);
    }

    @Test
    public void firstLaunchOpensTheTourAndItsButtonWalksToTheEnd() {
        // isPrimera is not written here, so this launch counts as the first one and starts
        // ScreenSlideActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent tour = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenSlideActivity.class.getName(), tour.getComponent().getClassName());
        ScreenSlideActivity slides = Robolectric.buildActivity(ScreenSlideActivity.class, tour).setup().get();
        Button next = slides.findViewById(R.id.button_slide_next);
        // Five clicks move the pager from item 0 to item 5, the last page, where the button's text
        // changes; the sixth click finishes the tour.
        for (int i = 0; i < 5; i++) next.performClick();
        assertEquals(5, ((ViewPager) slides.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(slides.getString(R.string.fragment_first_boton3), next.getText().toString());
        assertFalse(slides.isFinishing());
        next.performClick();
        assertTrue(slides.isFinishing());
    }

    @Test
    public void laterLaunchOpensTheStoredScreen() {
        // The stored name picks both the fragment placed in R.id.fragment and the action bar
        // title.
        prefs.edit().putString("open_screen", "Bonoloto").commit();
        MainActivity activity = launch(new Intent(ctx, MainActivity.class));
        assertTrue(shown(activity) instanceof BonolotoFragment);
        assertEquals("Bonoloto", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity activity = launch(new Intent(ctx, MainActivity.class));
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        // This array runs parallel to screens: items[i] must open screens[i], so both have to keep
        // the same order and length.
        int[] items = {R.id.item_navigation_drawer_escaner, R.id.item_navigation_drawer_manual,
                R.id.item_navigation_drawer_bonoloto, R.id.item_navigation_drawer_primitiva,
                R.id.item_navigation_drawer_gordo, R.id.item_navigation_drawer_euromillon,
                R.id.item_navigation_drawer_quiniela, R.id.item_navigation_drawer_quinigol,
                R.id.item_navigation_drawer_eurodreams};
        Class<?>[] screens = {EscanerFragment.class, ManualFragment.class, BonolotoFragment.class,
                PrimitivaFragment.class, GordoFragment.class, EuroMillonFragment.class,
                QuinielaFragment.class, QuinigolFragment.class, DreamsFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i], shown(activity).getClass());
        }
        // These three entries do not swap fragments: two start activities, and the donate entry
        // shows a MaterialDialog.
        nav.getMenu().performIdentifierAction(R.id.item_navigation_drawer_resultados, 0);
        assertEquals(ResultadosActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.item_navigation_drawer_settings, 0);
        assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.item_navigation_drawer_donar, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareTheApp() {
        MainActivity activity = launch(new Intent(ctx, MainActivity.class));
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT; the shared text is checked on
        // that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ctx.getString(R.string.action_share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void topicsDialogSubscribesAndUnsubscribes() {
        // nacional starts on, so clicking its row can be seen to switch it off and log an
        // unsubscribe.
        prefs.edit().putBoolean("nacional", true).commit();
        MainActivity activity = launch(new Intent(ctx, MainActivity.class));
        shadowOf(activity).clickMenuItem(R.id.action_notification);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = dialog.getRecyclerView();
        assertEquals(9, rows.getChildCount());
        // Each click toggles one row. The checks below expect two topics switched on and the
        // pre-set nacional switched off, so these indices depend on the dialog's row order.
        for (int row : new int[]{0, 3, 7}) {
            rows.getChildAt(row).performClick();
        }
        // The preferences are written and the subscribe and unsubscribe lines logged only when the
        // positive button is pressed.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(prefs.getBoolean("bonoloto", false) && prefs.getBoolean("quinigol", false));
        assertFalse(prefs.getBoolean("nacional", true));
        List<String> logs = logs("MainActivity");
        assertTrue(logs.contains(ctx.getString(R.string.subscribe_topic) + "Bonoloto"));
        assertTrue(logs.contains(ctx.getString(R.string.unsubscribe_topic) + "Nacional"));
    }

    @Test
    public void settingsSwitchNightMode() {
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        PreferenceActivity.SettingsFragment settings = (PreferenceActivity.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The switch starts from its default of false; clicking it both stores true and sets the
        // process-wide default night mode.
        settings.findPreference("mode_night").performClick();
        assertTrue(prefs.getBoolean("mode_night", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void monedataSettingsEntryAsksForLocationAndConsent() {
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        PreferenceActivity.SettingsFragment settings = (PreferenceActivity.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Clicking this entry starts an activity whose intent carries triger_monedata_ask; that
        // intent is then used to launch MainActivity.
        settings.findPreference("info_monedata").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("triger_monedata_ask", false));
        MainActivity main = launch(started);
        // Request code 100 identifies the location permission request that the flagged launch
        // makes, alongside the consent log line.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(logs("Monedata").contains("consent requested"));
    }

    @Test
    public void deepLinkOpensTheScannerWithTheSharedTicket() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.fragment_common_share_link) + TICKET));
        // Resolving through the package manager checks the manifest's intent filter: a view intent
        // on the share-link prefix must reach DeepLinkActivity.
        assertEquals(DeepLinkActivity.class.getName(), ctx.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        // DeepLinkActivity finishes itself after passing the ticket on; the intent it started is
        // what MainActivity is launched with.
        assertTrue(link.isFinishing());
        MainActivity activity = launch(shadowOf(link).getNextStartedActivity());
        assertTrue(shown(activity) instanceof BonolotoFragment);
    }

    @Test
    public void pushForAnEnabledTopicMakesItsNotification() {
        // The gordo topic must be enabled for this push to produce a notification.
        prefs.edit().putBoolean("gordo", true).commit();
        Robolectric.setupService(FirebaseMessaging.class).onMessageReceived(push("Alerta Gordo Primitiva", "20250302"));
        // The notification is looked up by the tag "Gordo Primitiva" with id 1, which is the title
        // without its "Alerta " prefix.
        Notification n = shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification("Gordo Primitiva", 1);
        assertEquals("gordo_channel", n.getChannelId());
        // The notification's content intent carries the screen to open in the notif_screen query
        // parameter.
        Intent open = shadowOf(n.contentIntent).getSavedIntents()[0];
        assertEquals("Gordo Primitiva", open.getData().getQueryParameter("notif_screen"));
    }

    @Test
    public void pushMatchingAPendingHistoryRowOpensTheHistory() {
        // A pending EuroDreams row whose date equals the push's fecha changes the notification: it
        // gets the saved-draw title and opens the history.
        HistoricoDTO row = new HistoricoDTO();
        row.setSorteo(GameType.DREAMS);
        row.setApuesta(DrawFrequency.NORMAL);
        row.setFecha("20250306");
        row.setComb("01-02-03-04-05-06");
        row.setReint("03");
        row.setJocker("");
        row.setPend(true);
        new SQLiteDatabaseHandler(ctx).addSorteo(row);
        Robolectric.setupService(FirebaseMessaging.class).onMessageReceived(push("Alerta EuroDreams", "20250306"));
        Notification n = shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification("EuroDreams", 1);
        assertEquals(ctx.getString(R.string.action_sorteo_guardado), n.extras.getString(Notification.EXTRA_TITLE));
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        // The last saved intent is HistoricoActivity; the intents before it in the array come
        // earlier in the stack.
        assertEquals(HistoricoActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }

    @Test
    public void newTokenResyncsTheStoredTopics() {
        // On a new token, every stored topic flag is applied again: a true flag gives a subscribe
        // line and a false flag an unsubscribe line, and the Default topic is subscribed as well.
        prefs.edit().putBoolean("quinigol", true).putBoolean("nacionalExtra", false).commit();
        Robolectric.setupService(FirebaseMessaging.class).onNewToken("token");
        List<String> logs = logs("FirebaseMessaging");
        assertTrue(logs.contains(ctx.getString(R.string.subscribe_topic) + "Quinigol"));
        assertTrue(logs.contains(ctx.getString(R.string.unsubscribe_topic) + "NacionalExtra"));
        assertTrue(logs.contains(ctx.getString(R.string.subscribe_topic) + "Default"));
    }
}

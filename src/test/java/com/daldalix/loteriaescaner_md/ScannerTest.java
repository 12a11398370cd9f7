/*
 * Tests the routes by which a ticket reaches a game screen in MainActivity. These are a scan or a
 * gallery pick started for result and answered by the test through answer(), the full-screen
 * scanner activity, and the manual Nacional form. WorkManager jobs are held in the static jobs
 * list and run only by work(). Each test can therefore let the screen resume first, then run the
 * check and read the fragment shown, its texts, dialogs and toasts, and the history and pending
 * rows. fill types digits into the form and sets the date through the date picker.
 */
package com.daldalix.loteriaescaner_md;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.activity.belritra.FullscreenScanActivity;
import com.daldalix.loteriaescaner_md.common.db.HistoricoDTO;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.fragments.BonolotoFragment;
import com.daldalix.loteriaescaner_md.fragments.EscanerFragment;
import com.daldalix.loteriaescaner_md.fragments.ManualFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Scanner, full-screen scanner and manual Nacional check, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /** A Bonoloto ticket as HistCard writes it: 03/03/2025, 05-12-18-01-02-03, reintegro 07. */
    private static final String BONO = "A=1012302020086058581274142496132511;P=2;S=00003MAR25;W=0;.1=051218010203;T=99430;R=07;";
    /** Work runs when work() says, so a screen is resumed (its receiver registered) first. */
    private static final List<Runnable> jobs = new ArrayList<>();
    /**
     * Built in setUp, and replaced by a second build in the accepted-code test.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // jobs is static and would keep work left over from the previous test.
        jobs.clear();
        EscanerFragment.barcode_obj = null;
        // Worker runs go into jobs, while WorkManager's internal tasks run at once on the calling
        // thread.
        TestWork.fresh(jobs::add, Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs what setup() posted. Clearing started activities then leaves only the ones
        // the test itself triggers.
        shadowOf(getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
    }

    private void work() {
        shadowOf(getMainLooper()).idle();
        // Loops until the list is empty, since a job can queue further work. Idling after each job
        // delivers what it posted before the next job runs.
        while (!jobs.isEmpty()) {
            jobs.remove(0).run();
            shadowOf(getMainLooper()).idle();
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Hands back the result of the activity the screen started for one, as the host does. */
    private void answer(Intent result) {
        // Takes the oldest activity started for result and returns RESULT_OK with the given data
        // to the screen that asked. work() then runs the check that this starts.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        work();
    }

    private void scan(String code) {
        click(R.id.buttonView5);
        // Intents.Scan.RESULT is the extra key ZXing's scan intent uses for the decoded text.
        answer(new Intent().putExtra(Intents.Scan.RESULT, code));
    }

    private String dialogTitle() {
        // Reads the title of the MaterialDialog shown last; any other dialog type fails the cast.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    @Test
    public void scannedBonolotoTicketOpensBonolotoChecked() {
        scan(BONO);
        assertTrue(screen() instanceof BonolotoFragment);
        // The six numbers come back as pairs of digits joined by " - ".
        assertEquals("05 - 12 - 18 - 01 - 02 - 03", text(R.id.button_bono_comb1));
        // This is the same 4,50 the Bonoloto parser gives for this bet.
        assertEquals("4,50 €", text(R.id.card_premio_text));
    }

    @Test
    public void nacionalCodeIsChecked() {
        // Navidad 2025 (id 2025102), fraction 01, series 123, number 79432 (first prize + reintegro).
        scan("01025011230794320000");
        assertTrue(screen() instanceof ManualFragment);
        // For a scanned Nacional code, the date label shows the draw id.
        assertEquals("Sort: 2025102", text(R.id.fecha_man));
        assertEquals("400.020,00 €", text(R.id.card_premio_text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryQrImageIsDecodedAndOpensItsGame() throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(BONO, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        // Pixels are row-major: i % 300 is the column and i / 300 the row, so pixel 301 maps to
        // column 1 of row 1.
        for (int i = 0; i < pixels.length; i++) pixels[i] = qr.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        File image = new File(activity.getCacheDir(), "ticket.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(R.id.buttonView4);
        // The picked image comes back as the intent's data Uri, here a file Uri for the cache
        // file.
        answer(new Intent().setData(Uri.fromFile(image)));
        assertTrue(screen() instanceof BonolotoFragment);
        assertEquals("05 - 12 - 18 - 01 - 02 - 03", text(R.id.button_bono_comb1));
    }

    @Test
    public void invalidCodeShowsErrorDialog() {
        // A code that is not a ticket opens the error dialog rather than a game screen.
        scan("hello");
        assertEquals(activity.getString(R.string.error_code_title), dialogTitle());
    }

    @Test
    public void fullScreenScannerAsksForCameraAndDeliversNothing() {
        FullscreenScanActivity scanner = Robolectric.buildActivity(FullscreenScanActivity.class,
                FullscreenScanActivity.newIntent(activity, false)).setup().get();
        // Building the activity requests the camera permission first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(scanner).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Calls the callback as the system would after the user grants access. The permission is
        // also granted on the application so that later checks agree.
        scanner.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        // No activity starts after the grant, because no code has been read.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void acceptedCodeOpensTheAppAnd19DigitsAreRejected() {
        FullscreenScanActivity scanner = Robolectric.buildActivity(FullscreenScanActivity.class,
                FullscreenScanActivity.newIntent(activity, false)).setup().get();
        shadowOf(scanner).clearNextStartedActivities();
        // The mode and the empty FrameData only fill the arguments that scanner.b takes with each
        // session.
        BarcodeCapture mode = BarcodeCapture.m(DataCaptureContext.q(""), new BarcodeCaptureSettings());
        FrameData frame = new FrameData() { };
        // A 19-digit code starts nothing.
        scanner.b(mode, session("1234567890123456789"), frame);
        assertNull(shadowOf(scanner).getNextStartedActivity());
        scanner.b(mode, session(BONO), frame);
        Intent open = shadowOf(scanner).getNextStartedActivity();
        // The accepted code travels in the "historico" extra.
        assertEquals(BONO, open.getStringExtra("historico"));
        // Building MainActivity from that intent, as the system would, opens the Bonoloto screen.
        activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen() instanceof BonolotoFragment);
    }

    private static BarcodeCaptureSession session(String code) {
        // Two nested lambdas: the session's single method returns an object whose single method
        // returns code.
        return () -> () -> code;
    }

    private ManualFragment openManual() {
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.item_navigation_drawer_manual, 0);
        shadowOf(getMainLooper()).idle();
        // The cast fails the test if the drawer item opens any other screen.
        return (ManualFragment) screen();
    }

    /** Types the number and series and picks the date in the date picker. */
    private void fill(String number, String series, int year, int month, int day) {
        // Number digits fill fields from num5 down to num1, and series digits from ser3 down to
        // ser1. For example, "12964" puts 1 in et_man_num5 and 4 in et_man_num1.
        int[] num = {R.id.et_man_num5, R.id.et_man_num4, R.id.et_man_num3, R.id.et_man_num2, R.id.et_man_num1};
        int[] ser = {R.id.et_man_ser3, R.id.et_man_ser2, R.id.et_man_ser1};
        // A shorter string fills only the leading fields, and "" fills none, leaving the rest
        // empty.
        for (int i = 0; i < number.length(); i++) ((TextView) activity.findViewById(num[i])).setText(number.substring(i, i + 1));
        for (int i = 0; i < series.length(); i++) ((TextView) activity.findViewById(ser[i])).setText(series.substring(i, i + 1));
        click(R.id.fecha_man);
        // The picker is found by its fragment tag once the date click has shown it.
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month argument counts from 0, as in Calendar. fill(..., 2025, 2, 6) therefore picks
        // 6 March 2025, the date the Nacional parser test uses with 12964 and series 001.
        picker.getOnDateSetListener().onDateSet(picker, year, month, day);
    }

    @Test
    public void manualCheckShowsPrizeAndSavesHistoryRow() {
        openManual();
        fill("12964", "001", 2025, 2, 6);
        click(R.id.button_man);
        // work() runs the queued request; only then can the prize card and the history be read.
        work();
        assertEquals("6,00 €", text(R.id.card_premio_text));
        List<HistoricoDTO> rows = new SQLiteDatabaseHandler(activity).getAllCelebrated();
        assertEquals(1, rows.size());
        // The row stores number then series as one string: "12964" and "001" give "12964001".
        assertEquals("12964001", rows.get(0).getComb());
        // The detail card's header button opens the draw table: series and fraction by their labels.
        find(activity.findViewById(R.id.cardview_man_detail), ImageButton.class).performClick();
        View table = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals(activity.getString(R.string.text_lot_primer_serie), ((TextView) table.findViewById(R.id.table_serie_text)).getText().toString());
        // The series value is shown padded with one space on each side.
        assertEquals(" 012 ", ((TextView) table.findViewById(R.id.table_serie_value)).getText().toString());
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Searches depth-first, parent before children, and returns null when no view of the type
        // is found.
        if (type.isInstance(view)) return type.cast(view);
        // Leaves that are not ViewGroups skip the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void manualCheckWithEmptyNumberSendsNoRequest() {
        openManual();
        fill("", "001", 2025, 2, 6);
        click(R.id.button_man);
        // An empty jobs list shows no request was queued, and no history row is saved.
        assertTrue(jobs.isEmpty());
        assertTrue(new SQLiteDatabaseHandler(activity).getAllCelebrated().isEmpty());
    }

    @Test
    public void manualSlotSavedWithMissingDigitsIsNotLoaded() {
        openManual();
        // Three digits and an empty series go into the slot.
        fill("129", "", 2025, 2, 6);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        MaterialDialog save = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Calls the dialog's selection directly with position 0 and item "1".
        save.onItemSelected(save, new View(activity), 0, "1", false);
        shadowOf(activity).clickMenuItem(R.id.action_load);
        MaterialDialog load = (MaterialDialog) ShadowDialog.getLatestDialog();
        load.onItemSelected(load, new View(activity), 0, "1", false);
        // Loading that slot is refused with the load-failure toast.
        assertEquals(activity.getString(R.string.action_load_text_ko), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualCheckWithoutNetworkClosesProgressAndSaysSo() {
        openManual();
        fill("12964", "001", 2025, 2, 6);
        // Clearing the active network info makes the device look offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.button_man);
        // The progress dialog is the latest one right after the click, before work runs.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        work();
        assertFalse(progress.isShowing());
        // After work, the progress dialog is closed and the data error dialog is shown instead.
        assertEquals(activity.getString(R.string.common_error_datos_title), dialogTitle());
    }

    @Test
    public void drawInProgressShowsItAndSavesPendingRow() {
        openManual();
        // 15 March 2025 (month counts from 0) is a draw still running at check time, so the card
        // shows the in-progress text and a pending row is stored.
        fill("12345", "001", 2025, 2, 15);
        click(R.id.button_man);
        work();
        assertEquals(activity.getString(R.string.fragment_man_sorteando), text(R.id.card_premio_text));
        assertEquals(1, new SQLiteDatabaseHandler(activity).getAllPendientes().size());
    }
}

/*
 * Runs the app's main scan screen, where five buttons open the results list, open the history,
 * scan a code to share it as text, read a code from a gallery image, or scan a code to view it.
 * Codes reach barcode_load from the launch arguments read in onCreateView, from the gallery
 * decoder, or from a broadcast receiver that is registered only between onResume and onPause.
 * Camera scans do not call barcode_load; they pass the raw value to EscanerWorker through
 * WorkManager. barcode_load parses the code into the static barcode_obj and then shares it or
 * calls loadData, which picks a game index that setFragment turns into a fragment replacement on
 * the back stack.
 */
package com.daldalix.loteriaescaner_md.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.HistoricoActivity;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.activity.ResultadosActivity;
import com.daldalix.loteriaescaner_md.activity.belritra.FullscreenScanActivity;
import com.daldalix.loteriaescaner_md.common.barcode.BarcodeScanner;
import com.daldalix.loteriaescaner_md.common.dto.BarcodeParser;
import com.daldalix.loteriaescaner_md.common.dto.LotteryTicket;
import com.daldalix.loteriaescaner_md.worker.EscanerWorker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class EscanerFragment extends Fragment {

    private static final String TAG = "EscanerFragment";
    /**
     * Remote config key for a boolean. When it is false, FullscreenScanActivity is never chosen in
     * scaner_method, whatever the stored preference says.
     */
    private static final String BARCODE_BELRITRA_ACTIVE = "barcode_belritra_active";
    /**
     * Remote config key whose string is the default scanner choice, used only while the
     * "barcode_lib_2014" preference has no value.
     */
    private static final String BARCODE_SCANER_DEF = "barcode_scan_def";
    /**
     * The five button and five image fields are filled by EscanerFragment_ViewBinding when
     * ButterKnife.bind runs in onCreateView, so they are null before that call.
     */
    @BindView(R.id.buttonView1)
    com.gc.materialdesign.views.Button button1;
    @BindView(R.id.buttonView2)
    com.gc.materialdesign.views.Button button2;
    @BindView(R.id.buttonView3)
    com.gc.materialdesign.views.Button button3;
    @BindView(R.id.buttonView4)
    com.gc.materialdesign.views.Button button4;
    @BindView(R.id.buttonView5)
    com.gc.materialdesign.views.Button button5;
    @BindView(R.id.card_scrollview)
    ScrollView scroll;
    @BindView(R.id.imageView1)
    ImageView image1;
    @BindView(R.id.imageView2)
    ImageView image2;
    @BindView(R.id.imageView3)
    ImageView image3;
    @BindView(R.id.imageView4)
    ImageView image4;
    @BindView(R.id.imageView5)
    ImageView image5;
    /**
     * Static and replaced on every barcode_load call. loadData reads its reader's game, so a
     * successful parse must come before loadData.
     */
    public static BarcodeParser barcode_obj;
    public static LotteryTicket respuesta;
    /**
     * Set by loadData as the start time of loading a result.
     */
    public static Long ini;
    private ReceptorEscaner receiver;
    /**
     * Static, so it is shared by every instance. The shared-code branch in onCreateView runs only
     * while this is true and sets it back to false, so one share is handled once.
     */
    public static boolean isShared = false;
    /**
     * Set by every button click and read later, when a code comes back, to choose between sharing
     * and showing the result. It is also passed to FullscreenScanActivity.
     */
    private boolean toShare = false;

    private ActivityResultLauncher pickMedia;

    public EscanerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The branches are checked in order: the QR flag, then "historico", then shared data. Only
        // the first one that matches runs, and each clears the arguments so a later view creation
        // does not handle them again.
        Bundle extras = getArguments();
        if (extras != null) {
            if ((extras.get("QR") != null) && extras.getBoolean("QR")){
                setArguments(null);
                // Opens the fullscreen scanner with sharing off, before any of this screen's views
                // exist.
                startActivity(FullscreenScanActivity.newIntent(requireActivity(), false));
            } else if (extras.get("historico") != null) {
                String barcode = extras.getString("historico");
                setArguments(null);
                // The code is also removed from the activity's intent, and its action is blanked,
                // so the intent no longer carries it.
                getActivity().getIntent().removeExtra("historico");
                getActivity().getIntent().setAction("");
                // This runs before the layout is inflated. In a fresh instance toShare is still
                // false, so a code that parses goes to loadData.
                barcode_load(barcode);
            } else if (isShared && (extras.get("isShared") != null) && extras.getBoolean("isShared")) {
                isShared = false;
                // A shared code arrives under the "data" key, not "historico".
                String barcode = extras.getString("data");

                setArguments(null);
                getActivity().getIntent().removeExtra("data");
                getActivity().getIntent().setAction("");

                barcode_load(barcode);
            }
        }

        // The status bar and action bar are recolored each time the view is created.
        Window window = requireActivity().getWindow();
        window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primaryDarkColor));
        AppCompatActivity sa = (AppCompatActivity) requireActivity();
        sa.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.primaryColor)));

        View rootView = inflater.inflate(R.layout.fragment_escaner, container, false);
        // Binding must follow inflation and come before the image and button fields are used
        // below.
        ButterKnife.bind(this,rootView);
        ((MainActivity) requireActivity()).getSupportActionBar().setTitle(R.string.title_loteria);

        Animation animLoadLeft = android.view.animation.AnimationUtils.loadAnimation(requireActivity().getApplicationContext(), R.anim.load_left);
        // Only the YES and NO night modes are handled, and image5 is never changed. With an
        // undefined mode, all images keep their layout defaults.
        int nightModeFlags = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                image1.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card1_bg_dark));
                image2.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card1_bg_dark));
                image3.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card1_bg_dark));
                image4.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card1_bg_dark));

                image1.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.botes_list_night));
                image2.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.historico_night));
                image3.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.share_scanner_night));
                image4.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.galeria_night));
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                image1.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card1_bg));
                image2.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card1_bg));
                image3.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card1_bg));
                image4.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.card1_bg));

                image1.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.botes_list));
                image2.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.historico));
                image3.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.share_scanner));
                image4.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.galeria));
                break;
        }
        // The same Animation instance is started on all five buttons.
        button1.startAnimation(animLoadLeft);
        button2.startAnimation(animLoadLeft);
        button3.startAnimation(animLoadLeft);
        button4.startAnimation(animLoadLeft);
        button5.startAnimation(animLoadLeft);
        // Posting delays the scroll until after layout, so fullScroll sees the measured content
        // height.
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));

        // Registers an image picker activity launcher in single-select mode (androidx.activity 1.2: no PickVisualMedia)
        pickMedia = registerForActivityResult(new ActivityResultContracts.GetContent(),
                uri -> {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    if (uri != null) {
                        Log.d("PhotoPicker", "Selected URI: " + uri);
                        // The picker callback runs on the main thread, so the image is decoded
                        // there.
                        getBarcodeFromGallery(uri);
                    } else {
                        Log.d("PhotoPicker", "No media selected");
                    }
                });

        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Each branch sets toShare before it acts, so a share request from an earlier click does not
     * carry over. Only button3 scans for sharing.
     */
    @OnClick({R.id.buttonView1, R.id.buttonView2, R.id.buttonView3, R.id.buttonView4, R.id.buttonView5})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonView1:
                toShare = false;
                startActivity(new Intent(requireActivity(),ResultadosActivity.class));
                break;
            case R.id.buttonView2:
                toShare = false;
                startActivity(new Intent(requireActivity(),HistoricoActivity.class));
                break;
            case R.id.buttonView3:
                toShare = true;
                // toShare has to be set before this call, because scaner_method passes it to
                // FullscreenScanActivity and barcode_load reads it when the code returns.
                scaner_method();
                break;
            case R.id.buttonView4:
                toShare = false;
                // Launch the photo picker and let the user choose only images.
                pickMedia.launch("image/*");
                break;
            case R.id.buttonView5:
                toShare = false;
                scaner_method();
                break;
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver. The lint
     * suppression covers the flag argument.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldalix.loteria.qr.intent.action.OK");
        // A new receiver is made on each resume, and onPause unregisters that same object, so
        // registration and unregistration stay paired.
        receiver = new ReceptorEscaner();
        getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Codes broadcast while the fragment is paused are not received.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Reads the "barcode" extra and ignores broadcasts that lack it.
     */
    private class ReceptorEscaner extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String barcode = intent.getStringExtra("barcode");
            if (barcode == null) return;
            barcode_load(barcode);
        }
    }

    /**
     * Logs the raw code to analytics as a "data" event and parses it into a new static parser. A
     * code that fails to parse shows an error dialog that the user must close with its button.
     */
    private void barcode_load(String bq_data){
        Bundle bundle = new Bundle();
        bundle.putString("bq_data",bq_data);
        // MainActivity.analytics must be initialized before any code arrives here.
        MainActivity.analytics.logEvent("data", bundle);

        barcode_obj=new BarcodeParser();
        Boolean parsed = barcode_obj.parseBarcode(bq_data);

        if (parsed){
            // When sharing, the raw text is sent as it is; the parsed object is kept but not
            // displayed.
            if (toShare) toShare(bq_data);
            else loadData();
        } else
            new MaterialDialog.Builder(requireActivity())
                    .title(R.string.error_code_title)
                    .content(R.string.error_code_text)
                    .positiveText(R.string.action_aceptar)
                    .cancelable(false).show();
    }

    /**
     * Picks the scanner. Belritra is used only when the remote flag allows it and the stored choice
     * is "belritra". Otherwise the Google Play services check must return SUCCESS; then "zxing"
     * selects ZXing and any other value tries the Google code scanner. Every other path falls back
     * to ZXing.
     */
    private void scaner_method() {
        // The "barcode_lib_2014" preference falls back to the remote config default. For example,
        // with no stored value and a default of "zxing", the Play services branch opens ZXing.
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext.getApplicationContext());
        boolean barcodeBelritraActive = MainActivity.remoteConfig.getBoolean(BARCODE_BELRITRA_ACTIVE);
        String barcode_lib = prefs.getString("barcode_lib_2014",
                MainActivity.remoteConfig.getString(BARCODE_SCANER_DEF));
        if (barcodeBelritraActive && "belritra".equals(barcode_lib)) {
                startActivity(FullscreenScanActivity.newIntent(requireActivity(), toShare));
        } else {
            int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainActivity.appContext);
            if (availability == ConnectionResult.SUCCESS) {
                if ("zxing".equals(barcode_lib)) {
                    zxingScan();
                } else {
                    ModuleInstallClient moduleInstallClient = ModuleInstall.getClient(MainActivity.appContext);
                    OptionalModuleApi barcodeScannerOptions = GmsBarcodeScanning.getClient(MainActivity.appContext);
                    // The module check is asynchronous, and a scanner opens only from its success
                    // listener.
                    moduleInstallClient.areModulesAvailable(barcodeScannerOptions)
                            .addOnSuccessListener(response -> {
                                if (response.areModulesAvailable()) {
                                    try {
                                        googleScan();
                                    } catch (NullPointerException e) {
                                        Log.e(TAG, "Error googleScan Lib");
                                        SharedPreferences.Editor edit = prefs.edit();
                                        edit.putString("barcode_lib_2014", "zxing");
                                        edit.apply();
                                        zxingScan();
                                    }
                                } else {
                                    // The install request is started but not awaited. This scan
                                    // uses ZXing, and later scans can reach the Google scanner
                                    // once the module is present.
                                    moduleInstallClient.installModules(ModuleInstallRequest.newBuilder().addApi(barcodeScannerOptions).build());
                                    zxingScan();
                                }
                            });
                }
            } else zxingScan();
        }
    }

    /**
     * Decodes the chosen image into a bitmap, closes the stream even if decoding throws, then
     * reads the code with BarcodeScanner. The four caught exceptions show the same gallery error
     * dialog.
     */
    private void getBarcodeFromGallery(Uri uri) {
        Bitmap selected_image = null;
        try {
            InputStream imageStream = MainActivity.appContext.getContentResolver().openInputStream(uri);
            try {
                selected_image  = BitmapFactory.decodeStream(imageStream);
            } finally {
                // openInputStream may return null, so the stream is checked before it is closed.
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            BarcodeScanner barcodeScanner = new BarcodeScanner();
            String data = barcodeScanner.decode(MainActivity.appContext, selected_image);
            // A code decoded from the gallery goes through the same parse and display path as a
            // broadcast code.
            barcode_load(data);
        } catch (com.google.zxing.NotFoundException e) {
            new MaterialDialog.Builder(requireActivity())
                    .title(R.string.error_galery_title)
                    .content(R.string.error_galery_text)
                    .positiveText(R.string.action_aceptar)
                    .cancelable(false).show();
        } catch (FileNotFoundException e) {
            new MaterialDialog.Builder(requireActivity())
                    .title(R.string.error_galery_title)
                    .content(R.string.error_galery_text)
                    .positiveText(R.string.action_aceptar)
                    .cancelable(false).show();
        } catch (com.google.zxing.ChecksumException e) {
            new MaterialDialog.Builder(requireActivity())
                    .title(R.string.error_galery_title)
                    .content(R.string.error_galery_text)
                    .positiveText(R.string.action_aceptar)
                    .cancelable(false).show();
        } catch (com.google.zxing.FormatException e) {
            new MaterialDialog.Builder(requireActivity())
                    .title(R.string.error_galery_title)
                    .content(R.string.error_galery_text)
                    .positiveText(R.string.action_aceptar)
                    .cancelable(false).show();
        }
    }

    /**
     * Limits the Google scanner to QR and Code 128, the same formats ZXing is given. Only the
     * success case is handled, so a cancelled scan does nothing.
     */
    private void googleScan() {
        GmsBarcodeScannerOptions options =
                new GmsBarcodeScannerOptions.Builder()
                        .setBarcodeFormats(
                                Barcode.FORMAT_QR_CODE,
                                Barcode.FORMAT_CODE_128)
                        .build();

        GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(requireContext(), options);
        scanner.startScan()
                .addOnSuccessListener(barcode -> {
                    // requireContext is evaluated when the runnable runs, 300 ms after the scan
                    // returns, not at the moment of the scan.
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // The raw value goes into the worker's input under "barcode", the same key
                        // name that the broadcast receiver reads.
                        Data barcode_data = new Data.Builder()
                                .putString("barcode", barcode.getRawValue())
                                .build();
                        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(EscanerWorker.class).setInputData(barcode_data).build();
                        WorkManager.getInstance(requireContext()).enqueue(request);
                    }, 300);
                });
    }

    //Scanner ZXING
    ActivityResultLauncher barcodeLauncher = registerForActivityResult(new ScanContract(), result -> {
        // Registered in a field initializer, so it exists before the fragment is created, as
        // registerForActivityResult requires. When getContents() is null, no work request is built.
        ScanIntentResult scanResult = (ScanIntentResult)result;
        if(scanResult.getContents() != null) {
            String bq_data = scanResult.getContents();
            Data barcode_data = new Data.Builder()
                    .putString("barcode", bq_data)
                    .build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(EscanerWorker.class)
                    .setInputData(barcode_data)
                    .build();
            // The worker is enqueued and the scan launcher returns at once; the fragment does not
            // wait for it.
            WorkManager.getInstance(requireContext()).enqueue(request);
        }
    });

    /**
     * Opens ZXing for QR and Code 128 with a beep and an on-screen prompt. The result arrives in
     * barcodeLauncher.
     */
    private void zxingScan() {
        ScanOptions integrator = new ScanOptions();
        integrator.setDesiredBarcodeFormats("QR_CODE", "CODE_128");
        integrator.setPrompt("Coloca el código dentro del rectángulo. \n Activa luz trasera con los botones de sonido \n");
        integrator.setBeepEnabled(true);
        // With this off, the scan result carries no saved image of the code.
        integrator.setBarcodeImageEnabled(false);
        barcodeLauncher.launch(integrator);
    }

    /**
     * The shared text is the share-link string with the raw code appended directly, with no
     * separator between them.
     */
    private void toShare(String bq_data) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fragment_common_share_link)+bq_data);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent,getString(R.string.action_share_apuesta)));
    }

    /**
     * Maps the parsed game to a fragment index and opens it; NACIONAL and NACIONAL_EXTRA both go
     * to 0. For example, BONOLOTO gives 1, which setFragment turns into BonolotoFragment. Any game
     * not listed shows a long toast instead.
     */
    public void loadData() {
        // SystemClock.currentThreadTimeMillis counts the CPU milliseconds used by the calling
        // thread, not wall-clock time.
        ini = SystemClock.currentThreadTimeMillis();

        switch (barcode_obj.getReader().getGame()) {
            case NACIONAL:
            case NACIONAL_EXTRA:
                setFragment(0);
                break;
            case BONOLOTO:
                setFragment(1);
                break;
            case PRIMITIVA:
                setFragment(2);
                break;
            case EUROMILLON:
                setFragment(3);
                break;
            case GORDO:
                setFragment(4);
                break;
            case QUINIELA:
                setFragment(5);
                break;
            case QUINIGOL:
                setFragment(6);
                break;
            case DREAMS:
                setFragment(7);
                break;
            default:
                Toast.makeText(getActivity(),getResources().getString(R.string.common_error_sorteo), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Looks up items in the menu the activity has already built. This screen shows notification
     * and share and hides scan, history, save and load.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_scan).setVisible(false);
        menu.findItem(R.id.action_hist).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_load).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Indexes 0 to 7 each replace the R.id.fragment container in the parent fragment manager and
     * add a tagged back-stack entry, so Back returns to this screen. Any other index does nothing.
     */
    public void setFragment(int tipo) {
        FragmentManager fragmentManager = getParentFragmentManager();

        switch(tipo) {
            case 0:
                ManualFragment manual = new ManualFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment, manual);
                fragmentTransaction.addToBackStack("manual_frag");
                // commit is asynchronous, and it throws IllegalStateException if the activity's
                // state has already been saved.
                fragmentTransaction.commit();
                break;
            case 1:
                BonolotoFragment bonoloto = new BonolotoFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment, bonoloto)
                        .addToBackStack("bonoloto_frag")
                        .commit();
                break;
            case 2:
                PrimitivaFragment primitiva = new PrimitivaFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment, primitiva)
                        .addToBackStack("primitiva_frag")
                        .commit();
                break;
            case 3:
                EuroMillonFragment euromillon = new EuroMillonFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment, euromillon)
                        .addToBackStack("euromillon_frag")
                        .commit();
                break;
            case 4:
                GordoFragment gordo = new GordoFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment, gordo)
                        .addToBackStack("gordo_frag")
                        .commit();
                break;
            case 5:
                QuinielaFragment quiniela = new QuinielaFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment, quiniela)
                        .addToBackStack("quiniela_frag")
                        .commit();
                break;
            case 6:
                QuinigolFragment quinigol = new QuinigolFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment, quinigol)
                        .addToBackStack("quinigol_frag")
                        .commit();
                break;
            case 7:
                DreamsFragment dreams = new DreamsFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment, dreams)
                        .addToBackStack("dreams_frag")
                        .commit();
                break;
            default:
                break;
        }
    }

}

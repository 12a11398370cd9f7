/*
 * Hosts the app's single-activity shell: a toolbar, a navigation drawer and one fragment container
 * whose content `showFragment` swaps between the scanner, the manual entry screen and eight game
 * screens. `onCreate` sets things up in order: the global statics, billing (whose results decide
 * the `is_publicidad` ad flag), consent (which gates ads and analytics), the Monedata prompt,
 * remote config, update checks and finally the start screen. Static fields and SharedPreferences
 * keys are the state shared with the rest of the app. The counters `num_accesos` and
 * `accesos_click` drive when the Monedata dialog, the banner and the interstitial appear.
 */
package com.daldalix.loteriaescaner_md.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.daldalix.loteriaescaner_md.fragments.BonolotoFragment;
import com.daldalix.loteriaescaner_md.fragments.DreamsFragment;
import com.daldalix.loteriaescaner_md.fragments.EscanerFragment;
import com.daldalix.loteriaescaner_md.fragments.EuroMillonFragment;
import com.daldalix.loteriaescaner_md.fragments.GordoFragment;
import com.daldalix.loteriaescaner_md.fragments.ManualFragment;
import com.daldalix.loteriaescaner_md.fragments.PrimitivaFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinielaFragment;
import com.daldalix.loteriaescaner_md.fragments.QuinigolFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.monedata.Monedata;
import io.monedata.consent.models.ConsentData;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class MainActivity extends AppCompatActivity {
	/**
	 * Minimum remote-config fetch interval in seconds: 43200 s is twelve hours. The zero interval
	 * below is used instead while `CONFIG_STALE` is set, so every launch fetches until a fetch
	 * succeeds.
	 */
	private static final long FETCH_INTERVAL_NORMAL_SECONDS = 43200;
	private static final long FETCH_INTERVAL_UPDATE_SECONDS = 0;
	/**
	 * Request code passed to `startUpdateFlowForResult` for both a new and a resumed immediate
	 * update.
	 */
	private static final int REQUEST_CODE_UPDATE = 2;
	/**
	 * Compared against the remote value under `KEY_MANDATORY_UPDATE_VERSION`; an immediate update
	 * is forced only when the remote value is strictly greater than this.
	 */
	private static final int REQUEST_CODE_UPDATE_MANDATORY_VERSION = 163;
	/**
	 * Launch counter in the default prefs. It is incremented on ordinary launches and reset to 1
	 * after any Monedata answer; -1 stops both the counting and the dialog.
	 */
	public static final String KEY_LAUNCH_COUNT = "num_accesos";
	/**
	 * Ad click counter. `shouldShowInterstitial` raises it by one per missed chance; it is set
	 * back to 1 when a banner is clicked or an interstitial is shown. At 0 the banner stays
	 * hidden.
	 */
	public static final String KEY_CLICK_COUNT = "accesos_click";
	/**
	 * Remote-config key whose long value is the click threshold that `shouldShowInterstitial` and
	 * `shouldShowMonedataDialog` compare against.
	 */
	public static final String KEY_CLICK_LIMIT = "ads_banner";
	public static final String KEY_MANDATORY_UPDATE_VERSION = "mandatory_update_version";
	/**
	 * The Monedata dialog needs a launch count strictly above this, so a stored count of 11 is the
	 * first that qualifies.
	 */
	private static final int MONEDATA_DIALOG_LAUNCH_COUNT = 10;
	private static final String FIREBASE_DATABASE_URL = "https://results-db.example";
	/**
	 * These statics are assigned in `onCreate` and read by static helpers such as
	 * `shouldShowInterstitial`, so those helpers need an activity to have been created first in
	 * the process.
	 */
	public static Context appContext;
	public static SharedPreferences prefs;
	/**
	 * The last interstitial that loaded. It is null before the first load and after a failed load,
	 * and `shouldShowInterstitial` refuses to report ready while it is null.
	 */
	public static InterstitialAd interstitialAd;
	public static FirebaseAnalytics analytics;
	public static FirebaseRemoteConfig remoteConfig;
	public static FirebaseDatabase firebaseDatabase;
	/**
	 * Display size in pixels, measured once per `onCreate` from the default display.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Pool that plays at most two sounds at once; `sound1` holds the id that `load` returned for
	 * the coin clip.
	 */
	public static SoundPool soundPool;
	public static int sound1;
	private AppUpdateManager appUpdateManager;
	private BillingClient billingClient;
	Toolbar toolbar;
	DrawerLayout drawerLayout;
	ActionBar actionBar;
	public AdView adView;
	private ConsentManager consentHelper;
	/**
	 * SKU details keyed by SKU string, filled by `onSkuDetailsLoaded`. `launchDonationPurchase`
	 * does nothing while the map is empty.
	 */
	private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
	/**
	 * Makes `startMobileAdsInit` run its body once per activity instance, even though both
	 * `onCreate` and the consent callback call it.
	 */
	private final AtomicBoolean updateStarted = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated before any `findViewById` below, including the lazy `adView`
		// lookup.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//Crear instancia global de la aplicacion
		appContext = getApplicationContext();
		//Instancia global de las preferencias
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Every purchase result, including ones from `launchBillingFlow`, is routed to
		// `onPurchasesUpdated`.
		billingClient = BillingClient.newBuilder(appContext)
				.setListener((billingResult, list) -> onPurchasesUpdated(billingResult, list)).enablePendingPurchases().build();
		// The connection completes asynchronously, and the SKU and purchase queries are issued
		// only once setup reports OK. A disconnect is only logged here.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// On any other setup code, `skuDetailsMap` stays empty and `is_publicidad` keeps
				// whatever value it already had.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					querySkuDetails();     //Datos de la suscripcion
					queryPurchases();      //Consulta de las compras realizadas
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.i("MainActivity", "Billing service disconnected");
			}
		});

		// Cargamos el modo Oscuro
		if (prefs.getBoolean("mode_night", false))
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		else
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		// Obtain the FirebaseAnalytics instance.
		analytics = FirebaseAnalytics.getInstance(this);
		// The cached consent state answers `canRequestAds` right away; the update request below
		// may change it later through `onConsentInfoUpdated`.
		consentHelper = ConsentManager.getInstance(getApplicationContext());
		consentHelper.requestConsentInfoUpdate(this, formError -> onConsentInfoUpdated(formError));

		// This uses the consent stored from earlier sessions, so returning users get ads started
		// without waiting for the network round trip.
		if (consentHelper.canRequestAds()) {
			//Inicializar AdMod e incializar herramientas necesarias para control de GDPR
			startMobileAdsInit();
			setAnalyticsConsent(true);
		} else {
			setAnalyticsConsent(false);
		}

		//Configuracion de la pantalla principal
		toolbar = findViewById(R.id.toolbar);
		// The toolbar must be installed as the support action bar before `getSupportActionBar` can
		// return it.
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();

		// The whole action bar setup is skipped when there is no action bar.
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_drawer);
			actionBar.show();
			toolbar.setTitleTextColor(Color.WHITE);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		//Cargamos el panel deslizante
		drawerLayout = findViewById(R.id.navigation_drawer_layout);
		// The toggle is used only as a drawer listener here. The two strings are its open and
		// close accessibility descriptions.
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.action_aceptar, R.string.action_cancelar) {

			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
				// Set the statusBar color
				getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryAlphaColor));
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				// SETTLING fires while the drawer animates. If the drawer is still open, it is
				// closing, so the game's dark color is restored. If it is only visible, it is
				// opening, so the translucent color is used.
				if (newState == DrawerLayout.STATE_SETTLING) {
					if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
						//Cuando el panel está abierto cambiar el color de la barra...
						Objects.requireNonNull(getSupportActionBar());
						if (getSupportActionBar().getTitle() != null) {
							// The current title is matched against literal strings. A title that
							// matches none of them, for example the manual screen's, falls to the
							// default scanner color.
							switch (getSupportActionBar().getTitle().toString()) {
								case "La Quiniela":
									getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryColorDarkQuiniela));
									break;
								case "Primitiva":
									getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryColorDarkPrimi));
									break;
								case "Gordo Primitiva":
									getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryColorDarkGordo));
									break;
								case "Quinigol":
									getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryColorDarkQuinigol));
									break;
								case "Bonoloto":
									getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryColorDarkBono));
									break;
								case "EuroMillon":
									getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryColorDarkEuro));
									break;
								case "EuroDreams":
									getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryColorDarkDreams));
									break;
								case "Escanear":
								default:
									getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryDarkColor));
									break;
							}
						} else {
							// A null title is treated as the EuroMillon screen: the title is set
							// and its color applied.
							getSupportActionBar().setTitle("EuroMillon");
							getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryColorDarkEuro));
						}

					} else if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
						//Cuando el panel está cerrado cambiar de color...
						getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.primaryAlphaColor));


					}
				}

			}
		};
		//Pantalla del dispositivo
		Display display = getWindowManager().getDefaultDisplay();
		// `getSize` fills the point in place; x and y become the global width and height.
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		// Without registering the listener, the status-bar color switching above never runs.
		drawerLayout.addDrawerListener(drawerToggle);

		// Item selection is wired only when the layout contains the navigation view.
		NavigationView nav = findViewById(R.id.navigation_view);

		if (nav != null) {
			setupNavigationListener(nav);
		}

		// Attributes that mark the pool's playback as game sound with music content.
		AudioAttributes audioAttrib = new AudioAttributes.Builder()
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.setUsage(AudioAttributes.USAGE_GAME)
				.build();

		// Built fresh on each `onCreate`, replacing the static pool from any earlier instance.
		soundPool = new SoundPool.Builder()
				.setMaxStreams(2)
				.setAudioAttributes(audioAttrib)
				.build();

		// Loading is asynchronous, but the id is returned immediately; playing it before loading
		// finishes produces no sound.
		sound1 = soundPool.load(this, R.raw.coin, 1);
	/*
	*	Abrir ajustes de Monedata
	*/
		boolean triggerMonedataAsk = getIntent().getBooleanExtra("triger_monedata_ask", false);
		// Monedata consent lives in a separate preferences file named after this class, not in the
		// default `prefs`. `onMonedataConsent` writes the same file.
		boolean hasMonedataConsent = getApplicationContext()
				.getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE)
				.getBoolean("monedata_consent", false);
		if (hasMonedataConsent) {
			// The SDK is initialized only with a consent previously stored as granted.
			Monedata.initialize(this, getResources().getString(R.string.monedata_app_id), true);
		}
		// An intent extra can ask to show Monedata's consent flow again. It initializes the SDK
		// with the stored consent, then requests location permissions (including background) with
		// request code 100.
		if (triggerMonedataAsk) {
			String[] permissions = {
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_BACKGROUND_LOCATION
			};
			Monedata.initialize(this, getResources().getString(R.string.monedata_app_id), hasMonedataConsent);
			ActivityCompat.requestPermissions(this, permissions, 100);
			Monedata.Consent.request(this);
		}
		// The listener is added on every `onCreate`; each consent answer ends in
		// `onMonedataConsent`.
		Monedata.Consent.addListener(consent -> onMonedataConsent(consent));

		// Si CONFIG_STALE está activo la configuración se actualiza de inmediato
		long cacheExpiration = prefs.getBoolean("CONFIG_STALE", false) ? FETCH_INTERVAL_UPDATE_SECONDS : FETCH_INTERVAL_NORMAL_SECONDS;

		// Settings and defaults are applied asynchronously, before the fetch is started below.
		remoteConfig = FirebaseRemoteConfig.getInstance();

		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(cacheExpiration)
				.build();

		remoteConfig.setConfigSettingsAsync(configSettings);
		// set in-app defaults
		remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

		// The result is handled only while this activity is started; on success the stale flag is
		// cleared.
		remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> onRemoteConfigFetched(task));

		// Persistence must be enabled before the database instance is used. The static null check
		// keeps that setup to once per process, even when the activity is recreated.
		if (firebaseDatabase == null) {
			initFirebaseDatabase();
		}

		// Update info is fetched asynchronously; a mandatory update starts only when the remote
		// version check passes.
		appUpdateManager = AppUpdateManagerFactory.create(appContext);

		// Checks that the platform will allow the specified type of update.
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> startMandatoryUpdate(appUpdateInfo));

		// Counter defaults: launches start at 1 and clicks at 0 when nothing is stored yet.
		final int accesos_app = prefs.getInt(KEY_LAUNCH_COUNT, 1);
		final int accesos_click = prefs.getInt(KEY_CLICK_COUNT, 0);

		boolean isPrimeraPref = prefs.getBoolean("isPrimera", true);
		boolean isShared = getIntent().getBooleanExtra("isShared", false);

		// First run. The system's current night mode is saved as `mode_night` for later launches
		// (this launch already used the false default above). The tour activity starts and the
		// scanner opens behind it.
		if (isPrimeraPref) {
			Editor editor = prefs.edit();
			editor.putBoolean("isPrimera", false);
			//Ponemos la opcion de modo noche según el modo de fábrica
			int currentNightMode = appContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
			// The uiMode bits are masked so that only the night flag is compared.
			editor.putBoolean("mode_night", currentNightMode == Configuration.UI_MODE_NIGHT_YES);
			editor.apply();

			//Cargamos el TOUR con las explicaciones
			Intent begin = new Intent(this, ScreenSlideActivity.class);
			startActivity(begin);
			applyThemeForScreen(""); // Activity principal - Escaner
		} else if (isShared) {
			Log.i("MainActivity", "MainActivity.onCreate() - Comprobamos billete Compartido");
			showFragment(0);
		} else {
			Editor editor = prefs.edit();
			// The dialog appears only when the intent did not already ask for consent, no consent
			// is stored, and the counters qualify. The shared `editor` lets each button's handler
			// rewrite the launch count.
			if (!triggerMonedataAsk && !hasMonedataConsent && shouldShowMonedataDialog(accesos_app, accesos_click)) {
				new MaterialDialog.Builder(this)
						.title(getResources().getString(R.string.preference_list_monedata_title))
						.content(getResources().getString(R.string.preference_list_monedata_text_long))
						.cancelable(false)
						.neutralText(R.string.action_mas_tarde)
						.negativeText(R.string.action_nunca)
						.positiveText(R.string.action_aceptar)
						.onNeutral((d, which) -> onMonedataAskLater(editor, d, which))
						.onNegative((d, which) -> onMonedataDeclined(editor, d, which))
						.onPositive((d, which) -> onMonedataAccepted(editor, d, which))
						.show();
			} else if (hasValidAccessCount(accesos_app)) {
				// Ordinary launch: the counter advances by one (5 becomes 6). A stored -1 is never
				// advanced, so a refusal stays final.
				editor.putInt(KEY_LAUNCH_COUNT, accesos_app + 1);
				editor.apply();
			}

			// `open_screen` names the start screen. An empty or unknown value opens the scanner
			// through `applyThemeForScreen`'s default branch.
			String currentScreen = prefs.getString("open_screen", "");

			applyThemeForScreen(currentScreen);
		}
	}

	/**
	 * Accepting resets the launch count to 1, requests location and phone-state permissions, then
	 * opens Monedata's consent flow. The answer arrives in `onMonedataConsent`.
	 */
	private void onMonedataAccepted(Editor editor, MaterialDialog d, DialogAction which) {
		editor.putInt(KEY_LAUNCH_COUNT, 1);
		editor.apply();
		String[] permissions = {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE
		};
		ActivityCompat.requestPermissions(this, permissions, 100);
		Monedata.Consent.request(MainActivity.this);
	}

	/**
	 * Storing -1 makes `hasValidAccessCount` false and keeps the count below the dialog threshold,
	 * so the dialog is never offered again.
	 */
	private static void onMonedataDeclined(Editor editor, MaterialDialog d, DialogAction which) {
		editor.putInt(KEY_LAUNCH_COUNT, -1);
		editor.apply();
	}

	/**
	 * Resetting to 1 means the count must climb past 10 again, about eleven launches later, before
	 * the dialog can return.
	 */
	private static void onMonedataAskLater(Editor editor, MaterialDialog d, DialogAction which) {
		editor.putInt(KEY_LAUNCH_COUNT, 1);
		editor.apply();
	}

	@Override
	public void onBackPressed() {

		// Back closes the whole app when the second fragment held by the manager is the scanner.
		// Otherwise the default back handling pops the back stack or finishes.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (!fragments.isEmpty() && fragments.size() > 1) {
			if (fragments.get(1) instanceof EscanerFragment) {
				finishAffinity(); //Cerrar totalmente la aplicación
			} else {
				super.onBackPressed();  // Deja al sistema operativo manejar los clicks en el botón atrás
			}
		} else {
			super.onBackPressed();  // Deja al sistema operativo manejar los clicks en el botón atrás
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Esta opción coloca items en el objeto menu (el action bar) si esta está presente
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true shows the inflated menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			// The home icon opens the drawer, and the status bar turns translucent at the same
			// moment.
			case android.R.id.home:
				// Set the statusBar color
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryAlphaColor));
				//Abrimos el panel deslizante
				drawerLayout.openDrawer(GravityCompat.START);
				return true;
			case R.id.action_share:
				//Compartir la app
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.action_share_text));
				intent.setType("text/plain");
				// The chooser lets the user pick the app that shares the plain-text invitation.
				startActivity(Intent.createChooser(intent, getString(R.string.action_share_ext)));
				return true;
			case R.id.action_settings:
				//Configuracion
				startActivity(new Intent(this.getApplicationContext(), PreferenceActivity.class));
				return true;
			case R.id.action_notification:
				showNotificationTopicsDialog();
				return true;
			case R.id.action_privacy:
				// Form errors surface as a short toast; a null error shows nothing.
				consentHelper.showPrivacyOptionsForm(this, formError -> showConsentError(formError));
				return true;
			case R.id.action_donate:
				// The subscription purchase starts only from the positive button; cancelling or
				// dismissing does nothing.
				new MaterialDialog.Builder(this)
						.title(R.string.action_subscription_title)
						.content(R.string.action_subscription_desc)
						.positiveText(R.string.action_aceptar)
						.negativeText(R.string.action_cancelar)
						.cancelable(true)
						.onPositive((d, which) -> onDonateMenuConfirmed(d, which))
						.show();
				return true;
			case R.id.action_exit:
				// Finishes this activity and every activity below it in the task.
				finishAffinity();
				return true;

		}
		// Unhandled items, such as unknown ids, go to the default handling.
		return super.onOptionsItemSelected(item);
	}

	private void showConsentError(FormError formError) {
		if (formError != null) {
			Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Get a set of sku details for purchases from querySkuDetailsAsync.
	 */
	private void querySkuDetails() {
		// Queries the single ad-removal subscription SKU as type "subs"; the details land in
		// `skuDetailsMap` through `onSkuDetailsLoaded`.
		SkuDetailsParams.Builder skuDetailsParams =
				SkuDetailsParams.newBuilder();
		List<String> skus = new ArrayList<>();
		skus.add("com.daldalix.loteriaescaner.nopubli");
		skuDetailsParams.setSkusList(skus);
		skuDetailsParams.setType("subs");

		billingClient.querySkuDetailsAsync(skuDetailsParams.build(), (billingResult, skuDetailsList) -> onSkuDetailsLoaded(billingResult, skuDetailsList));
	}

	public static boolean shouldShowInterstitial() {
		// With ads disabled, the method returns false and the counter is left untouched.
		if (prefs.getBoolean("is_publicidad", true)) {
			final int limit_click_ads = prefs.getInt(MainActivity.KEY_CLICK_COUNT, 0);
			// Ready only when the count is strictly above the remote limit and an interstitial is
			// loaded. With a limit of 3, a count of 3 returns false and becomes 4; the next call
			// returns true if an ad is loaded.
			if (limit_click_ads > ((int) remoteConfig.getLong(MainActivity.KEY_CLICK_LIMIT)) && interstitialAd != null) {
				return true;
			} else {
				Log.d("MainActivity", "The interstitial ad wasn't ready yet.");
				// Guardamos el valor de intentos
				SharedPreferences.Editor editor;
				editor = prefs.edit();
				// Every refusal, including an over-limit count with no ad loaded, adds one to the
				// counter. The reset to 1 happens when the ad is actually shown.
				editor.putInt(MainActivity.KEY_CLICK_COUNT, limit_click_ads + 1);
				editor.apply();
			}
		}
		return false;
	}


	private void setupNavigationListener(NavigationView nav) {
		// Each tap is routed to `onDrawerItemSelected`.
		nav.setNavigationItemSelectedListener(item -> onDrawerItemSelected(item));
	}

	private boolean onDrawerItemSelected(MenuItem menuItem) {

		// Without an action bar, the selection is consumed and nothing else happens.
		if (getSupportActionBar() == null) {
			return true;
		}

		// Each game item follows the same steps: check the item, swap the fragment by index, close
		// the drawer, then set the status-bar, toolbar and title colors for that game. The scanner
		// item keeps the current title.
		switch (menuItem.getItemId()) {
			case R.id.item_navigation_drawer_escaner:
				menuItem.setChecked(true);
				// Navegar hacia item
				showFragment(0);

				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				//Color de la statusBar
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryDarkColor));
				//Color de la barra de herramientas
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColor)));

				return true;

			case R.id.item_navigation_drawer_manual:
				menuItem.setChecked(true);

				// Navegar hacia item
				showFragment(1);

				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				//Color de la statusBar
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryDarkColor));
				//Color de la barra de herramientas
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColor)));
				//Titulo de la barra de herramientas
				getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op2));
				return true;

			case R.id.item_navigation_drawer_bonoloto:
				menuItem.setChecked(true);
				// Navegar hacia item
				showFragment(2);

				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				//Color de la statusBar
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkBono));
				//Color de la barra de herramientas
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorBono)));
				//Titulo de la barra de herramientas
				getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op3));
				return true;

			case R.id.item_navigation_drawer_primitiva:
				menuItem.setChecked(true);
				// Navegar hacia item
				showFragment(3);
				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				//Color de la statusBar
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkPrimi));
				//Color de la barra de herramientas
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorPrimi)));
				//Titulo de la barra de herramientas
				getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op4));
				return true;

			case R.id.item_navigation_drawer_gordo:
				menuItem.setChecked(true);
				// Navegar hacia item
				showFragment(4);
				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				//Color de la statusBar
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkGordo));
				//Color de la barra de herramientas
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorGordo)));
				//Titulo de la barra de herramientas
				getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op5));
				return true;

			case R.id.item_navigation_drawer_euromillon:
				menuItem.setChecked(true);
				// Navegar hacia item
				showFragment(5);
				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				//Color de la statusBar
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkEuro));
				//Color de la barra de herramientas
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorEuro)));
				//Titulo de la barra de herramientas
				getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op6));
				return true;

			case R.id.item_navigation_drawer_quiniela:
				menuItem.setChecked(true);
				// Navegar hacia item
				showFragment(6);
				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				//Color de la statusBar
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkQuiniela));
				//Color de la barra de herramientas
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorQuiniela)));
				//Titulo de la barra de herramientas
				getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op7));
				return true;

			case R.id.item_navigation_drawer_quinigol:
				menuItem.setChecked(true);
				// Navegar hacia item
				showFragment(7);
				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				//Color de la statusBar
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkQuinigol));
				//Color de la barra de herramientas
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorQuinigol)));
				//Titulo de la barra de herramientas
				getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op8));
				return true;
			case R.id.item_navigation_drawer_eurodreams:
				menuItem.setChecked(true);
				// Navegar hacia item
				showFragment(8);
				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				//Color de la statusBar
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkDreams));
				//Color de la barra de herramientas
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorDreams)));
				//Titulo de la barra de herramientas
				getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op10));
				return true;
			case R.id.item_navigation_drawer_resultados:
				menuItem.setChecked(true);

				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);

				// Results and settings open separate activities instead of swapping the fragment.
				startActivity(new Intent(getApplicationContext(), ResultadosActivity.class));
				return true;
			case R.id.item_navigation_drawer_settings:
				menuItem.setChecked(true);

				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				startActivity(new Intent(this.getApplicationContext(), PreferenceActivity.class));
				return true;
			case R.id.item_navigation_drawer_donar:
				menuItem.setChecked(true);
				//Cerrar el panel
				drawerLayout.closeDrawer(GravityCompat.START);
				// This case has no return of its own and ends at the shared `return true` below.
				new MaterialDialog.Builder(this)
						.title(R.string.action_subscription_title)
						.content(R.string.action_subscription_desc)
						.positiveText(R.string.action_aceptar)
						.negativeText(R.string.action_cancelar)
						.cancelable(true)
						.onPositive((d, which) -> onDrawerDonateConfirmed(d, which))
						.show();
		}
		// Returning true marks the item as handled, including ids not listed above.
		return true;
	}

	@Override
	public void onStart() {
		// Runs on every start, so the same intent extras are acted on again each time the activity
		// returns to the foreground.
		super.onStart();
		//Comprobamos si se ha recibido algún intent con un histórico.

		String data = getIntent().getStringExtra("historico");

		// A non-empty "historico" extra opens a new scanner with that data on the back stack.
		if (data != null && !data.equals("")) { //Si se ha recibido
			Bundle args = new Bundle();
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment nuevoFragment = new EscanerFragment();
			args.putString("historico", data);
			nuevoFragment.setArguments(args);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.fragment, nuevoFragment).addToBackStack("tag").commit();
		} else if (getIntent().getData() != null) {
			// Otherwise a data URI's "notif_screen" query value picks the screen, using the same
			// names as `open_screen`.
			data = getIntent().getData().getQueryParameter("notif_screen");
			if (data != null && !data.equals("")) {
				applyThemeForScreen(data);
			}
		}
	}

	@Override
	protected void onResume() {
		// Each resume checks for an immediate update that was left in progress and resumes its
		// flow.
		super.onResume();
		// Checks that the update is not stalled during 'onResume()'.
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> resumeInProgressUpdate(appUpdateInfo));
	}

	private void startMandatoryUpdate(final AppUpdateInfo appUpdateInfo) {
		// Runs with whatever remote values are active at callback time. It needs all three
		// conditions: a remote version above 163, an available update, and permission for an
		// immediate update.
		if (isUpdateMandatory(REQUEST_CODE_UPDATE_MANDATORY_VERSION)) {
			if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
				// Request the update.
				if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
					try {
						// A failure to send the update intent is only printed, and the app
						// continues without updating.
						appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQUEST_CODE_UPDATE);
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Resumes the update, if in progress.
	 */
	private void resumeInProgressUpdate(final AppUpdateInfo appUpdateInfo) {
		//We have to continue an immediate update started previously
		if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
			// Si una actualización lo requiere, se reanuda la descarga
			try {
				// Only the developer-triggered in-progress state resumes the immediate flow; every
				// other availability state is ignored.
				appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQUEST_CODE_UPDATE);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
	}

	public static void initFirebaseDatabase() {
		// Public and static so other code can rebuild the shared instance; enabling persistence
		// keeps data cached on disk across sessions.
		firebaseDatabase = FirebaseDatabase.getInstance(FIREBASE_DATABASE_URL);
		firebaseDatabase.setPersistenceEnabled(true);
	}

	/**
	 * Callback required by `MobileAds.initialize`; nothing depends on the status.
	 */
	private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
	}

	private void onDonateMenuConfirmed(MaterialDialog d, DialogAction which) {
		// Both the toolbar and drawer donation dialogs converge on `launchDonationPurchase`.
		launchDonationPurchase();
	}

	public void showFragment(int indice) {
		// Indices 0 to 8 map to scanner, manual, Bonoloto, Primitiva, Gordo, EuroMillon, Quiniela,
		// Quinigol and EuroDreams. Each replaces the container and pushes a back-stack entry with
		// its own tag; any other index does nothing.
		switch (indice) {
			case 0:
				Bundle args = new Bundle();
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				Fragment nuevoFragment = new EscanerFragment();
				// Only a shared-ticket intent gives the scanner arguments; otherwise it starts
				// with none.
				if (getIntent().getBooleanExtra("isShared", false)) {
					args.putBoolean("isShared", true);
					args.putString("data", getIntent().getStringExtra("data"));
					nuevoFragment.setArguments(args);
				}
				transaction.replace(R.id.fragment, nuevoFragment).addToBackStack("tag").commit();
				break;
			case 1:
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new ManualFragment()).addToBackStack("tag1").commit();
				break;
			case 2:
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new BonolotoFragment()).addToBackStack("tag2").commit();
				break;
			case 3:
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new PrimitivaFragment()).addToBackStack("tag3").commit();
				break;
			case 4:
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new GordoFragment()).addToBackStack("tag4").commit();
				break;
			case 5:
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new EuroMillonFragment()).addToBackStack("tag5").commit();
				break;
			case 6:
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new QuinielaFragment()).addToBackStack("tag6").commit();
				break;
			case 7:
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new QuinigolFragment()).addToBackStack("tag7").commit();
				break;
			case 8:
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new DreamsFragment()).addToBackStack("tag8").commit();
				break;
		}
	}

	protected void queryPurchases() {
		// Query google play:
		billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, list) -> onPurchasesQueried(billingResult, list));
	}

	/**
	 * Inicializamos AdMob
	 */
	private void startMobileAdsInit() {
		// `getAndSet` returns the previous value, so only the first caller sees false and
		// continues.
		if (updateStarted.getAndSet(true)) {
			return;
		}
		// Initialize the Mobile Ads SDK on a background thread.
		new Thread(() -> initMobileAds()).start();
	}

	/* Cargar en segudo plano el SDK de Mobile Ads */
	private void initMobileAds() {
		// Initialize the Google Mobile Ads SDK on a background thread.
		MobileAds.initialize(this, status -> onMobileAdsInitialized(status));

		// The flag is read on the worker thread; the view work is posted to the UI thread, since
		// views may only be touched there.
		boolean configPublicidad = prefs.getBoolean("is_publicidad", true);
		runOnUiThread(() -> applyAdsState(configPublicidad));
	}

	/**
	 * Cargar el banner y el anuncio intersticial de AdMob
	 */
	private void loadAds() {
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		adView.loadAd(adRequest);
		// A banner click stores 1 in the counter, which keeps the banner enabled on later launches
		// and restarts the interstitial count.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClicked() {
				// Clic en banner
				Editor editor = prefs.edit();
				editor.putInt(KEY_CLICK_COUNT, 1);
				editor.apply();
			}
		});

		// The interstitial loads alongside the banner and is stored in the static field once
		// ready.
		InterstitialAd.load(this, getResources().getString(R.string.banner_ad_intersticial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// Handle the error
				Log.i("MainActivity", adError.getMessage());
				// Clearing the field keeps `shouldShowInterstitial` from reporting an ad that
				// failed to load.
				interstitialAd = null;
			}

			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The parameter shadows the static field, so the class-qualified name is required
				// here.
				MainActivity.interstitialAd = interstitialAd;
				Log.d("MainActivity", "onAdLoaded " + interstitialAd.getResponseInfo().getResponseId());
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Log.d("TAG", "The ad was dismissed.");
						// After a dismissal, the banner request and the interstitial load are both
						// repeated, so the next interstitial is ready.
						loadAds();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						Log.d("TAG", "The ad failed to show.");
					}

					@Override
					public void onAdShowedFullScreenContent() {
						Log.d("TAG", "The ad was shown.");
						// Reset click value
						Editor editor = MainActivity.prefs.edit();
						// Showing the ad restarts the click count at 1, so the threshold has to be
						// crossed again.
						editor.putInt(KEY_CLICK_COUNT, 1);
						editor.apply();
					}
				});

			}
		});
	}

	private boolean shouldShowMonedataDialog(int accesos_app, int accesos_click) {
		// The dialog needs a launch count above 10 and a click count different from limit + 1.
		// With a limit of 3, a click count of 4 suppresses it.
		int limit_click_ads = (int) remoteConfig.getLong(KEY_CLICK_LIMIT);
		return (accesos_app > MONEDATA_DIALOG_LAUNCH_COUNT && accesos_click != limit_click_ads + 1);
	}

	private boolean hasValidAccessCount(int accesos_app) {
		// -1 is the refused-forever marker that `onMonedataDeclined` stores.
		return accesos_app != -1;
	}

	private void showNotificationTopicsDialog() {
		// Builds the checked indices from the stored flags. The index order here (EuroMillon at 4,
		// Gordo at 5) must stay the same as in `onNotificationTopicsSelected`.
		List<Integer> seleccionadas = new ArrayList<>();

		boolean nacional = prefs.getBoolean("nacional", false);
		boolean nacional_extra = prefs.getBoolean("nacionalExtra", false);
		boolean primitiva = prefs.getBoolean("primitiva", false);
		boolean bonoloto = prefs.getBoolean("bonoloto", false);
		boolean gordo = prefs.getBoolean("gordo", false);
		boolean euromillon = prefs.getBoolean("euromillon", false);
		boolean quiniela = prefs.getBoolean("quiniela", false);
		boolean quinigol = prefs.getBoolean("quinigol", false);
		boolean eurodreams = prefs.getBoolean("eurodreams", false);

		if (nacional) seleccionadas.add(0);
		if (nacional_extra) seleccionadas.add(1);
		if (primitiva) seleccionadas.add(2);
		if (bonoloto) seleccionadas.add(3);
		if (euromillon) seleccionadas.add(4);
		if (gordo) seleccionadas.add(5);
		if (quiniela) seleccionadas.add(6);
		if (quinigol) seleccionadas.add(7);
		if (eurodreams) seleccionadas.add(8);

		// The dialog API takes an Integer array of preselected indices; an empty array means
		// nothing is checked.
		Integer[] arr = new Integer[seleccionadas.size()];
		seleccionadas.toArray(arr);

		new MaterialDialog.Builder(this)
				.title(R.string.action_bar_title)
				.items(R.array.preference_values)
				.itemsCallbackMultiChoice(arr, (d, which, text) -> onNotificationTopicsSelected(d, which, text))
				.positiveText(R.string.action_aceptar)
				.show();
	}

	private boolean onNotificationTopicsSelected(MaterialDialog d, Integer[] which, CharSequence[] text) {
		// All nine flags start false, so any topic missing from `which` is stored as off and
		// unsubscribed.
		boolean nacional = false;
		boolean nacional_extra = false;
		boolean primitiva = false;
		boolean bonoloto = false;
		boolean gordo = false;
		boolean euromillon = false;
		boolean quiniela = false;
		boolean quinigol = false;
		boolean eurodreams = false;

		// Pairs each topic enum constant with its new state so that a single loop can sync the
		// messaging subscriptions.
		Map<NotificationChannel2, Boolean> topics = new HashMap<>();

		// Indices use the same order as `showNotificationTopicsDialog`; an index outside 0 to 8 is
		// ignored.
		for (Integer i : which) {
			switch (i) {
				case 0:
					nacional = true;
					break;
				case 1:
					nacional_extra = true;
					break;
				case 2:
					primitiva = true;
					break;
				case 3:
					bonoloto = true;
					break;
				case 4:
					euromillon = true;
					break;
				case 5:
					gordo = true;
					break;
				case 6:
					quiniela = true;
					break;
				case 7:
					quinigol = true;
					break;
				case 8:
					eurodreams = true;
					break;
			}
		}
		// Every flag is written on every confirmation, overwriting earlier values whether they
		// changed or not.
		Editor ed = prefs.edit();
		ed.putBoolean("nacional", nacional);
		topics.put(NotificationChannel2.Nacional, nacional);
		ed.putBoolean("nacionalExtra", nacional_extra);
		topics.put(NotificationChannel2.NacionalExtra, nacional_extra);
		ed.putBoolean("primitiva", primitiva);
		topics.put(NotificationChannel2.Primitiva, primitiva);
		ed.putBoolean("bonoloto", bonoloto);
		topics.put(NotificationChannel2.Bonoloto, bonoloto);
		ed.putBoolean("euromillon", euromillon);
		topics.put(NotificationChannel2.Euromillon, euromillon);
		ed.putBoolean("gordo", gordo);
		topics.put(NotificationChannel2.Gordo, gordo);
		ed.putBoolean("quiniela", quiniela);
		topics.put(NotificationChannel2.Quiniela, quiniela);
		ed.putBoolean("quinigol", quinigol);
		topics.put(NotificationChannel2.Quinigol, quinigol);
		ed.apply();
		ed.putBoolean("eurodreams", eurodreams);
		topics.put(NotificationChannel2.EuroDreams, eurodreams);
		ed.apply();

		// All nine topics are sent each time, and the topic name is the enum constant's name.
		// Turning only Primitiva on subscribes "Primitiva" and unsubscribes the other eight.
		for (Map.Entry<NotificationChannel2, Boolean> entry : topics.entrySet()) {
			if (entry.getValue()) {
				FirebaseMessaging.getInstance()
						.subscribeToTopic(entry.getKey().name())
						.addOnCompleteListener(task -> onTopicSubscribed(entry, task));
			} else {
				FirebaseMessaging.getInstance()
						.unsubscribeFromTopic(entry.getKey().name())
						.addOnCompleteListener(task -> onTopicUnsubscribed(entry, task));
			}

		}
		// Returning true lets the dialog accept the selection.
		return true;
	}

	private void onTopicUnsubscribed(Map.Entry<NotificationChannel2, Boolean> entry, Task<Void> task) {
		// The message is the resource text followed by the topic name, prefixed with "ERROR-" when
		// the task failed; it is only logged.
		String msg = getResources().getString(R.string.unsubscribe_topic) + entry.getKey().name();
		if (!task.isSuccessful()) {
			msg = "ERROR-" + getResources().getString(R.string.unsubscribe_topic) + entry.getKey().name();
		}
		Log.d("MainActivity", msg);
	}

	private void onTopicSubscribed(Map.Entry<NotificationChannel2, Boolean> entry, Task<Void> task) {
		// Same message pattern as the unsubscribe log, built from the subscribe text.
		String msg = getResources().getString(R.string.subscribe_topic) + entry.getKey().name();
		if (!task.isSuccessful()) {
			msg = "ERROR-" + getResources().getString(R.string.subscribe_topic) + entry.getKey().name();
		}
		Log.d("MainActivity", msg);
	}

	/**
	 * Kotlin listener, so it must return Unit. It writes monedata_consent to the preferences file
	 * named after this class, the same file read in onCreate; the launch count goes to the default prefs.
	 * Granted starts Monedata; refused stops it.
	 */
	private Unit onMonedataConsent(ConsentData it) {
		Editor prefsEditor = getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE).edit();
		// The launch count goes back to 1 whatever the answer, restarting the wait before the
		// dialog can reappear.
		prefs.edit().putInt(KEY_LAUNCH_COUNT, 1).apply();
		if (it.isGranted()) {
			prefsEditor.putBoolean("monedata_consent", true);
			prefsEditor.apply();
			Monedata.start(this);
		} else {
			prefsEditor.putBoolean("monedata_consent", false);
			prefsEditor.apply();
			Monedata.stop(this);
		}
		return Unit.INSTANCE;
	}

	private static void onRemoteConfigFetched(Task<Boolean> task) {
		// Only a successful fetch clears `CONFIG_STALE`; after a failure the next launch fetches
		// again with the zero interval.
		if (task.isSuccessful()) {
			Log.d("MainActivity", "Config params updated: " + task.getResult().booleanValue());
			// Set updated false
			prefs.edit().putBoolean("CONFIG_STALE", false).apply();
		}
	}

	private void handlePurchase(Purchase purchase) {
		// Only the first SKU of each purchase is checked; ads are hidden only for the ad-removal
		// SKU in the PURCHASED state.
		String receipt = purchase.getSkus().get(0);
		if ("com.daldalix.loteriaescaner.nopubli".equals(receipt) && (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
			// The ad flag is turned off before acknowledging, so ads go away even if the
			// acknowledgement fails.
			hideAds();
			// Acknowledgement is sent once; a purchase already acknowledged skips the call.
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							Log.i("MainActivity", "Purchase acknowledged");
						} else {
							Log.e("MainActivity", billingResult.getDebugMessage());
						}
					}
				});
			}
		}
	}

	private void setAnalyticsConsent(boolean granted) {
		// One flag sets all four consent types, so analytics and ad storage are always granted or
		// denied together.
		Map<ConsentType, ConsentStatus> consentSettings = new EnumMap<>(ConsentType.class);
		consentSettings.put(ConsentType.ANALYTICS_STORAGE, granted ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
		consentSettings.put(ConsentType.AD_STORAGE, granted ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
		consentSettings.put(ConsentType.AD_USER_DATA, granted ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
		consentSettings.put(ConsentType.AD_PERSONALIZATION, granted ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
		analytics.setConsent(consentSettings);
	}

	private void onDrawerDonateConfirmed(MaterialDialog d, DialogAction which) {
		launchDonationPurchase();
	}

	private void applyThemeForScreen(String data) {
		// Screen names select a fragment and its colors. An empty or unknown name opens the
		// scanner. Without an action bar nothing is shown, only the log line.
		if (getSupportActionBar() != null) {
			switch (data) {
				case "Manual Nacional":
					showFragment(1);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryDarkColor));
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColor)));
					break;
				case "Bonoloto":
					showFragment(2);
					// Bonoloto is the only screen with a separate night-mode status-bar color.
					if (prefs.getBoolean("mode_night", false)) {
						getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkBono_night));
					} else {
						getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkBono));
					}
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorBono)));
					getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op3));
					break;
				case "Primitiva":
					showFragment(3);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkPrimi));
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorPrimi)));
					getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op4));
					break;
				case "Gordo Primitiva":
					showFragment(4);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkGordo));
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorGordo)));
					getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op5));
					break;
				case "EuroMillon":
					showFragment(5);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkEuro));
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorEuro)));
					getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op6));
					break;
				case "Quiniela":
					showFragment(6);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkQuiniela));
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorQuiniela)));
					getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op7));
					break;
				case "Quinigol":
					showFragment(7);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkQuinigol));
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorQuinigol)));
					getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op8));
					break;
				case "EuroDreams":
					showFragment(8);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryColorDarkDreams));
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColorDreams)));
					getSupportActionBar().setTitle(getResources().getString(R.string.menu_lateral_op10));
					break;
				default:
					showFragment(0);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primaryDarkColor));
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColor)));
					break;
			}
		}
		Log.i("MainActivity", "MainActivity.onCreate() - Pantalla inicio pref " + data);
	}

	private void onPurchasesQueried(BillingResult result, List<Purchase> purchasesList) {
		// Sin compras registradas: se activa la publicidad
		if (purchasesList.isEmpty()) {
			enableAds();
		} else {
			for (Purchase purchase : purchasesList) {
				handlePurchase(purchase);
			}
		}
	}

	private void onSkuDetailsLoaded(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
		// Details are cached only on an OK result; anything else leaves the map as it was.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			for (SkuDetails skuDetails : skuDetailsList) {
				skuDetailsMap.put(skuDetails.getSku(), skuDetails);
			}
		}
	}

	private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// Successful updates go through `handlePurchase` one by one. User cancellation and other
		// errors are only logged.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
				&& purchases != null) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
			Log.i("MainActivity", "Purchases updated.");
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			Log.i("MainActivity", "Purchase canceled.");
		} else {
			Log.e("MainActivity", billingResult.getDebugMessage());
		}
	}

	/**
	 * Launch in-app billing purchase.
	 */
	private void launchDonationPurchase() {
		// Without loaded SKU details the purchase silently does not start. Because only one SKU is
		// queried, a non-empty map holds that SKU.
		if (!skuDetailsMap.isEmpty()) {
			BillingFlowParams.Builder purchaseParamsBuilder = BillingFlowParams.newBuilder();
			SkuDetails skuDetails = skuDetailsMap.get("com.daldalix.loteriaescaner.nopubli");
			Objects.requireNonNull(skuDetails);
			BillingFlowParams purchaseParams = purchaseParamsBuilder.setSkuDetails(skuDetails).build();
			billingClient.launchBillingFlow(this, purchaseParams);
		}
	}

	private boolean isUpdateMandatory(int versionCode) {
		// Strictly greater: a remote value of 164 forces the update, while 163 does not.
		return ((int) remoteConfig.getLong(KEY_MANDATORY_UPDATE_VERSION) > versionCode);
	}

	private void onConsentInfoUpdated(FormError formError) {
		// A form error is logged, but the consent decision below still runs.
		if (formError != null) {
			Log.w("MainActivity", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
		}

		// Repeats the ad and analytics decision with the fresh consent. `updateStarted` keeps ad
		// initialization from running a second time.
		if (consentHelper.canRequestAds()) {
			startMobileAdsInit();
			setAnalyticsConsent(true);
		} else {
			setAnalyticsConsent(false);
		}

		// Rebuilds the options menu when a consent form is required.
		if (consentHelper.isConsentFormRequired()) {
			invalidateOptionsMenu();
		}
	}

	private void enableAds() {
		// Only the preference changes; the banner's visibility is decided on the next
		// `applyAdsState`.
		Editor editor = prefs.edit();
		editor.putBoolean("is_publicidad", true);
		editor.apply();
	}

	private void hideAds() {
		Editor editor = prefs.edit();
		editor.putBoolean("is_publicidad", false);
		editor.apply();
		// The banner is hidden at once, in addition to storing the flag for later launches.
		adView.setVisibility(View.GONE);
	}

	private void applyAdsState(boolean configPublicidad) {
		// The banner view is looked up lazily on first use; later calls reuse the stored
		// reference.
		if (adView == null) {
			adView = findViewById(R.id.adView);
		}

		if (configPublicidad) {
			int limit_click_ads = prefs.getInt(MainActivity.KEY_CLICK_COUNT, 0);
			Log.d("MainActivity", "MainActivity.setPublicidad() - ESTADO: " + limit_click_ads);
			// A click count of 0, the value on a fresh install, keeps the banner hidden. After
			// `shouldShowInterstitial` raises it to 1, the next call loads ads.
			if (limit_click_ads == 0) {
				adView.setVisibility(View.GONE);
			} else {
				loadAds();
			}
		} else {
			// With ads disabled, the banner is hidden and nothing is requested.
			adView.setVisibility(View.GONE);
		}
	}

}

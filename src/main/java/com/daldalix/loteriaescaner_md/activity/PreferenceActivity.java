/*
 * Hosts a settings screen inside a toolbar activity. SettingsFragment loads the preference XML in
 * onCreate. It shows whether a consent flag saved in MainActivity's private preferences is on, and
 * switches app night mode when the "mode_night" checkbox is clicked. Clicks on the version entry
 * count up in a static counter; past fifteen taps, each further tap sets DateFormats.loaded and
 * fetches the messaging token, which is logged, shown in a toast and copied to the clipboard.
 */
package com.daldalix.loteriaescaner_md.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.preference.CustomCheckboxPreference;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Muestra las preferencias de la Aplicacion.
 */
public class PreferenceActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Static, so taps add up across fragment and activity instances for as long as the process
     * lives; nothing resets it.
     */
    private static int versionTapCount = 0;

    /**
     * Any failure, such as a missing clipboard service, is swallowed, so the caller gets no sign
     * that the copy did not happen.
     */
    private static void copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("", text)
            );
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_activity_custom);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Assumes the toolbar was set as the action bar just above; without that,
        // getSupportActionBar would be null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Comprobamos el id del boton presionado

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("ValidFragment")
    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
                // Runs before the preferences are added, so the status bar colour is set even if
                // loading the XML fails.
                requireActivity().getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.primaryDarkColor));
                addPreferencesFromResource(R.xml.preferences);

            // This is a file named after MainActivity's simple class name, not the default
            // preferences file that holds "mode_night".
            SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            String activo = sharedPref.getBoolean("monedata_consent", false) ?
                    getResources().getString(R.string.preference_monedata_activo) : getResources().getString(R.string.preference_monedata_no_activo);
            Preference monedata = findPreference("info_monedata");
            // The summary is built once at creation, so a flag changed while this screen is open
            // is not shown until it is reopened.
            monedata.setSummary(getResources().getString(R.string.preference_list_monedata_text) + " " + activo);

            Preference.OnPreferenceClickListener mode = preference -> {
                CustomCheckboxPreference c = (CustomCheckboxPreference) preference;
                // The mode follows the checkbox state as read when the listener runs; returning
                // true marks the click as handled.
                if(c.isChecked()){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                return true;
            };

            findPreference("mode_night").setOnPreferenceClickListener(mode);

            Preference version = findPreference("info_version");

            Preference.OnPreferenceClickListener switchToDebug = preference -> {
                versionTapCount++;
                // The condition first holds on the 16th tap; taps 1 to 15 only raise the counter,
                // and every tap after that fetches the token again.
                if (15 < versionTapCount) {
                    DateFormats.loaded = true;
                    final Context appContext = this.getActivity().getApplicationContext();
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(task -> {
                                if (!task.isSuccessful()) {
                                    Log.w("PreferenceActivity", "Fetching FCM registration token failed", task.getException());
                                    return;
                                }

                                // Get new FCM registration token
                                String token = (String) task.getResult();

                                // Log and toast
                                Log.d("PreferenceActivity", "FCM TOKEN:" + token);
                                // The application context is taken at the tap, before the task
                                // completes, not when the listener was set.
                                Toast.makeText(appContext, "FCM TOKEN:" + token, Toast.LENGTH_SHORT).show();
                                Log.i("LoteriaEscanerMD", "PreferenceActivity.onCreate - ID " + token);
                                copyToClipboard(appContext, token);
                            });
                }

                return true;
            };

            version.setOnPreferenceClickListener(switchToDebug);

        }

        /**
         * Left empty because the preferences are already added in onCreate through
         * addPreferencesFromResource.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

    }


    /**
     * Accepts every value change by returning true, so no preference value is ever rejected.
     */
    private Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            return true;
        }
    };

}

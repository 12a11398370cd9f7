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

import androidx.appcompat.app.g;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.h;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.common.DateFormats;
import com.daldalix.loteriaescaner_md.preference.CustomCheckboxPreference;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Muestra las preferencias de la Aplicacion.
 */
public class PreferenceActivity extends androidx.appcompat.app.d {
    /**
     * Static, so taps add up across every instance of this screen for the life of the process and
     * are never reset.
     */
    private static int versionTapCount = 0;

    /**
     * Any failure is swallowed, so nothing reports whether the copy happened. The clip label is
     * empty.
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

        getSupportActionBar().w(true);
        getSupportActionBar().t(true);
        getSupportFragmentManager().p().q(R.id.content_frame, new SettingsFragment()).i();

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
    public static class SettingsFragment extends h {

        @Override
        public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
                requireActivity().getWindow().setStatusBarColor(androidx.core.content.a.c(requireContext(), R.color.primaryDarkColor));
                w(R.xml.preferences);

            // Reads the file named after MainActivity's simple name, not the default preferences.
            // A missing flag is shown as not active.
            SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            String activo = sharedPref.getBoolean("monedata_consent", false) ?
                    getResources().getString(R.string.preference_monedata_activo) : getResources().getString(R.string.preference_monedata_no_activo);
            Preference monedata = b("info_monedata");
            // Summary text: the fixed label, one space, then the active or not-active string.
            monedata.K0(getResources().getString(R.string.preference_list_monedata_text) + " " + activo);

            Preference.d mode = preference -> {
                // Casts without checking, so the "mode_night" entry in preferences.xml must be a
                // CustomCheckboxPreference.
                CustomCheckboxPreference c = (CustomCheckboxPreference) preference;
                if(c.V0()){
                    g.N(g.MODE_NIGHT_YES);
                } else {
                    g.N(g.MODE_NIGHT_NO);
                }
                return true;
            };

            b("mode_night").H0(mode);

            Preference version = b("info_version");

            Preference.d switchToDebug = preference -> {
                versionTapCount++;
                // Acts only from the 16th tap on. Every tap after that requests the messaging
                // token again.
                if (15 < versionTapCount) {
                    DateFormats.loaded = true;
                    FirebaseMessaging.n().q()
                            .c(task -> {
                                if (!task.r()) {
                                    Log.w("PreferenceActivity", "Fetching FCM registration token failed", task.m());
                                    return;
                                }

                                // Get new FCM registration token
                                String token = (String) task.n();

                                // Log and toast
                                Log.d("PreferenceActivity", "FCM TOKEN:" + token);
                                // getActivity() is called when the task completes, which is after
                                // the tap, not when the listener was set.
                                Toast.makeText(this.getActivity().getApplicationContext(), "FCM TOKEN:" + token, Toast.LENGTH_SHORT).show();
                                Log.i("LoteriaEscanerMD", "PreferenceActivity.onCreate - ID " + token);
                                copyToClipboard(this.getActivity().getApplicationContext(), token);
                            });
                }

                return true;
            };

            version.H0(switchToDebug);

        }

        @Override
        public void E(Bundle savedInstanceState, String rootKey) {
        }

    }


    private Preference.d changeListener = new Preference.d() {
        @Override
        public boolean a(Preference preference, Object newValue) {
            return true;
        }
    };

}

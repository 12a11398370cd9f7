package com.daldalix.loteriaescaner_md.activity;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.b;
import com.google.android.ump.c;
import com.google.android.ump.d;
import com.google.android.ump.e;
import com.google.android.ump.f;

public class ConsentManager {

    private final c consentInformation;
    private static ConsentManager instance;


    /**
     * Receives the error from the failed info update and from the form path alike.
     */
    public interface ConsentCallback {
        void onComplete(e formError);
    }

    // Constructor (Singleton)
    private ConsentManager(Context context) {
        consentInformation = f.a(context);
    }

    // Obtener la instancia única
    public static ConsentManager getInstance(Context context) {
        // Lazy and unsynchronized. Only the first caller's context is used, and contexts passed
        // later are ignored.
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    // Solicitar actualización de información de consentimiento
    public void requestConsentInfoUpdate(Activity activity, ConsentCallback callback) {
        d params = new d.a().a();
        // Success moves on to loading the form. Failure goes straight to the callback with the
        // error.
        consentInformation.a(
                activity,
                params,
                () -> showConsentFormIfRequired(activity, callback),
                callback::onComplete
        );
    }

    // Mostrar el formulario de consentimiento si es requerido
    private void showConsentFormIfRequired(Activity activity, ConsentCallback callback) {
        loadConsentForm(activity ,callback);
    }

    // Cargar y mostrar el formulario de consentimiento
    private void loadConsentForm(Activity activity, ConsentCallback callback) {
        f.b(activity, callback::onComplete);
    }

    // Verificar si se pueden solicitar anuncios
    public boolean canRequestAds() {
        return consentInformation.c();
    }

    // Verificar si es requerido un formulario de consentimiento
    public boolean isConsentFormRequired() {
        // True only for the REQUIRED status. Any other status, including an unknown one, gives
        // false.
        return consentInformation.b() == c.c_2.REQUIRED;
    }

    // Mostrar el formulario de opciones de privacidad
    public void showPrivacyOptionsForm(Activity activity, b.a callback) {
        f.c(activity, callback);
    }

}

package com.daldalix.loteriaescaner_md.activity;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {

    private final ConsentInformation consentInformation;
    private static ConsentManager instance;


    /**
     * Receives the error from the failed info update and from the form path alike.
     */
    public interface ConsentCallback {
        void onComplete(FormError formError);
    }

    // Constructor (Singleton)
    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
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
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // Success moves on to loading the form. Failure goes straight to the callback with the
        // error.
        consentInformation.requestConsentInfoUpdate(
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
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, callback::onComplete);
    }

    // Verificar si se pueden solicitar anuncios
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    // Verificar si es requerido un formulario de consentimiento
    public boolean isConsentFormRequired() {
        // True only for the REQUIRED status. Any other status, including an unknown one, gives
        // false.
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    // Mostrar el formulario de opciones de privacidad
    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener callback) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
    }

}

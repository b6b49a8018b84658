package com.obrevo.ocau_mobile_verification_android.activityhook;

/**
 * Events of a carrier's login page, reported by AuthView and AuthLifecycleCallbacks to the
 * carrier that opened the page.
 */
public interface AuthEventListener {

    void closeAuthActivity(boolean isCancelTap);

    void onAuthActivityAlreadyShown();

    void onAgreementChecked(boolean isChecked);

    /**
     * The masked number shown on the page, sent in the login request body.
     */
    void setPhoneNumber(String maskPhoneNumber);
}

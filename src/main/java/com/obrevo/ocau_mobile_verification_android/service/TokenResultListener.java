package com.obrevo.ocau_mobile_verification_android.service;

public interface TokenResultListener {

    /**
     * @param token         the encrypted request body for the app's server
     * @param operatorsType the carrier that answered: CMCC, CUC or CTC
     */
    void onGetTokenComplete(String token, String operatorsType);

    void onFailed(int code, String msg);
}

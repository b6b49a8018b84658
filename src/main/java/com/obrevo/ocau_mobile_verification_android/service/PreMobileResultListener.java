/*
 * Result callback: a JSONObject on success, else an int code and message.
 */
package com.obrevo.ocau_mobile_verification_android.service;

import org.json.JSONObject;

public interface PreMobileResultListener {

    void onComplateResult(JSONObject result);

    void onFailed(int code, String msg);
}

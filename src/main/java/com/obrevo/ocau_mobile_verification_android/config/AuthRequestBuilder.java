package com.obrevo.ocau_mobile_verification_android.config;

import com.unicom.xiaowo.account.shield.AuthRequest;

/**
 * China Unicom's page login request. The SDK lays its own AuthView over the carrier page, so only
 * the login timeout and the page's own login button text are set.
 */
public class AuthRequestBuilder {
    /**
     * Timeout in milliseconds of the token request made when the login button is tapped.
     */
    private static final int LOGIN_TIMEOUT = 5000;
    private static final String LOGIN_BUTTON_TEXT = "本机号码一键登录";

    public AuthRequest build() {
        return new AuthRequest(LOGIN_TIMEOUT, LOGIN_BUTTON_TEXT);
    }
}

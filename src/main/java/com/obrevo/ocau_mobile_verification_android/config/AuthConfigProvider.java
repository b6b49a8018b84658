package com.obrevo.ocau_mobile_verification_android.config;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;

/**
 * China Telecom's login page config. The SDK lays its own AuthView over the carrier page, so only
 * the login timeout and the page's own login button text are set.
 */
public class AuthConfigProvider {
    /**
     * Timeout in milliseconds of the token request made when the login button is tapped.
     */
    private static final int LOGIN_TIMEOUT = 5000;
    private static final String LOGIN_BUTTON_TEXT = "本机号码一键登录";

    public AuthPageConfig getAuthPageConfig() {
        return new AuthPageConfig(LOGIN_TIMEOUT);
    }

    public AuthViewConfig getAuthViewConfig() {
        return new AuthViewConfig(LOGIN_BUTTON_TEXT);
    }
}

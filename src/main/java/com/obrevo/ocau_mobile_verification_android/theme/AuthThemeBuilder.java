package com.obrevo.ocau_mobile_verification_android.theme;

import com.cmic.sso.sdk.AuthThemeConfig;

/**
 * China Mobile's login page theme. The SDK lays its own AuthView over the carrier page, so only
 * the page's own login button text is set.
 */
public class AuthThemeBuilder {
    private static final String LOGIN_BUTTON_TEXT = "本机号码一键登录";

    /**
     * Called before every login, so each page gets a fresh theme.
     */
    public AuthThemeConfig build() {
        return new AuthThemeConfig(LOGIN_BUTTON_TEXT);
    }
}

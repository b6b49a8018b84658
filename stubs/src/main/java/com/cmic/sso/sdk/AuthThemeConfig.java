// Stand-in for China Mobile's login SDK: the look of its login page.
package com.cmic.sso.sdk;

public class AuthThemeConfig {
    private final String loginButtonText;

    public AuthThemeConfig(String loginButtonText) {
        this.loginButtonText = loginButtonText;
    }

    public String getLoginButtonText() {
        return loginButtonText;
    }
}

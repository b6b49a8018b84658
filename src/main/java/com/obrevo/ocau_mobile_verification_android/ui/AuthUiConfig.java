package com.obrevo.ocau_mobile_verification_android.ui;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the theme for the next auth page and the custom views registered for it. The theme is
 * never null: without one set, a default built theme (every value unset) is used.
 */
public class AuthUiConfig {

    private AuthUiTheme authUiTheme = new AuthUiTheme.Builder().build();

    // Insertion order is kept, so views are added to the page in the order they were registered.
    private final Map<String, AuthRegisterView> registerViewMap = new LinkedHashMap<>();

    public AuthUiTheme getAuthUiTheme() {
        return authUiTheme;
    }

    /**
     * A null theme resets to the default one.
     */
    public void setThemeConfig(AuthUiTheme authUiTheme) {
        this.authUiTheme = authUiTheme != null ? authUiTheme : new AuthUiTheme.Builder().build();
    }

    public void addAuthViewConfig(String id, AuthRegisterView registerView) {
        registerViewMap.put(id, registerView);
    }

    public void removeAuthViewConfig(String id) {
        registerViewMap.remove(id);
    }

    public void clearAllRegisterViews() {
        registerViewMap.clear();
    }

    /**
     * A copy in registration order, so clearing the registrations afterwards leaves it intact.
     */
    public Map<String, AuthRegisterView> getAuthRegisterViewMap() {
        return new LinkedHashMap<>(registerViewMap);
    }
}

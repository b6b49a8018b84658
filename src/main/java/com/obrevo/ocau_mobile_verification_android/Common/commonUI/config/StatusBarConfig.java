/*
 * Records optional system bar settings and writes them to an Activity's window in apply, touching
 * only values that were set. apply runs its steps in a fixed order: immersion, status bar colour,
 * full-screen flag, navigation bar colour, then light icons. Each step that changes system UI
 * visibility reads the decor view's current bits and ORs in or masks out only its own, so bits set
 * by other code stay. Setters take primitives, so a value once set cannot be unset, and calling
 * apply again repeats the same changes.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.config;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar settings for a page. Values left unset leave the window alone.
 */
public class StatusBarConfig {
    /**
     * Boxed fields: null means the matching step in apply is skipped.
     */
    private Integer statusBarColor;
    private Boolean statusBarHidden;
    private Integer navigationBarColor;
    private Boolean lightColor;
    private Boolean immersionModel;

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setStatusBarHidden(boolean statusBarHidden) {
        this.statusBarHidden = statusBarHidden;
    }

    public void setNavigationBarColor(int navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
    }

    public void setLightColor(boolean lightColor) {
        this.lightColor = lightColor;
    }

    public void setImmersionModel(boolean immersionModel) {
        this.immersionModel = immersionModel;
    }

    /**
     * Immersion is applied first, so an explicit status bar colour wins over its transparent bar.
     */
    public void apply(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        // An explicit false acts too, undoing the layout bits that true sets.
        if (immersionModel != null) {
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (immersionModel) {
                // A status bar colour shows only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
                // FLAG_TRANSLUCENT_STATUS cleared.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | layoutFlags);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~layoutFlags);
            }
        }

        // Repeats the flags because a colour may be set without immersion.
        if (statusBarColor != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarColor);
        }

        if (statusBarHidden != null) {
            if (statusBarHidden) {
                // FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        if (navigationBarColor != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(navigationBarColor);
        }

        // A light status bar asks for dark icons; it exists from Android 6.
        if (lightColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightColor) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}

/*
 * Holds the optional appearance values of the privacy web page in boxed fields, so an unset value
 * stays null and is told apart from a real 0 or false. Setters for numbers and flags take
 * primitives and autobox them, so once called they leave the field non-null and cannot set it back
 * to null; only title, backImage and statusBarConfig accept null. Bar settings are kept as a
 * StatusBarConfig, whose own apply(Activity) acts on the window.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.clause;

import android.graphics.drawable.Drawable;

import com.obrevo.ocau_mobile_verification_android.Common.commonUI.config.StatusBarConfig;

/**
 * Appearance of the privacy web page. A null value leaves the page's default.
 */
public class ClauseWebConfig {
    private String title;
    private Integer titleColor;
    private Float titleSize;
    private Boolean titleBold;
    private Drawable backImage;
    private Integer navColor;
    private Float navHeight;
    private Float backLeftMargin;
    private Float backTopMargin;
    private StatusBarConfig statusBarConfig;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTitleColor() {
        return titleColor;
    }

    /**
     * Autoboxed on store: after setTitleColor(0) the getter returns Integer 0, not null.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public Boolean getTitleBold() {
        return titleBold;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }

    public Drawable getBackImage() {
        return backImage;
    }

    public void setBackImage(Drawable backImage) {
        this.backImage = backImage;
    }

    public Integer getNavColor() {
        return navColor;
    }

    public void setNavColor(int navColor) {
        this.navColor = navColor;
    }

    public Float getNavHeight() {
        return navHeight;
    }

    public void setNavHeight(float navHeight) {
        this.navHeight = navHeight;
    }

    public Float getBackLeftMargin() {
        return backLeftMargin;
    }

    public void setBackLeftMargin(float backLeftMargin) {
        this.backLeftMargin = backLeftMargin;
    }

    public Float getBackTopMargin() {
        return backTopMargin;
    }

    public void setBackTopMargin(float backTopMargin) {
        this.backTopMargin = backTopMargin;
    }

    public StatusBarConfig getStatusBarConfig() {
        return statusBarConfig;
    }

    /**
     * The object is stored by reference, so later changes made through its setters show here too.
     */
    public void setStatusBarConfig(StatusBarConfig statusBarConfig) {
        this.statusBarConfig = statusBarConfig;
    }
}

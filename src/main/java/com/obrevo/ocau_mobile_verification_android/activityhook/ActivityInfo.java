package com.obrevo.ocau_mobile_verification_android.activityhook;

import android.view.ViewGroup;

/**
 * What ActivityPreprocessor learns of a resumed Activity: whether it is a carrier's login page
 * and, if so, the views that AuthView is laid over and clicks.
 */
class ActivityInfo {
    private String activityName;
    private boolean authActivity;
    private ViewGroup mainLayout;
    private ViewGroup loginButtonLayout;
    private String phoneNumber;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public boolean isAuthActivity() {
        return authActivity;
    }

    public void setAuthActivity(boolean authActivity) {
        this.authActivity = authActivity;
    }

    public ViewGroup getMainLayout() {
        return mainLayout;
    }

    public void setMainLayout(ViewGroup mainLayout) {
        this.mainLayout = mainLayout;
    }

    public ViewGroup getLoginButtonLayout() {
        return loginButtonLayout;
    }

    public void setLoginButtonLayout(ViewGroup loginButtonLayout) {
        this.loginButtonLayout = loginButtonLayout;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}

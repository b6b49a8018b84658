package com.obrevo.ocau_mobile_verification_android.ui;

import android.view.View;

import com.obrevo.ocau_mobile_verification_android.service.CustomViewInterface;

/**
 * A custom view laid over the auth page. rootViewId 0 puts the view in the content area, 1 in the
 * nav bar. A view with a custom interface is made clickable and reports taps through it.
 */
public class AuthRegisterView {

    private View view;
    private int rootViewId;
    private CustomViewInterface customInterface;

    private AuthRegisterView(Builder builder) {
        this.view = builder.view;
        this.rootViewId = builder.rootViewId;
        this.customInterface = builder.customInterface;
    }

    public View getView() {
        return view;
    }

    public int getRootViewId() {
        return rootViewId;
    }

    public CustomViewInterface getCustomInterface() {
        return customInterface;
    }

    public static class Builder {
        private View view;
        private int rootViewId = 0;
        private CustomViewInterface customInterface;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * 0: content area, 1: navigation bar
         */
        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomViewInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public AuthRegisterView build() {
            return new AuthRegisterView(this);
        }
    }
}

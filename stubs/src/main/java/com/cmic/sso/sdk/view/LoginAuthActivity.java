// Stand-in for China Mobile's login SDK: its login page, with the masked number and a login button.
package com.cmic.sso.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cmic.sso.sdk.auth.AuthnHelper;

import standin.carrier.CarrierDevice;

public class LoginAuthActivity extends Activity {
    private static final int LOGIN_BUTTON_ID = 17476;
    private static final int NUMBER_ID = 30583;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AuthnHelper helper = AuthnHelper.getInstance(this);
        CarrierDevice.buildPage(this, View.NO_ID, LOGIN_BUTTON_ID, NUMBER_ID,
                helper.getAuthThemeConfig().getLoginButtonText(), v -> helper.onPageLogin());
    }

    @Override
    public void onBackPressed() {
        AuthnHelper.getInstance(this).onPageCancel();
        super.onBackPressed();
    }
}

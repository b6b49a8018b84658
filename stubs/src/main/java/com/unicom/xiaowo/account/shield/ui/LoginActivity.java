// Stand-in for China Unicom's login SDK: its login page, with the masked number and a login button.
package com.unicom.xiaowo.account.shield.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obrevo.ocau_mobile_verification_android.R;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import standin.carrier.CarrierDevice;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UniAccountHelper helper = UniAccountHelper.getInstance();
        helper.onPageOpened(this);
        CarrierDevice.buildPage(this, View.NO_ID, R.id.unicom_one_login_submit_layout,
                R.id.unicom_one_login_number_tv, helper.getLoginRequest().getLoginButtonText(),
                v -> helper.onPageLogin());
    }

    @Override
    public void onBackPressed() {
        UniAccountHelper.getInstance().onPageCancel();
        super.onBackPressed();
    }
}

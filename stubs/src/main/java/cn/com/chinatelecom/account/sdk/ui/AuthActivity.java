// Stand-in for China Telecom's login SDK: its login page, with the masked number and a login button.
package cn.com.chinatelecom.account.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.com.chinatelecom.account.sdk.CtAuth;

import com.obrevo.ocau_mobile_verification_android.R;

import standin.carrier.CarrierDevice;

public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CtAuth ctAuth = CtAuth.getInstance();
        ctAuth.onPageOpened(this);
        CarrierDevice.buildPage(this, R.id.ct_account_auth_main_layout, R.id.ct_account_login_btn,
                R.id.ct_account_desensphone, ctAuth.getViewConfig().getLoginButtonText(),
                v -> ctAuth.onPageLogin());
    }

    @Override
    public void onBackPressed() {
        CtAuth.getInstance().onPageCancel();
        super.onBackPressed();
    }
}

// Stand-in for China Mobile's login SDK: answers from the device's SIM, line number and connection.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.view.LoginAuthActivity;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.carrier.CarrierDevice;
import standin.carrier.PendingLogin;

public class AuthnHelper {
    private static final int SUCCESS = 103000;
    private static final int CANCEL = 200020;
    private static final int UNSUPPORTED = 200022;
    private static final int NO_SIM = 200048;

    private static AuthnHelper instance;

    private Context context;
    private AuthThemeConfig themeConfig;
    private final PendingLogin<TokenListener> pendingLogin = new PendingLogin<>();
    private String pendingAppId;

    protected AuthnHelper() {
    }

    /**
     * One helper per process; it keeps the latest application context.
     */
    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * "operatortype": "1" China Mobile, "2" Unicom, "3" Telecom, "0" unknown; "networktype": 0 none,
     * 1 mobile data, 2 wifi only, 3 both.
     */
    public JSONObject getNetworkType(Context context) {
        return CarrierDevice.json("operatortype", CarrierDevice.operatorType(context),
                "networktype", CarrierDevice.networkType(context));
    }

    public void setAuthThemeConfig(AuthThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    public AuthThemeConfig getAuthThemeConfig() {
        return themeConfig;
    }

    /**
     * Pre-fetch: checks that the SIM and the connection allow a login.
     */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        JSONObject failure = failure();
        answer(listener, failure != null ? failure : CarrierDevice.json("resultCode", "" + SUCCESS));
    }

    /**
     * Opens the login page; its login button answers the listener.
     */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        JSONObject failure = failure();
        if (failure != null) {
            answer(listener, failure);
            return;
        }
        pendingLogin.start(listener);
        pendingAppId = appId;
        CarrierDevice.startPage(context, LoginAuthActivity.class);
    }

    /**
     * Number verification without a page.
     */
    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        JSONObject failure = failure();
        answer(listener, failure != null ? failure : CarrierDevice.json("resultCode", "" + SUCCESS,
                "token", CarrierDevice.newToken(), "authType", "1", "authTypeDes", "网关鉴权"));
    }

    /**
     * The login page's login button was tapped.
     */
    public void onPageLogin() {
        TokenListener listener = pendingLogin.take();
        if (listener == null) {
            return;
        }
        JSONObject failure = failure();
        answer(listener, failure != null ? failure : CarrierDevice.json("resultCode", "" + SUCCESS,
                "token", CarrierDevice.newToken(), "openId", openId()));
    }

    /**
     * The login page was left with its back key.
     */
    public void onPageCancel() {
        TokenListener listener = pendingLogin.take();
        if (listener != null) {
            answer(listener, CarrierDevice.json("resultCode", "" + CANCEL));
        }
    }

    /**
     * The same id for the same app and line number.
     */
    private String openId() {
        String seed = pendingAppId + ":" + CarrierDevice.lineNumber(context);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private JSONObject failure() {
        String operatorType = CarrierDevice.operatorType(context);
        if (CarrierDevice.NONE.equals(operatorType)) {
            return CarrierDevice.json("resultCode", "" + NO_SIM);
        }
        if (!CarrierDevice.canAuth(context, CarrierDevice.CMCC)) {
            return CarrierDevice.json("resultCode", "" + UNSUPPORTED);
        }
        return null;
    }

    private void answer(TokenListener listener, JSONObject result) {
        listener.onGetTokenComplete(Integer.parseInt(result.optString("resultCode")), result);
    }
}

// Stand-in for China Telecom's login SDK: answers from the device's SIM, line number and connection.
package cn.com.chinatelecom.account.sdk;

import android.app.Activity;
import android.content.Context;

import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

import org.json.JSONObject;

import standin.carrier.CarrierDevice;
import standin.carrier.PendingLogin;

public class CtAuth {
    private static final int SUCCESS = 0;
    private static final int TIMEOUT = 80000;
    private static final int UNSUPPORTED = 80004;
    private static final int CANCEL = 80200;
    /**
     * How long an access code stays valid, in seconds.
     */
    private static final int EXPIRES_IN = 3600;

    private static CtAuth instance;

    private Context context;
    private String appId;
    private String appSecret;
    private boolean logEnabled;
    private AuthPageConfig pageConfig;
    private AuthViewConfig viewConfig;
    private final PendingLogin<ResultListener> pendingLogin = new PendingLogin<>();

    protected CtAuth() {
    }

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appId, String appSecret, boolean logEnabled) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
        this.logEnabled = logEnabled;
    }

    /**
     * Pre-fetch within the setting's timeouts: an access code for the SIM's line.
     */
    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        JSONObject failure = failure(setting.isExpired());
        listener.onResult((failure != null ? failure : CarrierDevice.json("result", SUCCESS, "msg", "success",
                "data", CarrierDevice.json("accessCode", CarrierDevice.newToken(),
                        "expiredTime", EXPIRES_IN))).toString());
    }

    /**
     * Opens the login page; its login button answers the listener.
     */
    public void openAuthActivity(Activity activity, AuthPageConfig pageConfig, AuthViewConfig viewConfig,
                                 ResultListener listener) {
        JSONObject failure = failure(pageConfig.getTimeout() <= 0);
        if (failure != null) {
            listener.onResult(failure.toString());
            return;
        }
        this.pageConfig = pageConfig;
        this.viewConfig = viewConfig;
        pendingLogin.start(listener);
        CarrierDevice.startPage(activity != null ? activity : context, AuthActivity.class);
    }

    /**
     * Closes the open login page; a login still waiting gets no answer.
     */
    public void finishAuthActivity() {
        pendingLogin.close();
    }

    public AuthViewConfig getViewConfig() {
        return viewConfig;
    }

    /**
     * The login page has opened.
     */
    public void onPageOpened(Activity activity) {
        pendingLogin.onPageOpened(activity);
    }

    /**
     * The login page's login button was tapped.
     */
    public void onPageLogin() {
        ResultListener listener = pendingLogin.take();
        if (listener == null) {
            return;
        }
        JSONObject failure = failure(pageConfig.getTimeout() <= 0);
        listener.onResult((failure != null ? failure : CarrierDevice.json("result", SUCCESS, "msg", "success",
                "data", CarrierDevice.json("accessCode", CarrierDevice.newToken(),
                        "authCode", CarrierDevice.newToken(), "expiredTime", EXPIRES_IN))).toString());
    }

    /**
     * The login page was left with its back key.
     */
    public void onPageCancel() {
        ResultListener listener = pendingLogin.take();
        if (listener != null) {
            listener.onResult(result(CANCEL, "user cancelled").toString());
        }
    }

    private JSONObject failure(boolean timedOut) {
        if (!CarrierDevice.canAuth(context, CarrierDevice.CTCC)) {
            return result(UNSUPPORTED, "no China Telecom SIM with mobile data");
        }
        if (timedOut) {
            return result(TIMEOUT, "timed out");
        }
        return null;
    }

    private static JSONObject result(int code, String msg) {
        return CarrierDevice.json("result", code, "msg", msg);
    }
}

// Stand-in for China Unicom's login SDK: answers from the device's SIM, line number and connection.
package com.unicom.xiaowo.account.shield;

import android.app.Activity;
import android.content.Context;

import com.unicom.xiaowo.account.shield.ui.LoginActivity;

import org.json.JSONObject;

import standin.carrier.CarrierDevice;
import standin.carrier.PendingLogin;

public class UniAccountHelper {
    private static final int SUCCESS = 0;
    private static final int CANCEL = 2;
    private static final int TIMEOUT = 10000;
    private static final int UNSUPPORTED = 10004;

    private static UniAccountHelper instance;

    private Context context;
    private String appId;
    private String appKey;
    private AuthRequest loginRequest;
    private final PendingLogin<ResultListener> pendingLogin = new PendingLogin<>();

    protected UniAccountHelper() {
    }

    public static synchronized UniAccountHelper getInstance() {
        if (instance == null) {
            instance = new UniAccountHelper();
        }
        return instance;
    }

    public String getSdkVersion() {
        return "cu-standin-1.0";
    }

    /**
     * Keeps the app's id and key; true when both are given.
     */
    public boolean init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        return appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }

    /**
     * Pre-fetch within timeout milliseconds.
     */
    public void preGetToken(int timeout, ResultListener listener) {
        JSONObject failure = failure(timeout);
        listener.onResult((failure != null ? failure : result(SUCCESS, "success")).toString());
    }

    /**
     * Opens the login page; its login button answers the listener.
     */
    public void requestToken(AuthRequest request, ResultListener listener) {
        JSONObject failure = failure(request.getTimeout());
        if (failure != null) {
            listener.onResult(failure.toString());
            return;
        }
        loginRequest = request;
        pendingLogin.start(listener);
        CarrierDevice.startPage(context, LoginActivity.class);
    }

    /**
     * Number verification without a page, within timeout milliseconds.
     */
    public void mobileAuth(int timeout, ResultListener listener) {
        JSONObject failure = failure(timeout);
        listener.onResult((failure != null ? failure : CarrierDevice.json("resultCode", SUCCESS,
                "resultMsg", "success", "operatorType", "CU",
                "resultData", CarrierDevice.json("accessCode", CarrierDevice.newToken()))).toString());
    }

    /**
     * Closes the open login page; a login still waiting gets no answer.
     */
    public void quitAuthActivity() {
        pendingLogin.close();
    }

    public AuthRequest getLoginRequest() {
        return loginRequest;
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
        JSONObject failure = failure(loginRequest.getTimeout());
        listener.onResult((failure != null ? failure : CarrierDevice.json("resultCode", SUCCESS,
                "resultMsg", "success",
                "resultData", CarrierDevice.json("access_token", CarrierDevice.newToken()))).toString());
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

    private JSONObject failure(int timeout) {
        if (!CarrierDevice.canAuth(context, CarrierDevice.CUCC)) {
            return result(UNSUPPORTED, "no China Unicom SIM with mobile data");
        }
        if (timeout <= 0) {
            return result(TIMEOUT, "timed out");
        }
        return null;
    }

    private static JSONObject result(int code, String msg) {
        return CarrierDevice.json("resultCode", code, "resultMsg", msg);
    }
}

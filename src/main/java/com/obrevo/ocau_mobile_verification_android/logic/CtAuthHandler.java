/*
 * Wraps the CtAuth SDK so that the rest of the program gets pre-login results, one-tap login
 * tokens and mobile-auth tokens through its own listener types. init stores the request-body
 * parameters and initialises the SDK. preLogin, authLogin and mobileAuth each start an SDK call
 * whose JSON reply is handled on the main thread: the reply's result code goes through
 * mapResultCode, and on success the data object is either passed on or turned into an encoded
 * request body by CodecUtils. authLogin's listener is kept in a field so that the auth-page hook
 * callbacks can report to it while the page is open; it is cleared once the login result arrives.
 */
package com.obrevo.ocau_mobile_verification_android.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.chinatelecom.account.api.ClientUtils;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;

import com.obrevo.ocau_mobile_verification_android.Common.constant.ErrorEnum;
import com.obrevo.ocau_mobile_verification_android.Common.utils.CodecUtils;
import com.obrevo.ocau_mobile_verification_android.Common.utils.GuidManager;
import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;
import com.obrevo.ocau_mobile_verification_android.activityhook.AuthEventListener;
import com.obrevo.ocau_mobile_verification_android.config.AuthConfigProvider;
import com.obrevo.ocau_mobile_verification_android.service.PreMobileResultListener;
import com.obrevo.ocau_mobile_verification_android.service.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives auth-page events as an AuthEventListener and reports them to whichever listener the
 * current authLogin call registered.
 */
class CtAuthHandler implements AuthEventListener {
    /**
     * Holds the SDK singleton taken in the constructor; every method except mobileAuth calls the
     * SDK through this field.
     */
    private CtAuth ctAuth = null;
    private Context context;

    private String channelId;
    private JSONObject dat;
    private String obreVoSdkVersion;
    private String obreVoAppId;
    private String publicKey;
    private String formatVersion;

    /**
     * SDK result callbacks are re-posted through this handler, so all listener callbacks in this
     * class run on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Key of the integer status code in every SDK reply; its value is passed to mapResultCode.
     */
    private String resultKey = "result";
    /**
     * Key of the nested object in a successful SDK reply that holds accessCode, expiredTime and,
     * for page login, authCode.
     */
    private String dataKey = "data";

    /**
     * Non-null only from the start of authLogin until its result has been handled. If it is null,
     * the event callbacks below only log or do nothing.
     */
    private TokenResultListener tokenListener;

    private String sdkVersion;

    private String appId;
    private String appKey;
    private String operatorType;
    /**
     * Stays null until setPhoneNumber is called, and buildRequestBody then receives null.
     */
    private String maskPhoneNumber;

    private AuthConfigProvider authConfigProvider;


    /**
     * Only fetches the SDK singleton and version here; the SDK itself is not initialised until
     * init is called.
     */
    public CtAuthHandler(final Context ctx) {
        ctAuth = CtAuth.getInstance();
        sdkVersion = ClientUtils.getSdkVersion();
        context = ctx;
        authConfigProvider = new AuthConfigProvider();
    }

    public void init(String appId, String appKey, String channelId,String operatorType, JSONObject dat, String obreVoSdkVersion, String obreVoAppId, String publicKey, String formatVersion) {
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.operatorType = operatorType;
        this.dat = dat;
        this.obreVoSdkVersion = obreVoSdkVersion;
        this.obreVoAppId = obreVoAppId;
        this.publicKey = publicKey;
        this.formatVersion = formatVersion;
        // The fields above are stored before the SDK is initialised. They are read later when
        // token request bodies are built, so init must run before authLogin or mobileAuth for
        // those bodies to carry channelId and the extra parameters.
        ctAuth.init(context, appId, appKey, true);
    }


    /**
     * Closes the auth page through the SDK. With isNotify true, the pending login listener also
     * gets a cancel failure. authLogin passes false because it reports the failure itself, so the
     * listener is called once, not twice.
     */
    @Override
    public void closeAuthActivity(boolean isNotify) {
        try {
            if (ctAuth != null) {
                ctAuth.finishAuthActivity();
                if (isNotify && tokenListener!=null){
                    tokenListener.onFailed(ErrorEnum.SDK_CANCEL_LOGIN.getCode(), ErrorEnum.SDK_CANCEL_LOGIN.getMsg());
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, getClass().getSimpleName() + ":closeAuthActivity error");
        }
    }

    /**
     * Reports an already-open auth page to the pending login listener as an SDK_AuthACTIVITY_OPEN
     * failure.
     */
    @Override
    public void onAuthActivityAlreadyShown() {
        try {
            if (tokenListener != null){
                tokenListener.onFailed(ErrorEnum.SDK_AuthACTIVITY_OPEN.getCode(),ErrorEnum.SDK_AuthACTIVITY_OPEN.getMsg());
            }else{
                Logger.getInstance().error("CT tokenResultListener is null");
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, getClass().getSimpleName() + ":AuthActivityhadShow");
        }
    }

    /**
     * Agreement changes are sent through onFailed in both cases. Ticking sends SDK_PRIVICY_CHECKED
     * and unticking sends SDK_PRIVICY_UNCHECKED, so the listener must tell these codes apart from
     * real errors.
     */
    @Override
    public void onAgreementChecked(boolean checked) {
        try {
            if (tokenListener != null) {
                ErrorEnum errorEnum = checked ? ErrorEnum.SDK_PRIVICY_CHECKED : ErrorEnum.SDK_PRIVICY_UNCHECKED;
                tokenListener.onFailed(errorEnum.getCode(), errorEnum.getMsg());
            } else {
                Logger.getInstance().error("CT tokenResultListener is null");
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, getClass().getSimpleName() + ":agreementCheckedCallBack");
        }
    }

    @Override
    public void setPhoneNumber(String maskPhoneNumber) {
        // maskPhoneNumber is only sent in authLogin request bodies, never in mobileAuth ones.
        this.maskPhoneNumber = maskPhoneNumber;
    }

    /**
     * Runs the SDK pre-login and reports the accessCode without building any request body. The
     * operatorType parameter shadows the field of the same name, and only the parameter is written
     * into the result.
     */
    public void preLogin(int timeout, final PreMobileResultListener preListener, final String operatorType) {
        Logger.getInstance().debug("CT Call PreLogin");
        // The caller's timeout fills the first two CtSetting arguments, and the third is a fixed
        // 10000.
        CtSetting ctSetting = new CtSetting(timeout, timeout, 10000); // 默认
        ctAuth.requestPreLogin(ctSetting, new ResultListener() {
            @Override
            public void onResult(final String s) {
                // The SDK may call back off the main thread, so the reply is handled inside a
                // posted Runnable.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (s != null) {
                            Logger.getInstance().debug("CTC PreLogin Result is :" +s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if(jsonObject.has(resultKey)){
                                    int resultCode = jsonObject.getInt(resultKey);
                                    // Maps the SDK status before it is checked. For example,
                                    // result 0 gives SDK_SUCCESS, while 80004 gives
                                    // SDK_UNSUPPORT_ERROR, which is passed straight to onFailed.
                                    ErrorEnum errorEnum = mapResultCode(resultCode);
                                    if (errorEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode()) {
                                        if (jsonObject.has(dataKey)) {
                                            JSONObject desJson = jsonObject.getJSONObject(dataKey);
                                            // The result has a fixed shape: the operator type, the
                                            // accessCode (optString gives "" if it is missing) and
                                            // an always-empty mobile field.
                                            JSONObject target = new JSONObject();
                                            target.put("operatorsType", operatorType);
                                            target.put("accessCode", desJson.optString("accessCode"));
                                            target.put("mobile", "");
                                            preListener.onComplateResult(target);
                                        } else {
                                            Logger.getInstance().error("CTC Prelogin Result JSON don't has key: " + dataKey);
                                            preListener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                        }
                                    } else {
                                        preListener.onFailed(errorEnum.getCode(), errorEnum.getMsg());
                                    }
                                } else {
                                    Logger.getInstance().error("CTC Prelogin Result JSON don't has key: " + resultKey);
                                    preListener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON, or whose result value is not an
                                // int, ends up here as SDK_PARSE_EXCEPTION.
                                Logger.getInstance().logException(e, "CTC Prelogin Result JSON Prase Exception");
                                preListener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                            }
                        } else {
                            Logger.getInstance().debug("CTC PreLogin Result is null");
                            preListener.onFailed(ErrorEnum.SDK_RESULT_IS_NULL.getCode(), ErrorEnum.SDK_RESULT_IS_NULL.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers the listener for the page callbacks, then opens the SDK auth page with the page
     * and view configs from AuthConfigProvider. If opening throws, the exception is only logged
     * and the listener is not called.
     */
    public void authLogin(final TokenResultListener listener, final String operatorType, Activity activity) {
        try {
            tokenListener = listener;
            AuthPageConfig authPageConfig = authConfigProvider.getAuthPageConfig();
            AuthViewConfig viewConfig = authConfigProvider.getAuthViewConfig();
            // The SDK calls this listener with the outcome of the auth page; the reply is handled
            // on the main thread like the other calls.
            ctAuth.openAuthActivity(activity, authPageConfig, viewConfig, new ResultListener() {
                @Override
                public void onResult(final String s) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (s != null) {
                                Logger.getInstance().debug("CTC Auth login Result is :" + s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.has(resultKey)) {
                                        int resultCode = jsonObject.getInt(resultKey);
                                        ErrorEnum errorEnum = mapResultCode(resultCode);
                                        if (errorEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode()) {
                                            if (jsonObject.has(dataKey)) {
                                                JSONObject desJson = jsonObject.getJSONObject(dataKey);
                                                // getString throws JSONException if accessCode,
                                                // authCode, expiredTime or msg is missing, which
                                                // turns the reply into SDK_PARSE_EXCEPTION. The
                                                // success path therefore needs all of these fields,
                                                // unlike mobileAuth.
                                                String resultToken = exchangeAccessToken(desJson.getString("accessCode"), desJson.getString("authCode"), desJson.getString("expiredTime"), jsonObject.getString("msg"), operatorType, jsonObject.getString("result"));
                                                // If exchangeAccessToken caught an exception,
                                                // resultToken is "" and it is reported as a failed
                                                // login token.
                                                if (resultToken.isEmpty()) {
                                                    listener.onFailed(ErrorEnum.SDK_LOGIN_TOKEN_FAILED.getCode(), ErrorEnum.SDK_LOGIN_TOKEN_FAILED.getMsg());
                                                } else {
                                                    listener.onGetTokenComplete(resultToken, operatorType);
                                                }
                                            } else {
                                                Logger.getInstance().error("CTC Auth login Result JSON don't has key: " + dataKey);
                                                listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                            }
                                        } else {
                                            // Codes 80200 and 80201 map to SDK_CANCEL_LOGIN. For
                                            // these the page is closed without a second
                                            // notification before the single onFailed below.
                                            if (errorEnum.getCode() == ErrorEnum.SDK_CANCEL_LOGIN.getCode()) {
                                                closeAuthActivity(false);
                                            }
                                            listener.onFailed(errorEnum.getCode(), errorEnum.getMsg());
                                        }
                                    } else {
                                        Logger.getInstance().error("CTC Auth login Result JSON don't has key: " + resultKey);
                                        listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                    }
                                } catch (JSONException e) {
                                    Logger.getInstance().logException(e, "CTC Auth login Result JSON Prase Exception");
                                    listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                }
                            } else {
                                Logger.getInstance().error("CTC Auth login Result is null");
                                listener.onFailed(ErrorEnum.SDK_RESULT_IS_NULL.getCode(), ErrorEnum.SDK_RESULT_IS_NULL.getMsg());
                            }
                            // Runs after every outcome, success or failure, so later page events
                            // are not sent to a finished login's listener. It also clears the
                            // views registered with ObreVoAuthHelper.
                            tokenListener = null;
                            ObreVoAuthHelper.getInstance(context).clearAllRegisterViews();
                        }
                    });
                }
            });
        } catch (Exception e) {
            Logger.getInstance().logException(e,"Ct open auth exception");
        }
    }

    /**
     * Uses the same SDK pre-login call as preLogin, but turns a successful reply into an encoded
     * client-token body. It never sets tokenListener, so page events are not routed to this
     * listener.
     */
    public void mobileAuth(int timeout, final TokenResultListener listener, final String operatorType) {
        CtSetting ctSetting = new CtSetting(timeout, timeout, 10000); // 默认
        // CtAuth.getInstance() is called directly here; the constructor stores the same
        // getInstance() result in ctAuth.
        CtAuth.getInstance().requestPreLogin(ctSetting, new ResultListener() {
            @Override
            public void onResult(final String s) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (s != null) {
                            Logger.getInstance().debug("CTC Mobile auth result is "+s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.has(resultKey)) {
                                    int resultCode = jsonObject.getInt(resultKey);
                                    ErrorEnum errorEnum = mapResultCode(resultCode);
                                    if (errorEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode()) {
                                        if (jsonObject.has(dataKey)) {
                                            JSONObject desJson = jsonObject.getJSONObject(dataKey);
                                            // optString replaces missing fields with "" instead of
                                            // throwing, so a successful reply without accessCode
                                            // still produces a body unless building it fails.
                                            String resultToken = exchangeClientToken(desJson.optString("accessCode"), desJson.optString("expiredTime"), jsonObject.optString("msg"), operatorType, jsonObject.optString("result"));
                                            // An empty string is exchangeClientToken's failure
                                            // signal and is reported as SDK_AUTH_TOKEN_FAILED,
                                            // separate from the login-token failure code.
                                            if (resultToken.isEmpty()) {
                                                listener.onFailed(ErrorEnum.SDK_AUTH_TOKEN_FAILED.getCode(), ErrorEnum.SDK_AUTH_TOKEN_FAILED.getMsg());
                                            } else {
                                                listener.onGetTokenComplete(resultToken, operatorType);
                                            }
                                        } else {
                                            Logger.getInstance().error("CTC Auth login Result JSON don't has key: " + dataKey);
                                            listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                        }
                                    } else {
                                        // Unlike authLogin, a cancel code here only reports the
                                        // failure and closes nothing.
                                        listener.onFailed(errorEnum.getCode(), errorEnum.getMsg());
                                    }
                                } else {
                                    Logger.getInstance().error("CTC Auth login Result JSON don't has key: " + resultKey);
                                    listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                }
                            } catch (JSONException e) {
                                Logger.getInstance().logException(e,"CTC Mobile Auth Result Excepiton");
                                listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                            }
                        } else {
                            Logger.getInstance().error("CTC Mobile auth result is null");
                            listener.onFailed(ErrorEnum.SDK_RESULT_IS_NULL.getCode(), ErrorEnum.SDK_RESULT_IS_NULL.getMsg());
                        }
                    }
                });
            }
        });
    }



    /**
     * The value is read once in the constructor from ClientUtils, and the same value goes into
     * every request body.
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * This builds the request body for page login as request type 1, carrying the GUID and
     * maskPhoneNumber. It returns "" if building fails.
     */
    private String exchangeAccessToken(String accessCode, String authCode, String expiredTime, String msg, String operatorCode, String operatorResult) {
        String resultBody = "";
        try {
            // The inner JSON keeps the SDK's reply fields, plus the operator type and the SDK's
            // own result value as a string.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessCode", accessCode);
            jsonObject.put("authCode", authCode);
            jsonObject.put("expiredTime", expiredTime);
            jsonObject.put("msg", msg);
            jsonObject.put("operatorType", operatorCode);
            jsonObject.put("result", operatorResult);
            // operatorCode is passed twice: inside the inner JSON and again as its own argument to
            // buildRequestBody.
            resultBody = CodecUtils.buildRequestBody(channelId, dat, 1, jsonObject, obreVoSdkVersion, obreVoAppId, operatorCode, publicKey, formatVersion, sdkVersion, GuidManager.getGuid(), maskPhoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is only logged; callers learn of the failure from the empty return
            // value.
            Logger.getInstance().error("转换accessToken出现异常！"+e.getMessage());
        }
        return resultBody;
    }

    /**
     * This builds the request body for mobileAuth as request type 2, with no GUID or
     * maskPhoneNumber and an empty clientType. It returns "" if building fails.
     */
    private String exchangeClientToken(String accessCode, String expiredTime, String msg, String operatorCode, String operatorResult) {
        String resultBody = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessCode", accessCode);
            // clientType is always sent as an empty string.
            jsonObject.put("clientType", "");
            jsonObject.put("expiredTime", expiredTime);
            jsonObject.put("msg", msg);
            jsonObject.put("operatorType", operatorCode);
            jsonObject.put("result", operatorResult);
            // Passing null for the last two arguments is what leaves the GUID and the masked
            // number out of this body.
            resultBody = CodecUtils.buildRequestBody(channelId, dat, 2, jsonObject, obreVoSdkVersion, obreVoAppId, operatorCode, publicKey, formatVersion, sdkVersion, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().error("转换accessToken出现异常！" + e.getMessage());
        }
        return resultBody;
    }


    /**
     * Turns an SDK status code into the program's ErrorEnum. Any code not listed falls through to
     * SDK_FAILED; for example, 12345 gives SDK_FAILED.
     */
    private ErrorEnum mapResultCode(int code) {
        switch (code) {
            case 0:
                return ErrorEnum.SDK_SUCCESS;
            case 80000:
            case 80001:
            case 80002:
            case 80003:
            case 80005:
            case 80006:
            case 80007:
            case 80008:
            case 80009:
            case 80010:
                return ErrorEnum.SDK_REQUEST_ERROR;
            case 80004:
                return ErrorEnum.SDK_UNSUPPORT_ERROR;
            // 80100 and 80101 map to SDK_PARSE_EXCEPTION, the same code this class reports for a
            // reply it cannot read itself.
            case 80101:
            case 80100:
                return ErrorEnum.SDK_PARSE_EXCEPTION;
            // SDK_OTHER_ERROR is reached from three separate case groups here and below: 80102 and
            // 80105, 80800 and 80801, and -6.
            case 80102:
            case 80105:
                return ErrorEnum.SDK_OTHER_ERROR;
            // Mapping these to SDK_CANCEL_LOGIN triggers the close-without-notify step in
            // authLogin.
            case 80200:
            case 80201:
                return ErrorEnum.SDK_CANCEL_LOGIN;
            case 80800:
            case 80801:
                return ErrorEnum.SDK_OTHER_ERROR;
            case 80103:
                return ErrorEnum.SDK_Operatory_Config_ERROR;
            case -6:
                return ErrorEnum.SDK_OTHER_ERROR;
            case 80104:
                return ErrorEnum.SDK_UNCALL_PERMOBILE;
        }
        // Reached for every code that no case matches, including a code of 1 or any other positive
        // value outside the listed ones.
        return ErrorEnum.SDK_FAILED;
    }
}

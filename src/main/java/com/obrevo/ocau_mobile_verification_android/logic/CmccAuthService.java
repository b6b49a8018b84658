/*
 * Wraps the operator's AuthnHelper SDK for three flows: pre-fetching the number (preGetMobile),
 * one-tap login (loginAuth) and local-number auth (getMobileAuth). Each SDK answer arrives on an
 * SDK callback and is reposted to the main thread, where its resultCode goes through
 * mapResultCode. On success the operator token is wrapped into a request body by
 * CodecUtils.buildRequestBody and handed to the caller's listener. setLoginParams has to run
 * first, because every flow passes the stored appId and appKey and the request bodies read the
 * stored channel, keys and versions. While the login page is open, loginAuth keeps its listener in
 * tokenListener, and the page-event callbacks report to that same listener.
 */
package com.obrevo.ocau_mobile_verification_android.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.obrevo.ocau_mobile_verification_android.Common.constant.ErrorEnum;
import com.obrevo.ocau_mobile_verification_android.Common.utils.CodecUtils;
import com.obrevo.ocau_mobile_verification_android.Common.utils.GuidManager;
import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.AuthView;
import com.obrevo.ocau_mobile_verification_android.activityhook.AuthEventListener;
import com.obrevo.ocau_mobile_verification_android.activityhook.AuthLifecycleCallbacks;
import com.obrevo.ocau_mobile_verification_android.theme.AuthThemeBuilder;
import com.obrevo.ocau_mobile_verification_android.service.PreMobileResultListener;
import com.obrevo.ocau_mobile_verification_android.service.TokenResultListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国移动本机号码验证业务
 */
class CmccAuthService implements AuthEventListener {

    private Context context;
    private String appId;
    private String appKey;
    private String channelId;
    /**
     * Passed unchanged as the second argument of every CodecUtils.buildRequestBody call, for both
     * login and mobile-auth bodies.
     */
    private JSONObject dat;
    private String obreVoSdkVersion;
    private String obreVoAppId;
    private String publicKey;
    private String formatVersion;
    private String maskPhoneNumber;
    /**
     * Set only by loginAuth and reset to null when its result arrives, so page events that come
     * outside a login only log that the listener is null.
     */
    private TokenResultListener tokenListener;
    private String sdkVersion;
    /**
     * Bound to the main looper, so every SDK result callback below is run on the UI thread,
     * whatever thread the SDK used.
     */
    private Handler mainHandler;
    private AuthnHelper authnHelper = null;
    private AuthThemeBuilder authThemeBuilder;
    /**
     * JSON keys read from SDK results (resultCode, token) or written into the pre-fetch response
     * (operatorsType, accessCode, mobile).
     */
    private final String resultCodeKey = "resultCode";
    private final String operatorsTypeKey = "operatorsType";
    private final String accessCodeKey = "accessCode";
    private final String mobileKey = "mobile";
    private final String tokenKey = "token";

    /**
     * Gives closeAuthActivity its path to the login activity, through the AuthView weak reference;
     * until it is set, closeAuthActivity does nothing.
     */
    private AuthLifecycleCallbacks activityHolder;



    /**
     * No null check here; passing null disables closeAuthActivity again.
     */
    public void setActivityHolder(AuthLifecycleCallbacks activityHolder) {
        this.activityHolder = activityHolder;
    }



    /**
     * 设置参数
     */
    public void setLoginParams(String appId, String appKey, String channelId,String telecomId,
                               JSONObject dat, String obreVoSdkVersion, String obreVoAppId,
                               String publicKey, String formatVersion) {
        // Overwrites all stored values on each call; a later call changes the credentials and keys
        // used by the next flow.
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.dat = dat;
        this.obreVoSdkVersion = obreVoSdkVersion;
        this.obreVoAppId = obreVoAppId;
        this.publicKey = publicKey;
        this.formatVersion = formatVersion;
    }


    /**
     * 页面关闭
     *
     * @param isCancelTap - true：取消登录，false：其他方式关闭页面
     */
    @Override
    public void closeAuthActivity(boolean isCancelTap) {
        try {
            // Copied into a local so the null check and the later use see the same holder, even if
            // setActivityHolder runs in between.
            AuthLifecycleCallbacks holder = activityHolder;
            if (holder == null) return;

            // Each missing link (holder, weak reference, AuthView already collected, no current
            // activity) ends the method quietly, without finishing anything and without telling
            // the listener.
            WeakReference<AuthView> viewRef = holder.getAuthViewRef();
            if (viewRef == null || viewRef.get() == null) return;

            Activity authActivity = viewRef.get().getCurrentActivity();
            if (authActivity == null) return;

            // The page is finished before the cancel is reported, so the listener sees the cancel
            // after the close has been requested.
            authActivity.finish();

            // Only a user cancel is reported; a close for any other reason finishes the page and
            // sends nothing.
            if (isCancelTap && tokenListener != null) {
                tokenListener.onFailed(ErrorEnum.SDK_CANCEL_LOGIN.getCode(),
                        ErrorEnum.SDK_CANCEL_LOGIN.getMsg());
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callers never see a failure from closing.
            Logger.getInstance().logException(e,getClass().getSimpleName() + ":closeAuthActivity");
        }
    }



    /**
     * 一键登录页面显示回调
     */
    @Override
    public void onAuthActivityAlreadyShown() {
        try {
            if (tokenListener != null) {
                // This event reaches the listener through onFailed, carrying the same
                // SDK_AuthACTIVITY_OPEN code that mapResultCode gives for result 200087.
                tokenListener.onFailed(ErrorEnum.SDK_AuthACTIVITY_OPEN.getCode(),
                        ErrorEnum.SDK_AuthACTIVITY_OPEN.getMsg());
            } else {
                Logger.getInstance().error("CM tokenResultListener is null");
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e,getClass().getSimpleName() + ":AuthActivityhadShow");
        }
    }



    /**
     * 协议勾选状态回调
     */
    @Override
    public void onAgreementChecked(boolean isChecked) {
        try {
            if (tokenListener != null) {
                // Both checkbox states are reported through onFailed, so the listener has to tell
                // them apart by code rather than by which method was called.
                ErrorEnum errorEnum = isChecked ?
                        ErrorEnum.SDK_PRIVICY_CHECKED :
                        ErrorEnum.SDK_PRIVICY_UNCHECKED;
                tokenListener.onFailed(errorEnum.getCode(), errorEnum.getMsg());
            } else {
                Logger.getInstance().error("CM tokenResultListener is null");
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e,getClass().getSimpleName() + ":agreementCheckedCallBack");
        }
    }



    /**
     * 设置额外信息
     */
    @Override
    public void setPhoneNumber(String maskPhoneNumber) {
        // maskPhoneNumber is only used by exchangeAccessToken, so it affects login requests and
        // not mobile auth.
        this.maskPhoneNumber = maskPhoneNumber;
    }


    /**
     * 预取号
     */
    public void preGetMobile(int preGetMobileTimeOut,
                             final PreMobileResultListener preMobileResultListener,
                             final String operatorType) {
        Logger.getInstance().error("CM Call PreLogin");

        // The timeout parameter is not passed to the SDK here; only appId and appKey go with the
        // request.
        this.authnHelper.getPhoneInfo(appId,
                appKey,
                new TokenListener() {
                    @Override
                    public void onGetTokenComplete(int i, final JSONObject jsonObject) {
                        // Reposted to the main thread, so preMobileResultListener is always called
                        // on the UI thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (jsonObject != null) {
                                    Logger.getInstance().debug("移动预取号结果：" + jsonObject.toString());
                                    if (jsonObject.has(resultCodeKey)) {
                                        try {
                                            int resultCode = jsonObject.getInt(resultCodeKey);
                                            ErrorEnum errorEnum = mapResultCode(resultCode);
                                            // Only a mapped SDK_SUCCESS (code 103000) counts as
                                            // success here.
                                            if (errorEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode()) {
                                                // The success payload carries the operator type
                                                // passed in, with empty accessCode and mobile
                                                // strings, so no number or code comes out of this
                                                // call.
                                                JSONObject responseObject = new JSONObject();
                                                responseObject.put(operatorsTypeKey, operatorType);
                                                responseObject.put(accessCodeKey, "");
                                                responseObject.put(mobileKey, "");
                                                preMobileResultListener.onComplateResult(responseObject);
                                            } else {
                                                // Any mapped failure collapses to SDK_FAILED here,
                                                // so 200020 (cancel) gives the same code as an
                                                // unknown result; loginAuth passes the mapped enum
                                                // on instead.
                                                preMobileResultListener.onFailed(ErrorEnum.SDK_FAILED.getCode(),
                                                        ErrorEnum.SDK_FAILED.getMsg());
                                            }
                                        } catch (JSONException e) {
                                            Logger.getInstance().logException(e,"CMCC PerMobile Error");
                                            preMobileResultListener.onFailed(ErrorEnum.SDK_JSON_ABNORMAL.getCode(),
                                                    ErrorEnum.SDK_JSON_ABNORMAL.getMsg());
                                        }
                                    } else {
                                        // A result without a resultCode key is treated as
                                        // malformed JSON rather than as a failure code.
                                        preMobileResultListener.onFailed(ErrorEnum.SDK_JSON_ABNORMAL.getCode(),
                                                ErrorEnum.SDK_JSON_ABNORMAL.getMsg());
                                    }
                                } else {
                                    Logger.getInstance().error("CMCC PerMobile Result is Null");
                                    preMobileResultListener.onFailed(ErrorEnum.SDK_RESULT_IS_NULL.getCode(),
                                            ErrorEnum.SDK_RESULT_IS_NULL.getMsg());
                                }
                            }
                        });
                    }
                });
    }


    /**
     * 登录授权
     */
    public void loginAuth(final TokenResultListener tokenResultListener, final String operatorType) {
        // Kept in a field so that closeAuthActivity, onAuthActivityAlreadyShown and onAgreementChecked
        // can report to the same listener while the login page is open.
        this.tokenListener = tokenResultListener;

        // Built again on each login, so theme changes made to authThemeBuilder take effect on the
        // next page shown.
        this.authnHelper.setAuthThemeConfig(authThemeBuilder.build());

        // Results are reposted to the main thread in the same way as the pre-fetch; the SDK's
        // integer argument is not read.
        this.authnHelper.loginAuth(appId, appKey, new TokenListener() {
            @Override
            public void onGetTokenComplete(int i, final JSONObject jsonObject) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String resultString = "";
                        if (jsonObject != null) {
                            Logger.getInstance().error("CMCC Auth result:"+jsonObject.toString());
                            int resultCode;
                            if (jsonObject.has(resultCodeKey)) {
                                try {
                                    resultCode = jsonObject.getInt(resultCodeKey);
                                    ErrorEnum errorEnum = mapResultCode(resultCode);
                                    if (errorEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode()) {
                                        // getString throws if openId or token is missing, and the
                                        // catch below turns that into SDK_JSON_ABNORMAL instead of
                                        // a success.
                                        resultString = exchangeAccessToken(jsonObject.getString("openId"),
                                                "" + resultCode,
                                                jsonObject.getString("token"),
                                                operatorType);
                                        // If the request body could not be built, resultString is
                                        // an empty string, and it is reported as a failed login
                                        // token.
                                        if (resultString.isEmpty()) {
                                            tokenResultListener.onFailed(ErrorEnum.SDK_LOGIN_TOKEN_FAILED.getCode(),
                                                    ErrorEnum.SDK_LOGIN_TOKEN_FAILED.getMsg());
                                        } else {
                                            tokenResultListener.onGetTokenComplete(resultString, operatorType);
                                        }
                                    } else {
                                        // Mapped failures go to the caller unchanged; for example
                                        // 200020 reaches onFailed as SDK_CANCEL_LOGIN, and an
                                        // unlisted code such as 1 as SDK_FAILED.
                                        tokenResultListener.onFailed(errorEnum.getCode(), errorEnum.getMsg());
                                    }
                                } catch (Exception e) {
                                    Logger.getInstance().logException(e,"CMCC Auth Result Exception");
                                    tokenResultListener.onFailed(ErrorEnum.SDK_JSON_ABNORMAL.getCode(),
                                            ErrorEnum.SDK_JSON_ABNORMAL.getMsg());
                                }
                            } else {
                                tokenResultListener.onFailed(ErrorEnum.SDK_JSON_ABNORMAL.getCode(),
                                        ErrorEnum.SDK_JSON_ABNORMAL.getMsg());
                            }
                        } else {
                            Logger.getInstance().error("CMCC Auth Result is Null!");
                            tokenResultListener.onFailed(ErrorEnum.SDK_RESULT_IS_NULL.getCode(),
                                    ErrorEnum.SDK_RESULT_IS_NULL.getMsg());
                        }
                        // Reached after every branch above, so tokenListener is cleared once the
                        // login result has been delivered, and later page events only log.
                        tokenListener = null;
                        // Registered views are cleared on every outcome, success or failure, once
                        // the login result has come in.
                        ObreVoAuthHelper.getInstance(context).clearAllRegisterViews();
                    }
                });
            }
        });
    }



    /**
     * 本机号码校验取token
     */
    public void getMobileAuth(final TokenResultListener getMobileListener, final String operatorType) {
        // Unlike loginAuth, this flow does not store its listener, so page-event callbacks never
        // reach getMobileListener.
        this.authnHelper.mobileAuth(appId, appKey, new TokenListener() {
            @Override
            public void onGetTokenComplete(int i, final JSONObject jsonObject) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String resultString = "";
                        if (jsonObject != null) {
                            Logger.getInstance().error("CMCC Get Mobile Result is " + jsonObject.toString());
                            int resultCode;
                            if (jsonObject.has(resultCodeKey)) {
                                try {
                                    resultCode = jsonObject.getInt(resultCodeKey);
                                    ErrorEnum errorEnum = mapResultCode(resultCode);
                                    // Success needs both the mapped success code and a token key;
                                    // authType and authTypeDes are read with getString and throw
                                    // if absent.
                                    if (errorEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode() && jsonObject.has(tokenKey)) {
                                        // openId is passed as an empty string, because this flow
                                        // does not read one from the SDK result.
                                        resultString = exchangeMobileToken("" + resultCode,
                                                jsonObject.getString("authType"),
                                                jsonObject.getString("authTypeDes"),
                                                "",
                                                jsonObject.getString("token"),
                                                operatorType);
                                        if (resultString.isEmpty()) {
                                            getMobileListener.onFailed(ErrorEnum.SDK_AUTH_TOKEN_FAILED.getCode(),
                                                    ErrorEnum.SDK_AUTH_TOKEN_FAILED.getMsg());
                                        } else {
                                            getMobileListener.onGetTokenComplete(resultString, operatorType);
                                        }
                                    } else if (errorEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode() && !jsonObject.has(tokenKey)) {
                                        getMobileListener.onFailed(ErrorEnum.SDK_JSON_ABNORMAL.getCode(),
                                                ErrorEnum.SDK_JSON_ABNORMAL.getMsg());
                                    } else {
                                        getMobileListener.onFailed(errorEnum.getCode(), errorEnum.getMsg());
                                    }
                                } catch (JSONException e) {
                                    Logger.getInstance().logException(e,"CMCC Get Mobile Exception");
                                    getMobileListener.onFailed(ErrorEnum.SDK_JSON_ABNORMAL.getCode(),
                                            ErrorEnum.SDK_JSON_ABNORMAL.getMsg());
                                }
                            } else {
                                getMobileListener.onFailed(ErrorEnum.SDK_JSON_ABNORMAL.getCode(),
                                        ErrorEnum.SDK_JSON_ABNORMAL.getMsg());
                            }
                        } else {
                            Logger.getInstance().error("CMCC Get Mobile Result is NULL！");
                            getMobileListener.onFailed(ErrorEnum.SDK_RESULT_IS_NULL.getCode(),
                                    ErrorEnum.SDK_RESULT_IS_NULL.getMsg());
                        }
                    }
                });
            }
        });
    }


    /**
     * Returns the fixed SDK version string set in the constructor, the same value put into every
     * request body.
     */
    public String getSdkVersion() {
        return sdkVersion;
    }


    public CmccAuthService(Context context) {
        // The handler and the AuthnHelper instance are created before any flow can run; the login
        // parameters stay null until setLoginParams.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.authnHelper = AuthnHelper.getInstance(context);
        this.authThemeBuilder = new AuthThemeBuilder();
        this.sdkVersion = "quick_login_android_5.9.0";
    }

    /**
     * Builds the request body for a login token. It is called with 1 and fills the guid and
     * maskPhoneNumber slots. On any exception it logs and returns an empty string.
     */
    private String exchangeAccessToken(String openId, String resultCode, String token, String operatorType) {
        // Stays empty unless buildRequestBody returns, and callers treat empty as
        // SDK_LOGIN_TOKEN_FAILED.
        String requestBody = "";

        try {
            // Field names follow the SDK result keys; resultCode is passed in as a string, for
            // example "103000".
            JSONObject tokenJson = new JSONObject();
            tokenJson.put("openId", openId);
            tokenJson.put("resultCode", resultCode);
            tokenJson.put("token", token);
            requestBody = CodecUtils.buildRequestBody(this.channelId,
                    this.dat,
                    1,
                    tokenJson,
                    this.obreVoSdkVersion,
                    this.obreVoAppId,
                    operatorType,
                    this.publicKey,
                    this.formatVersion,
                    this.sdkVersion,
                    GuidManager.getGuid(),
                    this.maskPhoneNumber);
        } catch (Exception e) {
            // Failure is signalled only by the empty return value; the exception does not reach
            // the caller.
            e.printStackTrace();
            Logger.getInstance().error("转换accessToken出现异常！" + e.getMessage());
        }

        return requestBody;
    }

    /**
     * Builds the request body for a mobile-auth token. It is called with 2 and passes null for the
     * guid and maskPhoneNumber slots, unlike exchangeAccessToken.
     */
    private String exchangeMobileToken(String resultCode, String authType, String authTypeDes, String openId, String token, String operatorType) {
        // Stays empty on failure, and getMobileAuth treats empty as SDK_AUTH_TOKEN_FAILED.
        String requestBody = "";

        try {
            // Carries authType and authTypeDes besides the fields of the login body; openId is
            // always the empty string getMobileAuth passes in.
            JSONObject tokenJson = new JSONObject();
            tokenJson.put("resultCode", resultCode);
            tokenJson.put("authType", authType);
            tokenJson.put("authTypeDes", authTypeDes);
            tokenJson.put("openId", openId);
            tokenJson.put("token", token);
            requestBody = CodecUtils.buildRequestBody(this.channelId,
                    this.dat,
                    2,
                    tokenJson,
                    this.obreVoSdkVersion,
                    this.obreVoAppId,
                    operatorType,
                    this.publicKey,
                    this.formatVersion,
                    this.sdkVersion,
                    null,
                    null);
        } catch (Exception e) {
            // The log text matches exchangeAccessToken's, so the message alone does not show which
            // body failed.
            e.printStackTrace();
            Logger.getInstance().error("转换accessToken出现异常！" + e.getMessage());
        }

        return requestBody;
    }


    /**
     * Maps an operator result code to an ErrorEnum. Any code not listed falls to SDK_FAILED.
     * 200087 maps to SDK_AuthACTIVITY_OPEN, the same code onAuthActivityAlreadyShown reports.
     */
    private ErrorEnum mapResultCode(int resultCode) {
        // Grouped cases share one enum; for example 200082 and 103101 both return
        // SDK_REQUEST_ERROR, and 200048 alone returns SDK_NO_SIM.
        switch (resultCode) {

            case 103000:
                return ErrorEnum.SDK_SUCCESS;


            case 200020:
                return ErrorEnum.SDK_CANCEL_LOGIN;
            case 200021:
                return ErrorEnum.SDK_PARSE_EXCEPTION;
            case 200082:
            case 200038:
            case 103412:
            case 105313:
            case 200028:
            case 200023:
            case 103414:
            case 200039:
            case 103101:
                return ErrorEnum.SDK_REQUEST_ERROR;
            case 200048:
                return ErrorEnum.SDK_NO_SIM;
            case 200080:
            case 105003:
            case 105001:
            case 105002:
            case 200027:
            case 105012:
            case 200022:
            case 105013:
            case 103111:
                return ErrorEnum.SDK_UNSUPPORT_ERROR;
            case 103119:
            case 103102:
            case 105021:
            case 105019:
            case 105312:
            case 105302:
            case 103511:
                return ErrorEnum.SDK_Operatory_Config_ERROR;
            case 200026:
            case 200024:
            case 200072:
            case 200025:
            case 103902:
            case 200005:
            case 105018:
            case 200050:
            case 200040:
            case 102507:
            case 103911:
            case 103211:
                return ErrorEnum.SDK_OTHER_ERROR;
            // Both of these codes map to the same enum that loginAuth reports when it cannot build
            // the request body.
            case 103811:
            case 104201:
                return ErrorEnum.SDK_LOGIN_TOKEN_FAILED;
            case 200087:
                return ErrorEnum.SDK_AuthACTIVITY_OPEN;
            default:
                // Negative or otherwise unlisted values, such as 0, land here too, so every caller
                // gets a usable enum and never null.
                return ErrorEnum.SDK_FAILED;
        }
    }
}

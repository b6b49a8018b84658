/*
 * Wraps the carrier SDK's UniAccountHelper singleton to run three flows: pre-fetching the number
 * (preLogin), login through the SDK's auth page (requestAuthToken) and silent mobile auth
 * (getMobileToken). The constructor only captures the singleton and its version; configure then
 * initialises the SDK and stores the fields that every encoded request body needs. Each flow posts
 * the SDK's JSON string result to the main thread, reads "resultCode", maps it through
 * mapResultCode, and on success turns the carrier token into an encoded body via CodecUtils.
 * Auth-page events from AuthEventListener reach the caller through tokenListener, which only
 * requestAuthToken sets and which its result callback clears again.
 */
package com.obrevo.ocau_mobile_verification_android.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;
import com.obrevo.ocau_mobile_verification_android.Common.constant.ErrorEnum;
import com.obrevo.ocau_mobile_verification_android.Common.utils.CodecUtils;
import com.obrevo.ocau_mobile_verification_android.Common.utils.GuidManager;
import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;
import com.obrevo.ocau_mobile_verification_android.activityhook.AuthEventListener;
import com.obrevo.ocau_mobile_verification_android.config.AuthRequestBuilder;
import com.obrevo.ocau_mobile_verification_android.service.PreMobileResultListener;
import com.obrevo.ocau_mobile_verification_android.service.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商功能类，用于调用SDK中接口完成预取号和免密登录
 */
class CarrierAuthClient implements AuthEventListener {
    /**
     * Passed with appKey to UniAccountHelper.init in configure; not used after that.
     */
    private String appId;
    private String appKey;
    private TokenResultListener tokenListener;
    private AuthRequestBuilder requestBuilder;//UniAccountHelper 其他属性数据处理类
    /**
     * Read once from the SDK in the constructor and sent as the SDK version in both kinds of
     * request body.
     */
    private String sdkVersion;
    /**
     * Stays null until setPhoneNumber runs; only the type 1 body built by convertAccessToken
     * carries it.
     */
    private String maskPhoneNumber;
    private String channelId;
    private UniAccountHelper uniAccountHelper = null;//SDK调取核心控制类
    private Context context = null;
    private String operatorName;//当前运营商名。


    private final String resultCodeKey = "resultCode";//取号结果是否成功key值
    private final String resultDataKey = "resultData";//取号运营商返回数据
    private final String accessTokenKey = "access_token";//运营商返回数据中的access_token key值


    /**
     * Passed unchanged as the data argument of every CodecUtils.buildRequestBody call; it is null
     * until configure runs.
     */
    private JSONObject dat;
    private String obreVoSdkVersion;
    private String obreVoAppId;
    private String publicKey;
    /**
     * publicKey and formatVersion, like the other fields set in configure, are only forwarded to
     * CodecUtils.buildRequestBody.
     */
    private String formatVersion;
    /**
     * Every SDK result callback is reposted through this handler, so listener callbacks and
     * tokenListener changes happen on the main thread whatever thread the SDK answers on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());//切换到UI线程

    /**
     * Does not initialise the SDK. configure has to run before any token call, or init has not
     * happened and the request-body fields are still null.
     */
    public CarrierAuthClient(Context mContext) {
        uniAccountHelper = UniAccountHelper.getInstance();
        sdkVersion = uniAccountHelper.getSdkVersion();
        context = mContext;
        requestBuilder = new AuthRequestBuilder();//UniAccountHelper中其他方法需要传递的数据类
    }

    /**
     * Calling this again runs init again and overwrites every stored field.
     */
    public void configure(String appId, String appKey, String channelId, String operator, JSONObject dat, String obreVoSdkVersion,String obreVoAppId,String publicKey,String formatVersion) {
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.operatorName = operator;
        this.dat = dat;
        this.obreVoSdkVersion = obreVoSdkVersion;
        this.obreVoAppId = obreVoAppId;
        this.publicKey = publicKey;
        this.formatVersion = formatVersion;

        //初始化运营商SDK
        boolean isSuccess = uniAccountHelper.init(context, this.appId, this.appKey);

        // An init failure is only logged and nothing is thrown, so later calls still go to the SDK
        // and report its error codes.
        if (!isSuccess){
            Logger.getInstance().error(this.operatorName+"运营商SDK初始化失败！");
        }

    }

    /**
     * Quits the SDK auth page. When isChangeView is true, a pending requestAuthToken listener
     * receives SDK_CANCEL_LOGIN. tokenListener is not cleared here; the requestAuthToken result
     * callback clears it.
     */
    @Override
    public void closeAuthActivity(boolean isChangeView){

        try {
            if (uniAccountHelper != null){
                uniAccountHelper.quitAuthActivity();
                if (isChangeView && tokenListener != null){
                    tokenListener.onFailed(ErrorEnum.SDK_CANCEL_LOGIN.getCode(),ErrorEnum.SDK_CANCEL_LOGIN.getMsg());
                }
            }

        } catch (Exception e) {
            Logger.getInstance().logException(e, this.getClass().getSimpleName()+":closeAuthActivity");
        }
    }



    /**
     * Reports an already-open auth page through onFailed with SDK_AuthACTIVITY_OPEN. With no
     * listener registered, only a log line is written.
     */
    @Override
    public void onAuthActivityAlreadyShown() {
        try {
            if (tokenListener != null) {
                tokenListener.onFailed(ErrorEnum.SDK_AuthACTIVITY_OPEN.getCode(), ErrorEnum.SDK_AuthACTIVITY_OPEN.getMsg());
            } else {
                Logger.getInstance().error("CU tokenResultListener is null");
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, this.getClass().getSimpleName()+":AuthActivityhadShow");
        }
    }

    /**
     * Both the checked and the unchecked agreement state arrive through onFailed and differ only
     * by code, so a listener has to look at the code rather than treat every onFailed as an error.
     */
    @Override
    public void onAgreementChecked(boolean isChecked) {
        try {
            if (tokenListener != null) {
                ErrorEnum receiveEnum = isChecked ? ErrorEnum.SDK_PRIVICY_CHECKED : ErrorEnum.SDK_PRIVICY_UNCHECKED;
                tokenListener.onFailed(receiveEnum.getCode(), receiveEnum.getMsg());
            } else {
                Logger.getInstance().error("CU tokenResultListener is null");
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, this.getClass().getSimpleName()+":agreementCheckedCallBack");
        }
    }

    /**
     * maskPhoneNumber is only read by convertAccessToken, so it must be set before the token result
     * arrives to be included.
     */
    @Override
    public void setPhoneNumber(String maskPhoneNumber) {
        this.maskPhoneNumber = maskPhoneNumber;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * time goes straight to preGetToken. On success the listener gets an object with operatorsType
     * set to the parameter, which shadows the field of the same name, and with empty accessCode
     * and mobile. Every other outcome goes to onFailed.
     */
    public void preLogin(int time, final PreMobileResultListener resultListener, final String operatorName) {
        // 实现预取号逻辑
        Logger.getInstance().debug("CU Call PreLogin");
        uniAccountHelper.preGetToken(time, new ResultListener() {
            @Override
            public void onResult(final String result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null SDK result gives SDK_RESULT_IS_NULL rather than a parse error, so
                        // callers can tell the two apart.
                        if (result != null) {
                            Logger.getInstance().debug("CUC PreLogin result is " + result);
                            try {
                                JSONObject resultObject = new JSONObject(result);
                                if (resultObject.has(resultCodeKey)) {
                                    int resultKey = resultObject.getInt(resultCodeKey);
                                    final ErrorEnum receiveEnum = mapResultCode(resultKey);
                                    // Success is tested by comparing codes. A resultCode of 0 maps
                                    // to SDK_SUCCESS and takes this branch; 2 maps to
                                    // SDK_CANCEL_LOGIN and is passed on through onFailed.
                                    if (receiveEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode()) { //预取号成功，没有数据时是空，回调
                                        JSONObject sdkObject = new JSONObject();
                                        sdkObject.put("operatorsType", operatorName);
                                        sdkObject.put("accessCode", "");//预取号没有ACCESSCODE
                                        sdkObject.put("mobile","");//预取号返回的手机号是空
                                        resultListener.onComplateResult(sdkObject);
                                    } else {
                                        resultListener.onFailed(receiveEnum.getCode(), receiveEnum.getMsg());
                                    }
                                } else {
                                    Logger.getInstance().error("CUC PreLogin result don't has key: " + resultCodeKey);
                                    resultListener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                }
                            } catch (JSONException e) {
                                Logger.getInstance().logException(e, "CUC PreLogin result json Exception");
                                resultListener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                            }
                        } else {
                            Logger.getInstance().error("CUC PreLogin result is null");
                            resultListener.onFailed(ErrorEnum.SDK_RESULT_IS_NULL.getCode(), ErrorEnum.SDK_RESULT_IS_NULL.getMsg());
                        }
                    }
                });
            }
        });
    }


    /**
     * Stores listener in tokenListener so auth-page events (close, agreement, already shown) reach
     * the same caller while the page is open. The result itself is delivered to the captured
     * parameter, not to the field.
     */
    public void requestAuthToken(TokenResultListener listener, final String operatorName) {
        tokenListener = listener;
        // build() is called on each request, so anything set on requestBuilder before this call
        // shapes the auth page request.
        uniAccountHelper.requestToken(requestBuilder.build(), new ResultListener() {
            @Override
            public void onResult(final String result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            Logger.getInstance().debug("CUC Auth Login Result received");
                            try {
                                JSONObject resultObject = new JSONObject(result);
                                if (resultObject.has(resultCodeKey)){
                                    int resultCode = resultObject.getInt(resultCodeKey);
                                    final ErrorEnum receiveEnum = mapResultCode(resultCode);
                                    if (receiveEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode()){
                                            if (resultObject.has(resultDataKey)){
                                                // resultData is read as a string and parsed again,
                                                // so its value must be JSON text containing
                                                // access_token. Text that does not parse ends in the
                                                // catch below and gives SDK_PARSE_EXCEPTION.
                                                String resultDataString = resultObject.getString(resultDataKey);
                                                JSONObject resultDataObject = new JSONObject(resultDataString);
                                                if (resultDataObject.has(accessTokenKey)){
                                                    String accessToken = resultDataObject.getString(accessTokenKey);
                                                    // The value passed on as "mobile" is the encoded
                                                    // request body, not a phone number. If encoding
                                                    // fails it is "", and that is reported as a
                                                    // failed login token.
                                                    String mobile = convertAccessToken(result, accessToken,  operatorName);
                                                    if (mobile.isEmpty()) {
                                                        listener.onFailed(ErrorEnum.SDK_LOGIN_TOKEN_FAILED.getCode(), ErrorEnum.SDK_LOGIN_TOKEN_FAILED.getMsg());
                                                    } else {
                                                        listener.onGetTokenComplete(mobile,operatorName);
                                                    }
                                                }else {
                                                    Logger.getInstance().error("CUC Auth resultData don't has key :" + accessTokenKey);
                                                    listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                                }
                                            }else {
                                                Logger.getInstance().error("CUC Auth result don't has key :" + resultDataKey);
                                                listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                            }
                                    }else {
                                        listener.onFailed(receiveEnum.getCode(), receiveEnum.getMsg());
                                    }
                                }else {
                                    Logger.getInstance().error("CUC Auth result don't has key :" + resultCodeKey);
                                    listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                }
                            } catch (JSONException e) {
                                Logger.getInstance().logException(e, "CUC Auth result json Exception");
                                listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                            }
                        } else {
                            Logger.getInstance().error("CUC Auth Login Result is null");
                            listener.onFailed(ErrorEnum.SDK_RESULT_IS_NULL.getCode(), ErrorEnum.SDK_RESULT_IS_NULL.getMsg());
                        }
                        //授权结果回调后，清空回调并清除注册的视图
                        tokenListener = null;
                        // Sits outside the if and the try, so it runs after every outcome, success
                        // or failure. Any auth-page event that arrives later finds tokenListener
                        // null and is only logged.
                        ObreVoAuthHelper.getInstance(context).clearAllRegisterViews();
                    }
                });
            }
        });
    }

    /**
     * Shows no auth page and does not touch tokenListener, so page events are not routed to this
     * listener. Unlike requestAuthToken, resultData must be a JSON object here; getJSONObject
     * throws on a string and the result becomes SDK_PARSE_EXCEPTION.
     */
    public void getMobileToken(int time, final TokenResultListener listener, final String operatorName) {
        uniAccountHelper.mobileAuth(time, new ResultListener() {
            @Override
            public void onResult(final String result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            Logger.getInstance().debug("CUC Get Mobile Result received");
                            try {
                                JSONObject resultObject = new JSONObject(result);
                                if (resultObject.has(resultCodeKey)){
                                    int resultCode = resultObject.getInt(resultCodeKey);
                                    final ErrorEnum receiveEnum = mapResultCode(resultCode);
                                    if (receiveEnum.getCode() == ErrorEnum.SDK_SUCCESS.getCode()){
                                            if (resultObject.has(resultDataKey)){
                                                JSONObject resultDataObjet  = resultObject.getJSONObject(resultDataKey);
                                                // resultMsg, resultCode and operatorType come from
                                                // the top level and accessCode from resultData.
                                                // optString returns "" for a missing key, so missing
                                                // fields do not fail here. An int resultCode of 0
                                                // becomes "0".
                                                String msgKey = resultObject.optString("resultMsg");
                                                String codeKey = resultObject.optString("resultCode");
                                                String operatorTypeKey = resultObject.optString("operatorType");
                                                String accessCodeKey = resultDataObjet.optString("accessCode");
                                                String accessCode = convertMobileToken( msgKey, codeKey,  accessCodeKey,operatorTypeKey, operatorName);
                                                // An empty value means body encoding threw. This
                                                // flow reports SDK_AUTH_TOKEN_FAILED, while the
                                                // auth-page flow reports SDK_LOGIN_TOKEN_FAILED.
                                                if (accessCode.isEmpty()) {
                                                    listener.onFailed(ErrorEnum.SDK_AUTH_TOKEN_FAILED.getCode(), ErrorEnum.SDK_AUTH_TOKEN_FAILED.getMsg());
                                                } else {
                                                    listener.onGetTokenComplete(accessCode, operatorName);
                                                }
                                            }else {
                                                listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                            }
                                    }else {
                                        listener.onFailed(receiveEnum.getCode(), receiveEnum.getMsg());
                                    }
                                }else {
                                    Logger.getInstance().error("CUC Mobile Result don't has key :" + resultCodeKey);
                                    listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                                }
                            } catch (JSONException e) {
                                Logger.getInstance().logException(e, "CUC get Mobile Exception");
                                listener.onFailed(ErrorEnum.SDK_PARSE_EXCEPTION.getCode(), ErrorEnum.SDK_PARSE_EXCEPTION.getMsg());
                            }
                        } else {
                            Logger.getInstance().error("CUC Get Mobile Result is null");
                            listener.onFailed(ErrorEnum.SDK_RESULT_IS_NULL.getCode(), ErrorEnum.SDK_RESULT_IS_NULL.getMsg());
                        }
                    }
                });
            }
        });
    }



    //转换最后的TOKEN返回给开发者使用
    private String convertAccessToken(String result, String accessCode,  String operator) {
        // Stays "" if building the body throws; a real body is never empty, so the caller reports
        // "" as a failure.
        String dataSign = "";
        try {
            // 将 access_token 和 grant_secret 放入一个 JSONObject
            JSONObject dataObject = new JSONObject();
            // Builds the type 1 body, the only one that also carries a fresh GuidManager GUID and
            // maskPhoneNumber. grant_secret is always sent as the empty string.
            dataObject.put("access_token", accessCode);
            dataObject.put("grant_secret", "");

            //调用编码工具生成请求数据
            dataSign = CodecUtils.buildRequestBody(channelId, dat, 1, dataObject, obreVoSdkVersion, obreVoAppId, operator, publicKey,formatVersion,sdkVersion, GuidManager.getGuid(), maskPhoneNumber);

        } catch (Exception e) {
            // Catches every Exception, including those thrown from CodecUtils, so a failure only
            // leaves dataSign as "".
            e.printStackTrace();
            Logger.getInstance().error("转换accessToken出现异常！"+e.getMessage());
        }

        return dataSign;
    }

    //转换取号结果返回给开发者使用
    private String convertMobileToken(String resultMsg, String resultCode, String accessCode, String operatorType,  String operator) {
        // Stays "" if building the body throws; a real body is never empty, so the caller reports
        // "" as a failure.
        String dataSign = "";
        try {
            // 将 msg、code、accessCode 和 operatorType 放入一个 JSONObject
            JSONObject dataObject = new JSONObject();
            // Builds the type 2 body. Unlike convertAccessToken, it passes null for both the GUID
            // and the masked number.
            dataObject.put("msg", resultMsg);
            dataObject.put("code", resultCode);
            dataObject.put("accessCode", accessCode);
            dataObject.put("operatorType", operatorType);

            //调用编码工具生成请求数据
            dataSign = CodecUtils.buildRequestBody(channelId, dat, 2, dataObject, obreVoSdkVersion, obreVoAppId, operator, publicKey,formatVersion,sdkVersion, null, null);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().error("转换accessToken出现异常！"+e.getMessage());
        }

        return dataSign;
    }


    /**
     * Turns the SDK's integer resultCode into an ErrorEnum. Each listed code has a fixed mapping,
     * and any other value, such as 99, becomes SDK_FAILED.
     */
    private ErrorEnum mapResultCode(int resultCode) {
        switch (resultCode) {
            case 0:
                return ErrorEnum.SDK_SUCCESS;
            case 2:
                return ErrorEnum.SDK_CANCEL_LOGIN;
            case 10000:
            case 10010:
            case 10011:
            case 10014:
            case 10022:
            case 10023:
                return ErrorEnum.SDK_REQUEST_ERROR;
            case 10001:
                return ErrorEnum.SDK_UNCALL_PERMOBILE;
            case 10002:
            case 10012:
                return ErrorEnum.SDK_PARSE_EXCEPTION;
            case 10003:
            case 10005:
            case 10013:
            case 10018:
            case 10020:
                return ErrorEnum.SDK_OTHER_ERROR;
            case 10004:
            case 10015:
            case 10017:
            case 10019:
                return ErrorEnum.SDK_UNSUPPORT_ERROR;
            // 10007 shares the default branch. The cases after default are still matched, because
            // a switch jumps to a matching label wherever it stands: 10008 gives SDK_OTHER_ERROR
            // and 10021 gives SDK_Operatory_Config_ERROR.
            case 10007:
            default:
                return ErrorEnum.SDK_FAILED;
            case 10008:
                return ErrorEnum.SDK_OTHER_ERROR;
            case 10016:
            case 10021:
                return ErrorEnum.SDK_Operatory_Config_ERROR;
        }
    }
}

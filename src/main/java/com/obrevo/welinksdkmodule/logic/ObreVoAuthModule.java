/*
 * Exposes the singleton auth helper for the host context to uni-app JavaScript, and turns each SDK
 * outcome into a JSONObject result for the JS callback. init passes appCode and token to initSDK.
 * preLogin, openAuthActivity and getLoginToken then each pass the shared timeoutMillis to the
 * helper and wait for its listener. SDK failure codes go through
 * ObrevoSDKPluginCode.SDKCode2PluginCode before reaching JS. setDebug and customViewListener hand
 * JS callbacks to shared singletons so that logs and widget clicks can reach JS outside any single
 * call.
 */
package com.obrevo.welinksdkmodule.logic;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obrevo.ocau_mobile_verification_android.logic.ObreVoAuthHelper;
import com.obrevo.ocau_mobile_verification_android.service.PreMobileResultListener;
import com.obrevo.ocau_mobile_verification_android.service.TokenResultListener;
import com.obrevo.welinksdkmodule.commons.PluginUtils;
import com.obrevo.welinksdkmodule.commons.ObrevoPluginLogger;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Bridges the ObreVo auth SDK to uni-app JS. Every result handed to JS is a JSONObject with "code"
 * and "message"; token successes also carry "accessToken".
 */
public class ObreVoAuthModule extends UniModule {
    /**
     * Returned by getPluginVersion and logged by init next to the SDK version; it is separate from
     * the helper's getVersion.
     */
    private static String PLUGIN_VERSION = "v1.1.0";

    /**
     * Option keys init reads; if either is absent, init reports failure without calling initSDK.
     */
    private static String appCodeKey = "appCode";
    private static String tokenKey = "token";

    /**
     * Keys of every result object sent to JS; only token successes add resultAccessTokenKey.
     */
    private String resultCodeKey = "code";
    private String resultMsgKey = "message";
    private String resultAccessTokenKey = "accessToken";

    /**
     * One builder per module instance; openAuthActivity uses it to apply the JS page options to
     * the helper before requesting a token.
     */
    private ObrevoPluginViewModelBuilder viewModelBuilder = new ObrevoPluginViewModelBuilder();

    /**
     * Shared by preMobile, getLoginToken and getAuthToken; it stays at 5000 (5 s) until
     * setTimeoutInterval changes it.
     */
    private int timeoutMillis = 5000;

    @UniJSMethod(uiThread = false)
    public String getSdkVersion() {
        // Reads the version from the helper; init also calls this to log it.
        return ObreVoAuthHelper.getInstance(mUniSDKInstance.getContext()).getVersion();
    }

    @UniJSMethod(uiThread = false)
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    @UniJSMethod(uiThread = true)
    public void setDebug(boolean debug, UniJSCallback jsCallback){
        Context context = mUniSDKInstance.getContext();
        ObreVoAuthHelper.getInstance(context).setSDKLogger(ObrevoPluginLogger.getSharedLogger());
        ObreVoAuthHelper.getInstance(context).setDebugMode(debug);
        ObrevoPluginLogger.getSharedLogger().setDebugEnable(debug);
        ObrevoPluginLogger.getSharedLogger().setLogCallback(jsCallback);
    }

    @UniJSMethod(uiThread = false)
    public boolean checkVerifiyEnable() {
        ObrevoPluginLogger.getSharedLogger().debugLog("Call checkVerifiyEnable");
        Context context = mUniSDKInstance.getContext();
        // Runs off the UI thread and returns the helper's answer to JS synchronously.
        return ObreVoAuthHelper.getInstance(context).checkVerifyEnable(context);
    }

    @UniJSMethod(uiThread = true)
    public void init(JSONObject options, UniJSCallback jsCallback) {
        ObrevoPluginLogger.getSharedLogger().debugLog("当前使用的SDK版本 ==> " + getSdkVersion());
        ObrevoPluginLogger.getSharedLogger().debugLog("当前使用的插件版本 ==> " + getPluginVersion());
        boolean result = false;
        // A present key with any value passes this check; only a missing key skips initSDK.
        if(!options.containsKey(appCodeKey) || !options.containsKey(tokenKey)){
            ObrevoPluginLogger.getSharedLogger().errorLog("初始化参数不全");
            result = false;
        }else {
            String appCode = options.getString(appCodeKey);
            String token = options.getString(tokenKey);
            result = ObreVoAuthHelper.getInstance(mUniSDKInstance.getContext()).initSDK(appCode,token);
            ObrevoPluginLogger.getSharedLogger().debugLog("初始化结果 =>" + result);
        }

        // Only initSDK's boolean is reported, so JS sees success or failure but no finer SDK code.
        ObrevoSDKPluginCode code = result ? ObrevoSDKPluginCode.success : ObrevoSDKPluginCode.failure;
        // A null callback does not stop initialisation; the result is just not delivered.
        if(jsCallback != null){
            JSONObject resultObj = new JSONObject();
            resultObj.put(resultCodeKey, code.getCode());
            resultObj.put(resultMsgKey, code.getMsg());
            jsCallback.invoke(resultObj);
        }
    }

    /**
     * A JS value of 2.5 becomes 2500; the int cast truncates, so 0.0004 becomes 0. Later preLogin,
     * openAuthActivity and getLoginToken calls use the new value.
     */
    @UniJSMethod(uiThread = false)
    public void setTimeoutInterval(float interval) {
        // seconds to milliseconds
        timeoutMillis = (int)(interval * 1000);
    }

    @UniJSMethod()
    public void preLogin( UniJSCallback jsCallback) {
        ObrevoPluginLogger.getSharedLogger().debugLog("Call PreLogin");
        // The outcome reaches JS only through the listener below; this method returns nothing
        // itself.
        ObreVoAuthHelper.getInstance(mUniSDKInstance.getContext()).preMobile(timeoutMillis, new PreMobileResultListener() {
            @Override
            public void onComplateResult(org.json.JSONObject jsonObject) {
                ObrevoPluginLogger.getSharedLogger().debugLog("SDK Prelogin complate result:" + jsonObject.toString());
                if(jsCallback != null){
                    // The SDK's jsonObject is only logged; JS receives just the success code and
                    // message.
                    ObrevoSDKPluginCode code = ObrevoSDKPluginCode.success;
                    JSONObject object = new JSONObject();
                    object.put(resultCodeKey,code.getCode());
                    object.put(resultMsgKey,code.getMsg());
                    jsCallback.invoke(object);
                }else {
                    ObrevoPluginLogger.getSharedLogger().errorLog("preLogin callback is null");
                }
            }

            @Override
            public void onFailed(int sdkCode, String msg) {
                ObrevoPluginLogger.getSharedLogger().debugLog("SDK Prelogin failed result:" + sdkCode +"(" + msg + ")");

                if(jsCallback != null){
                    //返回SDK状态码到前端
                    ObrevoSDKPluginCode code = ObrevoSDKPluginCode.SDKCode2PluginCode(sdkCode);
                    // Any sdkCode is reported through its mapped plugin code and message; the
                    // SDK's own msg is only logged.
                    JSONObject object = new JSONObject();
                    object.put(resultCodeKey,code.getCode());
                    object.put(resultMsgKey,code.getMsg());
                    jsCallback.invoke(object);
                }else {
                    ObrevoPluginLogger.getSharedLogger().errorLog("preLogin callback is null");
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void openAuthActivity(JSONObject options, UniJSCallback jsCallback) {
        ObrevoPluginLogger.getSharedLogger().debugLog("Call openAuthActivity in Plugin");
        ObreVoAuthHelper helper =ObreVoAuthHelper.getInstance(mUniSDKInstance.getContext());
        // getLoginToken needs an Activity here. Any other Context skips the SDK and reports
        // otherError.
        if(mUniSDKInstance.getContext() instanceof Activity){
            // Theme parsing errors are logged and swallowed, so a bad options object does not stop
            // the token request.
            try{
                viewModelBuilder.buildUiTheme(options,helper,mWXSDKInstance);
            } catch (Exception e) {
                ObrevoPluginLogger.getSharedLogger().errorLog("解析页面配置异常：" + PluginUtils.getException(e));
            }
            helper.getLoginToken((Activity) mUniSDKInstance.getContext(), timeoutMillis, new TokenResultListener() {
                @Override
                public void onGetTokenComplete(String accessToken, String operatorType) {
                    ObrevoPluginLogger.getSharedLogger().debugLog("openAuthActivity complete");
                    if (jsCallback != null) {
                        JSONObject resultJson = new JSONObject();
                        ObrevoSDKPluginCode code = ObrevoSDKPluginCode.success;
                        resultJson.put(resultCodeKey, code.getCode());
                        resultJson.put(resultMsgKey,code.getMsg());
                        // operatorType is not forwarded to JS; only the token is.
                        resultJson.put(resultAccessTokenKey,accessToken);
                        jsCallback.invoke(resultJson);
                    }else {
                        //如果JS回调为空，直接打印后台log，不需要返回结果给前端
                        ObrevoPluginLogger.getSharedLogger().errorLog("openAuthActivity callback is null");
                    }
                }

                @Override
                public void onFailed(int sdkCode, String msg) {
                    ObrevoPluginLogger.getSharedLogger().debugLog("openAuthActivity other result:" + msg + "(" + sdkCode + ")");
                    if (jsCallback != null) {
                        JSONObject resultJson = new JSONObject();
                        //返回SDK状态码到前端
                        ObrevoSDKPluginCode code = ObrevoSDKPluginCode.SDKCode2PluginCode(sdkCode);
                        resultJson.put(resultCodeKey, code.getCode());
                        resultJson.put(resultMsgKey,code.getMsg());
                        // Unlike every other path, the callback is kept alive here. The same
                        // jsCallback can therefore still receive a later onFailed or the
                        // onGetTokenComplete result from this page.
                        jsCallback.invokeAndKeepAlive(resultJson);
                    }else {
                        //如果JS回调为空，直接打印后台log，不需要返回结果给前端
                        ObrevoPluginLogger.getSharedLogger().errorLog("openAuthActivity callback is null");
                    }
                }
            });
        }else {
            ObrevoPluginLogger.getSharedLogger().errorLog("获取的Context 不是 Activity");
            if(jsCallback != null){
                ObrevoSDKPluginCode code = ObrevoSDKPluginCode.otherError;
                JSONObject object = new JSONObject();
                object.put(resultCodeKey,code.getCode());
                object.put(resultMsgKey,code.getMsg());
                jsCallback.invoke(object);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void closeAuthActivity() {
        ObrevoPluginLogger.getSharedLogger().debugLog("Call closeAuthActivity");
        // Closes the page opened by openAuthActivity through the same helper singleton.
        ObreVoAuthHelper.getInstance(mUniSDKInstance.getContext()).closeAuthActivity();
    }

    @UniJSMethod(uiThread = true)
    public void customViewListener(UniJSCallback jsCallback) {
        ObrevoPluginLogger.getSharedLogger().debugLog("set plugin customViewListener");
        // The manager keeps this callback; ObrevoPluginCustomViewClicked reports widget ids to
        // that manager through clicked.
        ObrevoPluginWidgetClickEventManager.getSharedManager().setCustomViewsClickCallback(jsCallback);
    }

    @UniJSMethod(uiThread = true)
    public void getLoginToken(UniJSCallback jsCallback) {
        ObrevoPluginLogger.getSharedLogger().debugLog("Call getLoginToken");
        ObreVoAuthHelper helper = ObreVoAuthHelper.getInstance(mUniSDKInstance.getContext());
        // Unlike openAuthActivity, this needs no Activity and applies no page theme.
        helper.getAuthToken(timeoutMillis, new TokenResultListener() {
            @Override
            public void onGetTokenComplete(String accessToken, String operatorType) {
                ObrevoPluginLogger.getSharedLogger().debugLog("getLoginToken complete");
                if (jsCallback != null) {
                    JSONObject resultJson = new JSONObject();
                    ObrevoSDKPluginCode code = ObrevoSDKPluginCode.success;
                    resultJson.put(resultCodeKey,code.getCode());
                    resultJson.put(resultMsgKey, code.getMsg());
                    resultJson.put(resultAccessTokenKey, accessToken);
                    jsCallback.invoke(resultJson);
                }else{
                    ObrevoPluginLogger.getSharedLogger().errorLog("getLoginToken callback is null");
                }
            }

            @Override
            public void onFailed(int sdkCode, String msg) {
                ObrevoPluginLogger.getSharedLogger().errorLog("getLoginToken failed result:" + msg + "(" + sdkCode + ")");
                if (jsCallback != null) {
                    //返回SDK状态码到前端
                    JSONObject resultJson = new JSONObject();
                    ObrevoSDKPluginCode code =  ObrevoSDKPluginCode.SDKCode2PluginCode(sdkCode);
                    resultJson.put(resultCodeKey, code.getCode());
                    resultJson.put(resultMsgKey,code.getMsg());
                    jsCallback.invoke(resultJson);
                }else {
                    ObrevoPluginLogger.getSharedLogger().errorLog("getLoginToken callback is null");
                }
            }
        });
    }

    @UniJSMethod(uiThread = false)
    public float getNavigationHeight() {
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity activity = (Activity) mUniSDKInstance.getContext();
            // Reads the virtual bar height in pixels and converts it to rpx for JS; a non-Activity
            // context returns 0.
            int px = PluginUtils.getVirtualBarHeight(activity);
            return PluginUtils.px2rpx(px,activity);
        }else {
            return 0;
        }
    }
}

/*
 * Singleton entry point that fans SDK calls out to three operator clients. The constructor creates
 * the clients, registers each as the event listener for its operator login activity class and
 * hooks AuthLifecycleCallbacks into the Application. initSDK must run first: it decrypts the init
 * string, configures a client per channel and builds operatorsTypeMap from telecom id to channel
 * ids. preMobile, getLoginToken, getAuthToken and closeAuthActivity fail or do nothing until that
 * map exists. Each of the three token calls reads the device's operator type, looks it up in the
 * map and dispatches on the first channel id listed for it.
 */
package com.obrevo.ocau_mobile_verification_android.logic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.obrevo.ocau_mobile_verification_android.Common.constant.ErrorEnum;
import com.obrevo.ocau_mobile_verification_android.Common.utils.AndroidUtils;
import com.obrevo.ocau_mobile_verification_android.Common.utils.CipherUtil;
import com.obrevo.ocau_mobile_verification_android.Common.utils.GuidManager;
import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;
import com.obrevo.ocau_mobile_verification_android.activityhook.AuthLifecycleCallbacks;
import com.obrevo.ocau_mobile_verification_android.service.LogInterface;
import com.obrevo.ocau_mobile_verification_android.service.PreMobileResultListener;
import com.obrevo.ocau_mobile_verification_android.service.TokenResultListener;
import com.obrevo.ocau_mobile_verification_android.ui.AuthRegisterView;
import com.obrevo.ocau_mobile_verification_android.ui.AuthUiTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObreVoAuthHelper {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ObreVoAuthHelper obreVoAuthHelper = null;
    private Context context;
    /**
     * Filled from AppSign in initSDK and compared with the installed app's signature, which only
     * produces a logged warning.
     */
    private volatile String appSign = null;
    private String sdkVersion;
    private String appId;
    //电信sdk
    private CtAuthHandler ctAuthHandler = null;
    //移动sdk
    private CmccAuthService cmAuthService = null;
    //联通sdk
    private CarrierAuthClient cuAuthClient = null;
    //运营商类型数据
    private Map<String, List<String>> operatorsTypeMap = null;

    private AuthLifecycleCallbacks lifecycleCallbacks;

    /**
     * The first caller's context creates the instance and later arguments are ignored. Only the
     * application context is kept, so an Activity passed here is not retained.
     */
    public static ObreVoAuthHelper getInstance(Context application) {
        if (obreVoAuthHelper == null) {
            synchronized (ObreVoAuthHelper.class) {
                if (obreVoAuthHelper == null) {
                    obreVoAuthHelper = new ObreVoAuthHelper(application.getApplicationContext());
                }
            }
        }
        return obreVoAuthHelper;
    }

    private ObreVoAuthHelper(Context application) {
        this.context = application;
        this.sdkVersion = "android_2.14.7";
        //电信sdk
        this.ctAuthHandler = new CtAuthHandler(application);
        //移动sdk
        this.cmAuthService = new CmccAuthService(application);
        //联通sdk
        this.cuAuthClient = new CarrierAuthClient(application);
        this.lifecycleCallbacks = new AuthLifecycleCallbacks();
        // If any step throws, the rest of this block is skipped. For example, if the application
        // context is not an Application, the cast fails, the callbacks are never registered and
        // cmAuthService gets no holder; the error is only logged.
        try {
            lifecycleCallbacks.registerEventListener(ctAuthHandler, "cn.com.chinatelecom.account.sdk.ui.AuthActivity");
            lifecycleCallbacks.registerEventListener(cmAuthService, "com.cmic.sso.sdk.view.LoginAuthActivity");
            lifecycleCallbacks.registerEventListener(cuAuthClient, "com.unicom.xiaowo.account.shield.ui.LoginActivity");
            ((Application)application.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            // Gives cmAuthService the callbacks object, which exposes getAuthViewRef and the
            // shared AuthUiConfig.
            cmAuthService.setActivityHolder(lifecycleCallbacks);
        } catch (Exception e) {
            Logger.getInstance().logException(e, "reg life call back error");
        }
    }

    public String getVersion() {
        return sdkVersion;
    }

    /**
     * Builds a compact tag from the fixed version string. "2.14.7" splits into 2, 14 and 7, the
     * last two are padded to two digits, and the result is "av2" + "2" + "14" + "07" = "av221407".
     */
    private String getFormatVersionString() {
        String[] v = "2.14.7".split("\\.");
        return "av2" + v[0] + String.format("%02d", Integer.parseInt(v[1])) + String.format("%02d", Integer.parseInt(v[2]));
    }

    /**
     * debug日志输出开关
     */
    public void setDebugMode(boolean enabled) {
        // Applies to the shared Logger singleton, so it switches debug output for the whole SDK.
        Logger.getInstance().setEnabled(enabled);
    }

    /**
     * 初始化sdk参数
     *
     * @return true表示解析成功，false 表示解析失败
     */
    public boolean initSDK(String appId, String initParams) {
        Logger.getInstance().debug("Call Init, Current Appid:" + appId);
        this.appId = appId;
        try {
            // Characters 3 to 5 hold a decimal key length n, the last n characters are the key,
            // and the text between index 6 and the key is the cipher text. For a 40-character
            // string with "016" at 3 to 5, the key is characters 24 to 39 and the content is 6 to
            // 23. A short string or non-digit length throws, and initSDK returns false.
            int keyLen = Integer.parseInt(initParams.substring(3, 6));
            String key = initParams.substring(initParams.length() - keyLen);
            String content = initParams.substring(6, initParams.length() - keyLen);
            String jsonStr = CipherUtil.decrypt(content, key);
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray channelList = jsonObj.getJSONArray("ChannelList");
            JSONObject dataInfo = jsonObj.getJSONObject("Dat");
            String formatVersion = getFormatVersionString();
            // The map is replaced before the loop. If a later channel fails to parse, the map
            // stays partly filled and non-null even though initSDK returns false.
            operatorsTypeMap = new HashMap<>();
            for (int i = 0; i < channelList.length(); i++) {
                JSONObject channel = channelList.getJSONObject(i);
                String channelId = channel.getString("ChannelId");
                String channelAppId = channel.getString("ChannelAppId");
                String channelAppKey = channel.getString("ChannelAppKey");
                String telecomId = channel.getString("TelecomId");
                // Several channels can share a TelecomId. Their ids are appended in ChannelList
                // order, and the dispatch methods use only the first one.
                if (!operatorsTypeMap.containsKey(telecomId)) {
                    operatorsTypeMap.put(telecomId, new ArrayList<String>());
                }
                operatorsTypeMap.get(telecomId).add(channelId);
                // Unknown channel ids are still recorded in the map but configure no client; calls
                // routed to them reach the default branch.
                switch (channelId) {
                    //移动
                    case "cmpassport.com":
                        cmAuthService.setLoginParams(channelAppId, channelAppKey, channelId, telecomId, dataInfo, sdkVersion, this.appId, key, formatVersion);
                        Logger.getInstance().debug("cmpassport.com," + cmAuthService.getSdkVersion());
                        break;
                    //联通
                    case "wostore.cn":
                        cuAuthClient.configure(channelAppId, channelAppKey, channelId, telecomId, dataInfo, sdkVersion, this.appId, key, formatVersion);
                        Logger.getInstance().debug("wostore.cn," + cuAuthClient.getSdkVersion());
                        break;
                    //电信
                    case "189.cn":
                        ctAuthHandler.init(channelAppId, channelAppKey, channelId, telecomId, dataInfo, sdkVersion, this.appId, key, formatVersion);
                        Logger.getInstance().debug("189.cn," + ctAuthHandler.getSdkVersion());
                        break;
                    //移动(新)
                    case "realnameonline.cn":
                        // Both cmpassport.com and realnameonline.cn configure cmAuthService, so
                        // when both are present the later entry's parameters are the last ones
                        // set.
                        cmAuthService.setLoginParams(channelAppId, channelAppKey, channelId, telecomId, dataInfo, sdkVersion, this.appId, key, formatVersion);
                        Logger.getInstance().debug("realnameonline.cn," + cmAuthService.getSdkVersion());
                        break;
                    default:
                }
            }

            // Reached only after every channel has parsed; a missing AppSign key still throws
            // after this and makes initSDK return false.
            GuidManager.init(context);
            appSign = jsonObj.getString("AppSign");
            String curSign = AndroidUtils.getAppSignature(context);
            // A mismatch only logs an error, and initialization still returns true.
            if (!curSign.equalsIgnoreCase(appSign)) {
                Logger.getInstance().error("警告，注册App签名(" + appSign + ")与实际不符(" + curSign + ")");
            }
            Logger.getInstance().debug("初始化成功！");
            return true;
        } catch (Exception e) {
            Logger.getInstance().logException(e, "初始化接口解析sdk参数出现异常！");
            return false;
        }
    }

    /**
     * 初始化sdk参数，仅使用前两个参数
     */
    public boolean initSDK(String appId, String initParams1, String initParams2) {
        // initParams2 is not used.
        return initSDK(appId,initParams1);
    }

    /**
     * 预取号
     *
     * @param timeout  超时设置
     * @param callBack 网络请求结果回调
     */
    public void preMobile(int timeout, final PreMobileResultListener callBack) {
        Logger.getInstance().debug("Call preMobile");
        try {
            // Null until initSDK reaches its channel loop, so this also catches calls made before
            // init.
            if (operatorsTypeMap == null) {
                Logger.getInstance().debug("preMobile operatorsTypeMap is null");
                callBack.onFailed(ErrorEnum.SDK_NOT_INIT_DATA.getCode(), ErrorEnum.SDK_NOT_INIT_DATA.getMsg());
                return;
            }
            // The returned type must equal a TelecomId from the init data to pass the check below.
            String operatorsType = AndroidUtils.getOperatorType(context);
            Logger.getInstance().debug("preMobile operatorsType ==>" + operatorsType);
            if (operatorsTypeMap.containsKey(operatorsType) == false) {
                Logger.getInstance().debug("preMobile operatorsType don't containt " + operatorsType);
                callBack.onFailed(ErrorEnum.SDK_OPERATOR_TYPE_ERR.getCode(), ErrorEnum.SDK_OPERATOR_TYPE_ERR.getMsg() + "(preMobile)");
                return;
            }
            List<String> channelIds = operatorsTypeMap.get(operatorsType);
            // Never empty, since a key is only created in the same step that adds its first
            // channel id.
            String realOperator = channelIds.get(0);
            switch (realOperator) {
                case "cmpassport.com":
                    cmAuthService.preGetMobile(timeout, callBack, operatorsType);
                    break;
                case "189.cn":
                    ctAuthHandler.preLogin(timeout, callBack, operatorsType);
                    break;
                case "wostore.cn":
                    cuAuthClient.preLogin(timeout, callBack, operatorsType);
                    break;
                case "realnameonline.cn":
                    cmAuthService.preGetMobile(timeout, callBack, operatorsType);
                    break;
                default:
                    callBack.onFailed(ErrorEnum.SDK_NOT_OPERATOR_ERR.getCode(), ErrorEnum.SDK_NOT_OPERATOR_ERR.getMsg() + realOperator + "(preMobile)");
                    break;
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, getClass().getSimpleName() + ":preMobile error");
            // Any exception in the lookup or dispatch ends here with the generic operator error
            // and an "unkowned" suffix.
            callBack.onFailed(ErrorEnum.SDK_NOT_OPERATOR_ERR.getCode(), ErrorEnum.SDK_NOT_OPERATOR_ERR.getMsg() + "unkowned(preMobile)");
        }
    }

    /**
     * 隐式登录，通过当前运营商对应的SDK获取Token
     */
    public void getLoginToken(Activity act, int timeout, final TokenResultListener callback) {
        // act is used only by the 189.cn branch.
        try {
            if (operatorsTypeMap == null) {
                callback.onFailed(ErrorEnum.SDK_NOT_INIT_DATA.getCode(), ErrorEnum.SDK_NOT_INIT_DATA.getMsg());
                return;
            }
            String operatorsType = AndroidUtils.getOperatorType(context);
            if (operatorsTypeMap.containsKey(operatorsType) == false) {
                callback.onFailed(ErrorEnum.SDK_OPERATOR_TYPE_ERR.getCode(), ErrorEnum.SDK_OPERATOR_TYPE_ERR.getMsg() + "(getLoginToken)");
                return;
            }
            List<String> channelIds = operatorsTypeMap.get(operatorsType);
            String realOperator = channelIds.get(0);
            switch (realOperator) {
                case "cmpassport.com":
                    cmAuthService.loginAuth(callback, operatorsType);
                    break;
                case "189.cn":
                    ctAuthHandler.authLogin(callback, operatorsType, act);
                    break;
                case "wostore.cn":
                    cuAuthClient.requestAuthToken(callback, operatorsType);
                    break;
                case "realnameonline.cn":
                    cmAuthService.loginAuth(callback, operatorsType);
                    break;
                default:
                    // On this failure path, and in the catch, the registered custom views are
                    // cleared so they are not carried into a later auth page; preMobile and
                    // getAuthToken do not clear them.
                    clearAllRegisterViews();
                    callback.onFailed(ErrorEnum.SDK_NOT_OPERATOR_ERR.getCode(), ErrorEnum.SDK_NOT_OPERATOR_ERR.getMsg() + realOperator + "(getLoginToken)");
                    break;
            }

        } catch (Exception e) {
            Logger.getInstance().logException(e, getClass().getSimpleName() + ":getLoginToken error");
            clearAllRegisterViews();
            callback.onFailed(ErrorEnum.SDK_NOT_OPERATOR_ERR.getCode(), ErrorEnum.SDK_NOT_OPERATOR_ERR.getMsg() + "unkowned(getLoginToken)");
        }
    }
    /**
     * 显式授权，通过当前运营商对应的SDK获取AuthToken
     *
     * @param timeout  超时设置
     * @param callback 网络请求结果回调
     */
    public void getAuthToken(int timeout, final TokenResultListener callback) {
        try {
            // Also treats an empty map as not initialized, unlike the two calls above.
            if (operatorsTypeMap == null || operatorsTypeMap.size() <= 0) {
                callback.onFailed(ErrorEnum.SDK_NOT_INIT_DATA.getCode(), ErrorEnum.SDK_NOT_INIT_DATA.getMsg());
                return;
            }
            String operatorsType = AndroidUtils.getOperatorType(context);
            if (operatorsTypeMap.containsKey(operatorsType) == false) {
                callback.onFailed(ErrorEnum.SDK_OPERATOR_TYPE_ERR.getCode(), ErrorEnum.SDK_OPERATOR_TYPE_ERR.getMsg() + "(getAuthToken)");
                return;
            }
            List<String> channelIds = operatorsTypeMap.get(operatorsType);
            String realOperator = channelIds.get(0);
            switch (realOperator) {
                case "cmpassport.com":
                    cmAuthService.getMobileAuth(callback, operatorsType);
                    break;
                case "189.cn":
                    ctAuthHandler.mobileAuth(timeout, callback, operatorsType);
                    break;
                case "wostore.cn":
                    cuAuthClient.getMobileToken(timeout, callback, operatorsType);
                    break;
                case "realnameonline.cn":
                    cmAuthService.getMobileAuth(callback, operatorsType);
                    break;
                default:
                    callback.onFailed(ErrorEnum.SDK_NOT_OPERATOR_ERR.getCode(),ErrorEnum.SDK_NOT_OPERATOR_ERR.getMsg() + realOperator + "(getAuthToken)");
                    break;
            }

        } catch (Exception e) {
            Logger.getInstance().logException(e, getClass().getSimpleName()+":getAuthToken error");
            // Failures here report SDK_NOT_INIT_DATA, not the operator error used by the other two
            // calls.
            callback.onFailed(ErrorEnum.SDK_NOT_INIT_DATA.getCode(), ErrorEnum.SDK_NOT_INIT_DATA.getMsg());
        }
    }

    /**
     * 关闭各运营商的授权页Activity
     */
    public void closeAuthActivity() {
        // Requires a successful init. After that, all three clients are asked to close whatever
        // the operator type, each with false.
        if (operatorsTypeMap == null || operatorsTypeMap.size() <= 0) {
            Logger.getInstance().debug("not initialized yet close failed ...");
            return;
        }
        if (cmAuthService != null) {
            cmAuthService.closeAuthActivity(false);
        }
        if (ctAuthHandler != null) {
            ctAuthHandler.closeAuthActivity(false);
        }
        if (cuAuthClient != null) {
            cuAuthClient.closeAuthActivity(false);
        }
    }

    /**
     * 设置自定义的Auth Activity 布局样式
     */
    public void setAuthUIConfig(AuthUiTheme authUiTheme) {
        // Stored in the shared AuthUiConfig and read when the next auth activity resumes; the
        // status bar part is reapplied on each resume.
        lifecycleCallbacks.getAuthUiConfig().setThemeConfig(authUiTheme);
    }

    /**
     * 新增自定义控件视图
     */
    public void addAuthRegisterView(String viewId, AuthRegisterView authRegisterView) {
        // Views accumulate by viewId until an auth page consumes and clears them.
        lifecycleCallbacks.getAuthUiConfig().addAuthViewConfig(viewId, authRegisterView);
    }

    /**
     * 移除自定义控件视图
     */
    public void removeAuthRegisterView(String viewId) {
        lifecycleCallbacks.getAuthUiConfig().removeAuthViewConfig(viewId);
    }

    /**
     * 清除所有自定义控件视图
     */
    public void clearAllRegisterViews() {
        lifecycleCallbacks.getAuthUiConfig().clearAllRegisterViews();
    }

    /**
     * 检测网络环境，判断是否允许移动取号认证
     * @return 运营商类型为1、2、3且网络类型为1或3时返回true，其余场景返回false
     */
    public boolean checkVerifyEnable(Context context) {
        // Does not depend on initSDK or operatorsTypeMap. It queries AuthnHelper with the given
        // context rather than the stored one, and a missing key gives false.
        JSONObject json = AuthnHelper.getInstance(context).getNetworkType(context);
        if (!json.has("operatortype") || !json.has("networktype")) {
            return false;
        }
        try {
            int type = json.getInt("operatortype");
            // For example, operatortype 2 with networktype 3 passes, while networktype 2 fails at
            // the next check.
            if (type != 1 && type != 2 && type != 3) {
                return false;
            }
            type = json.getInt("networktype");
            if (type != 1 && type != 3) {
                return false;
            }
        } catch (JSONException e) {
            Logger.getInstance().logException(e, "checkVerifyEnable Error");
            return false;
        }
        return true;
    }

    /**
     * 设置SDK报错日志输出通知
     */
    public void setSDKLogger(LogInterface logInterface) {
        // The delegate is set on the shared Logger singleton, so it receives reports from every
        // part of the SDK that logs through Logger.
        Logger.getInstance().setDelegate(logInterface);
    }

}

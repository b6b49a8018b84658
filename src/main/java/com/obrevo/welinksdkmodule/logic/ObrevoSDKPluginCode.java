/*
 * Defines the plugin's fixed result codes, each pairing a numeric code with a message, and
 * translates raw SDK result codes into them. SDKCode2PluginCode is the only path from an SDK
 * integer to a plugin code. Codes it does not recognize are logged through the shared logger and
 * reported as otherError, so it never returns null.
 */
package com.obrevo.welinksdkmodule.logic;

import com.obrevo.welinksdkmodule.commons.ObrevoPluginLogger;

public enum ObrevoSDKPluginCode {
    /**
     * Code 0 is success, codes in the 1000s are errors, and codes in the 2000s report events on
     * the authorization screen.
     */
    success(0, "成功"), // success
    failure(1001, "失败"), //failure
    noSim(1002, "没有SIM卡"),//noSim
    noCallPerMobile(1003, "没有进行预取号操作"), //noCallPerMobile
    otherError(1004, "其他错误"), //otherError
    proecssException(1005, "数据解析异常"), //proecssException
    noChanalError(1006, "未知运营商或不支持当前运营商"), //noChanalError
    badRequest(1007, "网络请求失败"), //badRequest
    unsupportError(1008, "当前网络环境不支持号码认证或一键登录"), //unsupportError
    uninitError(1009, "SDK尚未初始化或初始化错误"),//uninitError
    operatorConfigError(1010, "运营商配置失败"),//operatorConfigError
    authSuccessOpen(2001, "授权界面弹起"), //authSuccessOpen
    privacyChecked(2002, "用户勾选了协议"),//privacyChecked
    privacyUnchecked(2003, "用户取消勾选协议"), //privacyUnchecked
    userCancelAuth(2004, "用户取消了一键认证");//userCancelAuth
    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    ObrevoSDKPluginCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Several SDK codes can map to one plugin code, so the original SDK value is lost. For
     * example, 8003, 10005 and 10011 all give failure (1001).
     */
    public static ObrevoSDKPluginCode SDKCode2PluginCode(int sdkCode) {
        switch (sdkCode) {
            case 8008:
                return otherError;
            case 8006:
                return badRequest;
            case 8004:
                return noCallPerMobile;
            case 8011:
                return authSuccessOpen;
            case 8012:
                return privacyChecked;
            case 8013:
                return privacyUnchecked;
            case 4001:
                return userCancelAuth;
            // These three SDK codes all become the generic failure.
            case 10005:
            case 10011:
            case 8003:
                return failure;
            case 8005:
            case 10003:
                return proecssException;
            case 10001:
            case 10002:
                return noChanalError;
            case 4000:
                return uninitError;
            case 8010:
                return noSim;
            case 8009:
                return unsupportError;
            case 10000:
                return success;
            case 8007:
                return operatorConfigError;
            // An unlisted value such as 9999 is logged with its number, then gives otherError, the
            // same result as 8008.
            default:
                ObrevoPluginLogger.getSharedLogger().errorLog("uncatched SDKCode:" + sdkCode);
                return otherError;
        }
    }
}

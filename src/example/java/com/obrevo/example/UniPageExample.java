package com.obrevo.example;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.AuthView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.LoginButtonView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.CheckBoxView;
import com.obrevo.ocau_mobile_verification_android.TestDevice;
import com.obrevo.welinksdkmodule.logic.ObreVoAuthModule;
import com.obrevo.welinksdkmodule.widget.PluginButton;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does a uni-app host's part for one page under Robolectric and prints every callback.
 * Not a test; it asserts nothing. Run it with
 * mvn -q test -Dtest=UniPageExample -Dsurefire.failIfNoSpecifiedTests=false [-Dsim=46001|46003]
 */
@RunWith(RobolectricTestRunner.class)
public class UniPageExample {

    /**
     * The host's side of a JS callback: prints what the module hands to JS and keeps the last one.
     */
    static class PrintCallback implements UniJSCallback {
        private final String name;
        Object last;

        PrintCallback(String name) {
            this.name = name;
        }

        @Override
        public void invoke(Object data) {
            last = data;
            System.out.println(name + " => " + data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    }

    @Test
    public void run() throws Exception {
        // The device: a SIM of the chosen carrier with a line number, mobile data on, and the
        // app's signing certificate.
        TestDevice device = new TestDevice(System.getProperty("sim", "46000"));

        // The page and its instance, and the plug-in module over it.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        instance.setBundleUrl("file:///android_asset/apps/__UNI__A1B2C3D/www/index.js");
        ObreVoAuthModule module = new ObreVoAuthModule();
        module.mUniSDKInstance = instance;
        module.mWXSDKInstance = instance;

        // The JS calls, in the order a page makes them.
        System.out.println("getSdkVersion => " + module.getSdkVersion());
        System.out.println("getPluginVersion => " + module.getPluginVersion());
        module.setDebug(true, new PrintCallback("log"));

        JSONObject options = new JSONObject();
        options.put("appCode", "A1B2C3D");
        options.put("token", TestDevice.token());
        module.init(options, new PrintCallback("init"));
        System.out.println("checkVerifiyEnable => " + module.checkVerifiyEnable());
        module.setTimeoutInterval(5);
        module.preLogin(new PrintCallback("preLogin"));
        TestDevice.idle();

        module.customViewListener(new PrintCallback("customViewListener"));
        PrintCallback authCallback = new PrintCallback("openAuthActivity");
        module.openAuthActivity(theme(), authCallback);
        TestDevice.idle();

        // The carrier's page the SDK started, with the SDK's page over it.
        Activity carrierPage = device.openStartedActivity();
        System.out.println("carrier page => " + carrierPage.getClass().getName());
        View authView = TestDevice.find(carrierPage.getWindow().getDecorView(), AuthView.class);

        // A person taps a widget, ticks the box and taps login.
        TestDevice.find(authView, PluginButton.class).performClick();
        TestDevice.idle();
        TestDevice.find(authView, CheckBoxView.class).performClick();
        TestDevice.idle();
        TestDevice.find(authView, LoginButtonView.class).performClick();
        TestDevice.idle();

        module.getLoginToken(new PrintCallback("getLoginToken"));
        TestDevice.idle();
        System.out.println("getNavigationHeight => " + module.getNavigationHeight());

        // What the app's server would do: decrypt the login's accessToken with the private key.
        if (authCallback.last instanceof JSONObject && ((JSONObject) authCallback.last).containsKey("accessToken")) {
            String accessToken = ((JSONObject) authCallback.last).getString("accessToken");
            System.out.println("request body => " + TestDevice.readBody(accessToken));
        }
    }

    /**
     * A theme as a page passes it: colours as #RRGGBB, sizes in rpx, images under the bundle.
     */
    private static JSONObject theme() {
        JSONObject theme = new JSONObject();
        theme.put("navTitle", "一键登录");
        theme.put("navColor", "#1E88E5");
        theme.put("navTitleColor", "#FFFFFF");
        theme.put("logoImg", "static/logo.png");
        theme.put("logoWidth", 160);
        theme.put("logoHeight", 160);
        theme.put("numberColor", "#222222");
        theme.put("numberSize", 48);
        theme.put("customSloganText", "本机号码一键登录，安全便捷");
        theme.put("sloganTextColor", "#666666");
        theme.put("logBtnText", "本机号码一键登录");
        theme.put("logBtnTextColor", "#FFFFFF");
        theme.put("checkedImgPath", "static/checked.png");
        theme.put("uncheckedImgPath", "static/unchecked.png");
        theme.put("privacyState", false);
        theme.put("clauseBaseColor", "#999999");
        theme.put("clauseColor", "#1E88E5");
        theme.put("clauseNameOne", "用户协议");
        theme.put("clauseUrlOne", "https://example.com/terms");
        theme.put("clauseNameTwo", "隐私政策");
        theme.put("clauseUrlTwo", "https://example.com/privacy");
        theme.put("customToast", "请先阅读并勾选协议");

        JSONObject text = new JSONObject();
        text.put("type", "text");
        text.put("widgetId", "otherLogin");
        text.put("textContent", "其他手机号登录");
        text.put("textColor", "#1E88E5");
        text.put("textSize", 28);
        text.put("centerX", true);
        text.put("margin_top", 760);
        JSONObject button = new JSONObject();
        button.put("type", "button");
        button.put("widgetId", "wechatLogin");
        button.put("textContent", "微信");
        button.put("textColor", "#FFFFFF");
        button.put("image", "static/widget.png");
        button.put("backgroundColor", "#FB8C00");
        button.put("cornerRadius", 16);
        button.put("width", 200);
        button.put("height", 80);
        button.put("margin_left", 80);
        button.put("margin_bottom", 240);
        JSONObject image = new JSONObject();
        image.put("type", "image");
        image.put("widgetId", "badge");
        image.put("image", "static/widget.png");
        image.put("scaleType", "fit_xy");
        image.put("width", 80);
        image.put("height", 80);
        image.put("margin_right", 80);
        image.put("margin_bottom", 240);
        JSONArray widgets = new JSONArray();
        widgets.add(text);
        widgets.add(button);
        widgets.add(image);
        theme.put("widgets", widgets);
        return theme;
    }
}

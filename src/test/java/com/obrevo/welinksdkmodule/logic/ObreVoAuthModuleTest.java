/*
 * Robolectric tests that call the uni-app module's JS methods as a host page would, with every
 * answer collected in order by Calls. Each test sets up a TestDevice for a SIM code, calls init
 * with a token from TestDevice, and uses openPage when it needs the carrier's login page;
 * TestDevice.idle() is called before reading answers that arrive after the call returns. module()
 * binds the module to a WXSDKInstance whose bundle URL names the same app id that init sends. The
 * shared logger and click-callback state are reset before each test.
 */
package com.obrevo.welinksdkmodule.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.AuthView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.ContentLayout;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.LoginButtonView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.LogoView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.NavBar;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.NumberView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.SloganView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.CheckBoxView;
import com.obrevo.ocau_mobile_verification_android.TestDevice;
import com.obrevo.welinksdkmodule.commons.ObrevoPluginLogger;
import com.obrevo.welinksdkmodule.widget.PluginButton;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The uni-app plug-in's JS methods, called as a uni-app host calls them on one page.
 */
@RunWith(RobolectricTestRunner.class)
public class ObreVoAuthModuleTest {
    /**
     * Built over a started Activity, so page-opening and navigation-height calls have an Activity
     * to work with; overApp below uses the application instead.
     */
    private final ObreVoAuthModule module = module(new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get()));
    private final Calls calls = new Calls();

    /** A JS callback: what the module handed to JS, in order. */
    static class Calls extends ArrayList<Object> implements UniJSCallback {
        @Override
        public void invoke(Object data) {
            add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            add(data);
        }

        List<Integer> codes() {
            // Casts every entry to a fastjson JSONObject, so it fails if a debug log string is
            // still in the list; tests clear calls or turn debug off before calling it.
            return stream().map(data -> ((JSONObject) data).getInteger("code")).collect(Collectors.toList());
        }

        String accessToken() {
            // Reads the last answer, so it must follow the call whose token is wanted.
            return ((JSONObject) get(size() - 1)).getString("accessToken");
        }
    }

    /**
     * Logger and click manager are shared objects, so a callback or debug flag set by one test
     * would otherwise reach the next.
     */
    @Before
    public void resetPluginState() {
        ObrevoPluginLogger.getSharedLogger().setDebugEnable(false);
        ObrevoPluginLogger.getSharedLogger().setLogCallback(null);
        ObrevoPluginWidgetClickEventManager.getSharedManager().setCustomViewsClickCallback(null);
    }

    @Test
    public void versionsAndDebugLogsReachTheCallbackUntilDebugIsOff() {
        // Creating the TestDevice is enough; the object itself is not kept.
        new TestDevice("46000");
        assertEquals("android_2.14.7", module.getSdkVersion());
        assertEquals("v1.1.0", module.getPluginVersion());
        module.setDebug(true, calls);
        init(TestDevice.token());
        // The app id in the log line is the appCode sent by init, which matches the id in the
        // bundle URL.
        assertTrue(calls.contains("[Android-SDK-Debug]: Call Init, Current Appid:A1B2C3D"));
        assertTrue(calls.contains("[Android-Plugin-Debug]: 初始化结果 =>true"));
        module.setDebug(false, calls);
        calls.clear();
        init(TestDevice.token());
        // Clearing after setDebug(false) removes its own lines, so only init's answer remains for
        // codes().
        assertEquals(Arrays.asList(0), calls.codes()); // init's answer, no log line
    }

    @Test
    public void initAnswers0ForAGoodTokenAnd1001ForAMissingKeyOrABadToken() {
        new TestDevice("46000");
        String token = TestDevice.token();
        JSONObject noAppCode = new JSONObject();
        noAppCode.put("token", token);
        // Options without appCode give the first 1001.
        module.init(noAppCode, calls);
        // Replacing characters 6 to 9 keeps the token's length but changes its content, giving the
        // second 1001.
        init(token.substring(0, 6) + "AAAA" + token.substring(10));
        init(token);
        assertEquals(Arrays.asList(1001, 1001, 0), calls.codes());
    }

    @Test
    public void checkVerifiyEnableNeedsACarrierSimAndMobileData() {
        TestDevice device = new TestDevice("46000");
        assertTrue(module.checkVerifiyEnable());
        device.setMobileData(false);
        assertFalse(module.checkVerifiyEnable());
    }

    @Test
    public void preLoginAnswers1009BeforeInitThen0AndTheTimeoutReachesTheCarrier() {
        // SIM code 46001 here, unlike the 46000 used elsewhere.
        new TestDevice("46001");
        module.preLogin(calls);
        init(TestDevice.token());
        module.preLogin(calls);
        TestDevice.idle();
        module.setTimeoutInterval(0);
        module.preLogin(calls);
        TestDevice.idle();
        // Three preLogin calls plus init give four codes: 1009 before init, 0 from init, 0 from
        // the first preLogin after init, and 1007 once the timeout is 0.
        assertEquals(Arrays.asList(1009, 0, 0, 1007), calls.codes());
    }

    @Test
    public void openAuthActivityStylesThePageReportsItsEventsAndLogsIn() throws Exception {
        // Ordered: the keys to skip come before those that must still apply.
        JSONObject theme = new JSONObject(true);
        // An unknown key and a wrong-typed colour come first, so the later keys prove that bad
        // entries are skipped without stopping the rest.
        theme.put("noSuchKey", 1);
        theme.put("sloganTextColor", true);
        theme.put("numberColor", "#FF0000");
        theme.put("numberSize", 48);
        theme.put("customSloganText", "本机号码一键登录");
        theme.put("sloganTextBold", true);
        theme.put("logoImg", "static/logo.png");
        View authView = TestDevice.find(openPage(theme, calls).getWindow().getDecorView(), AuthView.class);

        NumberView number = TestDevice.find(authView, NumberView.class);
        assertEquals(Color.RED, number.getCurrentTextColor());
        assertEquals(20f, number.getTextSize(), 0.01f); // 48 rpx of the 320 px wide screen, in sp
        SloganView slogan = TestDevice.find(authView, SloganView.class);
        assertEquals("本机号码一键登录", slogan.getText().toString());
        assertSame(Typeface.DEFAULT_BOLD, slogan.getTypeface());
        assertEquals(64, TestDevice.find(authView, LogoView.class).getDrawable().getIntrinsicWidth());

        CheckBoxView checkBox = TestDevice.find(authView, CheckBoxView.class);
        checkBox.performClick();
        checkBox.performClick();
        checkBox.performClick();
        TestDevice.find(authView, LoginButtonView.class).performClick();
        TestDevice.idle();
        // 2001 arrives on opening; the three checkbox taps give 2002, 2003, 2002, so the checkbox
        // codes alternate; the login tap's 0 is read after idle.
        assertEquals(Arrays.asList(2001, 2002, 2003, 2002, 0), calls.codes());
        // The access token's body carries the masked number under Dat.
        assertEquals("138****5678", TestDevice.readBody(calls.accessToken()).getJSONObject("Dat").getString("MaskPhoneNumber"));
    }

    @Test
    public void aThemeFromJsonTextKeepsItsDecimalsAndABadWidgetColourSkipsOnlyThatColour() throws Exception {
        // Parsed from text, so 48.5 and 100.5 keep their fractions instead of being built as ints
        // in code.
        JSONObject theme = JSON.parseObject("{\"widgets\":[{\"type\":\"text\",\"textContent\":\"其他方式登录\","
                + "\"textColor\":\"#FFF\",\"backgroundColor\":\"#12\",\"width\":100.5}],\"numberSize\":48.5}");
        View authView = TestDevice.find(openPage(theme, null).getWindow().getDecorView(), AuthView.class);

        assertEquals(21f, TestDevice.find(authView, NumberView.class).getTextSize(), 0.01f); // 48.5 rpx, 20.69 sp
        ViewGroup content = TestDevice.find(authView, ContentLayout.class);
        TextView widget = null;
        // An exact class compare skips TextView subclasses such as NumberView and SloganView; the
        // last plain TextView found wins.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getClass() == TextView.class) {
                widget = (TextView) content.getChildAt(i);
            }
        }
        assertEquals("其他方式登录", widget.getText().toString());
        // The widget's colours are short forms; the text colour is expected to stay black while
        // its text and width still apply.
        assertEquals(Color.BLACK, widget.getCurrentTextColor());
        // 100.5 × 320 / 750 = 42.88 px, which ends up as 42, while the text size's 20.69 becomes
        // 21.
        assertEquals(42, widget.getLayoutParams().width); // 100.5 rpx of the 320 px wide screen
    }

    @Test
    public void theBackTapOnTheOpenPageAnswers2004() throws Exception {
        // The calls callback receives both the opening code and the back tap's code.
        Activity carrierPage = openPage(new JSONObject(), calls);
        NavBar navBar = TestDevice.find(carrierPage.getWindow().getDecorView(), NavBar.class);
        TestDevice.find(navBar, ImageView.class).performClick();
        TestDevice.idle();
        assertEquals(Arrays.asList(2001, 2004), calls.codes());
        assertTrue(carrierPage.isFinishing());
    }

    @Test
    public void tappingAWidgetFromTheThemeSendsItsIdToTheCustomViewListener() throws Exception {
        JSONArray widgets = new JSONArray();
        widgets.add(widget("text", "otherLogin"));
        widgets.add(widget("button", "wechatLogin"));
        widgets.add(widget("image", "badge"));
        JSONObject theme = new JSONObject();
        theme.put("widgets", widgets);
        module.customViewListener(calls);
        // The page callback is null, so calls receives only the widget ids sent to
        // customViewListener.
        ViewGroup content = TestDevice.find(openPage(theme, null).getWindow().getDecorView(), ContentLayout.class);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Exact class checks skip the page's own subclasses such as LogoView; buttons are
            // matched with instanceof PluginButton.
            if (child.getClass() == TextView.class || child.getClass() == ImageView.class || child instanceof PluginButton) {
                child.performClick();
            }
        }
        // Sorted so the check does not depend on the order of the children in the layout.
        calls.sort(null);
        assertEquals(Arrays.asList("badge", "otherLogin", "wechatLogin"), calls);
    }

    @Test
    public void getLoginTokenAnswers0WithAnAccessTokenAndStartsNoPage() throws Exception {
        TestDevice device = initialised();
        module.getLoginToken(calls);
        TestDevice.idle();
        assertEquals(Arrays.asList(0), calls.codes());
        // The token's body names the China Mobile channel that the 46000 SIM maps to.
        assertEquals("cmpassport.com", TestDevice.readBody(calls.accessToken()).getString("ChannelId"));
        // No Activity started on the application confirms that no login page was opened.
        assertNull(shadowOf(device.app).getNextStartedActivity());
    }

    @Test
    public void closeAuthActivityClosesTheOpenPage() throws Exception {
        Activity carrierPage = openPage(new JSONObject(), null);
        module.closeAuthActivity();
        assertTrue(carrierPage.isFinishing());
    }

    @Test
    public void theNavigationHeightIsTheBarBelowTheWindowAnd0WithoutAnActivity() {
        TestDevice device = new TestDevice("46000");
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // The real height exceeds the window by 48 px, so 48 × 750 / 320 = 112.5 is expected.
        display.setRealHeight(ShadowDisplay.getDefaultDisplay().getHeight() + 48);
        assertEquals(112.5f, module.getNavigationHeight(), 0.01f); // 48 px of the 320 px wide screen
        // Bound to the application rather than an Activity, so there is no window to measure and
        // no Activity to open a page from.
        ObreVoAuthModule overApp = module(new WXSDKInstance(device.app));
        assertEquals(0f, overApp.getNavigationHeight(), 0f);
        overApp.openAuthActivity(new JSONObject(), calls);
        assertEquals(Arrays.asList(1004), calls.codes());
        assertNull(shadowOf(device.app).getNextStartedActivity());
    }

    private static ObreVoAuthModule module(WXSDKInstance instance) {
        // The __UNI__ id in this path is the same A1B2C3D that init passes as appCode.
        instance.setBundleUrl("file:///android_asset/apps/__UNI__A1B2C3D/www/index.js");
        ObreVoAuthModule module = new ObreVoAuthModule();
        // Both instance fields are set, presumably because different module code reads each one.
        module.mUniSDKInstance = instance;
        module.mWXSDKInstance = instance;
        return module;
    }

    private void init(String token) {
        JSONObject options = new JSONObject();
        options.put("appCode", "A1B2C3D");
        options.put("token", token);
        module.init(options, calls);
    }

    /** A China Mobile SIM after init, its answer left out. */
    private TestDevice initialised() {
        TestDevice device = new TestDevice("46000");
        init(TestDevice.token());
        // Removes init's answer so the caller's codes start from its own call.
        calls.clear();
        return device;
    }

    /** openAuthActivity after init, and the carrier page it starts. */
    private Activity openPage(JSONObject theme, UniJSCallback callback) throws Exception {
        TestDevice device = initialised();
        module.openAuthActivity(theme, callback);
        TestDevice.idle();
        // The returned Activity is the carrier page whose start the device recorded, driven
        // through creation so its views can be searched.
        return device.openStartedActivity();
    }

    private static JSONObject widget(String type, String widgetId) {
        JSONObject widget = new JSONObject();
        widget.put("type", type);
        widget.put("widgetId", widgetId);
        widget.put("image", "static/widget.png");
        return widget;
    }
}

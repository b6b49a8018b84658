/*
 * Drives the login page end to end on a China Mobile SIM. Each test builds a TestDevice,
 * initialises the SDK with a token made from the device's keys, calls getLoginToken, opens the
 * Activity that call started, and then finds views in the window by class. A shared listener logs
 * every callback into events, so tests can check what the page shows and the order of callbacks.
 * Themes and registered views go to the same helper before openPage, because the page reads them
 * while it is built.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevo.ocau_mobile_verification_android.Common.commonUI.AggrementActivity.ObreVoPrivacyWebView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.CheckBoxView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.ClauseSpan;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.PrivacyTextView;
import com.obrevo.ocau_mobile_verification_android.R;
import com.obrevo.ocau_mobile_verification_android.TestDevice;
import com.obrevo.ocau_mobile_verification_android.logic.ObreVoAuthHelper;
import com.obrevo.ocau_mobile_verification_android.service.TokenResultListener;
import com.obrevo.ocau_mobile_verification_android.ui.AuthRegisterView;
import com.obrevo.ocau_mobile_verification_android.ui.AuthUiTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login page that AuthView lays over China Mobile's page, reached through getLoginToken.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthViewTest {
    /**
     * Name of China Mobile's own clause; the page shows it in 《》 and puts it before any clause
     * from the theme.
     */
    private static final String CMCC_CLAUSE = "中国移动认证服务条款";

    /**
     * Must stay declared before helper: the TestDevice constructor clears the helper singleton, so
     * getInstance below then returns a fresh helper bound to this test's Application.
     */
    private final TestDevice device = new TestDevice("46000");
    private final ObreVoAuthHelper helper = ObreVoAuthHelper.getInstance(device.app);
    /**
     * Callbacks in arrival order: each failure-style callback as its code, each success as "token"
     * plus the operator type.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Body from the last success, decrypted later with TestDevice.readBody.
     */
    private String token;
    private Activity page;

    private final TokenResultListener listener = new TokenResultListener() {
        @Override
        public void onGetTokenComplete(String body, String operatorsType) {
            token = body;
            events.add("token " + operatorsType);
        }

        @Override
        public void onFailed(int code, String msg) {
            events.add(String.valueOf(code));
        }
    };

    /**
     * Order matters: initSDK must run before getLoginToken, and the page exists only once
     * openStartedActivity creates the Activity that call started. Returns the first AuthView found
     * depth first, or null if the window has none.
     */
    private AuthView openPage() throws Exception {
        helper.initSDK("app-1", TestDevice.token());
        // No calling Activity is passed; the started page is still picked up on the next line.
        helper.getLoginToken(null, 5000, listener);
        page = device.openStartedActivity();
        return TestDevice.find(page.getWindow().getDecorView(), AuthView.class);
    }

    @Test
    public void thePageLiesOverTheCarriersContentWithNumberSloganLogoButtonAndClauses() throws Exception {
        AuthView authView = openPage();
        // The parent of the view with that id is the container the overlay joins.
        ViewGroup carrierContent = (ViewGroup) page.findViewById(17476).getParent();
        // Being the last child means AuthView is drawn above everything added earlier to that
        // container.
        assertSame(authView, carrierContent.getChildAt(carrierContent.getChildCount() - 1));
        assertEquals("138****5678", TestDevice.find(authView, NumberView.class).getText().toString());
        assertEquals("中国移动提供认证服务", TestDevice.find(authView, SloganView.class).getText().toString());
        assertNotNull(TestDevice.find(authView, LogoView.class).getDrawable());
        assertNotNull(TestDevice.find(authView, LoginButtonView.class));
        String clauses = TestDevice.find(authView, PrivacyTextView.class).getText().toString();
        assertTrue(clauses, clauses.contains("《" + CMCC_CLAUSE + "》"));
    }

    @Test
    public void pageShownBoxTickedUntickedAndBackReachTheListener() throws Exception {
        AuthView authView = openPage();
        CheckBoxView box = TestDevice.find(authView, CheckBoxView.class);
        // Two clicks tick and then untick the box; with the opening and the back tap this makes
        // four steps, matched by four expected codes in step order.
        box.performClick();
        box.performClick();
        NavBar navBar = TestDevice.find(authView, NavBar.class);
        TestDevice.find(navBar, ImageView.class).performClick();
        assertEquals(Arrays.asList("8011", "8012", "8013", "4001"), events);
        assertTrue(page.isFinishing());
    }

    @Test
    public void tickingTheBoxWithNoListenerSetStillEnablesLogin() {
        // Built straight from a default theme without the helper, so no listener or token flow is
        // attached.
        AuthView authView = new AuthView(Robolectric.buildActivity(Activity.class).setup().get(), new AuthUiTheme.Builder().build());
        TestDevice.find(authView, CheckBoxView.class).performClick();
        LoginButtonView login = TestDevice.find(authView, LoginButtonView.class);
        // Robolectric records which drawable resource the background came from, so this checks the
        // enabled image without comparing pixels.
        assertEquals(R.drawable.obrevo_login_btn_enabled, shadowOf(login.getBackground()).getCreatedFromResId());
    }

    @Test
    public void loginShowsTheToastUntilTheBoxIsTickedThenGivesTheToken() throws Exception {
        AuthView authView = openPage();
        LoginButtonView login = TestDevice.find(authView, LoginButtonView.class);
        // While the box is unticked, the tap only shows a toast; events keeps just the code from
        // opening the page.
        login.performClick();
        // Toasts and token delivery are posted to the main looper and run only when it is idled.
        TestDevice.idle();
        assertEquals("请先阅读并勾选协议", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("8011"), events);

        TestDevice.find(authView, CheckBoxView.class).performClick();
        login.performClick();
        TestDevice.idle();
        // Ticking adds its code, and the second tap then delivers the token with operator type
        // CMCC.
        assertEquals(Arrays.asList("8011", "8012", "token CMCC"), events);
        // The body is RSA-encrypted after a fixed prefix; readBody strips the prefix and decrypts
        // the rest with the test's private key.
        assertEquals("138****5678", TestDevice.readBody(token).getJSONObject("Dat").getString("MaskPhoneNumber"));
    }

    @Test
    public void tappingAClauseNameOpensThePrivacyPageAtItsUrl() throws Exception {
        PrivacyTextView privacy = TestDevice.find(openPage(), PrivacyTextView.class);
        Spanned text = (Spanned) privacy.getText();
        int at = text.toString().indexOf(CMCC_CLAUSE);
        // Asks for spans covering the clause's first character; exactly one ClauseSpan must be
        // there.
        ClauseSpan[] spans = text.getSpans(at, at + 1, ClauseSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(privacy);

        // peek leaves the Intent queued, so openStartedActivity can still take it below.
        Intent started = shadowOf(device.app).peekNextStartedActivity();
        assertEquals(ObreVoPrivacyWebView.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("URL_KEY");
        assertEquals("https://wap.cmpassport.com/resources/html/contract.html", url);
        WebView webView = TestDevice.find(device.openStartedActivity().getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aThemesColoursSizesTextsAndHiddenFlagsReachTheViews() throws Exception {
        // Fields are written by reflection onto a theme built with defaults; set throws if a field
        // name no longer exists.
        AuthUiTheme theme = new AuthUiTheme.Builder().build();
        set(theme, "numberColor", Color.RED);
        set(theme, "numberSize", 30f);
        set(theme, "customSloganText", "本机号码认证");
        set(theme, "sloganTextBold", true);
        set(theme, "logBtnText", "同意并登录");
        set(theme, "logoHidden", true);
        set(theme, "navTitle", "一键登录");
        set(theme, "clauseNameOne", "用户协议");
        set(theme, "clauseUrlOne", "https://example.com/terms");
        helper.setAuthUIConfig(theme);
        AuthView authView = openPage();

        NumberView number = TestDevice.find(authView, NumberView.class);
        assertEquals(Color.RED, number.getCurrentTextColor());
        // The size is in scaled pixels: at a scaledDensity of 2, a size of 30 becomes 60 px,
        // matched within 0.01.
        assertEquals(30f * page.getResources().getDisplayMetrics().scaledDensity, number.getTextSize(), 0.01f);
        SloganView slogan = TestDevice.find(authView, SloganView.class);
        assertEquals("本机号码认证", slogan.getText().toString());
        assertEquals(Typeface.BOLD, slogan.getTypeface().getStyle());
        assertEquals("同意并登录", TestDevice.find(TestDevice.find(authView, LoginButtonView.class), TextView.class).getText().toString());
        assertEquals(View.GONE, TestDevice.find(authView, LogoView.class).getVisibility());
        assertEquals("一键登录", TestDevice.find(TestDevice.find(authView, NavBar.class), TextView.class).getText().toString());
        String clauses = TestDevice.find(authView, PrivacyTextView.class).getText().toString();
        // The theme's clause comes after China Mobile's, joined by 和.
        assertTrue(clauses, clauses.contains("《" + CMCC_CLAUSE + "》和《用户协议》"));
    }

    @Test
    public void registeredViewsSitInTheContentOrTheNavBarAndReportTaps() throws Exception {
        List<String> clicks = new ArrayList<>();
        TextView inContent = new TextView(device.app);
        TextView inNav = new TextView(device.app);
        // Root view id 0 puts the view in ContentLayout and id 1 puts it in NavBar, as the
        // assertions below check; each custom interface records its own tap.
        helper.addAuthRegisterView("content", new AuthRegisterView.Builder().setView(inContent).setRootViewId(0)
                .setCustomInterface(context -> clicks.add("content")).build());
        helper.addAuthRegisterView("nav", new AuthRegisterView.Builder().setView(inNav).setRootViewId(1)
                .setCustomInterface(context -> clicks.add("nav")).build());
        AuthView authView = openPage();

        assertSame(TestDevice.find(authView, ContentLayout.class), inContent.getParent());
        assertSame(TestDevice.find(authView, NavBar.class), inNav.getParent());
        inContent.performClick();
        inNav.performClick();
        assertEquals(Arrays.asList("content", "nav"), clicks);
    }

    /**
     * Writes the declared field named key on theme and skips access checks; a value of the wrong
     * type makes Field.set throw IllegalArgumentException.
     */
    private static void set(AuthUiTheme theme, String key, Object value) throws Exception {
        Field field = AuthUiTheme.class.getDeclaredField(key);
        field.setAccessible(true);
        field.set(theme, value);
    }
}

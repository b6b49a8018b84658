/*
 * Calls the SDK's public helper for each carrier the way an app would. The Enclosed runner makes
 * each nested class its own suite. EachCarrier repeats the same tests for the three SIMs in its
 * parameter rows. ErrorPaths checks failure codes, in part by swapping the carrier SDKs' static
 * instances for fakes. Both suites record callbacks through Results, and success bodies are
 * decrypted with TestDevice.readBody so their fields can be checked.
 */
package com.obrevo.ocau_mobile_verification_android.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.AuthView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.LoginButtonView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.CheckBoxView;
import com.obrevo.ocau_mobile_verification_android.TestDevice;
import com.obrevo.ocau_mobile_verification_android.service.PreMobileResultListener;
import com.obrevo.ocau_mobile_verification_android.service.TokenResultListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The three carriers driven through ObreVoAuthHelper as an app calls it.
 */
@RunWith(Enclosed.class)
public class CarrierFlowTest {

    /** Every callback as text: "ok <body or JSON>" or the failure code. */
    static class Results implements PreMobileResultListener, TokenResultListener {
        /**
         * Callbacks in arrival order; a test compares the whole list or reads only its last entry.
         */
        final List<String> all = new ArrayList<>();

        @Override
        public void onComplateResult(JSONObject result) {
            all.add("ok " + result);
        }

        @Override
        public void onGetTokenComplete(String token, String operatorsType) {
            all.add("ok " + token);
        }

        @Override
        public void onFailed(int code, String msg) {
            all.add(String.valueOf(code));
        }

        /**
         * Throws IndexOutOfBoundsException when no callback has arrived yet.
         */
        String last() {
            return all.get(all.size() - 1);
        }

        /**
         * Only for token callbacks: it fails the test unless the last entry is a success, then
         * drops the three-character "ok " prefix and decrypts the rest.
         */
        JSONObject lastBody() throws Exception {
            assertTrue(all.toString(), last().startsWith("ok "));
            return TestDevice.readBody(last().substring(3));
        }
    }

    @RunWith(ParameterizedRobolectricTestRunner.class)
    public static class EachCarrier {
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        public static Collection<Object[]> carriers() {
            // Columns: SIM operator, expected TelecomId, the key holding the token in a login
            // body's input, and the key in an auth-token body's input. For Unicom these two keys
            // differ.
            return Arrays.asList(new Object[][]{
                    {"46000", "CMCC", "token", "token"},
                    {"46001", "CUC", "access_token", "accessCode"},
                    {"46003", "CTC", "accessCode", "accessCode"}});
        }

        private final String telecomId;
        private final String loginTokenKey;
        private final String authTokenKey;
        private final TestDevice device;
        private final ObreVoAuthHelper helper;
        private final Results results = new Results();

        /**
         * A new TestDevice for each test clears the helper singleton before getInstance, so no
         * state carries over between parameter rows.
         */
        public EachCarrier(String sim, String telecomId, String loginTokenKey, String authTokenKey) {
            this.telecomId = telecomId;
            this.loginTokenKey = loginTokenKey;
            this.authTokenKey = authTokenKey;
            device = new TestDevice(sim);
            helper = ObreVoAuthHelper.getInstance(device.app);
            helper.initSDK("app-1", TestDevice.token());
        }

        @Test
        public void preMobileAnswersTheCarriersSuccess() throws Exception {
            // The result arrives through the main looper, so the looper is idled before the result
            // is read.
            helper.preMobile(5000, results);
            TestDevice.idle();
            assertTrue(results.all.toString(), results.last().startsWith("ok "));
            // A preMobile success is plain JSON rather than an encrypted body, so it is parsed
            // directly.
            assertEquals(telecomId, new JSONObject(results.last().substring(3)).getString("operatorsType"));
        }

        @Test
        public void loginOnTheCarriersPageGivesABodyWithItsToken() throws Exception {
            Activity page = openLoginPage();
            AuthView authView = TestDevice.find(page.getWindow().getDecorView(), AuthView.class);
            assertNotNull("AuthView over the carrier's page", authView);
            TestDevice.find(authView, CheckBoxView.class).performClick();
            TestDevice.find(authView, LoginButtonView.class).performClick();
            TestDevice.idle();

            JSONObject body = results.lastBody();
            assertEquals(telecomId, body.getString("TelecomId"));
            // Classify is "1" for a token from the login page and "2" for getAuthToken below.
            assertEquals("1", body.getString("Classify"));
            assertEquals("138****5678", body.getJSONObject("Dat").getString("MaskPhoneNumber"));
            // input is a JSON string nested inside the body, so it is parsed a second time to read
            // the carrier's token.
            String token = new JSONObject(body.getString("input")).getString(loginTokenKey);
            // The token must be exactly 32 lowercase hex characters.
            assertTrue(token, token.matches("[0-9a-f]{32}"));
        }

        @Test
        public void getAuthTokenGivesABodyWithTheToken() throws Exception {
            helper.getAuthToken(5000, results);
            TestDevice.idle();

            JSONObject body = results.lastBody();
            assertEquals(telecomId, body.getString("TelecomId"));
            assertEquals("2", body.getString("Classify"));
            String token = new JSONObject(body.getString("input")).getString(authTokenKey);
            assertTrue(token, token.matches("[0-9a-f]{32}"));
        }

        @Test
        public void closeAuthActivityClosesTheOpenPage() throws Exception {
            Activity page = openLoginPage();
            assertFalse(page.isFinishing());
            // closeAuthActivity must finish the page that getLoginToken opened.
            helper.closeAuthActivity();
            assertTrue(page.isFinishing());
        }

        @Test
        public void checkVerifyEnableNeedsTheSimAndMobileData() {
            // Passes first with the ready SIM and mobile data that TestDevice sets up; each later
            // check removes one condition.
            assertTrue(helper.checkVerifyEnable(device.app));
            TelephonyManager tm = device.app.getSystemService(TelephonyManager.class);
            shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
            assertFalse("no SIM", helper.checkVerifyEnable(device.app));
            // The SIM is restored, so the last assertion fails only because mobile data is off.
            shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
            device.setMobileData(false);
            assertFalse("no mobile data", helper.checkVerifyEnable(device.app));
        }

        private Activity openLoginPage() throws Exception {
            // A real calling Activity is passed here, and the login page is still the next started
            // Activity.
            Activity app = Robolectric.buildActivity(Activity.class).setup().get();
            helper.getLoginToken(app, 5000, results);
            return device.openStartedActivity();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class ErrorPaths {

        @Test
        public void aZeroTimeoutReachesUnicomAndTelecomAsRequestError() {
            // Only Unicom and Telecom SIMs are checked. With a 0 ms timeout, preMobile and
            // getAuthToken must each report 8006 exactly once, with nothing else recorded.
            for (String sim : new String[]{"46001", "46003"}) {
                // A new TestDevice on each pass resets the helper, so the second SIM gets a fresh
                // instance.
                ObreVoAuthHelper helper = ObreVoAuthHelper.getInstance(new TestDevice(sim).app);
                helper.initSDK("app-1", TestDevice.token());
                Results results = new Results();
                helper.preMobile(0, results);
                helper.getAuthToken(0, results);
                TestDevice.idle();
                assertEquals(sim, Arrays.asList("8006", "8006"), results.all);
            }
        }

        /**
         * Runs after each ErrorPaths test, even one that fails. It puts null back into each
         * carrier SDK's static instance so fakes cannot leak into later tests.
         */
        @After
        public void restoreTheCarrierSdks() throws Exception {
            setInstance(com.cmic.sso.sdk.auth.AuthnHelper.class, null);
            setInstance(com.unicom.xiaowo.account.shield.UniAccountHelper.class, null);
            setInstance(cn.com.chinatelecom.account.sdk.CtAuth.class, null);
        }

        @Test
        public void aCarrierResultWithoutItsKeysGivesTheParseErrorCode() throws Exception {
            // Each fake answers at once with an empty result: China Mobile's with code 103000 and
            // an empty JSONObject, the other two with "{}".
            setInstance(com.cmic.sso.sdk.auth.AuthnHelper.class, new com.cmic.sso.sdk.auth.AuthnHelper() {
                @Override
                public void getPhoneInfo(String appId, String appKey, com.cmic.sso.sdk.auth.TokenListener listener) {
                    listener.onGetTokenComplete(103000, new JSONObject());
                }
            });
            setInstance(com.unicom.xiaowo.account.shield.UniAccountHelper.class, new com.unicom.xiaowo.account.shield.UniAccountHelper() {
                @Override
                public void preGetToken(int timeout, com.unicom.xiaowo.account.shield.ResultListener listener) {
                    listener.onResult("{}");
                }
            });
            setInstance(cn.com.chinatelecom.account.sdk.CtAuth.class, new cn.com.chinatelecom.account.sdk.CtAuth() {
                @Override
                public void requestPreLogin(cn.com.chinatelecom.account.api.CtSetting setting, cn.com.chinatelecom.account.sdk.ResultListener listener) {
                    listener.onResult("{}");
                }
            });
            // Pairs of SIM operator and the single failure code expected when the result lacks its
            // keys: 10003 for China Mobile, 8005 for Unicom and Telecom.
            String[][] cases = {{"46000", "10003"}, {"46001", "8005"}, {"46003", "8005"}};
            for (String[] c : cases) {
                ObreVoAuthHelper helper = ObreVoAuthHelper.getInstance(new TestDevice(c[0]).app);
                helper.initSDK("app-1", TestDevice.token());
                Results results = new Results();
                helper.preMobile(5000, results);
                TestDevice.idle();
                // The SIM string is the assertion message, so a failure names its case.
                assertEquals(c[0], Arrays.asList(c[1]), results.all);
            }
        }

        /**
         * Replaces the private static field named instance on the given SDK class; passing null
         * clears it.
         */
        private static void setInstance(Class<?> sdk, Object instance) throws Exception {
            Field field = sdk.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, instance);
        }
    }
}

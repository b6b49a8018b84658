/*
 * Robolectric tests that drive the native helper singleton: initSDK with a token from TestDevice,
 * then preMobile, whose answer shows whether init took effect. Each answer lands in the shared
 * results list as text, so one list serves the listener and the logger alike. A success is stored
 * as "ok " plus its JSON and a failure as its code alone.
 */
package com.obrevo.ocau_mobile_verification_android.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.obrevo.ocau_mobile_verification_android.TestDevice;
import com.obrevo.ocau_mobile_verification_android.service.PreMobileResultListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK core as a native app calls it: the config token, its error paths and the logger.
 */
@RunWith(RobolectricTestRunner.class)
public class ObreVoAuthHelperTest {
    /**
     * The device is declared first because field initialisers run in order and the helper's
     * initialiser reads device.app.
     */
    private final TestDevice device = new TestDevice("46000");
    private final ObreVoAuthHelper helper = ObreVoAuthHelper.getInstance(device.app);
    private final List<String> results = new ArrayList<>();

    /**
     * Failures are stored as the bare code so tests can compare with strings such as "4000";
     * successes keep the prefix that startsWith checks.
     */
    private final PreMobileResultListener preListener = new PreMobileResultListener() {
        @Override
        public void onComplateResult(JSONObject result) {
            results.add("ok " + result);
        }

        @Override
        public void onFailed(int code, String msg) {
            results.add(String.valueOf(code));
        }
    };

    @Test
    public void initSdkReadsTheConfigThatTheTokenCarries() {
        assertTrue(helper.initSDK("app-1", TestDevice.token()));
        helper.preMobile(5000, preListener);
        // Only the success case waits for idle before reading results; the failure tests below
        // read it at once, so their answers come back before preMobile returns.
        TestDevice.idle();
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
    }

    @Test
    public void initSdkRefusesATokenWithAWrongOrMissingKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // A 1024-bit RSA key's Base64 is used as the key's length: that many characters are cut
        // off the token's end, and the cut token is tried with the other key appended and with
        // nothing appended.
        String otherKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        String token = TestDevice.token();
        String withoutKey = token.substring(0, token.length() - otherKey.length());
        assertFalse(helper.initSDK("app-1", withoutKey + otherKey));
        assertFalse(helper.initSDK("app-1", withoutKey));
        // After two refused inits, preMobile answers 4000, the same code as calling it with no
        // init at all.
        helper.preMobile(5000, preListener);
        assertEquals("4000", results.get(0));
    }

    @Test
    public void preMobileBeforeInitAnswersNotInitialised() {
        helper.preMobile(5000, preListener);
        assertEquals("4000", results.get(0));
    }

    @Test
    public void aSimWhoseCarrierIsNotInTheConfigAnswers10001() throws Exception {
        // The only channel is tagged CUC, while the device's SIM code is 46000, so the helper
        // finds no channel for that SIM.
        JSONObject config = new JSONObject().put("ChannelList", new JSONArray().put(new JSONObject()
                        .put("ChannelId", "wostore.cn").put("ChannelAppId", "a").put("ChannelAppKey", "k")
                        .put("TelecomId", "CUC")))
                .put("Dat", new JSONObject()).put("AppSign", "x");
        assertTrue(helper.initSDK("app-1", TestDevice.token(config.toString())));
        helper.preMobile(5000, preListener);
        assertEquals("10001", results.get(0));
    }

    @Test
    public void theLoggerReceivesLinesOnlyWhenDebugIsOn() {
        helper.setSDKLogger((level, message) -> results.add(level + " " + message));
        // With debug still off, this init must leave results empty even though a logger is set.
        helper.initSDK("app-1", TestDevice.token());
        assertTrue(results.isEmpty());
        helper.setDebugMode(true);
        helper.initSDK("app-1", TestDevice.token());
        assertTrue(results.toString(), results.contains("debug Call Init, Current Appid:app-1"));
    }
}

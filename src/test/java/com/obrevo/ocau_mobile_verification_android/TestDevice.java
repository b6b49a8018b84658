package com.obrevo.ocau_mobile_verification_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.obrevo.ocau_mobile_verification_android.Common.utils.CodecUtils;
import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;
import com.obrevo.ocau_mobile_verification_android.logic.ObreVoAuthHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * What Android and the app's server do around the SDK in a test or the example: the SIM, mobile
 * data, the app's signing certificate, a key pair and its config token, and reading a request body
 * with the private key.
 */
public class TestDevice {
    public static final KeyPair KEYS = newKeyPair();
    /** ObreVoAuthHelper's formatVersion, "av2" and the SDK version's digits, before every body. */
    public static final String PROCESS_ID = "av221407";

    public final Application app = RuntimeEnvironment.getApplication();

    /** A China Mobile (46000), Unicom (46001) or Telecom (46003) SIM with mobile data on. */
    public TestDevice(String simOperator) {
        resetSdk();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimOperator(simOperator);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setLine1Number("+8613812345678");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(CERT)};
    }

    public void setMobileData(boolean on) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        if (!on) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** A token for the three carriers' channels, made with KEYS. */
    public static String token() {
        try {
            JSONArray channels = new JSONArray()
                    .put(channel("cmpassport.com", "CMCC"))
                    .put(channel("wostore.cn", "CUC"))
                    .put(channel("189.cn", "CTC"));
            return token(new JSONObject().put("ChannelList", channels)
                    .put("Dat", new JSONObject().put("AppId", "app-1"))
                    .put("AppSign", CodecUtils.md5Hex(CERT)).toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** "OBV", the key's length in three digits, the encrypted config, the public key. */
    public static String token(String config) throws Exception {
        String key = Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
        byte[] content = rsa(Cipher.ENCRYPT_MODE, KEYS.getPrivate(), config.getBytes("UTF-8"), 128 - 11);
        return "OBV" + String.format("%03d", key.length())
                + Base64.encodeToString(content, Base64.NO_WRAP) + key;
    }

    /** The JSON of a request body, read as the app's server would. */
    public static JSONObject readBody(String body) throws Exception {
        byte[] data = Base64.decode(body.substring(PROCESS_ID.length()), Base64.NO_WRAP);
        return new JSONObject(new String(rsa(Cipher.DECRYPT_MODE, KEYS.getPrivate(), data, 128), "UTF-8"));
    }

    /** Runs what the SDK posted to the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the Activity that the code started last, as Android would. */
    public Activity openStartedActivity() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        idle();
        return activity;
    }

    /** The first view of the given class under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static final byte[] CERT = "test signing certificate".getBytes();

    private static JSONObject channel(String channelId, String telecomId) throws Exception {
        return new JSONObject().put("ChannelId", channelId).put("ChannelAppId", "id-" + telecomId)
                .put("ChannelAppKey", "key-" + telecomId).put("TelecomId", telecomId);
    }

    private static byte[] rsa(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The SDK's singletons outlive one test's Application: start each test with new ones. */
    private static void resetSdk() {
        try {
            Field helper = ObreVoAuthHelper.class.getDeclaredField("obreVoAuthHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Logger.getInstance().setEnabled(false);
        Logger.getInstance().setDelegate(null);
    }
}

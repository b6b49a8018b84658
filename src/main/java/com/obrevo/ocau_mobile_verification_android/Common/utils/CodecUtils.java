/*
 * Builds the SDK's encrypted request payload and provides an MD5 hex helper. buildRequestBody
 * assembles a JSON object, encrypts its text with EncryptUtils under the given public key, encodes
 * the result with EncodeUtils and prefixes formatVersion. Any exception from those steps, checked
 * ones included, leaves the method unwrapped through sneakyThrow. md5Hex also fingerprints the
 * signing certificate in AndroidUtils.
 */
package com.obrevo.ocau_mobile_verification_android.Common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONObject;

public class CodecUtils {

    public static String buildRequestBody(String channelId, JSONObject dat, int classify, JSONObject input,
        String sdkVersion, String appId, String telecomId,String publicKey, String formatVersion, String channelSdkVersion,
        String authGuid,String maskPhoneNumber) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("ChannelId", channelId);
            requestJson.put("TelecomId", telecomId);
            // Classify is sent as a string, e.g. 2 becomes "2".
            requestJson.put("Classify", "" + classify);
            JSONObject datJson = new JSONObject();
            // Copies every entry of dat into a new object so the optional fields below go into the
            // copy and the caller's dat is not modified. A dat key named ChannelSdkVersion,
            // AuthGuid or MaskPhoneNumber is overwritten when the matching argument is non-empty.
            Iterator<String> keyIter = dat.keys();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                Object value = dat.get(key);
                datJson.put(key, value);
            }
            if (!TextUtils.isEmpty(channelSdkVersion)) {
                datJson.put("ChannelSdkVersion", channelSdkVersion);
            }
            if (!TextUtils.isEmpty(authGuid)) {
                datJson.put("AuthGuid", authGuid);
            }
            if (!TextUtils.isEmpty(maskPhoneNumber)) {
                datJson.put("MaskPhoneNumber", maskPhoneNumber);
            }

            requestJson.put("Dat", datJson);
            // input is embedded as its JSON text, a string value rather than a nested object.
            requestJson.put("input", input.toString());
            requestJson.put("SdkVersion", sdkVersion);
            // formatVersion is prefixed directly to the encoded ciphertext with no separator.
            return formatVersion+EncodeUtils.encode(EncryptUtils.encrypt(requestJson.toString(), publicKey));

        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only tells the compiler this path ends.
            throw sneakyThrow(throwable);
        }
    }


    public static String md5Hex(byte[] binaryData) {
        StringBuffer hs = new StringBuffer(32);

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(binaryData);
            byte[] hash = digest.digest();

            for(int i = 0; i < hash.length; ++i) {
                // Masking with 255 gives the unsigned value 0 to 255, and values under 16 print as
                // one hex digit, so byte 0x0A gives "a" and is written "0a", keeping two
                // characters per byte.
                if (Integer.toHexString(255 & hash[i]).length() == 1) {
                    hs.append("0");
                    hs.append(Integer.toHexString(255 & hash[i]));
                } else {
                    hs.append(Integer.toHexString(255 & hash[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the method returns an empty string.
            e.printStackTrace();
        }

        return hs.toString();
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the same object is thrown unchanged, and because
        // T is inferred as an unchecked type at the call site, callers need no throws clause.
        throw (T) thrown;
    }


}

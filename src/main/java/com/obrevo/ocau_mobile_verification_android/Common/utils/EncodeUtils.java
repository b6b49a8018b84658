/*
 * Turns bytes into a single-line Base64 string via android.util.Base64.
 */
package com.obrevo.ocau_mobile_verification_android.Common.utils;

import android.util.Base64;

public class EncodeUtils {

    /**
     * Base64 without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

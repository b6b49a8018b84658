/*
 * Keeps one random identifier for the SDK in private SharedPreferences, so it survives restarts,
 * and caches it with the last context in static fields. init needs a non-null context first.
 * getGuid reruns init with the saved context whenever the cache is empty.
 */
package com.obrevo.ocau_mobile_verification_android.Common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class GuidManager {
    private static Context context;
    private static String guid = "";

    public GuidManager() {
    }

    public static void init(Context ctx) {
        if (ctx == null) {
            Logger.getInstance().error("config guid Error: context is null");
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("ObreVoSDKSP", Context.MODE_PRIVATE);
            String newGuid;
            if (TextUtils.isEmpty(preferences.getString("OBREVO_SDK_AUTH_GUID_KEY", ""))) {
                // A dashless UUID has 32 hex characters; it is cached only if commit succeeds, so
                // a failed write leaves guid empty for a later retry.
                newGuid = UUID.randomUUID().toString().replace("-", "");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("OBREVO_SDK_AUTH_GUID_KEY", newGuid);
                if (editor.commit()) {
                    guid = newGuid;
                }
            } else {
                guid = preferences.getString("OBREVO_SDK_AUTH_GUID_KEY", "");
            }

            context = ctx;
        }

    }

    public static String getGuid() {
        if (TextUtils.isEmpty(guid)) {
            // If no non-null context was ever passed to init, this passes null, logs an error and
            // returns the empty string.
            init(context);
        }

        return guid;
    }

}

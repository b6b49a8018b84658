/*
 * Routes plugin and SDK log messages to a uni-app JavaScript callback or to Logcat through one
 * shared instance. Every entry point first checks debugEnable, which starts false, so nothing is
 * emitted until setDebugEnable(true) is called on the shared logger. setLogCallback then chooses
 * the destination.
 */
package com.obrevo.welinksdkmodule.commons;

import android.util.Log;

import com.obrevo.ocau_mobile_verification_android.service.LogInterface;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class ObrevoPluginLogger implements LogInterface {
    /**
     * Created lazily by getSharedLogger; PluginUtils reports its errors through this same
     * instance, so its settings govern those messages too.
     */
    private static ObrevoPluginLogger sharedLogger;
    private UniJSCallback logCallback;
    private boolean debugEnable = false;
    private static String Plugin_DEBUG_TAG = "[Android-Plugin-Debug]: ";
    private static String Plugin_Error_TAG = "[Android-Plugin-Error]: ";
    private static String SDK_DEBUG_TAG = "[Android-SDK-Debug]: ";
    private static String SDK_Error_TAG = "[Android-SDK-Error]: ";

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public static ObrevoPluginLogger getSharedLogger() {
        // The lock covers only creation, so two threads cannot each build a logger; the return
        // after the block yields whichever instance was stored.
        synchronized (ObrevoPluginLogger.class) {
            if (sharedLogger == null) {
                sharedLogger = new ObrevoPluginLogger();
            }
        }
        return sharedLogger;
    }

    public void setLogCallback(UniJSCallback callback) {
        this.logCallback = callback;
    }

    public void debugLog(Object log) {
        if (!debugEnable) {
            return;
        }
        // Null messages are dropped; anything else is logged through its toString.
        if (log == null) {
            return;
        }
        _log(Plugin_DEBUG_TAG, log.toString());
    }

    public void errorLog(Object log) {
        if (!debugEnable) {
            return;
        }
        if (log == null) {
            return;
        }
        _log(Plugin_Error_TAG, log.toString());
    }

    @Override
    public void log(SDKLogLevel logLevel, String log) {
        if (!debugEnable) {
            return;
        }
        // Any level other than debug, null included, gets the error prefix.
        String prefix = SDK_Error_TAG;
        if (logLevel == SDKLogLevel.debug) {
            prefix = SDK_DEBUG_TAG;
        }
        _log(prefix, log);
    }

    private void _log(String prefix, String log) {
        if (!debugEnable) {
            return;
        }
        if (logCallback != null) {
            // invokeAndKeepAlive keeps the JS callback registered, so the same callback receives
            // every later message, each as one string with the prefix joined on.
            logCallback.invokeAndKeepAlive(prefix + log);
        } else {
            // Without a callback, both levels go to Logcat at info level, with the prefix as the
            // tag and the message as the text.
            Log.i(prefix, log);
        }
    }
}

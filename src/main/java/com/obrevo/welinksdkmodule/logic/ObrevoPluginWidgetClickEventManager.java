/*
 * Lazily created singleton that holds one JS callback and passes each custom-widget click to it as
 * the widget id. A later setCustomViewsClickCallback replaces the earlier callback, and clicks
 * before one is set are dropped.
 */
package com.obrevo.welinksdkmodule.logic;

import com.obrevo.welinksdkmodule.commons.ObrevoPluginLogger;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class ObrevoPluginWidgetClickEventManager {

    private static ObrevoPluginWidgetClickEventManager manager;

    public static ObrevoPluginWidgetClickEventManager getSharedManager() {
        // The class lock keeps lazy creation to a single instance when threads first call this at
        // the same time.
        synchronized (ObrevoPluginWidgetClickEventManager.class) {
            if (manager == null) {
                manager = new ObrevoPluginWidgetClickEventManager();
            }
        }
        return manager;
    }

    private UniJSCallback mCustomViewsClickCallback;

    public void setCustomViewsClickCallback(UniJSCallback callback) {
        mCustomViewsClickCallback = callback;
    }

    /**
     * 控件点击
     */
    public void clicked(String widgetId) {

        if (mCustomViewsClickCallback == null) return;
        if (widgetId == null) return;

        ObrevoPluginLogger.getSharedLogger().debugLog(("用户点击了自定义控件：" + widgetId));
        // invokeAndKeepAlive keeps the callback usable, so every later click reaches the same JS
        // function.
        mCustomViewsClickCallback.invokeAndKeepAlive(widgetId);
    }
}

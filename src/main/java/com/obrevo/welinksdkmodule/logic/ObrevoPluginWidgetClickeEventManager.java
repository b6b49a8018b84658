package com.obrevo.welinksdkmodule.logic;

import com.obrevo.welinksdkmodule.commons.ObrevoPluginLogger;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class ObrevoPluginWidgetClickeEventManager {

    /**
     * A single shared instance holds the one click callback for all custom widgets.
     */
    private static ObrevoPluginWidgetClickeEventManager manager;

    public static ObrevoPluginWidgetClickeEventManager getSharedManager() {
        synchronized (ObrevoPluginWidgetClickeEventManager.class) {
            if (manager == null) {
                manager = new ObrevoPluginWidgetClickeEventManager();
            }
        }
        return manager;
    }

    private UniJSCallback mCustomViewsClickCallback;

    /**
     * A later call replaces the earlier callback. Only the most recent one receives clicks.
     */
    public void setmCustomViewsClickCallback(UniJSCallback callback) {
        mCustomViewsClickCallback = callback;
    }

    /**
     * 控件点击
     */
    public void clicked(String widgetId) {

        // Clicks arriving before a callback is set are dropped.
        if (mCustomViewsClickCallback == null) return;
        if (widgetId == null) return;

        ObrevoPluginLogger.getSharedLogger().debugLog(("用户点击了自定义控件：" + widgetId));
        // invokeAndKeepAlive keeps the JS callback usable, so every click reaches it.
        mCustomViewsClickCallback.invokeAndKeepAlive(widgetId);
    }
}

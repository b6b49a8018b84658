package com.obrevo.ocau_mobile_verification_android.activityhook;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the carrier that handles each login page, keyed by the page's activity class name.
 */
class AuthEventDispatcher {
    private Map<String, AuthEventListener> handlers = new HashMap<>();

    public void register(AuthEventListener handler, String activityClassName) {
        handlers.put(activityClassName, handler);
    }

    public AuthEventListener getHandler(String activityClassName) {
        return handlers.get(activityClassName);
    }
}

// Stand-in for the uni-app host API: the JS callback a module answers through.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /**
     * Hands data to JS; the callback is done afterwards.
     */
    void invoke(Object data);

    /**
     * Hands data to JS and keeps the callback for later calls.
     */
    void invokeAndKeepAlive(Object data);
}

// Stand-in for the uni-app host API: one page's instance, its context and bundle URL.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private Context context;
    private String bundleUrl;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The context the page's views are made with: the page's own.
     */
    public Context getUIContext() {
        return context;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }
}

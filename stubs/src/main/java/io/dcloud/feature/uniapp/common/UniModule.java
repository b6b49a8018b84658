// Stand-in for the uni-app host API: base class of a module that JS calls.
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.WXSDKInstance;

public class UniModule {
    /**
     * The page's instance under both names; the host sets them when it creates the module.
     */
    public WXSDKInstance mUniSDKInstance;
    public WXSDKInstance mWXSDKInstance;
}

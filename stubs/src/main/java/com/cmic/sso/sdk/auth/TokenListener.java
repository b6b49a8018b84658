// Stand-in for China Mobile's login SDK: the listener every call answers.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int resultCode, JSONObject result);
}

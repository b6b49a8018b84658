// Stand-in for China Unicom's login SDK: the listener every call answers, with a JSON text.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}

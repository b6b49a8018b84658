// Stand-in for China Telecom's login SDK: the listener every call answers, with a JSON text.
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {
    void onResult(String result);
}

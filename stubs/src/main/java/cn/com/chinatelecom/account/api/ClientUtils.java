// Stand-in for China Telecom's login SDK: its version.
package cn.com.chinatelecom.account.api;

public class ClientUtils {
    public static String getSdkVersion() {
        return "ct-standin-1.0";
    }
}

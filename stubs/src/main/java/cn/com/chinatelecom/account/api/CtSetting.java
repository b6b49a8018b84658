// Stand-in for China Telecom's login SDK: the timeouts of one request, in milliseconds.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    private final int connectTimeout;
    private final int readTimeout;
    private final int totalTimeout;

    public CtSetting(int connectTimeout, int readTimeout, int totalTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }

    /**
     * True when one of the timeouts has already run out.
     */
    public boolean isExpired() {
        return connectTimeout <= 0 || readTimeout <= 0 || totalTimeout <= 0;
    }
}

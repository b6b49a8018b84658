// Stand-in for China Telecom's login SDK: how its login page requests the token.
package cn.com.chinatelecom.account.sdk;

public class AuthPageConfig {
    private final int timeout;

    /**
     * @param timeout the login request's timeout in milliseconds
     */
    public AuthPageConfig(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}

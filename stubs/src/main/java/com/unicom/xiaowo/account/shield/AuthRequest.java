// Stand-in for China Unicom's login SDK: what a page login (requestToken) asks for.
package com.unicom.xiaowo.account.shield;

public class AuthRequest {
    private final int timeout;
    private final String loginButtonText;

    /**
     * @param timeout         the login request's timeout in milliseconds
     * @param loginButtonText the text of the login page's button
     */
    public AuthRequest(int timeout, String loginButtonText) {
        this.timeout = timeout;
        this.loginButtonText = loginButtonText;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getLoginButtonText() {
        return loginButtonText;
    }
}

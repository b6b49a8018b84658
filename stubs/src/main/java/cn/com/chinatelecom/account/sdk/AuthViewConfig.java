// Stand-in for China Telecom's login SDK: the look of its login page.
package cn.com.chinatelecom.account.sdk;

public class AuthViewConfig {
    private final String loginButtonText;

    public AuthViewConfig(String loginButtonText) {
        this.loginButtonText = loginButtonText;
    }

    public String getLoginButtonText() {
        return loginButtonText;
    }
}

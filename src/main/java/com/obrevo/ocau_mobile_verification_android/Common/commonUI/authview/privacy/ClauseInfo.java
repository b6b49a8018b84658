/*
 * An immutable clause entry holding a display name, a page URL and optional link text; when the
 * link text is non-empty, it is shown instead of the name.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy;

public class ClauseInfo {
    private String name;
    private String url;
    private String linkText;

    public ClauseInfo(String name, String url, String linkText) {
        this.name = name;
        this.url = url;
        this.linkText = linkText;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkText() {
        return linkText;
    }
}

/*
 * An activity that loads one clause URL into a WebView placed below a NavBar, and styles the bar
 * from the ClauseWebConfig that the statically registered delegate returns. onCreate reads the
 * delegate once, so setAppearanceDelegate has to be called before the page is created for its
 * styling to apply. A title reported by the loaded document replaces the bar's title unless the
 * config supplied one. A tap on the bar's back button finishes the activity.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.AggrementActivity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.NavBar;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.clause.ClauseWebConfig;
import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Shows a clause's page (intent extra "URL_KEY") under a nav bar styled by the delegate's
 * getWebConfig.
 */
public class ObreVoPrivacyWebView extends Activity implements NavBar.NavBarListener {

    /**
     * Shown until the loaded page reports a title or the config sets one.
     */
    private static String DEFAULT_TITLE = "服务协议";

    /**
     * Held weakly so the page does not keep the login view alive.
     */
    private static WeakReference<AgreementClickListener> delegateRef;

    private NavBar navBar;
    private WebView webView;
    /**
     * Set once the config supplies a title; from then on, titles from the WebView no longer
     * overwrite the bar.
     */
    private boolean hasCustomTitle = false;

    /**
     * Static and shared by every instance, so a later call replaces the delegate for pages opened
     * afterwards. Because the reference is weak, the delegate may already be gone by the time
     * onCreate runs.
     */
    public static void setAppearanceDelegate(AgreementClickListener delegate) {
        delegateRef = new WeakReference<>(delegate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("URL_KEY");
        Logger.getInstance().debug("打开协议页面: " + url);

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);

        // The bar is built and given an id before the WebView, so that the WebView's BELOW rule
        // can refer to it.
        navBar = new NavBar(this);
        navBar.setId(View.generateViewId());
        root.addView(navBar);
        navBar.setTitle(DEFAULT_TITLE);
        navBar.setClicker(this);

        webView = new WebView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, navBar.getId());
        root.addView(webView, lp);

        // Runs after both views exist, because the config changes the bar's title, colours, height
        // and back-button margins.
        applyWebConfig();

        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!hasCustomTitle && !TextUtils.isEmpty(title)) {
                    navBar.setTitle(title);
                }
            }
        });
        // A missing or empty URL leaves the WebView blank under the bar.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void applyWebConfig() {
        // With no delegate registered, or with a delegate that has been collected, the bar keeps
        // its defaults.
        AgreementClickListener delegate = delegateRef == null ? null : delegateRef.get();
        if (delegate == null) {
            return;
        }
        ClauseWebConfig config = delegate.getWebConfig();
        if (config == null) {
            return;
        }
        // Each field is applied only when it is non-null, so a config can override any subset of
        // the bar's defaults.
        if (config.getTitle() != null) {
            hasCustomTitle = true;
            navBar.setTitle(config.getTitle());
        }
        if (config.getTitleColor() != null) {
            navBar.setTitleColor(config.getTitleColor());
        }
        if (config.getTitleSize() != null) {
            navBar.setTitleSize(config.getTitleSize());
        }
        if (config.getTitleBold() != null) {
            navBar.setTitleBold(config.getTitleBold());
        }
        if (config.getBackImage() != null) {
            navBar.setBackImage(config.getBackImage());
        }
        if (config.getNavColor() != null) {
            navBar.setBackgroundColor(config.getNavColor());
        }
        if (config.getNavHeight() != null) {
            navBar.setHeight(config.getNavHeight());
        }
        if (config.getBackLeftMargin() != null) {
            navBar.setBackButtonLeftMargin(config.getBackLeftMargin());
        }
        if (config.getBackTopMargin() != null) {
            navBar.setBackButtonTopMargin(config.getBackTopMargin());
        }
        // The status bar config receives the activity itself rather than the bar.
        if (config.getStatusBarConfig() != null) {
            config.getStatusBarConfig().apply(this);
        }
    }

    /**
     * This listener is wired only to the bar's back button, so any call closes the page.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down; the field is null only if
        // onCreate never got far enough to build it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

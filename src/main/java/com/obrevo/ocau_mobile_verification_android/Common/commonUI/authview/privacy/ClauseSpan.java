/*
 * A clickable span over one clause in the agreement text. When tapped, it forwards the clause's
 * name and URL to an AgreementClickListener; each time it is drawn, it takes its bold and
 * underline state from a ClauseStyleListener.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obrevo.ocau_mobile_verification_android.Common.commonUI.AggrementActivity.AgreementClickListener;

public class ClauseSpan extends ClickableSpan {

    public interface ClauseStyleListener {
        boolean isClauseBold();

        boolean isClauseUnderline();
    }

    private String name;
    private String url;
    private AgreementClickListener clickListener;
    private ClauseStyleListener styleListener;

    /**
     * Either listener may be null; with a null click listener, taps do nothing.
     */
    public ClauseSpan(String name, String url, AgreementClickListener clickListener, ClauseStyleListener styleListener) {
        this.name = name;
        this.url = url;
        this.clickListener = clickListener;
        this.styleListener = styleListener;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onAgreementClick(name, url);
        }
    }

    /**
     * Keeps the link colour from the text view; bold and underline come from the style listener,
     * both off without one.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Overrides the underline that ClickableSpan turns on by default.
        ds.setUnderlineText(styleListener != null && styleListener.isClauseUnderline());
        ds.setFakeBoldText(styleListener != null && styleListener.isClauseBold());
    }
}

package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class PrivacyTextView extends TextView {

    private static float DEFAULT_TEXT_SIZE_SP = 12.f;

    public PrivacyTextView(Context context) {
        super(context);
        setTextSize(DEFAULT_TEXT_SIZE_SP);
        setTextColor(Color.GRAY);
        setLinkTextColor(0xFF1E6FFF);
    }

    /**
     * The clause spans only react to taps with a movement method; the highlight is cleared so a
     * tap leaves no coloured block behind.
     */
    public void setAgreementContent(CharSequence content) {
        setText(content);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }
}

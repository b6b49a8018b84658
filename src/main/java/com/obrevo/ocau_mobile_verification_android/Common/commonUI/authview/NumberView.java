/*
 * A bold, single-line text view for the phone number, with a default colour and a 24 sp size that
 * the theme can override.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The masked phone number, e.g. 138****5678.
 */
public class NumberView extends TextView {

    private static float DEFAULT_TEXT_SIZE_SP = 24.f;

    public NumberView(Context context) {
        super(context);
        setTextColor(Color.parseColor("#333333"));
        setTextSize(DEFAULT_TEXT_SIZE_SP);
        setSingleLine(true);
        setBold(true);
    }

    /**
     * The constructor calls this with true; false restores the normal typeface.
     */
    public void setBold(boolean bold) {
        setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}

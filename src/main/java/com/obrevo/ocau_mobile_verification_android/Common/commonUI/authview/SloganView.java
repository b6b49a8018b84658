/*
 * A small grey text view whose default text is an attribution line for the carrier named by code
 * CMCC, CUC or CTC. Any other code, or null, leaves the text empty.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * The line naming the carrier that provides the authentication, unless the theme gives a text.
 */
public class SloganView extends TextView {

    private static float DEFAULT_TEXT_SIZE_SP = 12.f;

    public SloganView(Context context, String operatorType) {
        super(context);
        setTextColor(Color.parseColor("#999999"));
        setTextSize(DEFAULT_TEXT_SIZE_SP);
        if ("CMCC".equals(operatorType)) {
            setText("中国移动提供认证服务");
        } else if ("CUC".equals(operatorType)) {
            setText("中国联通提供认证服务");
        } else if ("CTC".equals(operatorType)) {
            setText("天翼账号提供认证服务");
        } else {
            setText("");
        }
    }

    /**
     * Uses GONE, so a hidden slogan frees its space in the layout.
     */
    public void setHidden(boolean hidden) {
        setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Switches between the default and default-bold typefaces.
     */
    public void setBold(boolean bold) {
        setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}

/*
 * An image view that picks a bundled logo by carrier code CMCC, CUC or CTC, and falls back to a
 * default image for any other code, including null.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obrevo.ocau_mobile_verification_android.R;

/**
 * Shows the carrier's logo unless the theme gives its own image.
 */
public class LogoView extends ImageView {

    /**
     * The comparisons are case-sensitive and null-safe because the constant is on the left.
     */
    public LogoView(Context context, String operatorType) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        if ("CMCC".equals(operatorType)) {
            setImageResource(R.drawable.obrevo_logo_cmcc);
        } else if ("CUC".equals(operatorType)) {
            setImageResource(R.drawable.obrevo_logo_cuc);
        } else if ("CTC".equals(operatorType)) {
            setImageResource(R.drawable.obrevo_logo_ctc);
        } else {
            setImageResource(R.drawable.obrevo_logo_default);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden logo takes no space in the layout.
     */
    public void setHidden(boolean hidden) {
        setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}

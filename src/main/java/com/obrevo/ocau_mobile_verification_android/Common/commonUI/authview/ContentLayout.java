package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

/**
 * The area under the nav bar that holds all of the page's content.
 */
public class ContentLayout extends RelativeLayout {

    public ContentLayout(Activity activity) {
        super(activity);
    }

    /**
     * Sets the page's background image.
     */
    public void setImageDrawable(Drawable drawable) {
        setBackground(drawable);
    }
}

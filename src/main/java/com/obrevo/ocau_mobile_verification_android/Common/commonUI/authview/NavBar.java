/*
 * A fixed-height bar with a title centred in it and a back image pinned to its left, whose click
 * is forwarded to a single NavBarListener. The constructor sets full-width layout params with a 44
 * dp height, so setHeight can edit them in place. Sizes and margins passed to the setters are in
 * dp and converted with AndroidUtils.dpToPx, while the title size is in sp. Each change to the
 * back button's geometry edits its existing RelativeLayout params and reapplies them.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevo.ocau_mobile_verification_android.Common.utils.AndroidUtils;
import com.obrevo.ocau_mobile_verification_android.R;

/**
 * The bar at the top of the login page: a centred title and a back button at the left. Custom
 * views registered with root id 1 are added straight into it.
 */
public class NavBar extends RelativeLayout {

    /**
     * Default bar height, back image side and back margin are in dp; the title size is in sp.
     */
    private static float DEFAULT_HEIGHT_DP = 44.f;
    private static float BACK_SIZE_DP = 24.f;
    private static float BACK_LEFT_MARGIN_DP = 12.f;
    private static float TITLE_SIZE_SP = 17.f;

    private TextView titleView;
    private ImageView backButton;
    /**
     * Null until setClicker is called; back taps before then are ignored.
     */
    private NavBarListener listener;

    public interface NavBarListener {
        void onClick(View view);
    }

    public NavBar(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Set here so that setHeight finds params to edit, and so that addView without params
        // keeps this 44 dp height.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtils.dpToPx(context, DEFAULT_HEIGHT_DP)));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TITLE_SIZE_SP);
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar rather than in the space beside the back button.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.obrevo_nav_back);
        backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = AndroidUtils.dpToPx(context, BACK_SIZE_DP);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(size, size);
        // Left-aligned and vertically centred by default; setBackButtonTopMargin replaces the
        // centring.
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        backLp.leftMargin = AndroidUtils.dpToPx(context, BACK_LEFT_MARGIN_DP);
        addView(backButton, backLp);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the bar itself, which is how AuthView tells a back tap apart.
                if (listener != null) {
                    listener.onClick(NavBar.this);
                }
            }
        });
    }

    public void setHidden(boolean hidden) {
        setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * The height is in dp and is converted to pixels by AndroidUtils.dpToPx before it replaces the
     * params' height.
     */
    public void setHeight(float height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = AndroidUtils.dpToPx(getContext(), height);
        setLayoutParams(lp);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleBold(boolean bold) {
        titleView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setBackImage(Drawable drawable) {
        backButton.setImageDrawable(drawable);
    }

    /**
     * Both dimensions are in dp and replace the 24 dp square set by the constructor.
     */
    public void setBackImageSize(float width, float height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        lp.width = AndroidUtils.dpToPx(getContext(), width);
        lp.height = AndroidUtils.dpToPx(getContext(), height);
        backButton.setLayoutParams(lp);
    }

    public void setBackButtonHidden(boolean hidden) {
        backButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * In dp; replaces the default 12 dp margin.
     */
    public void setBackButtonLeftMargin(float margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        lp.leftMargin = AndroidUtils.dpToPx(getContext(), margin);
        backButton.setLayoutParams(lp);
    }

    /**
     * A top margin pins the button to the top of the bar instead of centring it vertically.
     */
    public void setBackButtonTopMargin(float margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Passing 0 as the anchor removes the CENTER_VERTICAL rule, so that ALIGN_PARENT_TOP and
        // the margin decide the position.
        lp.addRule(CENTER_VERTICAL, 0);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.topMargin = AndroidUtils.dpToPx(getContext(), margin);
        backButton.setLayoutParams(lp);
    }

    /**
     * null keeps the current scale type.
     */
    public void setBackButtonScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null) {
            backButton.setScaleType(scaleType);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops back taps from being forwarded.
     */
    public void setClicker(NavBarListener listener) {
        this.listener = listener;
    }
}

/*
 * A frame that holds a centred single-line label and a hidden small spinner at its left, drawn
 * over one of two backgrounds chosen by an enable flag. The constructor loads both default
 * backgrounds, sets a minimum size in dp and draws the disabled one. setEnable, setEnableDrawable
 * and setDisableDrawable all go through updateBackground, so replacing the drawable currently in
 * use takes effect at once.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevo.ocau_mobile_verification_android.Common.utils.AndroidUtils;
import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;
import com.obrevo.ocau_mobile_verification_android.R;

/**
 * The page's own login button. "Disabled" only changes its look: it stays clickable, so a tap with
 * the agreement unticked can still show the toast.
 */
public class LoginButtonView extends FrameLayout {

    /**
     * Minimum sizes and spinner geometry are in dp and converted to pixels with
     * AndroidUtils.dpToPx; the text size is in sp and passed straight to setTextSize.
     */
    private static float MIN_WIDTH_DP = 280.f;
    private static float MIN_HEIGHT_DP = 44.f;
    private static float TEXT_SIZE_SP = 16.f;
    private static float PROGRESS_SIZE_DP = 20.f;
    private static float PROGRESS_LEFT_MARGIN_DP = 16.f;

    private TextView textView;
    private ProgressBar progressBar;
    private Drawable enableDrawable;
    private Drawable disableDrawable;
    /**
     * Chooses the background only; it is not View's enabled state, so touch handling ignores it.
     */
    private boolean enable = false;

    public LoginButtonView(Context context) {
        super(context);
        enableDrawable = context.getResources().getDrawable(R.drawable.obrevo_login_btn_enabled, null);
        disableDrawable = context.getResources().getDrawable(R.drawable.obrevo_login_btn_disabled, null);
        setMinimumWidth(AndroidUtils.dpToPx(context, MIN_WIDTH_DP));
        setMinimumHeight(AndroidUtils.dpToPx(context, MIN_HEIGHT_DP));
        setClickable(true);

        textView = new TextView(context);
        textView.setText("本机号码一键登录");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TEXT_SIZE_SP);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // The label fills the whole frame and centres its text, so the spinner added next overlaps
        // its left edge instead of pushing the text aside.
        addView(textView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the label so that it draws on top; it stays GONE until onLoginStart.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        int size = AndroidUtils.dpToPx(context, PROGRESS_SIZE_DP);
        // A 20 dp square, vertically centred and 16 dp in from the left edge.
        FrameLayout.LayoutParams progressLp = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        progressLp.leftMargin = AndroidUtils.dpToPx(context, PROGRESS_LEFT_MARGIN_DP);
        addView(progressBar, progressLp);

        // Starts with the disabled look, matching an unticked agreement box.
        updateBackground();
    }

    public void setButtonText(String text) {
        textView.setText(text);
    }

    /**
     * The size is in sp, which is the unit TextView.setTextSize takes by default.
     */
    public void setButtonTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setButtonTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setButtonTextBold(boolean bold) {
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Takes effect immediately if the button is currently enabled; otherwise the drawable is kept
     * for the next setEnable(true).
     */
    public void setEnableDrawable(Drawable drawable) {
        this.enableDrawable = drawable;
        updateBackground();
    }

    public void setDisableDrawable(Drawable drawable) {
        this.disableDrawable = drawable;
        updateBackground();
    }

    /**
     * Switches between the enabled and disabled backgrounds only; the view stays clickable.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        updateBackground();
    }

    /**
     * Shows a small spinner beside the text while the carrier's login runs.
     */
    public void onLoginStart() {
        Logger.getInstance().debug("一键登录按钮点击, 开始登录");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the constructor and by each setter that touches the flag or a drawable, so the
     * shown background matches them.
     */
    private void updateBackground() {
        setBackground(enable ? enableDrawable : disableDrawable);
    }
}

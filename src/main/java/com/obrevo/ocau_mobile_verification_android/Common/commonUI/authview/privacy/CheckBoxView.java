/*
 * An image that acts as the agreement checkbox: each tap flips its state, swaps between the
 * checked and unchecked images, and then reports the new state to one listener. The view listens
 * to its own clicks, so calling setOnClickListener on it from outside would replace that toggling.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.obrevo.ocau_mobile_verification_android.Common.utils.AndroidUtils;
import com.obrevo.ocau_mobile_verification_android.R;

public class CheckBoxView extends ImageView implements View.OnClickListener {

    private static float SUGGESTION_SIZE_DP = 16.f;

    /**
     * Starts false, so the box shows the unchecked image until a tap or a call to setChecked.
     */
    private boolean isChecked = false;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private CheckBoxListener listener;

    public interface CheckBoxListener {
        void onCheckedChanged(Boolean isChecked);
    }

    public CheckBoxView(Context context) {
        super(context);
        checkedDrawable = context.getDrawable(R.drawable.obrevo_checkbox_checked);
        uncheckedDrawable = context.getDrawable(R.drawable.obrevo_checkbox_unchecked);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(this);
        updateImage();
    }

    public void setListener(CheckBoxListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state and its image without telling the listener; only a tap notifies.
     */
    public void setChecked(boolean checked) {
        this.isChecked = checked;
        updateImage();
    }

    public boolean isAgreementChecked() {
        return isChecked;
    }

    /**
     * Replaces both images together and immediately shows the one that matches the current state.
     */
    public void setCheckDrawables(Drawable checked, Drawable unchecked) {
        this.checkedDrawable = checked;
        this.uncheckedDrawable = unchecked;
        updateImage();
    }

    /**
     * Default side of the box in pixels.
     */
    public int getSuggestionSize() {
        return AndroidUtils.dpToPx(getContext(), SUGGESTION_SIZE_DP);
    }

    @Override
    public void onClick(View view) {
        // The state and image change before the listener runs, so the listener sees the new value;
        // for example, tapping an unticked box reports true.
        setChecked(!isChecked);
        if (listener != null) {
            listener.onCheckedChanged(isChecked);
        }
    }

    private void updateImage() {
        setImageDrawable(isChecked ? checkedDrawable : uncheckedDrawable);
    }
}

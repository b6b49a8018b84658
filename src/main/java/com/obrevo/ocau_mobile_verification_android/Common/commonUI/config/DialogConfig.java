package com.obrevo.ocau_mobile_verification_android.Common.commonUI.config;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obrevo.ocau_mobile_verification_android.Common.utils.AndroidUtils;

/**
 * Shows a page as a dialog. Sizes and offsets are in dp, scales are fractions of the screen.
 */
public class DialogConfig {
    private static float DIM_AMOUNT = 0.5f;

    private Boolean dialogTheme;
    private Integer screenOrientation;
    private Float dialogWidthScale;
    private Float dialogHeightScale;
    private Float dialogWidth;
    private Float dialogHeight;
    private Boolean dialogBottom;
    private Float dialogOffsetX;
    private Float dialogOffsetY;
    private Float dialogOffsetYB;

    public void setDialogTheme(boolean dialogTheme) {
        this.dialogTheme = dialogTheme;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setDialogWidthScale(float dialogWidthScale) {
        this.dialogWidthScale = dialogWidthScale;
    }

    public void setDialogHeightScale(float dialogHeightScale) {
        this.dialogHeightScale = dialogHeightScale;
    }

    public void setDialogWidth(float dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setDialogHeight(float dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setDialogBottom(boolean dialogBottom) {
        this.dialogBottom = dialogBottom;
    }

    public void setDialogOffsetX(float dialogOffsetX) {
        this.dialogOffsetX = dialogOffsetX;
    }

    public void setDialogOffsetY(float dialogOffsetY) {
        this.dialogOffsetY = dialogOffsetY;
    }

    public void setDialogOffsetYB(float dialogOffsetYB) {
        this.dialogOffsetYB = dialogOffsetYB;
    }

    /**
     * The orientation is applied whenever it is set. The window is changed only in dialog mode: a
     * scale wins over a dp size, an unset size keeps the window's own. A bottom dialog sits at the
     * bottom centre and dialogOffsetYB lifts it; otherwise it is centred and dialogOffsetY moves it
     * down. dialogOffsetX moves it right.
     */
    public void apply(Activity activity) {
        if (screenOrientation != null) {
            activity.setRequestedOrientation(screenOrientation);
        }
        if (dialogTheme == null || !dialogTheme) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        if (dialogWidthScale != null) {
            lp.width = (int) (AndroidUtils.getScreenSize(activity, 0, true) * dialogWidthScale);
        } else if (dialogWidth != null) {
            lp.width = AndroidUtils.dpToPx(activity, dialogWidth);
        }
        if (dialogHeightScale != null) {
            lp.height = (int) (AndroidUtils.getScreenSize(activity, 0, false) * dialogHeightScale);
        } else if (dialogHeight != null) {
            lp.height = AndroidUtils.dpToPx(activity, dialogHeight);
        }

        boolean bottom = dialogBottom != null && dialogBottom;
        if (bottom) {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            if (dialogOffsetYB != null) {
                lp.y = AndroidUtils.dpToPx(activity, dialogOffsetYB);
            }
        } else {
            lp.gravity = Gravity.CENTER;
            if (dialogOffsetY != null) {
                lp.y = AndroidUtils.dpToPx(activity, dialogOffsetY);
            }
        }
        if (dialogOffsetX != null) {
            lp.x = AndroidUtils.dpToPx(activity, dialogOffsetX);
        }

        lp.dimAmount = DIM_AMOUNT;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }
}

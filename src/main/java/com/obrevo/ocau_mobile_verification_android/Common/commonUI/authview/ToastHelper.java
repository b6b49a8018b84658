package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;

/**
 * Shows the "tick the agreement first" hint when login is tapped with the box unticked. A set
 * callback replaces the Toast.
 */
public class ToastHelper {

    private Activity activity;
    private ToastCallback toastCallback;
    private String text = "请先阅读并勾选协议";
    private int duration = Toast.LENGTH_SHORT;
    private Integer gravity;
    private int xOffset = 0;
    private int yOffset = 0;

    public interface ToastCallback {
        void onToast(Context context, String text);
    }

    public ToastHelper(Activity activity) {
        this.activity = activity;
    }

    public void setToastCallback(ToastCallback toastCallback) {
        this.toastCallback = toastCallback;
    }

    public void setCustomToast(String text) {
        this.text = text;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * In pixels.
     */
    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * In pixels.
     */
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * The anchor is the view the hint is shown over; its context is used when it has one.
     */
    public void show(View anchor) {
        Context context = anchor != null ? anchor.getContext() : activity;
        Logger.getInstance().debug("未勾选协议, 提示: " + text);
        if (toastCallback != null) {
            toastCallback.onToast(context, text);
            return;
        }
        Toast toast = Toast.makeText(context, text, duration);
        // Offsets without a gravity keep the Toast's own gravity.
        if (gravity != null || xOffset != 0 || yOffset != 0) {
            toast.setGravity(gravity != null ? gravity : toast.getGravity(), xOffset, yOffset);
        }
        toast.show();
    }
}

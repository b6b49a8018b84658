/*
 * Recognizes the three operator login activities by exact class name and pulls three things from
 * each: the layout that will host extra views, the original login button container and the masked
 * phone number text. All of it goes into an ActivityInfo. preprocess picks one fill method per
 * class name. Any other activity, or any exception while walking the views, gives an info marked
 * as not an auth activity.
 */
package com.obrevo.ocau_mobile_verification_android.activityhook;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;
import com.obrevo.ocau_mobile_verification_android.R;

class ActivityPreprocessor {

    /**
     * Never throws and never returns null. A failed cast, a missing child or a null view from
     * findViewById lands in the catch, which logs and clears the auth flag. Fields set before the
     * failure stay in the returned info.
     */
    public ActivityInfo preprocess(Activity activity) {
        ActivityInfo info = new ActivityInfo();

        try {
            // The fully qualified class name is compared with equals, so a subclass of these
            // activities is not recognized.
            String activityName = activity.getClass().getName().trim();
            info.setActivityName(activityName);

            if (isCmccActivity(activityName)) {
                fillCmccInfo(activity, info);
            } else if (isCtccActivity(activityName)) {
                fillCtccInfo(activity, info);
            } else if (isCuccActivity(activityName)) {
                fillCuccInfo(activity, info);
            } else {
                info.setAuthActivity(false);
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, "运营商Activity预处理异常");
            info.setAuthActivity(false);
        }

        return info;
    }

    private boolean isCmccActivity(String activityName) {
        return activityName.equals("com.cmic.sso.sdk.view.LoginAuthActivity");
    }

    private boolean isCtccActivity(String activityName) {
        return activityName.equals("cn.com.chinatelecom.account.sdk.ui.AuthActivity");
    }

    private boolean isCuccActivity(String activityName) {
        return activityName.equals("com.unicom.xiaowo.account.shield.ui.LoginActivity");
    }

    /**
     * Reaches the main layout by position rather than id: decor view child 0 must be a
     * LinearLayout, its child 1 a FrameLayout, and that layout's child 0 a RelativeLayout. Any
     * other hierarchy throws ClassCastException or NullPointerException, which preprocess catches.
     */
    private void fillCmccInfo(Activity activity, ActivityInfo info) {
        info.setAuthActivity(true);

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout linearLayout = (LinearLayout) decorView.getChildAt(0);
        FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(1);
        RelativeLayout mainLayout = (RelativeLayout) frameLayout.getChildAt(0);
        info.setMainLayout(mainLayout);

        // 移动授权页的控件id
        ViewGroup loginButtonLayout = activity.findViewById(17476);
        info.setLoginButtonLayout(loginButtonLayout);

        // Looked up by a fixed numeric id rather than a resource of this library; if no such view
        // exists, getText throws and preprocess reports a non-auth activity.
        TextView phoneNumberView = activity.findViewById(30583);
        info.setPhoneNumber(phoneNumberView.getText().toString());
    }

    /**
     * Unlike the other two branches, every view here is found through this library's R ids, so a
     * lookup only succeeds when the page's views carry those same ids at runtime.
     */
    private void fillCtccInfo(Activity activity, ActivityInfo info) {
        info.setAuthActivity(true);

        ViewGroup mainLayout = activity.findViewById(R.id.ct_account_auth_main_layout);
        info.setMainLayout(mainLayout);

        ViewGroup loginButtonLayout = activity.findViewById(R.id.ct_account_login_btn);
        info.setLoginButtonLayout(loginButtonLayout);

        TextView phoneNumberView = activity.findViewById(R.id.ct_account_desensphone);
        info.setPhoneNumber(phoneNumberView.getText().toString());
    }

    /**
     * Finds the main layout with the same positional walk as fillCmccInfo, then finds the button
     * container and number text by R ids.
     */
    private void fillCuccInfo(Activity activity, ActivityInfo info) {
        info.setAuthActivity(true);

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout linearLayout = (LinearLayout) decorView.getChildAt(0);
        FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(1);
        RelativeLayout mainLayout = (RelativeLayout) frameLayout.getChildAt(0);
        info.setMainLayout(mainLayout);
        ViewGroup loginButtonLayout = activity.findViewById(
                R.id.unicom_one_login_submit_layout);
        info.setLoginButtonLayout(loginButtonLayout);
        TextView phoneNumberView = activity.findViewById(R.id.unicom_one_login_number_tv);
        info.setPhoneNumber(phoneNumberView.getText().toString());
    }

}

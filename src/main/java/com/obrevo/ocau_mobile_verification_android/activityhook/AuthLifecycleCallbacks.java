/*
 * Hooks each activity resume to inject a custom AuthView into recognized operator login pages.
 * onActivityResumed runs the preprocessor and applies status bar settings from the current
 * AuthUiTheme on every resume. Then, once per intent, it applies dialog settings and builds the
 * AuthView around the original login button and phone number. It wires the view to the event
 * listener registered for that activity class, consumes the registered custom views and adds the
 * view to the main layout. A boolean extra written into the activity intent records that the view
 * was added, so later resumes skip creation.
 */
package com.obrevo.ocau_mobile_verification_android.activityhook;

import android.app.Activity;

import com.obrevo.ocau_mobile_verification_android.Common.commonUI.config.DialogConfig;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.config.StatusBarConfig;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.AuthView;
import com.obrevo.ocau_mobile_verification_android.ui.AuthUiConfig;
import com.obrevo.ocau_mobile_verification_android.ui.AuthUiTheme;

import java.lang.ref.WeakReference;

public class AuthLifecycleCallbacks extends ActivityLifecycleBase {
    private ActivityPreprocessor preprocessor;
    private AuthEventDispatcher eventDispatcher;
    private AuthUiConfig authUiConfig;
    /**
     * Weak, so keeping the last AuthView here does not hold a finished activity's views; get() may
     * return null once they are collected.
     */
    private WeakReference<AuthView> authViewRef;
    /**
     * Intent extra key used as the once-per-activity marker.
     */
    private static String authCreatedFlag = "__ObrevoSDK_AUTH_HAD_CREATED";

    public WeakReference<AuthView> getAuthViewRef() {
        return authViewRef;
    }

    public AuthUiConfig getAuthUiConfig() {
        return authUiConfig;
    }

    /**
     * The preprocessor, dispatcher and UI config live as long as this object, so a theme or
     * registered views set through getAuthUiConfig apply to every later auth page.
     */
    public AuthLifecycleCallbacks() {
        this.preprocessor = new ActivityPreprocessor();
        this.eventDispatcher = new AuthEventDispatcher();
        this.authUiConfig = new AuthUiConfig();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 预处理Activity
        ActivityInfo activityInfo = preprocessor.preprocess(activity);
        // Non-auth activities, including those whose preprocessing failed, are left untouched.
        if (activityInfo.isAuthActivity()) {
            AuthUiTheme authUiTheme = authUiConfig.getAuthUiTheme();
            // 状态栏
            StatusBarConfig statusBarConfig = buildStatusBarConfig(authUiTheme);
            // Runs before the created check, so status bar styling is reapplied on every resume,
            // for example when the page returns from another screen.
            statusBarConfig.apply(activity);

            // The extra stays on the same Intent across pause and resume, so a resumed page keeps
            // its single AuthView instead of stacking a second one.
            if (activity.getIntent() != null && activity.getIntent().hasExtra(authCreatedFlag)) {
                return;
            }

            // Dialog
            DialogConfig dialogConfig = buildDialogConfig(authUiTheme);
            dialogConfig.apply(activity);

            // 创建自定义视图
            AuthView authView = new AuthView(activity, authUiTheme);
            // The text read from the operator page is given both to the view and, below, to the
            // event handler, so both hold the number read on this resume.
            authView.setPhoneNumberMask(activityInfo.getPhoneNumber());
            authView.setOriginalAuthLoginButton(activityInfo.getLoginButtonLayout());

            // 设置事件监听
            authView.setEventInterface(eventDispatcher.getHandler(activityInfo.getActivityName()));
            // 更改已取号手机号
            eventDispatcher.getHandler(activityInfo.getActivityName()).setPhoneNumber(activityInfo.getPhoneNumber());


            // The custom views are built from the current map, and the map is then cleared. They
            // therefore appear on this one page and must be added again before the next auth page.
            authView.setupCustomViews(authUiConfig.getAuthRegisterViewMap());
            authUiConfig.clearAllRegisterViews();
            // Added as the last child of the main layout, so it is drawn over the layout's earlier
            // children.
            activityInfo.getMainLayout().addView(authView);
            authViewRef = new WeakReference<>(authView);
            // Marks the same Intent that the check above reads; getIntent returns the activity's
            // stored Intent, so the flag is still there on later resumes.
            activity.getIntent().putExtra(authCreatedFlag, true);
        }
    }

    /**
     * Copies only the theme values that are non-null and leaves StatusBarConfig's own values for
     * the rest.
     */
    private StatusBarConfig buildStatusBarConfig(AuthUiTheme authUiTheme) {
        StatusBarConfig statusBarConfig = new StatusBarConfig();
        if (authUiTheme.getStatusBarColor() != null) {
            statusBarConfig.setStatusBarColor(authUiTheme.getStatusBarColor());
        }
        if (authUiTheme.isStatusBarHidden() != null) {
            statusBarConfig.setStatusBarHidden(authUiTheme.isStatusBarHidden());
        }
        if (authUiTheme.getNavigationBarColor() != null) {
            statusBarConfig.setNavigationBarColor(authUiTheme.getNavigationBarColor());
        }
        if (authUiTheme.isLightColor() != null) {
            statusBarConfig.setLightColor(authUiTheme.isLightColor());
        }
        if (authUiTheme.isImmersionModel() != null) {
            statusBarConfig.setImmersionModel(authUiTheme.isImmersionModel());
        }
        return statusBarConfig;
    }

    /**
     * Uses the same null-skipping copy for dialog settings. Scale and absolute width or height can
     * both be set; how they combine is decided inside DialogConfig.
     */
    private DialogConfig buildDialogConfig(AuthUiTheme authUiTheme) {
        DialogConfig dialogConfig = new DialogConfig();
        if (authUiTheme.getDialogTheme() != null) {
            dialogConfig.setDialogTheme(authUiTheme.getDialogTheme());
        }
        if (authUiTheme.getScreenOrientation() != null) {
            dialogConfig.setScreenOrientation(authUiTheme.getScreenOrientation());
        }

        if (authUiTheme.getDialogWidthScale() != null) {
            dialogConfig.setDialogWidthScale(authUiTheme.getDialogWidthScale());
        }
        if (authUiTheme.getDialogHeightScale() != null) {
            dialogConfig.setDialogHeightScale(authUiTheme.getDialogHeightScale());
        }

        if (authUiTheme.getDialogWidth() != null) {
            dialogConfig.setDialogWidth(authUiTheme.getDialogWidth());
        }
        if (authUiTheme.getDialogHeight() != null) {
            dialogConfig.setDialogHeight(authUiTheme.getDialogHeight());
        }

        if (authUiTheme.isDialogBottom() != null) {
            dialogConfig.setDialogBottom(authUiTheme.isDialogBottom());
        }

        if (authUiTheme.getDialogOffsetX() != null) {
            dialogConfig.setDialogOffsetX(authUiTheme.getDialogOffsetX());
        }
        if (authUiTheme.getDialogOffsetY() != null) {
            dialogConfig.setDialogOffsetY(authUiTheme.getDialogOffsetY());
        }
        if (authUiTheme.getDialogOffsetY_B() != null) {
            dialogConfig.setDialogOffsetYB(authUiTheme.getDialogOffsetY_B());
        }
        return dialogConfig;
    }

    /**
     * Handlers are keyed by activity class name; onActivityResumed fetches the matching handler
     * with the name preprocess read.
     */
    public void registerEventListener(AuthEventListener handler,  String activityClassName) {
        eventDispatcher.register(handler, activityClassName);
    }
}

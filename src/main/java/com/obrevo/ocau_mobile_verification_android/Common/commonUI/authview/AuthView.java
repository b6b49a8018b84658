/*
 * Builds a full-screen login screen from an AuthUiTheme: a nav bar at the top, and below it a
 * content layout holding the logo, masked number, slogan, login button, and a privacy line with
 * its check box. Each theme value is optional, and a null value keeps the child view's own
 * default. initViews has to run its steps in order: content is placed below the nav bar's id,
 * every child is added to contentLayout, and the check box setup enables or disables the login
 * button that was built before it. The login button only forwards a click to the host's original
 * button while the agreement is checked; otherwise it shows a toast. Back presses and check
 * changes go to a weakly held AuthEventListener.
 */
package com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.obrevo.ocau_mobile_verification_android.Common.utils.AndroidUtils;
import com.obrevo.ocau_mobile_verification_android.Common.utils.Logger;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.AggrementActivity.AgreementClickListener;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.AggrementActivity.ObreVoPrivacyWebView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.clause.ClauseTextBuilder;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.clause.ClauseWebConfig;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.config.StatusBarConfig;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.CheckBoxView;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.ClauseInfo;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.ClauseSpan;
import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.privacy.PrivacyTextView;
import com.obrevo.ocau_mobile_verification_android.activityhook.AuthEventListener;
import com.obrevo.ocau_mobile_verification_android.service.CustomViewInterface;
import com.obrevo.ocau_mobile_verification_android.ui.AuthRegisterView;
import com.obrevo.ocau_mobile_verification_android.ui.AuthUiTheme;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AuthView extends RelativeLayout implements View.OnClickListener, ViewTreeObserver.OnDrawListener,
        AgreementClickListener, CheckBoxView.CheckBoxListener, ClauseSpan.ClauseStyleListener, NavBar.NavBarListener {

    /**
     * Fixed ids let RelativeLayout rules point at the nav bar, check box and privacy text. The
     * *_DP values are default positions in dp and are converted with dpToPx wherever they are
     * used.
     */
    private static int NAV_VIEW_ID = 0x111111;
    private static float LOGO_TOP_MARGIN_DP = 70.f;
    private static float NUMBER_TOP_MARGIN_DP = 215.f;
    private static float SLOGAN_TOP_MARGIN_DP = 170.f;
    private static float LOGIN_BTN_TOP_MARGIN_DP = 266.f;
    private static float PRIVACY_BOTTOM_MARGIN_DP = 50.f;
    private static float CHECKBOX_PADDING_DP = 10.f;


    private static int CHECKBOX_ID = 0x222222;
    private static int PRIVACY_ID = 0x333333;

    /**
     * Set once in the constructor and passed to the slogan, logo and clause builder so that each
     * can pick its operator-specific content.
     */
    private String operatorType = null;
    private String phoneNumberMask;

    private AuthUiTheme theme;

    /**
     * Held weakly so this view does not keep the listener alive. Every use checks both the
     * reference and its referent for null.
     */
    private WeakReference<AuthEventListener> eventListenerRef;

    private NavBar navBar;
    private ContentLayout contentLayout;
    private LoginButtonView loginButton;
    private NumberView numberView;
    private SloganView sloganView;
    private LogoView logoView;
    private PrivacyTextView privacyTextView;
    private CheckBoxView checkBoxView;
    private ToastHelper toastHelper;
    /**
     * Host button that a successful login click is forwarded to. It must be set through
     * setOriginalAuthLoginButton before the first login click, because onLoginClicked dereferences
     * it directly.
     */
    private WeakReference<ViewGroup> originalLoginButton;

    private ClauseTextBuilder clauseTextBuilder;

    /**
     * The theme is stored before initViews because every init step reads it. If any step throws,
     * the exception is logged and the view keeps whatever children were added up to that point.
     */
    public AuthView(Activity context, AuthUiTheme theme) {
        super(context);
        try {
            this.theme = theme;
            operatorType = AndroidUtils.getOperatorType(context);
            initViews();
        } catch (Exception e) {
            Logger.getInstance().logException(e, "创建AuthView发生异常");
        }
    }

    /**
     * The cast holds because the only constructor takes an Activity as the context.
     */
    public Activity getCurrentActivity() {
        return (Activity) getContext();
    }
    /**
     * Order matters: initContent uses navBar's id, the later steps add to contentLayout, and
     * initPrivacyViews reads loginButton.
     */
    private void initViews() {
        setBackgroundColor(Color.WHITE);
        initLayout();
        initNavBar();
        initContent();
        initLogo();
        initNumber();
        initSlogan();
        initLoginButton();
        initPrivacyViews();
        initToast();
    }

    /**
     * Each toast option is applied only when the theme sets it. The X and Y offsets are given in
     * dp and converted to pixels here.
     */
    private void initToast() {
        toastHelper = new ToastHelper(getCurrentActivity());
        if (theme.getToastCallback() != null) {
            toastHelper.setToastCallback(theme.getToastCallback());
        }
        if (theme.getCustomToast() != null) {
            toastHelper.setCustomToast(theme.getCustomToast());
        }
        if (theme.getToastDuration() != null) {
            toastHelper.setDuration(theme.getToastDuration());
        }

        if (theme.getToastGravity() != null) {
            toastHelper.setGravity(theme.getToastGravity());
        }

        if (theme.getToastXOffset() != null) {
            toastHelper.setXOffset(AndroidUtils.dpToPx(getContext(), theme.getToastXOffset()));
        }

        if (theme.getToastYOffset() != null) {
            toastHelper.setYOffset(AndroidUtils.dpToPx(getContext(), theme.getToastYOffset()));
        }

    }

    /**
     * The click listener is this view, and onClick recognises the button by identity. The enabled
     * and disabled images are applied only as a pair, so setting just one of them has no effect.
     */
    private void initLoginButton() {
        loginButton = new LoginButtonView(getContext());
        loginButton.setOnClickListener(this);
        if (theme.getLogBtnText() != null) {
            loginButton.setButtonText(theme.getLogBtnText());
        }
        if (theme.getLogBtnTextSize() != null) {
            loginButton.setButtonTextSize(theme.getLogBtnTextSize());
        }
        if (theme.getLogBtnTextColor() != null) {
            loginButton.setButtonTextColor(theme.getLogBtnTextColor());
        }

        if (theme.isLogBtnTextBold() != null) {
            loginButton.setButtonTextBold(theme.isLogBtnTextBold());
        }

        if (theme.getLogBtnImage() != null && theme.getLogBtnDisableImage() != null) {
            loginButton.setEnableDrawable(theme.getLogBtnImage());
            loginButton.setDisableDrawable(theme.getLogBtnDisableImage());
        }
        RelativeLayout.LayoutParams lp;

        // A size is applied only when both width and height are set; otherwise the button wraps
        // its content.
        if (theme.getLogBtnWidth() != null && theme.getLogBtnHeight() != null) {
            int width = AndroidUtils.dpToPx(getContext(), theme.getLogBtnWidth());
            int height = AndroidUtils.dpToPx(getContext(), theme.getLogBtnHeight());
            lp = new RelativeLayout.LayoutParams(width, height);
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // An explicit gravity overrides any X offset or right margin. Only exact CENTER, LEFT and
        // RIGHT match a case. For example, Gravity.END or CENTER_HORIZONTAL falls to the default
        // branch and centres the button.
        if (theme.getLogBtnGravity() != null) {
            int gravity = theme.getLogBtnGravity();
            switch (gravity) {
                case Gravity.CENTER:
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                case Gravity.RIGHT:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case Gravity.LEFT:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                default:
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
            }
        } else {
            // With no gravity and no horizontal offsets the button is centred. If both offsets are
            // set, both left and right parent alignment are applied together.
            if (theme.getLogBtnOffsetX() == null && theme.getLogBtnRightMargin() == null) {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                if (theme.getLogBtnOffsetX() != null) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.leftMargin = AndroidUtils.dpToPx(getContext(), theme.getLogBtnOffsetX());
                }

                if (theme.getLogBtnRightMargin() != null) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.rightMargin = AndroidUtils.dpToPx(getContext(), theme.getLogBtnRightMargin());
                }
            }

        }

        // A top offset wins over a bottom offset. With neither set, the button sits 266dp below
        // the top of the content area.
        if (theme.getLogBtnOffsetY() != null) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = AndroidUtils.dpToPx(getContext(), theme.getLogBtnOffsetY());
        } else if (theme.getLogBtnOffsetY_B() != null) {
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = AndroidUtils.dpToPx(getContext(), theme.getLogBtnOffsetY_B());
        } else {
            lp.addRule(ALIGN_PARENT_TOP);
            lp.topMargin = AndroidUtils.dpToPx(getContext(), LOGIN_BTN_TOP_MARGIN_DP);
        }
        contentLayout.addView(loginButton, lp);
    }

    /**
     * The view is added with default params first: centred, 170dp from the top. The theme then
     * edits that same params object through getLayoutParams, so no setLayoutParams call is needed
     * before the first layout.
     */
    private void initSlogan() {
        sloganView = new SloganView(getContext(), operatorType);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(CENTER_HORIZONTAL);
        lp.topMargin = AndroidUtils.dpToPx(getContext(), SLOGAN_TOP_MARGIN_DP);

        contentLayout.addView(sloganView, lp);


        if (theme.isSloganHidden() != null) {
            sloganView.setHidden(theme.isSloganHidden().booleanValue());
        }
        if (theme.getCustomSloganText() != null) {
            sloganView.setText(theme.getCustomSloganText());
        }
        if (theme.getSloganTextColor() != null) {
            sloganView.setTextColor(theme.getSloganTextColor());
        }
        if (theme.getSloganTextSize() != null) {
            sloganView.setTextSize(theme.getSloganTextSize());
        }

        if (theme.isSloganTextBold() != null) {
            sloganView.setBold(theme.isSloganTextBold().booleanValue());
        }

        // A top offset must be greater than 0, while a bottom offset may be 0. For example,
        // offsetY 0 with no bottom offset leaves the default 170dp. Passing 0 to addRule clears
        // the opposite rule so the two alignments do not both apply.
        if (theme.getSloganOffsetY() != null && theme.getSloganOffsetY() > 0) {
            RelativeLayout.LayoutParams sloganLp = (LayoutParams) sloganView.getLayoutParams();
            sloganLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            sloganLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            sloganLp.topMargin = AndroidUtils.dpToPx(getContext(), theme.getSloganOffsetY());
        } else if (theme.getSloganOffsetY_B() != null && theme.getSloganOffsetY_B() >= 0) {
            RelativeLayout.LayoutParams sloganLp = (LayoutParams) sloganView.getLayoutParams();
            sloganLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sloganLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            sloganLp.bottomMargin = AndroidUtils.dpToPx(getContext(), theme.getSloganOffsetY_B());
        }

        // An X offset of 0 or more pins the slogan to the left and clears the centring. A right
        // margin is used only when no valid X offset is set.
        if (theme.getSloganOffsetX() != null && theme.getSloganOffsetX() >= 0) {
            RelativeLayout.LayoutParams sloganLp = (LayoutParams) sloganView.getLayoutParams();
            sloganLp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            sloganLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            sloganLp.leftMargin = AndroidUtils.dpToPx(getContext(), theme.getSloganOffsetX());
        } else if (theme.getSloganRightMargin() != null && theme.getSloganRightMargin() >= 0) {
            RelativeLayout.LayoutParams sloganLp = (LayoutParams) sloganView.getLayoutParams();
            sloganLp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            sloganLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sloganLp.rightMargin = AndroidUtils.dpToPx(getContext(), theme.getSloganRightMargin());
        }
    }

    /**
     * The number text is empty here; it is filled in later by setPhoneNumberMask.
     */
    private void initNumber() {
        numberView = new NumberView(getContext());
        if (theme.getNumberColor() != null) {
            numberView.setTextColor(theme.getNumberColor());
        }
        if (theme.getNumberSize() != null) {
            numberView.setTextSize(theme.getNumberSize());
        }

        if (theme.isNumberTextBold() != null) {
            numberView.setBold(theme.isNumberTextBold());
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // As with the login button, gravity overrides the X offset, and unmatched gravity values
        // fall back to centring.
        if (theme.getNumberGravity() != null) {
            int gravity = theme.getNumberGravity();
            switch (gravity) {
                case Gravity.CENTER:
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                case Gravity.RIGHT:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case Gravity.LEFT:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                default:
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
            }
        } else {
            if (theme.getNumberOffsetX() != null) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.leftMargin = AndroidUtils.dpToPx(getContext(), theme.getNumberOffsetX());
            } else {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

        }

        // A top offset wins over a bottom offset. The default is 215dp from the top, which places
        // the number between the slogan (170dp) and the login button (266dp).
        if (theme.getNumberOffsetY() != null || theme.getNumberOffsetY_B() != null) {
            if (theme.getNumberOffsetY() != null) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.topMargin = AndroidUtils.dpToPx(getContext(), theme.getNumberOffsetY());
            } else if (theme.getNumberOffsetY_B() != null) {
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.bottomMargin = AndroidUtils.dpToPx(getContext(), theme.getNumberOffsetY_B());
            }
        } else {
            lp.addRule(ALIGN_PARENT_TOP);
            lp.topMargin = AndroidUtils.dpToPx(getContext(), NUMBER_TOP_MARGIN_DP);
        }
        contentLayout.addView(numberView, lp);
    }

    private void initLayout() {
        RelativeLayout.LayoutParams baseLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(baseLp);

    }

    /**
     * The id must be set before initContent, which places contentLayout BELOW it. The view is
     * added before styling, and each option is applied only when the theme sets it.
     */
    private void initNavBar() {
        navBar = new NavBar(getContext());
        navBar.setId(NAV_VIEW_ID);
        addView(navBar);
        if (theme.isNavHidden() != null) {
            navBar.setHidden(theme.isNavHidden().booleanValue());
        }
        if (theme.getNavColor() != null) {
            navBar.setBackgroundColor(theme.getNavColor());
        }
        if (theme.getNavHeight() != null) {
            navBar.setHeight(theme.getNavHeight());
        }
        if (theme.getNavTitle() != null) {
            navBar.setTitle(theme.getNavTitle());
        }

        if (theme.getNavTitleSize() != null) {
            navBar.setTitleSize(theme.getNavTitleSize());
        }

        if (theme.getNavTitleColor() != null) {
            navBar.setTitleColor(theme.getNavTitleColor());
        }

        if (theme.isNavTitleBold() != null) {
            navBar.setTitleBold(theme.isNavTitleBold().booleanValue());
        }

        if (theme.getNavBackImg() != null) {
            navBar.setBackImage(theme.getNavBackImg());
        }

        // The back image size is applied only when both width and height are set.
        if (theme.getNavBackImgHeight() != null && theme.getNavBackImgWidth() != null) {
            navBar.setBackImageSize(theme.getNavBackImgWidth(), theme.getNavBackImgHeight());
        }

        if (theme.isNavBackHidden() != null) {
            navBar.setBackButtonHidden(theme.isNavBackHidden());
        }

        if (theme.getNavBackLeftMargin() != null) {
            navBar.setBackButtonLeftMargin(theme.getNavBackLeftMargin());
        }

        if (theme.getNavBackTopMargin() != null) {
            navBar.setBackButtonTopMargin(theme.getNavBackTopMargin());
        }

        // The scale type is passed on without a null check, so a null value reaches NavBar as-is.
        navBar.setBackButtonScaleType(theme.getNavBackImageScaleType());

        // Registers this view as the NavBar listener. onClick treats a view equal to navBar as a
        // back press.
        navBar.setClicker(this);
    }

    /**
     * Fills the space under the nav bar. Every content child, including custom views with root id
     * 0, is added to this layout.
     */
    private void initContent() {
        contentLayout = new ContentLayout(getCurrentActivity());


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.MATCH_PARENT);
        lp.addRule(BELOW, navBar.getId());

        addView(contentLayout, lp);

        if (theme.getAuthBGImg() != null) {
            contentLayout.setImageDrawable(theme.getAuthBGImg());
        }

    }

    /**
     * The view is added first, and the same params object is then edited in place for size and
     * offsets.
     */
    private void initLogo() {
        logoView = new LogoView(getContext(), operatorType);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.topMargin = AndroidUtils.dpToPx(getContext(), LOGO_TOP_MARGIN_DP);

        contentLayout.addView(logoView, lp);

        if (theme.getLogoImg() != null) {
            logoView.setImageDrawable(theme.getLogoImg());
        }

        if (theme.isLogoHidden() != null) {
            logoView.setHidden(theme.isLogoHidden());
        }

        // A size is applied only when both width and height are set.
        if (theme.getLogoWidth() != null && theme.getLogoHeight() != null) {
            lp.width = AndroidUtils.dpToPx(getContext(), theme.getLogoWidth());
            lp.height = AndroidUtils.dpToPx(getContext(), theme.getLogoHeight());
        }

        // A top offset only replaces the 70dp default margin. A bottom offset clears top alignment
        // and pins the logo to the bottom instead.
        if (theme.getLogoOffsetY() != null) {
            lp.topMargin = AndroidUtils.dpToPx(getContext(), theme.getLogoOffsetY());
        } else if (theme.getLogoOffsetY_B() != null) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = AndroidUtils.dpToPx(getContext(), theme.getLogoOffsetY_B());
        }

        // An X offset drops centring and pins the logo to the left edge with that margin.
        if (theme.getLogoOffsetX() != null) {
            lp.addRule(CENTER_HORIZONTAL, 0);
            lp.addRule(ALIGN_PARENT_LEFT, 1);
            lp.leftMargin = AndroidUtils.dpToPx(getContext(), theme.getLogoOffsetX());
        }

    }

    /**
     * Clauses must be collected before the privacy text is built from them.
     */
    private void initPrivacyViews() {
        initClauses();
        initPrivacyAndCheckBox();
    }

    private void initPrivacyAndCheckBox() {
        privacyTextView = new PrivacyTextView(getContext());
        privacyTextView.setId(PRIVACY_ID);
        // Passes this view into buildContent; it implements the agreement click and clause style
        // callbacks used by the clause spans.
        privacyTextView.setAgreementContent(clauseTextBuilder.buildContent(this));

        if (theme.getClauseBaseColor() != null) {
            privacyTextView.setTextColor(theme.getClauseBaseColor());
        }

        if (theme.getClauseColor() != null) {
            privacyTextView.setLinkTextColor(theme.getClauseColor());
        }

        if (theme.getPrivacyTextSize() != null) {
            privacyTextView.setTextSize(theme.getPrivacyTextSize());
        }

        if (theme.getPrivacyTextGravity() != null) {
            privacyTextView.setGravity(theme.getPrivacyTextGravity());
        }

        // Default position is centred, 50dp above the bottom. A top offset switches to top
        // alignment, and a bottom offset only replaces the bottom margin.
        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = AndroidUtils.dpToPx(getContext(), PRIVACY_BOTTOM_MARGIN_DP);

        lp.addRule(CENTER_HORIZONTAL);

        if (theme.getPrivacyOffsetY() != null) {
            lp.addRule(ALIGN_PARENT_BOTTOM, 0);
            lp.addRule(ALIGN_PARENT_TOP);
            lp.topMargin = AndroidUtils.dpToPx(getContext(), theme.getPrivacyOffsetY());
        } else if (theme.getPrivacyOffsetY_B() != null) {
            lp.addRule(ALIGN_PARENT_TOP, 0);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = AndroidUtils.dpToPx(getContext(), theme.getPrivacyOffsetY_B());
        }

        if (theme.getPrivacyLeftMargin() != null) {
            lp.leftMargin = AndroidUtils.dpToPx(getContext(), theme.getPrivacyLeftMargin());
        }

        // A right margin also aligns the text to the parent's right edge. A left margin only sets
        // the margin and adds no alignment rule.
        if (theme.getPrivacyRightMargin() != null) {
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.rightMargin = AndroidUtils.dpToPx(getContext(), theme.getPrivacyRightMargin());
        }

        if (theme.getPrivacyLeftMargin() == null && theme.getPrivacyRightMargin() == null) {
            lp.addRule(CENTER_HORIZONTAL);
        }

        // The text must be added before the check box, whose layout rules refer to PRIVACY_ID.
        contentLayout.addView(privacyTextView, lp);

        checkBoxView = new CheckBoxView(getContext());
        checkBoxView.setId(CHECKBOX_ID);
        checkBoxView.setListener(this);
        // Hiding the check box counts as accepting the agreement: it is checked, removed from
        // layout and never added to contentLayout, and the login button is enabled, so
        // onLoginClicked always proceeds.
        if (theme.isCheckBoxHidden() != null && theme.isCheckBoxHidden() == true) {
            checkBoxView.setChecked(true);
            checkBoxView.setVisibility(View.GONE);
            loginButton.setEnable(true);
        } else {
            if (theme.getCheckedDrawable() != null && theme.getUncheckDrawable() != null) {
                checkBoxView.setCheckDrawables(theme.getCheckedDrawable(), theme.getUncheckDrawable());
            }

            // Starts from the check box's suggested size; each theme dimension, given in dp,
            // overrides one side independently.
            int checkBoxH = checkBoxView.getSuggestionSize();
            int checkBoxW = checkBoxView.getSuggestionSize();

            if (theme.getCheckBoxImgWidth() != null) {
                checkBoxW = AndroidUtils.dpToPx(getContext(), theme.getCheckBoxImgWidth());
            }

            if (theme.getCheckBoxImgHeight() != null) {
                checkBoxH = AndroidUtils.dpToPx(getContext(), theme.getCheckBoxImgHeight());
            }

            // The initial agreement state drives both the check box and the login button. When the
            // state is null, neither is changed here.
            if (theme.isPrivacyState() != null) {
                boolean privacyState = theme.isPrivacyState();
                checkBoxView.setChecked(privacyState);
                loginButton.setEnable(privacyState);
            }

            // leave room for the check box to the left of the privacy text
            int leftPadding = AndroidUtils.dpToPx(getContext(), 5.f) + checkBoxW;

            // The top padding is forced to 0 while the right and bottom padding are kept. For
            // example, a 20dp box at density 3 gives 60 + 15 = 75 px of left padding.
            int paddingRight = privacyTextView.getPaddingRight();
            int paddingBottom = privacyTextView.getPaddingBottom();
            privacyTextView.setPadding(leftPadding, 0, paddingRight, paddingBottom);


            // The box is anchored to the top-left corner of the privacy text, inside the padding
            // reserved for it.
            LayoutParams checkboxLp = new RelativeLayout.LayoutParams(checkBoxW, checkBoxH);
            checkboxLp.addRule(ALIGN_TOP, PRIVACY_ID);
            checkboxLp.addRule(ALIGN_LEFT, PRIVACY_ID);
            contentLayout.addView(checkBoxView, checkboxLp);


            // Centring needs the text's laid-out height, which is not known yet, so it is done in
            // onDraw. Otherwise the box is centred on the first line using font metrics.
            if (theme.getCheckBoxAlignCenter() != null && theme.getCheckBoxAlignCenter() == true) {
                privacyTextView.getViewTreeObserver().addOnDrawListener(this);
            } else {
                Paint.FontMetrics fontMetrics = privacyTextView.getPaint().getFontMetrics();
                LayoutParams params = (LayoutParams) checkBoxView.getLayoutParams();
                int imgHeight = params.height;
                // The line height is |top| + |bottom|. For example, top -40, bottom 10 and a 30 px
                // box give (50 - 30) / 2 = 10. A box taller than the line gives a negative margin
                // and shifts it up.
                params.topMargin = (int) (Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom) - imgHeight) / 2;

            }

            // Custom touch padding is used only when all four margins are set; otherwise each side
            // grows by 10dp. Note that expandTouchArea takes the values in top, bottom, left,
            // right order.
            if (theme.getCheckBoxMarginLeft() != null && theme.getCheckBoxMarginRight() != null
                    && theme.getCheckBoxMarginTop() != null && theme.getCheckBoxMarginBottom() != null) {
                int left = AndroidUtils.dpToPx(getContext(), theme.getCheckBoxMarginLeft());
                int top = AndroidUtils.dpToPx(getContext(), theme.getCheckBoxMarginTop());
                int right = AndroidUtils.dpToPx(getContext(), theme.getCheckBoxMarginRight());
                int bottom = AndroidUtils.dpToPx(getContext(), theme.getCheckBoxMarginBottom());
                AndroidUtils.expandTouchArea(checkBoxView, top, bottom, left, right);
            } else {
                int size = AndroidUtils.dpToPx(getContext(), CHECKBOX_PADDING_DP);
                AndroidUtils.expandTouchArea(checkBoxView, size, size, size, size);
            }
        }
    }

    /**
     * Builds the clause list in a fixed order: one, two, three. A clause is added only when both
     * its name and URL are non-empty, and its link text may be null.
     */
    private void initClauses() {

        clauseTextBuilder = new ClauseTextBuilder(operatorType);


        if (theme.getClauseBefore() != null) {
            clauseTextBuilder.setClauseBefore(theme.getClauseBefore());
        }

        if (theme.getClauseEnd() != null) {
            clauseTextBuilder.setClauseEnd(theme.getClauseEnd());
        }

        if (theme.isAtTheEndForPrivacySymbol() != null) {
            clauseTextBuilder.setAtTheEndForPrivacySymbol(theme.isAtTheEndForPrivacySymbol());
        }

        // The bracket symbols are replaced only when both are non-empty; otherwise the builder
        // keeps its own symbols.
        if (!(TextUtils.isEmpty(theme.getPrivacySymbolBefore()) || TextUtils.isEmpty(theme.getPrivacySymbolEnd()))) {
            clauseTextBuilder.getPrivacySymbol().setSymbols(theme.getPrivacySymbolBefore(), theme.getPrivacySymbolEnd());
        }

        if (!(TextUtils.isEmpty(theme.getClauseNameOne()) || TextUtils.isEmpty(theme.getClauseUrlOne()))) {
            clauseTextBuilder.addClause(new ClauseInfo(theme.getClauseNameOne(), theme.getClauseUrlOne(), theme.getClauseLinkTextOne()));
        }

        if (!(TextUtils.isEmpty(theme.getClauseNameTwo()) || TextUtils.isEmpty(theme.getClauseUrlTwo()))) {
            clauseTextBuilder.addClause(new ClauseInfo(theme.getClauseNameTwo(), theme.getClauseUrlTwo(), theme.getClauseLinkTextTwo()));
        }

        if (!(TextUtils.isEmpty(theme.getClauseNameThree()) || TextUtils.isEmpty(theme.getClauseUrlThree()))) {
            clauseTextBuilder.addClause(new ClauseInfo(theme.getClauseNameThree(), theme.getClauseUrlThree(), theme.getClauseLinkTextThree()));
        }
    }


    /**
     * Only valid after a successful construction, since it writes straight to numberView.
     */
    public void setPhoneNumberMask(String phoneNumberMask) {
        this.phoneNumberMask = phoneNumberMask;
        numberView.setText(this.phoneNumberMask);
    }

    /**
     * Held weakly; onLoginClicked calls performClick on it once the agreement is checked.
     */
    public void setOriginalAuthLoginButton(ViewGroup originalAuthLoginButton) {
        this.originalLoginButton = new WeakReference<>(originalAuthLoginButton);
    }

    /**
     * Moves each registered view onto this screen. A root id of 1 targets the nav bar, 0 targets
     * the content area, and any other id leaves the view detached from its old parent and not
     * added anywhere.
     */
    public void setupCustomViews(Map<String, AuthRegisterView> viewMap) {
        for (String name : viewMap.keySet()) {
            AuthRegisterView registerView = viewMap.get(name);
            int rootViewId = registerView.getRootViewId();
            View view = registerView.getView();

            // A view can have only one parent, and addView throws if it is still attached
            // elsewhere.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
                Logger.getInstance().debug(String.format("view(%s) had remove frmo superview", name));
            }
            // When an interface is given, the view becomes clickable and each tap forwards the
            // view's context to it. Views are added with their default layout params.
            CustomViewInterface customInterface = registerView.getCustomInterface();
            if (customInterface != null) {
                view.setClickable(true);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customInterface.onClick(v.getContext());
                    }
                });
            }
            // 1: navigation bar, 0: content area
            if (rootViewId == 1) {
                if (navBar != null) {
                    navBar.addView(view);
                }
            } else if (rootViewId == 0) {
                if (contentLayout != null) {
                    contentLayout.addView(view);
                }
            }
        }
    }

    /**
     * Dispatches by identity: the nav bar is treated as back, the login button as login, and any
     * other view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == navBar) {
            onBackClicked();
        } else if (view == loginButton) {
            onLoginClicked();
        }
    }

    /**
     * Asks the listener to close the auth activity, passing true. Any exception is logged and not
     * rethrown.
     */
    private void onBackClicked() {
        try {
            if (eventListenerRef != null && eventListenerRef.get() != null) {
                eventListenerRef.get().closeAuthActivity(true);
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, "Back Button Clicked");
        }
    }

    /**
     * The check box state is the only gate. When it is checked, the button first enters its
     * login-start state and then the host's original button is clicked; when it is not, the toast
     * is shown over contentLayout.
     */
    private void onLoginClicked() {
        if (checkBoxView.isAgreementChecked()) {
            loginButton.onLoginStart();
            originalLoginButton.get().performClick();
        } else {
            toastHelper.show(contentLayout);
        }
    }

    /**
     * A theme handler can take over clause clicks: if it returns false, nothing more happens. With
     * no handler, the built-in web page always opens.
     */
    @Override
    public void onAgreementClick(String clauseName, String clauseUrl) {
        Logger.getInstance().debug("Clicked (" + clauseName + ") :" + clauseUrl);
        boolean openDefaultPage = theme.getAgreementClickedHandler() == null ? true : theme.getAgreementClickedHandler().shouldAgreementHandledByDefault(getCurrentActivity(), this, clauseName, clauseUrl);

        if (openDefaultPage) {
            // This view is registered as the appearance delegate before the page starts, so
            // getWebConfig supplies its styling. The URL is passed under the "URL_KEY" extra.
            ObreVoPrivacyWebView.setAppearanceDelegate(this);
            Intent intent = new Intent(getContext(), ObreVoPrivacyWebView.class);
            intent.putExtra("URL_KEY", clauseUrl);
            getContext().startActivity(intent);
        }
    }

    /**
     * A null theme value means not bold.
     */
    @Override
    public boolean isClauseBold() {
        if (theme.getClauseBold() != null) {
            return theme.getClauseBold();
        }
        return false;
    }

    /**
     * A null theme value means no underline.
     */
    @Override
    public boolean isClauseUnderline() {

        if (theme.getClauseUnderline() != null) {
            return theme.getClauseUnderline();
        }
        return false;
    }

    /**
     * The listener is told the auth screen is shown as soon as it is registered. A null argument
     * is ignored and keeps any earlier listener.
     */
    public void setEventInterface(AuthEventListener authEventInterface) {
        if (authEventInterface != null) {
            authEventInterface.onAuthActivityAlreadyShown();
            this.eventListenerRef = new WeakReference<>(authEventInterface);
        }
    }

    /**
     * The listener is notified first, then the login button's enabled state follows the check.
     * Exceptions are logged and swallowed.
     */
    @Override
    public void onCheckedChanged(Boolean isChecked) {
        try {
            if (eventListenerRef != null && eventListenerRef.get() != null) {
                eventListenerRef.get().onAgreementChecked(isChecked);
            }
            loginButton.setEnable(isChecked);
        } catch (Exception e) {
            Logger.getInstance().logException(e, "Back Button Clicked");
        }
    }

    /**
     * Builds a new config on every call. Unset theme values leave the ClauseWebConfig defaults in
     * place, and a StatusBarConfig is always attached even when none of its fields are set.
     */
    @Override
    public ClauseWebConfig getWebConfig() {
        ClauseWebConfig webConfig = new ClauseWebConfig();
        if (theme.getNavWebTitle() != null) {
            webConfig.setTitle(theme.getNavWebTitle());
        }
        if (theme.getNavWebTitleColor() != null) {
            webConfig.setTitleColor(theme.getNavWebTitleColor());
        }
        if (theme.getNavWebTitleSize() != null) {
            webConfig.setTitleSize(theme.getNavWebTitleSize());
        }
        if (theme.isNavWebTitleBold() != null) {
            webConfig.setTitleBold(theme.isNavWebTitleBold());
        }
        if (theme.getNavWebBackImg() != null) {
            webConfig.setBackImage(theme.getNavWebBackImg());
        }
        if (theme.getNavWebColor() != null) {
            webConfig.setNavColor(theme.getNavWebColor());
        }
        if (theme.getNavWebHeight() != null) {
            webConfig.setNavHeight(theme.getNavWebHeight());
        }

        if (theme.getPrivacyNavBackLeftMargin() != null) {
            webConfig.setBackLeftMargin(theme.getPrivacyNavBackLeftMargin());
        }

        if (theme.getPrivacyNavBackTopMargin() != null) {
            webConfig.setBackTopMargin(theme.getPrivacyNavBackTopMargin());
        }

        StatusBarConfig config = new StatusBarConfig();

        if (theme.getPrivacyWebStatusBarColor() != null) {
            config.setStatusBarColor(theme.getPrivacyWebStatusBarColor());

        }

        if (theme.getPrivacyWebNavigationBarColor() != null) {
            config.setNavigationBarColor(theme.getPrivacyWebNavigationBarColor());
        }

        if (theme.isPrivacyWebIsLightColor() != null) {
            config.setLightColor(theme.isPrivacyWebIsLightColor());
        }

        if (theme.isPrivacyWebStatusBarHidden() != null) {
            config.setStatusBarHidden(theme.isPrivacyWebStatusBarHidden());
        }


        webConfig.setStatusBarConfig(config);


        return webConfig;
    }

    /**
     * Registered only when check box centring is on. It centres the box vertically against the
     * full height of the privacy text. For example, 90 px of text and a 40 px box give a top
     * margin of 25.
     */
    @Override
    public void onDraw() {
        int checkBoxSize = checkBoxView.getLayoutParams().height;
        int privacyTextViewH = privacyTextView.getHeight();

        // setLayoutParams is called so the new margin triggers a layout.
        if (theme.getCheckBoxAlignCenter() != null && theme.getCheckBoxAlignCenter()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) checkBoxView.getLayoutParams();
            params.topMargin = (privacyTextViewH - checkBoxSize) / 2;
            checkBoxView.setLayoutParams(params);
        }


        // the listener cannot be removed while a draw pass is running, so defer it
        privacyTextView.post(new Runnable() {
            @Override
            public void run() {
                privacyTextView.getViewTreeObserver().removeOnDrawListener(AuthView.this);
            }
        });
    }
}

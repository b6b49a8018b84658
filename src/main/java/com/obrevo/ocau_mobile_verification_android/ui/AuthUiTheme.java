/*
 * Carries one optional value per page element, grouped as system bars, dialog window, nav bar,
 * logo, number, slogan, login button, check box, clause text, privacy web page and toast, and
 * offers only getters, so a caller reads each value and must treat null as unset. The private
 * constructor is reached only through Builder.build, which returns a fresh instance whose fields
 * all start null by Java's default; nothing in this class assigns them afterwards. Getters for
 * flags return boxed Boolean, so unboxing an unset value in an if or a ternary throws
 * NullPointerException. A few getters are named apart from their field, such as getCheckedDrawable
 * and getClauseLinkTextOne.
 */
package com.obrevo.ocau_mobile_verification_android.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.obrevo.ocau_mobile_verification_android.Common.commonUI.authview.ToastHelper;

/**
 * Appearance of the auth page. Every value is optional: null keeps AuthView's default. Colours are
 * ARGB ints, gravities android.view.Gravity values, sizes, offsets and margins dp (text sizes sp).
 * Field names are the JSON keys of the uni-app plug-in's theme, which writes them by reflection, so
 * a field must not be renamed.
 */
public class AuthUiTheme {

    /**
     * Decides what a tap on a clause link does. Returning true opens the built-in privacy web page;
     * false means the handler has taken care of the tap itself.
     */
    public interface AgreementClickedHandler {
        /**
         * Gets the page Activity, the auth view and the tapped clause's name and URL; returning
         * true after handling the tap itself would open the built-in page on top of that handling.
         */
        boolean shouldAgreementHandledByDefault(Activity activity, View authView, String clauseName, String clauseUrl);
    }

    // Status bar and navigation bar of the system
    private Integer statusBarColor;
    /**
     * StatusBarConfig holds the same five settings, with lightColor where this class has
     * isLightColor.
     */
    private Boolean statusBarHidden;
    private Integer navigationBarColor;
    /**
     * The is prefix belongs to the field name itself, so it is part of the key the plug-in writes;
     * the getter keeps the same name.
     */
    private Boolean isLightColor;
    private Boolean immersionModel;

    // Dialog mode; widths, heights and offsets in dp, the scales are fractions of the screen
    private Boolean dialogTheme;
    /**
     * DialogConfig holds fields of these names and applies its orientation even when dialogTheme
     * is unset or false.
     */
    private Integer screenOrientation;
    /**
     * In DialogConfig a scale beats a dp size on the same axis: a 0.8 width scale on a screen
     * width of 1080 gives (int)(1080 × 0.8) = 864 px, whatever dialogWidth says.
     */
    private Float dialogWidthScale;
    private Float dialogHeightScale;
    private Float dialogWidth;
    private Float dialogHeight;
    /**
     * In DialogConfig a true bottom flag anchors the window to bottom centre and reads the bottom
     * offset instead of dialogOffsetY.
     */
    private Boolean dialogBottom;
    private Float dialogOffsetX;
    private Float dialogOffsetY;
    /**
     * Differs from DialogConfig's dialogOffsetYB only by the underscore, so the two names cannot
     * be matched by plain text.
     */
    private Float dialogOffsetY_B;

    // Nav bar
    private Boolean navHidden;
    private Integer navColor;
    /**
     * In dp; the pixel height is density times dp, so 44 dp is 132 px at density 3.
     */
    private Float navHeight;
    private String navTitle;
    /**
     * In sp, unlike navHeight beside it in dp: with a larger system font a 17 sp title grows and a
     * 44 dp bar does not.
     */
    private Float navTitleSize;
    private Integer navTitleColor;
    private Boolean navTitleBold;
    private Drawable navBackImg;
    private Float navBackImgWidth;
    private Float navBackImgHeight;
    private Boolean navBackHidden;
    private Float navBackLeftMargin;
    private Float navBackTopMargin;
    /**
     * An ImageView.ScaleType constant such as FIT_CENTER, held as the enum rather than a name
     * string.
     */
    private ImageView.ScaleType navBackImageScaleType;

    // Page background and logo
    private Drawable authBGImg;
    private Drawable logoImg;
    private Boolean logoHidden;
    private Float logoWidth;
    private Float logoHeight;
    private Float logoOffsetX;
    private Float logoOffsetY;
    /**
     * Each element with a _B offset also has a plain Y offset; this class stores both and lets
     * neither clear the other.
     */
    private Float logoOffsetY_B;

    // Masked phone number; the size is in sp
    private Integer numberColor;
    private Float numberSize;
    private Boolean numberTextBold;
    /**
     * Gravity values can be OR-ed, e.g. Gravity.START | Gravity.CENTER_VERTICAL.
     */
    private Integer numberGravity;
    private Float numberOffsetX;
    private Float numberOffsetY;
    private Float numberOffsetY_B;

    // Slogan; the size is in sp
    private Boolean sloganHidden;
    private String customSloganText;
    private Integer sloganTextColor;
    private Float sloganTextSize;
    private Boolean sloganTextBold;
    private Float sloganOffsetX;
    private Float sloganRightMargin;
    private Float sloganOffsetY;
    private Float sloganOffsetY_B;

    // Login button; the images apply only as a pair, the text size is in sp
    private String logBtnText;
    private Float logBtnTextSize;
    private Integer logBtnTextColor;
    private Boolean logBtnTextBold;
    private Drawable logBtnImage;
    private Drawable logBtnDisableImage;
    private Float logBtnWidth;
    private Float logBtnHeight;
    private Integer logBtnGravity;
    private Float logBtnOffsetX;
    private Float logBtnRightMargin;
    private Float logBtnOffsetY;
    private Float logBtnOffsetY_B;

    // Check box
    private Boolean privacyState;
    private Boolean checkBoxHidden;
    /**
     * Read through getCheckedDrawable, and uncheckedImgPath through getUncheckDrawable, so
     * searching by getter name does not find these fields.
     */
    private Drawable checkedImgPath;
    private Drawable uncheckedImgPath;
    private Float checkBoxImgWidth;
    private Float checkBoxImgHeight;
    private Boolean checkBoxAlignCenter;
    private Float checkBoxMarginLeft;
    private Float checkBoxMarginTop;
    private Float checkBoxMarginRight;
    private Float checkBoxMarginBottom;

    // Privacy text and clauses; the text size is in sp
    private Integer clauseBaseColor;
    private Integer clauseColor;
    private Boolean clauseBold;
    private Boolean clauseUnderline;
    private Float privacyTextSize;
    private Integer privacyTextGravity;
    private Float privacyLeftMargin;
    private Float privacyRightMargin;
    private Float privacyOffsetY;
    private Float privacyOffsetY_B;
    private String clauseBefore;
    private String clauseEnd;
    private String privacySymbolBefore;
    private String privacySymbolEnd;
    private Boolean atTheEndForPrivacySymbol;
    /**
     * Clauses are fixed at three name, URL and link-text triples numbered One to Three; a fourth
     * needs three new fields and getters.
     */
    private String clauseNameOne;
    private String clauseUrlOne;
    private String clauseOneLinkText;
    private String clauseNameTwo;
    private String clauseUrlTwo;
    private String clauseTwoLinkText;
    private String clauseNameThree;
    private String clauseUrlThree;
    private String clauseThreeLinkText;
    /**
     * Null unless set, like every field; check it before calling shouldAgreementHandledByDefault.
     */
    private AgreementClickedHandler agreementClickedHandler;

    // Privacy web page; the title size is in sp
    private String navWebTitle;
    private Integer navWebTitleColor;
    private Float navWebTitleSize;
    private Boolean navWebTitleBold;
    private Drawable navWebBackImg;
    private Integer navWebColor;
    private Float navWebHeight;
    private Float privacyNavBackLeftMargin;
    private Float privacyNavBackTopMargin;
    private Integer privacyWebStatusBarColor;
    private Integer privacyWebNavigationBarColor;
    private Boolean privacyWebIsLightColor;
    private Boolean privacyWebStatusBarHidden;

    // Toast shown when login is tapped before the box is ticked
    private String customToast;
    private Integer toastDuration;
    private Integer toastGravity;
    private Float toastXOffset;
    private Float toastYOffset;
    private ToastHelper.ToastCallback toastCallback;

    /**
     * Private, so Builder.build is the only way to create one in code; every field starts null by
     * Java's default.
     */
    private AuthUiTheme() {
    }

    public Integer getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Boxed return: writing if (theme.isStatusBarHidden()) throws NullPointerException when the
     * value is unset; Boolean.TRUE.equals(...) reads it without that risk.
     */
    public Boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    public Integer getNavigationBarColor() {
        return navigationBarColor;
    }

    public Boolean isLightColor() {
        return isLightColor;
    }

    public Boolean isImmersionModel() {
        return immersionModel;
    }

    /**
     * A Boolean read with get rather than is; the prefix varies across this class and says nothing
     * about the type.
     */
    public Boolean getDialogTheme() {
        return dialogTheme;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }

    public Float getDialogWidthScale() {
        return dialogWidthScale;
    }

    public Float getDialogHeightScale() {
        return dialogHeightScale;
    }

    public Float getDialogWidth() {
        return dialogWidth;
    }

    public Float getDialogHeight() {
        return dialogHeight;
    }

    public Boolean isDialogBottom() {
        return dialogBottom;
    }

    public Float getDialogOffsetX() {
        return dialogOffsetX;
    }

    public Float getDialogOffsetY() {
        return dialogOffsetY;
    }

    public Float getDialogOffsetY_B() {
        return dialogOffsetY_B;
    }

    public Boolean isNavHidden() {
        return navHidden;
    }

    public Integer getNavColor() {
        return navColor;
    }

    public Float getNavHeight() {
        return navHeight;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public Float getNavTitleSize() {
        return navTitleSize;
    }

    public Integer getNavTitleColor() {
        return navTitleColor;
    }

    public Boolean isNavTitleBold() {
        return navTitleBold;
    }

    public Drawable getNavBackImg() {
        return navBackImg;
    }

    public Float getNavBackImgWidth() {
        return navBackImgWidth;
    }

    public Float getNavBackImgHeight() {
        return navBackImgHeight;
    }

    public Boolean isNavBackHidden() {
        return navBackHidden;
    }

    public Float getNavBackLeftMargin() {
        return navBackLeftMargin;
    }

    public Float getNavBackTopMargin() {
        return navBackTopMargin;
    }

    public ImageView.ScaleType getNavBackImageScaleType() {
        return navBackImageScaleType;
    }

    public Drawable getAuthBGImg() {
        return authBGImg;
    }

    public Drawable getLogoImg() {
        return logoImg;
    }

    public Boolean isLogoHidden() {
        return logoHidden;
    }

    public Float getLogoWidth() {
        return logoWidth;
    }

    public Float getLogoHeight() {
        return logoHeight;
    }

    public Float getLogoOffsetX() {
        return logoOffsetX;
    }

    public Float getLogoOffsetY() {
        return logoOffsetY;
    }

    public Float getLogoOffsetY_B() {
        return logoOffsetY_B;
    }

    public Integer getNumberColor() {
        return numberColor;
    }

    public Float getNumberSize() {
        return numberSize;
    }

    public Boolean isNumberTextBold() {
        return numberTextBold;
    }

    public Integer getNumberGravity() {
        return numberGravity;
    }

    public Float getNumberOffsetX() {
        return numberOffsetX;
    }

    public Float getNumberOffsetY() {
        return numberOffsetY;
    }

    public Float getNumberOffsetY_B() {
        return numberOffsetY_B;
    }

    public Boolean isSloganHidden() {
        return sloganHidden;
    }

    public String getCustomSloganText() {
        return customSloganText;
    }

    public Integer getSloganTextColor() {
        return sloganTextColor;
    }

    public Float getSloganTextSize() {
        return sloganTextSize;
    }

    public Boolean isSloganTextBold() {
        return sloganTextBold;
    }

    public Float getSloganOffsetX() {
        return sloganOffsetX;
    }

    public Float getSloganRightMargin() {
        return sloganRightMargin;
    }

    public Float getSloganOffsetY() {
        return sloganOffsetY;
    }

    public Float getSloganOffsetY_B() {
        return sloganOffsetY_B;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public Float getLogBtnTextSize() {
        return logBtnTextSize;
    }

    public Integer getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public Boolean isLogBtnTextBold() {
        return logBtnTextBold;
    }

    public Drawable getLogBtnImage() {
        return logBtnImage;
    }

    public Drawable getLogBtnDisableImage() {
        return logBtnDisableImage;
    }

    public Float getLogBtnWidth() {
        return logBtnWidth;
    }

    public Float getLogBtnHeight() {
        return logBtnHeight;
    }

    public Integer getLogBtnGravity() {
        return logBtnGravity;
    }

    public Float getLogBtnOffsetX() {
        return logBtnOffsetX;
    }

    public Float getLogBtnRightMargin() {
        return logBtnRightMargin;
    }

    public Float getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public Float getLogBtnOffsetY_B() {
        return logBtnOffsetY_B;
    }

    public Boolean isPrivacyState() {
        return privacyState;
    }

    public Boolean isCheckBoxHidden() {
        return checkBoxHidden;
    }

    public Drawable getCheckedDrawable() {
        return checkedImgPath;
    }

    public Drawable getUncheckDrawable() {
        return uncheckedImgPath;
    }

    public Float getCheckBoxImgWidth() {
        return checkBoxImgWidth;
    }

    public Float getCheckBoxImgHeight() {
        return checkBoxImgHeight;
    }

    public Boolean getCheckBoxAlignCenter() {
        return checkBoxAlignCenter;
    }

    public Float getCheckBoxMarginLeft() {
        return checkBoxMarginLeft;
    }

    public Float getCheckBoxMarginTop() {
        return checkBoxMarginTop;
    }

    public Float getCheckBoxMarginRight() {
        return checkBoxMarginRight;
    }

    public Float getCheckBoxMarginBottom() {
        return checkBoxMarginBottom;
    }

    public Integer getClauseBaseColor() {
        return clauseBaseColor;
    }

    public Integer getClauseColor() {
        return clauseColor;
    }

    public Boolean getClauseBold() {
        return clauseBold;
    }

    public Boolean getClauseUnderline() {
        return clauseUnderline;
    }

    /**
     * Text size in sp, read separately from the dp margins and offsets that follow.
     */
    public Float getPrivacyTextSize() {
        return privacyTextSize;
    }

    public Integer getPrivacyTextGravity() {
        return privacyTextGravity;
    }

    public Float getPrivacyLeftMargin() {
        return privacyLeftMargin;
    }

    public Float getPrivacyRightMargin() {
        return privacyRightMargin;
    }

    public Float getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public Float getPrivacyOffsetY_B() {
        return privacyOffsetY_B;
    }

    public String getClauseBefore() {
        return clauseBefore;
    }

    public String getClauseEnd() {
        return clauseEnd;
    }

    public String getPrivacySymbolBefore() {
        return privacySymbolBefore;
    }

    public String getPrivacySymbolEnd() {
        return privacySymbolEnd;
    }

    public Boolean isAtTheEndForPrivacySymbol() {
        return atTheEndForPrivacySymbol;
    }

    public String getClauseNameOne() {
        return clauseNameOne;
    }

    public String getClauseUrlOne() {
        return clauseUrlOne;
    }

    /**
     * Reads clauseOneLinkText; the number comes last in the getter and in the middle of the field
     * name, as for Two and Three.
     */
    public String getClauseLinkTextOne() {
        return clauseOneLinkText;
    }

    public String getClauseNameTwo() {
        return clauseNameTwo;
    }

    public String getClauseUrlTwo() {
        return clauseUrlTwo;
    }

    public String getClauseLinkTextTwo() {
        return clauseTwoLinkText;
    }

    public String getClauseNameThree() {
        return clauseNameThree;
    }

    public String getClauseUrlThree() {
        return clauseUrlThree;
    }

    public String getClauseLinkTextThree() {
        return clauseThreeLinkText;
    }

    /**
     * May return null, since nothing here sets a handler.
     */
    public AgreementClickedHandler getAgreementClickedHandler() {
        return agreementClickedHandler;
    }

    public String getNavWebTitle() {
        return navWebTitle;
    }

    public Integer getNavWebTitleColor() {
        return navWebTitleColor;
    }

    public Float getNavWebTitleSize() {
        return navWebTitleSize;
    }

    public Boolean isNavWebTitleBold() {
        return navWebTitleBold;
    }

    public Drawable getNavWebBackImg() {
        return navWebBackImg;
    }

    public Integer getNavWebColor() {
        return navWebColor;
    }

    public Float getNavWebHeight() {
        return navWebHeight;
    }

    public Float getPrivacyNavBackLeftMargin() {
        return privacyNavBackLeftMargin;
    }

    public Float getPrivacyNavBackTopMargin() {
        return privacyNavBackTopMargin;
    }

    public Integer getPrivacyWebStatusBarColor() {
        return privacyWebStatusBarColor;
    }

    public Integer getPrivacyWebNavigationBarColor() {
        return privacyWebNavigationBarColor;
    }

    /**
     * Reads privacyWebIsLightColor; the getter repeats Is from the field name.
     */
    public Boolean isPrivacyWebIsLightColor() {
        return privacyWebIsLightColor;
    }

    public Boolean isPrivacyWebStatusBarHidden() {
        return privacyWebStatusBarHidden;
    }

    public String getCustomToast() {
        return customToast;
    }

    public Integer getToastDuration() {
        return toastDuration;
    }

    public Integer getToastGravity() {
        return toastGravity;
    }

    public Float getToastXOffset() {
        return toastXOffset;
    }

    public Float getToastYOffset() {
        return toastYOffset;
    }

    /**
     * Returned as given, no default substituted: null when unset.
     */
    public ToastHelper.ToastCallback getToastCallback() {
        return toastCallback;
    }

    /**
     * Has no setters or fields; build takes no input, so every theme it makes is empty.
     */
    public static class Builder {

        /**
         * A theme with every value unset.
         */
        public AuthUiTheme build() {
            // A new object per call, so the default theme AuthUiConfig builds at construction and
            // the one it builds on a null reset are distinct, and a value written into one does
            // not appear in the other.
            return new AuthUiTheme();
        }
    }
}

/*
 * Holds the string keys looked up in JSON theme settings for an authorization page, grouped by
 * name into logo, number, slogan, login button, privacy clause, navigation bar, web bar, toast,
 * dialog and system bar keys. ObreVoWidgetUtils reads the generic widget keys from each widget's
 * JSON object: text, textColor, textSize, backgroundColor, backgroundImg, width, height, the four
 * margins_ sides and align. Each value equals its field name except the four margins_ sides,
 * backgroundColor, backgroundImg and the three type_ values. Whoever writes the JSON must
 * therefore use the value, not the field name. The class holds only constants and has no logic.
 */
package com.obrevo.welinksdkmodule.commons;

public class ObreVoAuthTheme {
    /**
     * The value is singular (margin_left) while the field is plural; widgetLayoutParams converts
     * it from rpx and truncates the pixel result to an int, e.g. 25 rpx on a 1080-pixel shorter
     * side gives 36 px.
     */
    public static final String margins_left = "margin_left";
    public static final String margins_right = "margin_right";
    public static final String margins_top = "margin_top";
    public static final String margins_bottom = "margin_bottom";
    public static final String margins = "margins";

    public static final String widgets = "widgets";

    public static final String id = "id";
    /**
     * type_text, type_button and type_image are values for the type key, not keys themselves;
     * type_text holds the same string as the text key, so the two compare equal.
     */
    public static final String type = "type";
    public static final String type_text = "text";
    public static final String type_button = "button";
    public static final String type_image = "image";
    /**
     * widgetLayoutParams reads this as an int and passes it to addRule as the rule verb, so the
     * JSON must carry a RelativeLayout rule constant, one per widget.
     */
    public static final String align = "align";

    /**
     * Width and height are in rpx, where 750 rpx spans the screen's shorter side.
     */
    public static final String width = "width";
    public static final String height = "height";
    public static final String text = "text";
    /**
     * Converted from rpx to whole dp, which setTextSize then treats as sp.
     */
    public static final String textSize = "textSize";
    public static final String textColor = "textColor";
    /**
     * The JSON key is bgColor; its string reaches Color.parseColor unchanged, so it must be a form
     * that method accepts, such as #RRGGBB, or parseColor throws IllegalArgumentException.
     */
    public static final String backgroundColor = "bgColor";
    /**
     * The JSON key is bgImgPath, a path relative to the app resource directory that may end in :2x
     * or :3x to set the bitmap density (see PluginUtils.getAssetsDrawable).
     */
    public static final String backgroundImg = "bgImgPath";

    // 授权页底图
    public static final String authBGImg = "authBGImg";
    public static final String logoHidden = "logoHidden";
    public static final String logoImg = "logoImg";
    public static final String logoWidth = "logoWidth";
    public static final String logoHeight = "logoHeight";
    public static final String logoOffsetY = "logoOffsetY";
    /**
     * Each element with an _B offset key (logo, number, slogan, login button, privacy) also has a
     * plain OffsetY key; the two are separate entries.
     */
    public static final String logoOffsetY_B = "logoOffsetY_B";
    public static final String logoOffsetX = "logoOffsetX";

    public static final String numberColor = "numberColor";
    // 号码栏字体大小
    public static final String numberSize = "numberSize";
    public static final String numberOffsetY_B = "numberOffsetY_B";
    public static final String numberOffsetX = "numberOffsetX";
    //fontBold
    public static final String numberTextBold = "numberTextBold";

    // slogan
    public static final String sloganHidden = "sloganHidden";
    // 隐藏Slogan
    public static final String sloganTextColor = "sloganTextColor";
    // Slogan字体颜色
    public static final String sloganTextSize = "sloganTextSize";
    // Slogan字体大小
    public static final String sloganOffsetY_B = "sloganOffsetY_B";
    // Slogan栏距离底部距离
    public static final String sloganOffsetY = "sloganOffsetY";
    public static final String sloganOffsetX = "sloganOffsetX";
    public static final String sloganTextBold = "sloganTextBold";
    // 授权按钮图片路径
    public static final String logBtnImage = "logBtnImage";
    // 授权按钮文字
    public static final String logBtnText = "logBtnText";
    //fontBold
    public static final String logBtnTextBold = "logBtnTextBold";
    public static final String logBtnTextColor = "logBtnTextColor";
    // 授权按钮文字大小
    public static final String logBtnTextSize = "logBtnTextSize";
    // 授权按钮宽度
    public static final String logBtnWidth = "logBtnWidth";
    // 授权按钮高度
    public static final String logBtnHeight = "logBtnHeight";
    // 授权按钮偏移距底部距离
    public static final String logBtnOffsetY_B = "logBtnOffsetY_B";
    // 授权按钮偏移距顶部距离
    public static final String logBtnOffsetY = "logBtnOffsetY";
    // 授权按钮水平偏移
    public static final String logBtnOffsetX = "logBtnOffsetX";


    public static final String privacyState = "privacyState";
    // 隐私状态
    public static final String isLightColor = "isLightColor";
    public static final String privacyWebIsLightColor = "privacyWebIsLightColor";
    // 授权页状态栏是否亮化
    public static final String checkedImgPath = "checkedImgPath";
    // 选中图片路径
    public static final String uncheckedImgPath = "uncheckedImgPath";
    // 未选中图片路径
    public static final String checkBoxMarginLeft = "checkBoxMarginLeft";
    public static final String checkBoxMarginRight = "checkBoxMarginRight";
    public static final String checkBoxMarginTop = "checkBoxMarginTop";
    public static final String checkBoxMarginBottom = "checkBoxMarginBottom";
    public static final String checkBoxHidden = "checkBoxHidden";
    public static final String checkBoxImgWidth = "checkBoxImgWidth";
    public static final String checkBoxImgHeight = "checkBoxImgHeight";
    public static final String privacyLeftMargin = "privacyLeftMargin";
    public static final String privacyRightMargin = "privacyRightMargin";
    public static final String privacyOffsetY_B = "privacyOffsetY_B";
    public static final String privacyOffsetY = "privacyOffsetY";
    public static final String privacyTextSize = "privacyTextSize";
    public static final String privacySymbolBefore = "privacySymbolBefore";
    public static final String clauseBefore = "clauseBefore";
    // 条款基本颜色
    public static final String clauseBaseColor = "clauseBaseColor";
    // 条款颜色
    public static final String clauseColor = "clauseColor";
    public static final String privacySymbolEnd = "privacySymbolEnd";
    public static final String clauseEnd = "clauseEnd";
    // 条款名称
    public static final String clauseNameOne = "clauseNameOne";
    /**
     * Clauses come in three fixed sets, One to Three, each with a name, URL and link-text key;
     * there is no key for a fourth.
     */
    public static final String clauseUrlOne = "clauseUrlOne";
    public static final String clauseOneLinkText = "clauseOneLinkText";
    public static final String clauseNameTwo = "clauseNameTwo";
    public static final String clauseUrlTwo = "clauseUrlTwo";
    public static final String clauseTwoLinkText = "clauseTwoLinkText";
    public static final String clauseNameThree = "clauseNameThree";
    public static final String clauseUrlThree = "clauseUrlThree";
    public static final String clauseThreeLinkText = "clauseThreeLinkText";
    /**
     * Although it carries the privacy prefix, this is a separate key from navBackLeftMargin in the
     * navigation group below.
     */
    public static final String privacyNavBackLeftMargin = "privacyNavBackLeftMargin";
    /**
     * 导航栏
     */

    public static final String navTitle = "navTitle";
    // 导航栏标题
    public static final String navBackHidden = "navBackHidden";
    // 隐藏返回键
    public static final String navBackImg = "navBackImg";
    // 返回键图片
    public static final String navBackLeftMargin = "navBackLeftMargin";
    // 返回键左边距
    public static final String navBackImgHeight = "navBackImgHeight";
    public static final String navBackImgWidth = "navBackImgWidth";
    public static final String navColor = "navColor";
    // 导航栏背景色
    public static final String navTitleColor = "navTitleColor";
    // 导航栏字体颜色
    public static final String navTitleSize = "navTitleSize";
    // 导航栏字体大小
    public static final String navTitleBold = "navTitleBold";
    public static final String navHidden = "navHidden";
    // 隐藏导航栏
    public static final String navHeight = "navHeight";
    // 导航栏高度

    //网页栏
    public static final String navWebTitle = "navWebTitle";
    /**
     * The navWeb keys parallel navTitle, navTitleColor, navTitleSize, navTitleBold, navColor,
     * navHeight and navBackImg, but are distinct keys with their own names.
     */
    public static final String navWebTitleColor = "navWebTitleColor";
    public static final String navWebTitleSize = "navWebTitleSize";
    public static final String navWebTitleBold = "navWebTitleBold";
    public static final String navWebColor = "navWebColor";
    public static final String navWebHeight = "navWebHeight";
    public static final String navWebBackImg = "navWebBackImg";


    public static final String toastDuration = "toastDuration";
    //toast提示时间
    public static final String toastYOffset = "toastYOffset";
    //toast偏y移量
    public static final String toastXOffset = "toastXOffset";
    //toast偏移x量
    public static final String toastGravity = "toastGravity";
    //toast停靠点
    public static final String customToast = "customToast";
    //自定义toast
    //弹窗模式相关
    public static final String dialogTheme = "dialogTheme";

    public static final String dialogWidth = "dialogWidth";

    public static final String dialogHeight = "dialogHeight";

    public static final String dialogBottom = "dialogBottom";

    /**
     * The scale keys are separate from dialogWidth and dialogHeight; both pairs can appear in the
     * same settings.
     */
    public static final String dialogWidthScale = "dialogWidthScale";

    public static final String dialogHeightScale = "dialogHeightScale";

    public static final String finishFlag = "finishFlag";

    public static final String statusBarHidden = "statusBarHidden";

    public static final String statusBarColor = "statusBarColor";

    public static final String navigationBarColor = "navigationBarColor";

    /**
     * Defined apart from the other number keys above; together with numberOffsetY_B it gives the
     * number field two vertical offset keys.
     */
    public static final String numberOffsetY = "numberOffsetY";

    public static final String customSloganText = "customSloganText";

    public static final String privacyWebStatusBarHidden = "privacyWebStatusBarHidden";

    /**
     * The privacyWeb status and navigation bar keys parallel statusBarHidden, statusBarColor and
     * navigationBarColor as distinct keys.
     */
    public static final String privacyWebStatusBarColor = "privacyWebStatusBarColor";
    public static final String privacyWebNavigationBarColor = "privacyWebNavigationBarColor";

}

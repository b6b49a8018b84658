/*
 * Turns a JSON configuration into the look of the authentication screen. Every key except
 * "widgets" is written by reflection into the AuthUiTheme field of the same name, and the
 * "widgets" array becomes Android views that are registered on the helper. parseValue picks a
 * converter by the JSON value's class and then checks it against the field's declared type;
 * numbers for Float fields are converted from rpx to sp or dp unless whitelisted. Each widget is
 * built by its type, styled, placed with RelativeLayout params and registered under a unique key,
 * and conversion failures are logged and skipped rather than thrown.
 */
package com.obrevo.welinksdkmodule.logic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.obrevo.ocau_mobile_verification_android.logic.ObreVoAuthHelper;
import com.obrevo.ocau_mobile_verification_android.ui.AuthRegisterView;
import com.obrevo.ocau_mobile_verification_android.ui.AuthUiTheme;
import com.obrevo.welinksdkmodule.commons.PluginUtils;
import com.obrevo.welinksdkmodule.commons.ObrevoPluginLogger;
import com.obrevo.welinksdkmodule.widget.PluginButton;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ObrevoPluginViewModelBuilder {

    /**
     * Float theme fields whose rpx numbers are stored unchanged, e.g. dialogWidthScale 0.8 stays
     * 0.8.
     */
    private static Set<String> convertWhiteSet = new HashSet<>();
    /**
     * Float theme fields converted with rpx2sp as text sizes; every other Float field not in the
     * whitelist goes through rpx2dp.
     */
    private static Set<String> spConvertSet = new HashSet<>();

    static {
        convertWhiteSet.add("dialogWidthScale");
        convertWhiteSet.add("dialogHeightScale");
        spConvertSet.add("navTitleSize");
        spConvertSet.add("navWebTitleSize");
        spConvertSet.add("sloganTextSize");
        spConvertSet.add("numberSize");
        spConvertSet.add("logBtnTextSize");
        spConvertSet.add("privacyTextSize");
    }

    /**
     * AuthUITheme 属性
     */
    public void buildUiTheme(JSONObject configJson, ObreVoAuthHelper helper, WXSDKInstance instance) {

        /// UI配置构建类
        AuthUiTheme authUiTheme = new AuthUiTheme.Builder().build();
        /// 遍历属性赋值
        for (String key: configJson.keySet()) {
            Object value = configJson.get(key);
            // The widgets array is handled in place during the loop, so its views are registered
            // on the helper before the theme itself is set at the end.
            if (key.equals(widgetsKey)) {
                customWidgetConfig(value, helper, instance);
            }
            else {
                // A JSON null value makes parseValue throw on getClass(); the catch-all in
                // setValue logs it and the field keeps its default.
                setValue(authUiTheme, key, value, instance);
            }
        }


        // Set once, after every key was processed; keys that failed conversion leave the builder's
        // default for that field.
        helper.setAuthUIConfig(authUiTheme);
    }

    /**
     * Looks the key up as a declared field of AuthUiTheme and writes the converted value; a
     * missing field, a failed access or any conversion exception is logged and ignored, so one bad
     * entry does not stop the loop over the remaining keys.
     */
    private void setValue(AuthUiTheme authUiTheme, String key, Object value, WXSDKInstance instance)  {

        try {
            // getDeclaredField finds only fields declared on AuthUiTheme itself, not inherited
            // ones, so the JSON key must match that name exactly.
            Field field = AuthUiTheme.class.getDeclaredField(key);
            // Lets field.set write fields that are not public; without it such a field would throw
            // IllegalAccessException.
            field.setAccessible(true);
            /// 属性值处理
            Object obj = parseValue(value, field, instance);
            // A null result means the converter rejected the value, so the field keeps its builder
            // default.
            if (obj != null) {
                field.set(authUiTheme, obj);
            }

        } catch (NoSuchFieldException e) {

            ObrevoPluginLogger.getSharedLogger().errorLog("不包含属性：" + key + "\n" + PluginUtils.getException(e));
        } catch (IllegalAccessException e) {
            ObrevoPluginLogger.getSharedLogger().errorLog("属性：" + key +"访问权限异常\n" + PluginUtils.getException(e));
        } catch (Exception e) {
            ObrevoPluginLogger.getSharedLogger().errorLog("转换属性：" + key + " 时发生异常\n" + PluginUtils.getException(e));
        }
    }

    /**
     * Dispatches on the JSON value's runtime class: Boolean, String and numbers each have a
     * converter that also checks the target field type, and arrays, objects or other classes yield
     * null with a log entry.
     */
    private Object parseValue(Object value, Field field, WXSDKInstance instance) {
        Object obj;
        if (value.getClass() == Boolean.class) {
            obj = parseBoolean(value, field);
        }
        else if (value.getClass() == String.class) {
            obj = parseString(value, field, instance);
        }
        else if (PluginUtils.isNumber(value)) {
            // Number conversion uses instance.getContext(), while the custom widgets below use
            // getUIContext().
            obj = parseNumber(value, field, instance.getContext());
        }
        else {
            obj = null;
            ObrevoPluginLogger.getSharedLogger().errorLog("不支持的类型(" + field.getName() + "):" + value.getClass());
        }
        return obj;
    }

    private Object parseBoolean(Object value, Field field) {
        Object obj;
        /// 判断属性类型与的Value类型是否相同
        if (field.getType() == Boolean.class) {
            obj = value;
        }
        else {
            obj = null;
            ObrevoPluginLogger.getSharedLogger().errorLog("属性：" + field.getName() + "的类型不匹配");
        }
        return obj;
    }

    /**
     * Chooses the conversion from the field's type: a String field gets the string, a Drawable
     * field a drawable loaded by name through PluginUtils.getAssetsDrawable, an Integer field
     * given a "#" string a colour int, and a ScaleType field the enum constant; anything else
     * returns null.
     */
    private Object parseString(Object value, Field field, WXSDKInstance instance) {
        Object obj;

        String valueString = (String) value;
        /// String属性直接赋值
        if (field.getType() == String.class) {
            obj = valueString;
        }
        /// Drawable 属性
        else if (field.getType() == Drawable.class) {
            obj = PluginUtils.getAssetsDrawable(valueString, instance);
        }
        /// 颜色属性
        else if (valueString.startsWith("#") && field.getType() == Integer.class) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException otherwise; that exception is not caught here but in
            // setValue, which logs it.
            obj = Color.parseColor(valueString);
        }
        /// ScaleType
        else if (field.getType() == ImageView.ScaleType.class) {
            try {
                // Upper-casing lets lower-case config work, so "center_crop" becomes CENTER_CROP;
                // an unknown name throws IllegalArgumentException, which is logged below.
                obj = ImageView.ScaleType.valueOf(valueString.toUpperCase());
            } catch (Exception e) {
                obj = null;
                ObrevoPluginLogger.getSharedLogger().errorLog("ScaleType " + "属性：" + field.getName() + " 转换异常" + "\n" + PluginUtils.getException(e));
            }
        }
        else {
            obj = null;
            ObrevoPluginLogger.getSharedLogger().errorLog("无法匹配属性：" + field.getName() + " 的转换规则");
        }

        return obj;
    }


    /**
     * An Integer field takes only an Integer value, unchanged; a Float field accepts Integer,
     * Double, Float or BigDecimal and then converts units by field name. Any other pairing, such
     * as 1.5 for an Integer field, returns null without a log entry.
     */
    private Object parseNumber(Object value, Field field, Context context) {

        Object obj;
        /// Integer属性
        if (value.getClass() == Integer.class && field.getType() == Integer.class) {
            obj = value;
        }
        /// Float属性
        else if (field.getType() == Float.class) {
            // Stays null for other numeric classes, such as Long, which leads to the error log
            // below.
            Float rpx = null;

            if (value.getClass() == Integer.class) {
                rpx = ((Integer)value).floatValue();
            }
            else if (value.getClass() == Double.class) {
                rpx = ((Double)value).floatValue();
            }
            else if (value.getClass() == Float.class) {
                rpx = (Float) value;
            }
            else if (value.getClass() == BigDecimal.class) {
                rpx = ((BigDecimal)value).floatValue();
            }


            if (rpx == null) {
                ObrevoPluginLogger.getSharedLogger().errorLog("获取属性：" + field.getName() + " 的Rpx数值异常");
                obj = null;
            }
            else {
                String fieldName = field.getName();
                /// 已接入像素单位的不进行换算
                if (convertWhiteSet.contains(fieldName)) {
                    obj = rpx;
                }
                else {
                    /// 此字段换算为sp,Android的默认字体也是用sp
                    if (spConvertSet.contains(fieldName)) {
                        obj = PluginUtils.rpx2sp(rpx, context);
                    }
                    else {
                        obj = PluginUtils.rpx2dp(rpx, context);
                    }
                }
            }

        }
        else {
            /// 不支持的类型
            obj = null;
        }

        return obj;
    }

    /**
     * 自定义控件
     */
    private static String widgetTypeKey = "type";
    /**
     * Keys and type names read from each object in the "widgets" array; widgetsKey is the
     * top-level theme key that routes to customWidgetConfig.
     */
    private static String widgetTypeButton = "button";
    private static String widgetTypeImage = "image";
    private static String widgetTypeText = "text";
    private static String textContentKey = "textContent";
    private static String textColorKey = "textColor";
    private static String textSizeKey = "textSize";
    private static String textAlignmentKey = "textAlignment";
    private static String scaleTypeKey = "scaleType";
    private static String backgroundColorKey = "backgroundColor";
    private static String cornerRadiusKey = "cornerRadius";
    private static String marginLeftKey = "margin_left";
    private static String marginTopKey = "margin_top";
    private static String marginRightKey = "margin_right";
    private static String marginBottomKey = "margin_bottom";
    private static String widthKey = "width";
    private static String heightKey = "height";
    private static String centerXKey = "centerX";
    private static String centerYKey = "centerY";
    private static final String imageKey = "image";
    private static String widgetIdKey = "widgetId";
    private static String widgetsKey = "widgets";

    /**
     * Expects a JSON array and logs anything else without registering a widget. Each element is
     * built, styled and registered on its own, so an element that is not a JSON object is logged
     * and skipped without affecting the others.
     */
    private void customWidgetConfig(Object value, ObreVoAuthHelper helper, WXSDKInstance instance) {

        /// 类型判断
        if (value.getClass() != JSONArray.class) {
            ObrevoPluginLogger.getSharedLogger().errorLog("widgets 类型不正确");
            return;
        }

        // The UI context is used for rpx conversions while styling, the same context
        // buildWidgetView creates the views with.
        Context context = instance.getUIContext();

        JSONArray widgetJsonArray = (JSONArray) value;
        /// 循环构造自定义控件
        for (int i = 0; i < widgetJsonArray.size(); i++) {

            Object obj = widgetJsonArray.get(i);

            /// 类型校验
            if (obj.getClass() != JSONObject.class) {
                ObrevoPluginLogger.getSharedLogger().errorLog("widget index: " + i + " 类型不正确");
                continue;
            }
            JSONObject widgetObject = (JSONObject) obj;

            /// View 构建
            View buildView = buildWidgetView(widgetObject, instance);

            /// 添加View
            if (buildView != null) {
                // Styling, layout and registration happen only for a built view; a missing or
                // unknown type leaves nothing registered for that element.
                setupWidgetCommonProperty(buildView, widgetObject, context, helper);
            }
        }
    }


    /**
     * Returns a TextView, PluginButton or ImageView according to the "type" string, or null after
     * logging when the key is missing or the type is not "text", "button" or "image".
     */
    private View buildWidgetView(JSONObject jsonObject, WXSDKInstance instance) {

        /// 获取 UI Context
        Context context = instance.getUIContext();

        /// 控件类型检测
        View view;
        if (jsonObject.containsKey(widgetTypeKey) == false) {
            ObrevoPluginLogger.getSharedLogger().errorLog("widget不包含type类型");
            return null;
        }

        // The comparisons below are exact and case-sensitive, so "Text" is rejected as
        // unsupported.
        String widgetType = jsonObject.getString(widgetTypeKey);

        /// 控件构建
        if (widgetType.equals(widgetTypeText)) {
            view = buildTextView(jsonObject, context);
        }
        else if (widgetType.equals(widgetTypeButton)) {
            view = buildButton(jsonObject, instance);
        }
        else if (widgetType.equals(widgetTypeImage)) {
            view = buildImageView(jsonObject, instance);
        }
        else {

            view = null;
            ObrevoPluginLogger.getSharedLogger().errorLog("不支持的自定义控件类型：" + widgetType);
        }

        return view;
    }

    /**
     * Builds a PluginButton and fills its title label and image view from textContent, textColor,
     * textSize and image; absent keys leave the button's own defaults.
     */
    private PluginButton buildButton(JSONObject jsonObject, WXSDKInstance instance) {

        /// 获取 UI Context
        Context context = instance.getUIContext();

        PluginButton button = new PluginButton(context);

        if (jsonObject.containsKey(textContentKey)) {
            button.getTitleLabel().setText(jsonObject.getString(textContentKey));
        }

        // A colour is applied only when the string starts with "#"; a malformed one such as "#12"
        // is caught and logged, and the label keeps its default colour.
        if (
                jsonObject.containsKey(textColorKey) &&
                        jsonObject.getString(textColorKey).startsWith("#")
        ) {
            try {
                button.getTitleLabel().setTextColor(Color.parseColor(jsonObject.getString(textColorKey)));
            } catch (IllegalArgumentException e) {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + textColorKey +"的颜色格式错误(" + jsonObject.getString(textColorKey) +")");
            }
        }

        // textSize is in rpx and converted with rpx2sp before setTextSize, whose single-argument
        // form takes sp.
        if (jsonObject.containsKey(textSizeKey)) {
            Float value = jsonObject.getFloatValue(textSizeKey);
            if (value != null) {
                float sizeValue = PluginUtils.rpx2sp(value, context);
                button.getTitleLabel().setTextSize(sizeValue);
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + textSizeKey +"的数据类型错误(" + textSizeKey +")");
            }
        }

        /// image 赋值
        if (jsonObject.containsKey(imageKey)) {

            // Loaded through the same asset lookup as Drawable theme fields and set on the
            // button's image view.
            Drawable image =PluginUtils.getAssetsDrawable(jsonObject.getString(imageKey),instance);

            button.getImageView().setImageDrawable(image);
        }

        return button;
    }

    /**
     * Unlike the button, a text widget always gets a text colour: black when textColor is missing,
     * lacks "#", or fails to parse.
     */
    private TextView buildTextView(JSONObject jsonObject, Context context) {

        TextView textView = new TextView(context);

        if (jsonObject.containsKey(textContentKey)) {
            textView.setText(jsonObject.getString(textContentKey));
        }

        if (
            jsonObject.containsKey(textColorKey) &&
            jsonObject.getString(textColorKey).startsWith("#")
        ) {
            try {
                textView.setTextColor(Color.parseColor(jsonObject.getString(textColorKey)));
            } catch (IllegalArgumentException e) {
                textView.setTextColor(Color.BLACK);
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + textColorKey +"的颜色格式错误(" + jsonObject.getString(textColorKey) +")");
            }
        }
        else {
            textView.setTextColor(Color.BLACK);
        }

        if (jsonObject.containsKey(textSizeKey)) {
            Float value = jsonObject.getFloatValue(textSizeKey);
            if (value != null) {
                float sizeValue = PluginUtils.rpx2sp(value, context);
                textView.setTextSize(sizeValue);
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + textSizeKey +"的数据类型错误(" + textSizeKey +")");
            }
        }

        /// 需提供 textAlignment 属性
        if (jsonObject.containsKey(textAlignmentKey)) {
            Object object = jsonObject.get(textAlignmentKey);
            // Accepts any JSON number and truncates it with intValue, so 17.0 selects the same
            // case as 17.
            if (object instanceof Number) {
                int alignment = ((Number)object).intValue();
                // Compared against Android Gravity constants, so the config must send their
                // numeric values: 3 (LEFT) and 5 (RIGHT) also centre vertically, 17 (CENTER)
                // centres both ways, and any other number is logged and the default gravity kept.
                switch (alignment) {
                    case Gravity.LEFT:
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        break;
                    case Gravity.RIGHT:
                        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        break;
                    case Gravity.CENTER:
                        textView.setGravity(Gravity.CENTER);
                        break;
                    default:
                        ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + textAlignmentKey +"的数值不匹配：" + alignment);
                        break;
                }
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + textAlignmentKey +"的数据类型错误(" + object.getClass() +")");
            }
        }

        return textView;
    }


    /**
     * Builds an ImageView from the optional image and scaleType keys; a bad scale type name is
     * logged and the view keeps its default scale type.
     */
    private ImageView buildImageView(JSONObject jsonObject, WXSDKInstance instance) {

        Context context = instance.getUIContext();
        ImageView imageView = new ImageView(context);

        /// image 赋值
        if (jsonObject.containsKey(imageKey)) {
            Drawable image = PluginUtils.getAssetsDrawable(jsonObject.getString(imageKey), instance);

            imageView.setImageDrawable(image);
        }

        /// ScaleType 赋值
        if (jsonObject.containsKey(scaleTypeKey)) {

            try {
                // Same upper-casing rule as ScaleType theme fields; catching Exception also covers
                // a null value, which throws on toUpperCase.
                ImageView.ScaleType type = ImageView.ScaleType.valueOf(jsonObject.getString(scaleTypeKey).toUpperCase());
                imageView.setScaleType(type);
            } catch (Exception e) {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件 ScaleType 属性 转换异常" + "\n" + PluginUtils.getException(e));
            }
        }

        return imageView;
    }


    /**
     * 设置通用属性
     */
    private void setupWidgetCommonProperty(
            View view,
            JSONObject configJsonObject,
            Context context,
            ObreVoAuthHelper helper
    ) {

        /// 颜色 - 圆角
        Integer backgroundColor = -1;
        // Background colour comes first, then corner radius, layout and registration. The colour
        // starts at -1 so setCorner still receives a value; a string without "#" or one that fails
        // to parse leaves the background untouched and -1 in place.
        if (
                configJsonObject.containsKey(backgroundColorKey) &&
                configJsonObject.getString(backgroundColorKey).startsWith("#")
        ) {
            try {
                backgroundColor = Color.parseColor(configJsonObject.getString(backgroundColorKey));
                view.setBackgroundColor(backgroundColor);
            } catch (IllegalArgumentException e) {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + backgroundColorKey +"的颜色格式错误(" + configJsonObject.getString(backgroundColorKey) +")");
            }
        }

        // The corner is applied after the background colour, which setCorner receives.
        // Swapping these two steps would pass the default -1 even when a colour is set.
        if (configJsonObject.containsKey(cornerRadiusKey)) {
            // The radius is in rpx; the rpx2px result is truncated by the int cast, so 10.7 px
            // becomes 10.
            Float value = PluginUtils.getFloatValue(configJsonObject, cornerRadiusKey);
            if (value != null) {
                int px = (int)PluginUtils.rpx2px(value, context);
                PluginUtils.setCorner(view, px, backgroundColor);
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + cornerRadiusKey +"的数据类型错误(" + configJsonObject.get(cornerRadiusKey) +")");
            }
        }

        /// 位置
        setupWidgetLayout(view, configJsonObject, context);

        /// 注册为自定义控件
        registerSubview(view, configJsonObject, helper);
    }

    /**
     * 设置控件的位置
     */
    private void setupWidgetLayout(View view, JSONObject configJsonObject, Context context) {

        // Width and height default to WRAP_CONTENT; a present number is converted from rpx to
        // pixels and truncated, while a non-numeric value is logged and the default kept.
        int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        /// width
        if (configJsonObject.containsKey(widthKey)) {
            Float rpx = PluginUtils.getFloatValue(configJsonObject, widthKey);
            if (rpx != null) {
                width = (int)PluginUtils.rpx2px(rpx, context);
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + widthKey +"的数据类型错误(" + configJsonObject.get(widthKey) +")");
            }
        }
        /// height
        int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (configJsonObject.containsKey(heightKey)) {
            Float rpx = PluginUtils.getFloatValue(configJsonObject, heightKey);
            if (rpx != null) {
                height = (int)PluginUtils.rpx2px(rpx, context);
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + heightKey +"的数据类型错误(" + configJsonObject.get(heightKey) +")");
            }
        }
        // The margins and centring rules below are added to these params, and none of them takes
        // effect until setLayoutParams at the end.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

        /// 与父边距
        if ( configJsonObject.containsKey(marginLeftKey) ) {
            Float rpx = PluginUtils.getFloatValue(configJsonObject, marginLeftKey);
            if (rpx != null) {
                int margin = (int)PluginUtils.rpx2px(rpx, context);
                // Each margin also pins the view to that parent edge, so a margin of 0 still
                // aligns it; giving both left and right adds both rules, and RelativeLayout then
                // stretches the view between the two edges whatever the width.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.leftMargin = margin;
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + marginLeftKey +"的数据类型错误(" + configJsonObject.get(marginLeftKey) +")");
            }
        }
        if ( configJsonObject.containsKey(marginRightKey) ) {
            Float rpx = PluginUtils.getFloatValue(configJsonObject, marginRightKey);
            if (rpx != null) {
                int margin = (int)PluginUtils.rpx2px(rpx, context);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = margin;
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + marginRightKey +"的数据类型错误(" + configJsonObject.get(marginRightKey) +")");
            }
        }
        if (configJsonObject.containsKey(marginTopKey)) {
            Float rpx = PluginUtils.getFloatValue(configJsonObject, marginTopKey);
            if (rpx != null) {
                int margin = (int)PluginUtils.rpx2px(rpx, context);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = margin;
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + marginTopKey +"的数据类型错误(" + configJsonObject.get(marginTopKey) +")");
            }
        }
        if ( configJsonObject.containsKey(marginBottomKey) ) {
            Float rpx = PluginUtils.getFloatValue(configJsonObject, marginBottomKey);
            if (rpx != null) {
                int margin = (int)PluginUtils.rpx2px(rpx, context);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = margin;
            }
            else {
                ObrevoPluginLogger.getSharedLogger().errorLog("自定义控件属性：" + marginBottomKey +"的数据类型错误(" + configJsonObject.get(marginBottomKey) +")");
            }
        }

        /// 中心
        if ( configJsonObject.containsKey(centerXKey) ) {
            // Only the presence of centerX or centerY matters and its value is not read, so even
            // false centres the view; the 1 is RelativeLayout.TRUE.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        }
        if ( configJsonObject.containsKey(centerYKey) ) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * 根据JSON数据的控件注册到自定义控件中
     */
    private void registerSubview(View view, JSONObject jsonObject, ObreVoAuthHelper helper) {

        // A random UUID gives every widget its own key even when two share a widgetId; with
        // widgetId "close" the key becomes "PLUGIN_ID_" + uuid + "close".
        String registerKey = "PLUGIN_ID_" + UUID.randomUUID().toString();
        ObrevoPluginCustomViewClicked clickListener = null;
        /// 控件有唯一标志符的设置点击回调
        if (jsonObject.containsKey(widgetIdKey) && jsonObject.get(widgetIdKey).getClass() == String.class) {
            String widgetId = jsonObject.getString(widgetIdKey);
            registerKey = registerKey + widgetId;

            clickListener = new ObrevoPluginCustomViewClicked(widgetId);
        }

        /// 注册响应事件
        AuthRegisterView.Builder builder = new AuthRegisterView.Builder();
        builder.setView(view);
        builder.setRootViewId(0);
        if (clickListener != null) {
            builder.setCustomInterface(clickListener);
        }
        // Registered per widget during the buildUiTheme loop, before setAuthUIConfig is called.
        helper.addAuthRegisterView(registerKey, builder.build());
    }
}

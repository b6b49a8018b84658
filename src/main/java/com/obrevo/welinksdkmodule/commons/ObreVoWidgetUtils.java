/*
 * Builds Android views for an authorization page from per-widget JSON objects: a Button, a
 * TextView or an ImageView. Each builder creates the view, applies only the style keys present in
 * the object, then calls widgetLayoutParams so size, margins and alignment land in
 * RelativeLayout.LayoutParams. The view still has to be added to a RelativeLayout for those params
 * to take effect. Sizes given in rpx pass through PluginUtils, and image paths resolve against the
 * resource path that PluginUtils caches from the first WXSDKInstance it sees.
 */
package com.obrevo.welinksdkmodule.commons;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public class ObreVoWidgetUtils {

    /**
     * <p>Desc:解析配置生成 button</p>
     */
    public static Button configButton(JSONObject config, String widgetId, WXSDKInstance instance) {
        // The Weex instance supplies both the Context for the view and, inside getAssetsDrawable,
        // the bundle URL used to resolve image paths.
        Context context = instance.getContext();
        Button button = new Button(context);
        if (config.containsKey(ObreVoAuthTheme.text)) {
            button.setText(config.getString(ObreVoAuthTheme.text));
        }
        if (config.containsKey(ObreVoAuthTheme.textColor)) {
            // ColorHexStringHandle returns its input unchanged, so an unparsable color string
            // reaches Color.parseColor and its IllegalArgumentException leaves this method
            // uncaught.
            button.setTextColor(Color.parseColor(PluginUtils.ColorHexStringHandle(config.getString(ObreVoAuthTheme.textColor))));
        }
        if (config.containsKey(ObreVoAuthTheme.textSize)) {
            // Example: on a 1080-pixel shorter side with density 3, 30 rpx becomes 43.2 px, then
            // (int)(43.2 / 3 + 0.5) = 14 dp, which setTextSize applies as 14 sp.
            button.setTextSize(PluginUtils.rpx2dp(config.getFloatValue(ObreVoAuthTheme.textSize), context));
        }
        if (config.containsKey(ObreVoAuthTheme.backgroundColor)) {
            button.setBackgroundColor(Color.parseColor(PluginUtils.ColorHexStringHandle(config.getString(ObreVoAuthTheme.backgroundColor))));
        }
        // Runs after the color step, so when both keys are present the image replaces the color;
        // if the image can't be read, getAssetsDrawable returns null and setBackground(null)
        // leaves no background at all.
        if (config.containsKey(ObreVoAuthTheme.backgroundImg)) {
            button.setBackground(PluginUtils.getAssetsDrawable(config.getString(ObreVoAuthTheme.backgroundImg), instance));
        }

        // Layout params are attached after styling and are RelativeLayout params, so they only
        // apply when the button sits inside a RelativeLayout.
        button.setLayoutParams(widgetLayoutParams(config, context));

        return button;
    }

    /**
     * <p>Desc: 解析配置生成 RelativeLayout.LayoutParams</p>
     */
    public static RelativeLayout.LayoutParams widgetLayoutParams(JSONObject config, Context context) {
        // Starts from WRAP_CONTENT in both directions, so a missing width or height key keeps the
        // view at its content size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (config.containsKey(ObreVoAuthTheme.width)) {
            // Width is cast to int before conversion and height is read with getIntValue, so both
            // drop fractional rpx, and the pixel result is truncated again; 100.9 rpx at 1.44 px
            // per rpx gives 144 px.
            params.width = (int) PluginUtils.rpx2px((int) config.getFloatValue(ObreVoAuthTheme.width), context);
        }
        if (config.containsKey(ObreVoAuthTheme.height)) {
            params.height = (int) PluginUtils.rpx2px(config.getIntValue(ObreVoAuthTheme.height), context);
        }
        if (config.containsKey(ObreVoAuthTheme.margins_left)) {
            // Margins keep fractional rpx and truncate only the pixel result, e.g. 10.5 rpx at
            // scale 1.44 is 15.12 px and becomes 15.
            params.leftMargin = (int) PluginUtils.rpx2px(config.getFloatValue(ObreVoAuthTheme.margins_left), context);
        }
        if (config.containsKey(ObreVoAuthTheme.margins_top)) {
            params.topMargin = (int) PluginUtils.rpx2px(config.getFloatValue(ObreVoAuthTheme.margins_top), context);
        }
        if (config.containsKey(ObreVoAuthTheme.margins_right)) {
            params.rightMargin = (int) PluginUtils.rpx2px(config.getFloatValue(ObreVoAuthTheme.margins_right), context);
        }
        if (config.containsKey(ObreVoAuthTheme.margins_bottom)) {
            params.bottomMargin = (int) PluginUtils.rpx2px(config.getFloatValue(ObreVoAuthTheme.margins_bottom), context);
        }
        if (config.containsKey(ObreVoAuthTheme.align)) {
            // The anchor is always RelativeLayout.TRUE, so only rule verbs that take no sibling
            // view id are meaningful here.
            params.addRule(config.getIntValue(ObreVoAuthTheme.align), RelativeLayout.TRUE);
        }
        return params;
    }

    /**
     * <p>Desc: 解析配置生成 TextView</p>
     */
    public static TextView configTextView(JSONObject config, Context context) {
        // Unlike configButton, this builder takes a Context directly and has no background-image
        // step, so bgImgPath is ignored for text widgets.
        TextView textView = new TextView(context);

        if (config.containsKey(ObreVoAuthTheme.text)) {
            textView.setText(config.getString(ObreVoAuthTheme.text));
        }
        if (config.containsKey(ObreVoAuthTheme.textColor)) {
            textView.setTextColor(Color.parseColor(PluginUtils.ColorHexStringHandle(config.getString(ObreVoAuthTheme.textColor))));
        }
        if (config.containsKey(ObreVoAuthTheme.textSize)) {
            textView.setTextSize(PluginUtils.rpx2dp(config.getFloatValue(ObreVoAuthTheme.textSize), context));
        }
        if (config.containsKey(ObreVoAuthTheme.backgroundColor)) {
            textView.setBackgroundColor(Color.parseColor(PluginUtils.ColorHexStringHandle(config.getString(ObreVoAuthTheme.backgroundColor))));
        }


        textView.setLayoutParams(widgetLayoutParams(config, context));

        return textView;
    }

    /**
     * <p>Desc: 解析配置生成 ImageView</p>
     */
    public static ImageView configImageView(JSONObject config, String widgetId, WXSDKInstance instance) {
        // Only the background image and layout keys apply; the drawable is set as the view
        // background, not its image source, so it fills the view bounds.
        Context context = instance.getContext();
        ImageView imageView = new ImageView(context);

        if (config.containsKey(ObreVoAuthTheme.backgroundImg)) {
            // A failed read yields null, leaving an empty ImageView that still takes its layout
            // size.
            imageView.setBackground(PluginUtils.getAssetsDrawable(config.getString(ObreVoAuthTheme.backgroundImg), instance));
        }

        imageView.setLayoutParams(widgetLayoutParams(config, context));

        return imageView;
    }


}

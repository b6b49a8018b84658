/*
 * Gathers helpers for the authorization UI: conversion between rpx, px, dp and sp, image loading
 * from app assets, stack-trace text, JSON number checks, rounded backgrounds and navigation-bar
 * height. The rpx scale and the app resource path are static caches filled on first use and never
 * reset. The first Context or WXSDKInstance passed in therefore fixes them for the life of the
 * process. Image loading runs getAbsolutePath, strips an optional density suffix, decodes through
 * AssetManager and logs failures through the shared ObrevoPluginLogger instead of throwing.
 */
package com.obrevo.welinksdkmodule.commons;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class PluginUtils {
    /**
     * Suffixes that mark an image as xhdpi or xxhdpi; only a path that ends with one, after the
     * file extension, gets a density.
     */
    private static String DENSITY_XHIGH_TAG = ":2x";
    private static String DENSITY_XXHIGH_TAG = ":3x";

    /**
     * Taken from the first instance's bundle URL and reused for every later instance.
     */
    private static String appResourcePath;
    /**
     * Pixels per rpx; zero means not yet computed.
     */
    private static float rpx2pxScale;

    public static float rpx2px(float rpx, Context context) {
        // Checked outside and again inside the lock, so one thread computes the scale and later
        // calls skip locking.
        if (rpx2pxScale == 0) {
            synchronized (PluginUtils.class) {
                if (rpx2pxScale == 0) {
                    // 750 rpx span the shorter screen side, e.g. 1080 by 2340 gives 1080 / 750 =
                    // 1.44 px per rpx in either orientation.
                    rpx2pxScale = shorterSidePixels(context) / 750f;
                }
            }
        }
        return rpx * rpx2pxScale;
    }

    public static float px2rpx(float px, Context context) {
        if (rpx2pxScale == 0) {
            synchronized (PluginUtils.class) {
                if (rpx2pxScale == 0) {
                    rpx2pxScale = shorterSidePixels(context) / 750f;
                }
            }
        }
        // Inverse of rpx2px using the same cached scale, so 144 px gives 100 rpx at 1.44.
        return px / rpx2pxScale;
    }

    public static float rpx2dp(float rpx, Context context) {
        float px = rpx2px(rpx, context);
        // Returns a float, but px2dp has already rounded it to a whole number of dp.
        return px2dp(px, context);
    }

    public static float rpx2sp(float rpx, Context context) {
        float px = rpx2px(rpx, context);
        return px2sp(px, context);
    }

    /**
     * scaledDensity includes the user's font scale, so the result shrinks as the system font
     * grows; adding 0.5 before the int cast rounds to nearest.
     */
    private static int px2sp(float pxValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    private static float px2dp(float px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 and truncates, rounding to nearest: 43.2 px at density 3 is 14.4, giving 14.
        return (int) (px / density + 0.5f);
    }

    /**
     * 获取窗口宽高中的较小值
     */
    private static int shorterSidePixels(Context context) {
        // The application context's metrics are used; this size is what rpx2px caches.
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return Math.min(width, height);
    }

    /**
     * 通过Asset目录文件获取Bitmap
     *
     * @param fileName 文件名
     * @return Bitmap 位图对象
     */
    private static Bitmap readImageByPath(String fileName, Context context) throws Exception {
        AssetManager am = context.getResources().getAssets();
        // try-with-resources closes the stream; am.open throws IOException for a missing file,
        // while decodeStream returns null rather than throwing for data it can't decode.
        try (InputStream is = am.open(fileName)) {
            return BitmapFactory.decodeStream(is);
        }
    }

    public static Drawable getAssetsDrawable(String path, WXSDKInstance instance) {
        // Prefixes the cached resource path, so e.g. img/logo.png is opened as <resource
        // path>/img/logo.png in assets.
        String imgPath = getAbsolutePath(path, instance);
        Drawable ret = null;
        Integer densityDpi = null;

        // 检测图片结尾 看看是否指定dpi
        if (imgPath.endsWith(DENSITY_XHIGH_TAG)) {
            densityDpi = DisplayMetrics.DENSITY_XHIGH;
            imgPath = imgPath.replace(DENSITY_XHIGH_TAG, "");
        } else if (imgPath.endsWith(DENSITY_XXHIGH_TAG)) {
            densityDpi = DisplayMetrics.DENSITY_XXHIGH;
            imgPath = imgPath.replace(DENSITY_XXHIGH_TAG, "");
        }

        try {
            Bitmap bitmap = readImageByPath(imgPath, instance.getContext());
            // A null bitmap throws NullPointerException here, which the catch below turns into a
            // logged error and a null result; without a density tag, a null bitmap reaches
            // BitmapDrawable instead.
            if (densityDpi != null) {
                bitmap.setDensity(densityDpi);
            }
            ret = new BitmapDrawable(instance.getContext().getResources(), bitmap);
        } catch (Exception e) {
            // Logged only when the shared logger has debug enabled; callers must cope with a null
            // Drawable.
            ObrevoPluginLogger.getSharedLogger().errorLog("读取图片：" + path + " 发生异常\n" + getException(e));
        }
        return ret;
    }

    /**
     * 获取异常信息
     *
     * @param e 异常
     * @return 异常堆栈文本
     */
    public static String getException(Exception e) {
        StringWriter stringWriter = null;
        PrintWriter writer = null;
        String expMsg = null;
        try {
            stringWriter = new StringWriter();
            writer = new PrintWriter(stringWriter);
            // Printing into the PrintWriter captures the full trace, causes included, as one
            // string.
            e.printStackTrace(writer);
            expMsg = stringWriter.toString();
        } finally {
            try {
                if (stringWriter != null) {
                    stringWriter.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e2) {
            }
        }
        return expMsg;
    }

    /**
     * Matches the exact class, so Long and Short give false. BigDecimal is how fastjson reads a
     * decimal number. Null data throws NullPointerException.
     */
    public static Boolean isNumber(Object data) {
        Class dataClass = data.getClass();
        if (dataClass == Integer.class || dataClass == Double.class || dataClass == Float.class
                || dataClass == BigDecimal.class) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the input unchanged, so color strings must already be in a form Color.parseColor
     * accepts.
     */
    public static String ColorHexStringHandle(String color) {
        return color;
    }

    /**
     * 获取绝对路径
     *
     * @param relativePath 相对路径
     * @return 绝对路径
     */
    private static String getAbsolutePath(String relativePath, WXSDKInstance instance) {
        if (appResourcePath == null) {
            String bundleUrl = instance.getBundleUrl();
            appResourcePath = bundleUrl.substring(bundleUrl.lastIndexOf("apps/__UNI__"),
                    bundleUrl.lastIndexOf("/"));
        }
        return appResourcePath + "/" + relativePath;
    }

    public static Float getFloatValue(JSONObject source, String name) {
        // Only Integer, Float and BigDecimal (a decimal number as fastjson reads it) values
        // convert. Double, Long or a missing key give null, and a key mapped to null throws
        // NullPointerException.
        if (source.containsKey(name)) {
            Object value = source.get(name);
            if (value.getClass() == Integer.class) {
                return new Float((Integer) value);
            } else if (value.getClass() == Float.class) {
                return (Float) value;
            } else if (value.getClass() == BigDecimal.class) {
                return ((BigDecimal) value).floatValue();
            } else {
                return null;
            }
        }
        return null;
    }

    public static void setCorner(View view, int radius, int bgColor) {
        // Any exception is swallowed, so a failure leaves the view's previous background in place.
        try {
            // 圆角处理
            GradientDrawable gradientDrawable = new GradientDrawable();
            // All four corners get the same pixel radius, given as eight values, an x and a y for
            // each corner; bgColor is an ARGB int, not a string.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius});
            gradientDrawable.setColor(bgColor);
            view.setBackground(gradientDrawable);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 进入全屏的时候，虚拟按键高度
     *
     * @return int
     */
    public static int getVirtualBarHeight(Activity activity) {

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        int realHeight = 0;
        int virtualBarHeight = 0;
        try {
            // Calling getRealMetrics by reflection means a missing method raises an exception
            // caught below, which yields 0.
            Class<?> displayClass = Class.forName("android.view.Display");
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realDisplayMetrics);
            realHeight = realDisplayMetrics.heightPixels;

            // display.getHeight is the app's display area, so the difference is the bar height,
            // e.g. a real height of 2340 minus 2210 gives 130 px.
            virtualBarHeight = realHeight - display.getHeight(); // 虚拟按键的高度
        } catch (Exception e) {
            ObrevoPluginLogger.getSharedLogger().errorLog("获取虚拟按键高度异常 => " + getException(e));
            virtualBarHeight = 0;
        }
        // Here it is 0 when force_fsg_nav_bar is on. Otherwise the height counts only when the
        // real display is taller than the window's display area.
        if (isMIUI()) {
            return isFullScreen(activity) ? 0 : virtualBarHeight;
        } else {
            return hasDeviceNavigationBar(activity) ? virtualBarHeight : 0;
        }

    }

    /**
     * 判断是否有虚拟按键
     * API 17 及以上比较屏幕真实高度与可用高度，更早版本检查是否有菜单键和返回键
     *
     * @param activity 当前页面
     * @return 是否有虚拟按键
     */
    private static boolean hasDeviceNavigationBar(Activity activity) {
        // Sizes are compared from API 17 on, where a device with on-screen keys still reports a
        // back key. Older levels infer a software bar from the absence of both a menu key and a
        // back key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display windowDisplay = activity.getWindowManager().getDefaultDisplay();
            Point realDisplaySize = new Point();
            Point windowsDisplaySize = new Point();
            windowDisplay.getSize(windowsDisplaySize);
            windowDisplay.getRealSize(realDisplaySize);
            // Only heights are compared, so a bar beside the content in landscape, which changes
            // width but not height, counts as no bar.
            return realDisplaySize.y != windowsDisplaySize.y;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * 检查是否全面屏,如果不是4.2以上系统
     *
     * @param context 上下文
     * @return true, 没有虚拟按键; false 有虚拟按键
     */
    private static boolean isFullScreen(Context context) {
        // Below API 17 this reports full screen, so the MIUI branch of getVirtualBarHeight returns
        // 0 there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        }
        // Reads the global setting with a default of 0; any nonzero value means full screen.
        int forceFsgNavBar = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
        return (forceFsgNavBar != 0);
    }


    /**
     * 判断是否是MIUI系统
     *
     * @return boolean
     */
    private static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;

        // Checks only Build.MANUFACTURER against this literal, ignoring case; the OS build itself
        // is not inspected.
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

}

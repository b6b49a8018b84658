/*
 * Stateless Android helpers for the SDK: dp and screen-size conversion, navigation-key detection,
 * carrier lookup from AuthnHelper's network info, touch-area enlargement and the MD5 fingerprint
 * of the app's signing certificate. The methods share no state and need no call order.
 * getOperatorType and getAppSignature fall back to fixed placeholder strings instead of throwing
 * when lookup fails.
 */
package com.obrevo.ocau_mobile_verification_android.Common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.cmic.sso.sdk.auth.AuthnHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtils {

    private static String resourceType = "drawable";

    /**
     * Get the raw value (in px) of DP
     *
     * @param context
     * @param value   DP value
     * @return Pixels corresponding to DP
     */
    public static int dpToPx(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28, where truncation alone would give 27.
        return (int) (value * scale + 0.5f);
    }

    /**
     * Screen size
     *
     * @param context
     * @param unit    0 for pixels, 1 for DP; any other value yields 0
     * @return
     */
    public static int getScreenSize(Context context, int unit, Boolean isWidth) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int pixelsWidth = displayMetrics.widthPixels;
        int pixelsHeight = displayMetrics.heightPixels;

        // isWidth is unboxed here and in the dp branch, so it must be non-null.
        if (unit == 0) {
            if (isWidth) {
                return pixelsWidth;
            } else {
                return pixelsHeight;
            }
        } else if (unit == 1) {
            float density = displayMetrics.density;
            // Dividing by density and truncating converts to dp: a 1080-px width at density 2.75
            // is 392.7, returned as 392.
            int dpWidth = (int) (pixelsWidth / density);
            int dpHeight = (int) (pixelsHeight / density);
            if (isWidth) {
                return dpWidth;
            } else {
                return dpHeight;
            }
        } else {
            return 0;
        }

    }

    // True when the device has neither a permanent menu key nor a back key
    public static boolean hasNoNavigationKeys(Activity activity) {
        boolean hasPermanentMenuKey =
            ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey =
            KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasPermanentMenuKey && !hasBackKey;
    }

    // Current Access and Authentication Network Type: 1 China Mobile, 2 China Unicom, 3 China Telecom, otherwise unknown
    public static String getOperatorType(Context context) {
        // The placeholder "unkown" is returned when the key is absent, the value is not "1", "2"
        // or "3", or reading it throws.
        String operatorType = "unkown";
        JSONObject networkInfo = AuthnHelper.getInstance(context).getNetworkType(context);
        if (networkInfo.has("operatortype")) {
            try {
                String operator = networkInfo.getString("operatortype");
                // Verify the mobile operator type used for access
                if (operator.equals("1")) {
                    operatorType = "CMCC";
                } else if (operator.equals("2")) {
                    operatorType = "CUC";
                } else if (operator.equals("3")) {
                    operatorType = "CTC";
                }
            } catch (JSONException e) {
                Logger.getInstance().logException(e, "获取设备运营商类型");
            }
        }
        return operatorType;
    }

    public static boolean isAndroid8() {
        // android 8
        if (Build.VERSION.RELEASE.equals("8.0.0")) {
            return true;
        }
        return false;
    }

    public static void expandTouchArea(final View view, final int topExtraSize, final int bottomExtraSize, final int
        leftExtraSize, final int rightExtraSize) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posting defers the work to the parent's message queue, so the hit rect is read when the
        // block runs rather than at call time, after the view has had a chance to be laid out.
        parent.post(new Runnable() {

            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                // The hit rect is in the parent's coordinates, which TouchDelegate on the parent
                // expects; each extra size pushes one edge outward, e.g. a top of 100 with
                // topExtraSize 20 becomes 80.
                view.getHitRect(bounds);
                bounds.top -= topExtraSize;
                bounds.bottom += bottomExtraSize;
                bounds.left -= leftExtraSize;
                bounds.right += rightExtraSize;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // Rechecks the parent when the block runs, so a view detached in the meantime
                // leaves the parent untouched; the parent holds one delegate, so a later call for
                // another child replaces this one.
                if (View.class.isInstance(view.getParent())) {
                    parent.setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static String getAppSignature(Context context) {
        // "is-null" is returned when the package lookup fails.
        String signature = "is-null";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Logger.getInstance().debug("包名 ："+packageInfo.packageName);

            // Only the first certificate in signatures is hashed, giving a 32-character hex
            // digest.
            signature = CodecUtils.md5Hex(packageInfo.signatures[0].toByteArray()).toLowerCase();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signature;
    }

}

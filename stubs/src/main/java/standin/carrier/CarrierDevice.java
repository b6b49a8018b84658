// Stand-in helper shared by the three carriers' login SDK stand-ins: reads the SIM, line and connection, and builds their login pages.
package standin.carrier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class CarrierDevice {
    public static final String NONE = "0";
    public static final String CMCC = "1";
    public static final String CUCC = "2";
    public static final String CTCC = "3";

    private CarrierDevice() {
    }

    /**
     * The SIM's carrier from its operator code: "1" China Mobile, "2" Unicom, "3" Telecom, "0" no
     * SIM or another operator.
     */
    public static String operatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            return NONE;
        }
        String operator = tm.getSimOperator();
        if (operator == null) {
            return NONE;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
                return CMCC;
            case "46001":
            case "46006":
                return CUCC;
            case "46003":
            case "46005":
            case "46011":
                return CTCC;
            default:
                return NONE;
        }
    }

    /**
     * 0 no connection, 1 mobile data, 2 wifi only, 3 mobile data and wifi.
     */
    public static int networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return 0;
        }
        boolean mobile = active.getType() == ConnectivityManager.TYPE_MOBILE
                || isConnected(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        boolean wifi = active.getType() == ConnectivityManager.TYPE_WIFI
                || isConnected(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        return (mobile ? 1 : 0) + (wifi ? 2 : 0);
    }

    private static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnected();
    }

    /**
     * True when the SIM is the given carrier's and mobile data is on.
     */
    public static boolean canAuth(Context context, String operatorType) {
        return operatorType.equals(operatorType(context)) && networkType(context) % 2 == 1;
    }

    /**
     * The last 11 digits of the line number, or "" when the device does not know it.
     */
    public static String lineNumber(Context context) {
        String line = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            line = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            line = null;
        }
        String digits = line == null ? "" : line.replaceAll("\\D", "");
        return digits.length() < 11 ? "" : digits.substring(digits.length() - 11);
    }

    /**
     * The line number masked as 138****5678, or "" when it is unknown.
     */
    public static String maskedNumber(Context context) {
        String number = lineNumber(context);
        return number.isEmpty() ? "" : number.substring(0, 3) + "****" + number.substring(7);
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A JSON object from alternating keys and values.
     */
    public static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * Starts a carrier's login page, in a new task when started from a context that is not an
     * Activity.
     */
    public static void startPage(Context from, Class<? extends Activity> page) {
        Intent intent = new Intent(from, page);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * Sets a login page's content: a RelativeLayout (rootId, or none when View.NO_ID) holding the
     * masked number (numberId) and a login button ViewGroup (loginId) that calls onLogin.
     */
    public static RelativeLayout buildPage(Activity activity, int rootId, int loginId, int numberId,
                                           String loginText, View.OnClickListener onLogin) {
        RelativeLayout root = new RelativeLayout(activity);
        root.setId(rootId);
        root.setBackgroundColor(Color.WHITE);

        TextView number = new TextView(activity);
        number.setId(numberId);
        number.setText(maskedNumber(activity));
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        number.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        numberParams.topMargin = dp(activity, 160);
        root.addView(number, numberParams);

        LinearLayout login = new LinearLayout(activity);
        login.setId(loginId);
        login.setGravity(Gravity.CENTER);
        login.setBackgroundColor(0xFF1E88E5);
        login.setOnClickListener(onLogin);
        TextView loginLabel = new TextView(activity);
        loginLabel.setText(loginText);
        loginLabel.setTextColor(Color.WHITE);
        login.addView(loginLabel);
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48));
        loginParams.addRule(RelativeLayout.BELOW, numberId);
        loginParams.topMargin = dp(activity, 40);
        loginParams.leftMargin = dp(activity, 32);
        loginParams.rightMargin = dp(activity, 32);
        root.addView(login, loginParams);

        activity.setContentView(root);
        return root;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}

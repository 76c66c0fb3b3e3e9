package app.login.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events of the sign-in flow: module start, the fetch of the login protocol, the clicks
 * on the login buttons (with the page's click arguments) and the result broadcast that ends an
 * attempt. Each goes to UTLog as a custom event or a button click.
 */
public final class LoginTrack {
    private static final String EVENT = "Page_Login_Track";

    private LoginTrack() {
    }

    public static void trackLoginModuleInit() {
        UTLog.customEvent(EVENT, "step", "loginModuleInit");
    }

    public static void trackStartFetchProtocol() {
        UTLog.customEvent(EVENT, "step", "fetchProtocolStart");
    }

    public static void trackCancelFetchProtocol() {
        UTLog.customEvent(EVENT, "step", "fetchProtocolCancel");
    }

    /** result is "success" or "error"; params carry what was fetched or why it failed. */
    public static void trackEndFetchProtocol(String result, Map<String, String> params) {
        HashMap<String, String> properties = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        properties.put("step", "fetchProtocolEnd");
        properties.put("result", result == null ? "" : result);
        UTLog.customEvent(EVENT, properties);
    }

    public static void trackLoginButtonClick(String button, Map<String, String> clickArgs) {
        HashMap<String, String> properties = clickArgs == null ? new HashMap<String, String>() : new HashMap<String, String>(clickArgs);
        UTLog.pageButtonClickExt(button, properties);
    }

    /** The login SDK's result broadcast: the action (success, cancel, failure...) and where the attempt came from. */
    public static void trackLoginCallback(Context context, String action, String loginType, String loginSource, String loginFrom) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("step", "loginCallback");
        properties.put("action", action == null ? "" : action);
        if (!TextUtils.isEmpty(loginType)) {
            properties.put("loginType", loginType);
        }
        if (!TextUtils.isEmpty(loginSource)) {
            properties.put("source", loginSource);
        }
        if (!TextUtils.isEmpty(loginFrom)) {
            properties.put("loginFrom", loginFrom);
        }
        UTLog.customEvent(EVENT, properties);
    }
}

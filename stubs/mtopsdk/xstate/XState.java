// Stand-in for the mtop SDK class mtopsdk.xstate.XState: shared request state (sid, ecode, user id, time
// offset, app background) kept in the map a.
package mtopsdk.xstate;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class XState {
    public static final ConcurrentHashMap<String, String> a = new ConcurrentHashMap<String, String>();
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static String getValue(String key) {
        return key == null ? null : a.get(key);
    }

    public static void setValue(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            a.remove(key);
        } else {
            a.put(key, value);
        }
    }

    /** A value of one instance (key joined with "$"). */
    public static void setValue(String instanceKey, String key, String value) {
        setValue(instanceKey + "$" + key, value);
    }

    public static String removeKey(String instanceKey, String key) {
        return removeKey(instanceKey + "$" + key);
    }

    public static String removeKey(String key) {
        return key == null ? null : a.remove(key);
    }

    public static String getSid() {
        return a.get("sid");
    }

    public static String getEcode() {
        return a.get("ecode");
    }

    public static String getUserId() {
        return a.get("uid");
    }

    public static String getTimeOffset() {
        String v = a.get("t_offset");
        return v == null ? "0" : v;
    }

    public static boolean isAppBackground() {
        return "true".equals(a.get("AppBackground"));
    }
}

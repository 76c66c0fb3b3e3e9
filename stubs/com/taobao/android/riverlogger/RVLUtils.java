// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLUtils. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLUtils {
    public static boolean isDebuggable() { return false; }
    /** The JSON object the text holds; null when the text is empty or no JSON object. */
    public static org.json.JSONObject parseJSON(String p0) {
        if (p0 == null || p0.isEmpty()) return null;
        try {
            return new org.json.JSONObject(p0);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}

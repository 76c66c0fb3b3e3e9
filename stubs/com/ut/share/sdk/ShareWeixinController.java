// Stand-in for the UT share SDK class ShareWeixinController: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.sdk;

import android.content.Context;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class ShareWeixinController {
    private final Map<String, Object> values = new HashMap<>();

    public ShareWeixinController(Context context, String value) {
        values.put("context", context);
        values.put("value", value);
    }

    public boolean isWXAppSupportSession() {
        Object v = values.get("wXAppSupportSession");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isWXAppSupportTimeline() {
        Object v = values.get("wXAppSupportTimeline");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void shareHypeLink(Object value) {
        Log.d("ShareWeixinController", "shareHypeLink: " + String.valueOf(value));
    }

    public void shareHypeLink(Object value, String value2, Object value3, String value4, int number, boolean flag) {
        Log.d("ShareWeixinController", "shareHypeLink: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(number) + ", " + String.valueOf(flag));
    }

    public void shareText(Object value, String value2, boolean flag) {
        Log.d("ShareWeixinController", "shareText: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(flag));
    }
}

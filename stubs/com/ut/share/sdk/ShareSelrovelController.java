// Stand-in for the UT share SDK class ShareSelrovelController: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.sdk;

import android.content.Context;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class ShareSelrovelController {
    private final Map<String, Object> values = new HashMap<>();

    public ShareSelrovelController(Context context, String value, String value2, String value3, String value4) {
        values.put("context", context);
        values.put("value", value);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
    }

    public boolean isLWAppSupportSession() {
        Object v = values.get("lWAppSupportSession");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void share(String value, String value2, String value3, String value4, String value5, String value6, String value7) {
        Log.d("ShareSelrovelController", "share: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(value6) + ", " + String.valueOf(value7));
    }
}

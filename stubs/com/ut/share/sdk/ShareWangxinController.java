// Stand-in for the UT share SDK class ShareWangxinController: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class ShareWangxinController {
    private final Map<String, Object> values = new HashMap<>();

    public ShareWangxinController(Context context, String value) {
        values.put("context", context);
        values.put("value", value);
    }

    public boolean isWWAppAvaliable() {
        Object v = values.get("wWAppAvaliable");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void shareTextMessage(String value, String value2) {
        Log.d("ShareWangxinController", "shareTextMessage: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }

    // There is no messaging app here; the message goes to the log.
    public void shareMediaMessage(String title, String text, Bitmap picture, String link, String layout) {
        Log.d("ShareWangxinController", "shareMediaMessage: " + title + ", " + text + ", " + link + ", " + layout);
    }
}

/*
 * Returns the third dot-separated segment of a key, or an empty string when there is none.
 */
package com.taobao.highway.util;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class KeyNameUtil {
    private static final String TAG = "KeyNameUtil";

    static {
        Dog.watch(406, "com.taobao.android:data_highway");
    }

    public static String getSceneNameFromKeyName(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return "";
        }

        String result = "";
        // split takes a regex, so the dot is escaped; "a.b.c.d" gives "c" and "a.b" gives "".
        String[] events = eventName.split("\\.");
        if (events.length > 2) {
            result = events[2];
        }
        return result;
    }
}

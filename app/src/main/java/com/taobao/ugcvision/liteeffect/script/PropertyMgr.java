/*
 * Holds one static string map, shared by every caller, that resolves $(key) placeholders; clear
 * empties it for all of them.
 */
package com.taobao.ugcvision.liteeffect.script;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PropertyMgr {

    private static Map<String, String> sProperties = new HashMap<>();

    public static void putProperty(String key, String value) {
        sProperties.put(key, value);
    }

    public static String getProperty(String key) {
        // Null or empty keys return null without consulting the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return sProperties.get(key);
    }

    public static void clear() {
        sProperties.clear();
    }

}

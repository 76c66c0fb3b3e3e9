/*
 * Lenient string helpers: number parsers fall back to a default on any failure, a URL helper takes
 * the extension just before the query, and mapToJSON copies a string map into a JSONObject.
 */
package com.taobao.taopai.utils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    /**
     * Catching Throwable means null, blank or out-of-range text all return def, e.g. getInt("12a",
     * 0) gives 0.
     */
    public static int getInt(final String text, final int def) {
        try {
            return Integer.parseInt(text);
        } catch (final Throwable e) {
            return def;
        }
    }

    public static long getLong(final String text, final long def) {
        try {
            return Long.parseLong(text);
        } catch (final Throwable e) {
            return def;
        }
    }

    public static float getFloat(final String text, final float def) {
        try {
            return Float.parseFloat(text);
        } catch (final Throwable e) {
            return def;
        }
    }

    /**
     * Needs a '?': "v/a.mp4?t=1" gives ".mp4" with its dot, while "v/a.mp4" without a query
     * returns def.
     */
    public static String getSuffixFromUrl(final String url, final String def) {
        final int question = url.indexOf("?");
        if (question < 0) return def;
        final int dot = url.substring(0, question).lastIndexOf(".");
        if (dot < 0) return def;
        return url.substring(dot, question);
    }

    public static void mapToJSON(Map<String, String> map, JSONObject object) {
        if (map == null) return;
        Iterator<String> keys = map.keySet().iterator();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                object.put(key, map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

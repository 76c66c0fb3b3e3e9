// Stand-in for the IM SDK class UnpackMsgUtil (com.alibaba.mobileim.channel.message.UnpackMsgUtil): copies a message's extra fields between JSON objects and string maps.
package com.alibaba.mobileim.channel.message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class UnpackMsgUtil {
    private UnpackMsgUtil() {
    }

    /** Puts each field of the JSON object into the map, as text. */
    public static void json2Map(JSONObject json, Map<String, String> map) {
        if (json == null || map == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            map.put(k, json.optString(k));
        }
    }

    /** Puts each entry of the map into the JSON object. */
    public static void map2Json(Map<String, String> map, JSONObject json) {
        if (json == null || map == null) {
            return;
        }
        for (Map.Entry<String, String> e : map.entrySet()) {
            try {
                json.put(e.getKey(), e.getValue());
            } catch (JSONException ignored) {
                // a null key cannot be put
            }
        }
    }

    /** The fields of a JSON object text as a map; empty when the text is not a JSON object. */
    public static Map<String, String> getMsgExtraInfo(String text) {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null || text.length() == 0) {
            return map;
        }
        try {
            json2Map(new JSONObject(text), map);
        } catch (JSONException e) {
            // not JSON: no extra fields
        }
        return map;
    }
}

// Stand-in for the BindingX SDK class com.alibaba.android.bindingx.core.internal.p (its JSON-to-map helper). The engine itself is not here.
package com.alibaba.android.bindingx.core.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class p {
    /** Turns a JSON object into a map; nested objects become maps and arrays lists. */
    public static Map<String, Object> g(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, value(json.get(key)));
        }
        return map;
    }

    private static Object value(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            return g((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            JSONArray array = (JSONArray) v;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.get(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }
}

// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.utils.KeyPathUtils: reads and writes a value of a
// JSON object by a dotted key path ("a.b.c"), making the objects on the way when writing.
package com.taobao.android.abilitykit.utils;

import com.alibaba.fastjson.JSONObject;

public class KeyPathUtils {
    public static Object getValue(String keyPath, JSONObject json) {
        if (keyPath == null || json == null) return null;
        String[] parts = keyPath.split("\\.");
        Object cur = json;
        for (String p : parts) {
            if (!(cur instanceof JSONObject)) return null;
            cur = ((JSONObject) cur).get(p);
        }
        return cur;
    }

    /** Sets the value at the path; false when the path is empty or crosses a value that is not an object. */
    public static boolean setValue(String keyPath, JSONObject json, Object value) {
        if (keyPath == null || keyPath.isEmpty() || json == null) return false;
        String[] parts = keyPath.split("\\.");
        JSONObject cur = json;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = cur.get(parts[i]);
            if (next == null) {
                next = new JSONObject();
                cur.put(parts[i], next);
            }
            if (!(next instanceof JSONObject)) return false;
            cur = (JSONObject) next;
        }
        cur.put(parts[parts.length - 1], value);
        return true;
    }
}

package json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * Builds request and message parameters from alternating keys and values:
 * of("type", "view", "version", "1.0.0") gives {"type":"view","version":"1.0.0"}, in that order.
 * A trailing key without a value is left out.
 */
public final class JsonParams {
    private JsonParams() {
    }

    public static JSONObject of(Object... keysAndValues) {
        JSONObject json = new JSONObject(true);
        if (keysAndValues != null) {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                json.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
            }
        }
        return json;
    }

    public static JSONObject build(String firstKey, Object firstValue, Object... moreKeysAndValues) {
        JSONObject json = of(moreKeysAndValues);
        JSONObject ordered = new JSONObject(true);
        ordered.put(firstKey, firstValue);
        ordered.putAll(json);
        return ordered;
    }

    public static JSONObject create(Object... keysAndValues) {
        return of(keysAndValues);
    }

    public static JSONObject buildJson(Object... keysAndValues) {
        return of(keysAndValues);
    }

    public static JSONObject buildObject(Object... keysAndValues) {
        return of(keysAndValues);
    }

    public static JSONObject jsonParams(Object... keysAndValues) {
        return of(keysAndValues);
    }

    /** A string map of the given starting capacity, from alternating keys and values. */
    public static HashMap<String, String> build(int capacity, String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>(Math.max(capacity, 0));
        if (keysAndValues != null) {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                map.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    /** Whether a file stands at this path (false for an empty path). */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }
}

package json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads an array out of a JSON text of parameters (as a bridge call passes them): the array
 * under key, or one parsed from a string under key. Text that is not a JSON object, or a key
 * without an array, gives null.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static JSONArray getJSONArray(String params, String key) {
        if (params == null || params.isEmpty() || key == null) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(params);
            if (json == null) {
                return null;
            }
            Object value = json.get(key);
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
            if (value instanceof String) {
                return JSON.parseArray((String) value);
            }
            return null;
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    public static JSONArray parseArray(String params, String key) {
        return getJSONArray(params, key);
    }
}

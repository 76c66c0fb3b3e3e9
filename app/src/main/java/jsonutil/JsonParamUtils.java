package jsonutil;

import com.alibaba.fastjson.JSONObject;

/**
 * Typed reads from a JSON object of parameters. A missing object, a missing key or a value of
 * another type gives the default (null where none is given); nothing throws.
 */
public final class JsonParamUtils {
    private JsonParamUtils() {
    }

    /** The value under key if it is of the given type, else the default. */
    public static <T> T get(Class<T> type, JSONObject params, String key, T defaultValue) {
        if (params == null || key == null) {
            return defaultValue;
        }
        Object value = params.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public static String getString(JSONObject params, String key, String defaultValue) {
        if (params == null || key == null) {
            return defaultValue;
        }
        Object value = params.get(key);
        return value == null ? defaultValue : value instanceof String ? (String) value : String.valueOf(value);
    }

    public static JSONObject getJSONObject(JSONObject params, String key) {
        return get(JSONObject.class, params, key, null);
    }

    public static JSONObject getJsonObject(JSONObject params, String key) {
        return getJSONObject(params, key);
    }

    /** true/false as a Boolean or as the text "true"/"false" (any case); else the default. */
    public static boolean getBoolean(JSONObject params, boolean defaultValue, String key) {
        if (params == null || key == null) {
            return defaultValue;
        }
        Object value = params.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = (String) value;
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return defaultValue;
    }
}

package json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Reads a value out of nested JSON by a dotted path: "result.list", "uiInfo.renderUrl",
 * "offerItem.0.offerId" (a number steps into a list). A missing step gives null.
 */
public final class JsonPaths {
    private JsonPaths() {
    }

    public static Object getByPath(Object root, String path) {
        if (root == null || path == null) {
            return null;
        }
        if (path.isEmpty()) {
            return root;
        }
        Object current = root;
        for (String step : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            if (current instanceof String) {
                current = parse((String) current);
            }
            if (current instanceof Map) {
                current = ((Map<?, ?>) current).get(step);
            } else if (current instanceof List) {
                int index;
                try {
                    index = Integer.parseInt(step);
                } catch (NumberFormatException e) {
                    return null;
                }
                List<?> list = (List<?>) current;
                current = index >= 0 && index < list.size() ? list.get(index) : null;
            } else {
                return null;
            }
        }
        return current;
    }

    public static Object getValueByPath(Object root, String path) {
        return getByPath(root, path);
    }

    public static Object get(Object root, String path) {
        return getByPath(root, path);
    }

    /** The value as a JSON object: itself, a map copied, or JSON text parsed; else null. */
    public static JSONObject toJSONObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return object;
        }
        if (value instanceof String) {
            Object parsed = parse((String) value);
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        }
        return null;
    }

    /** A JSON object of the given key-value pairs, in order. */
    @SafeVarargs
    public static JSONObject toJsonObject(Pair<String, ?>... pairs) {
        JSONObject object = new JSONObject();
        if (pairs != null) {
            for (Pair<String, ?> pair : pairs) {
                if (pair != null) {
                    object.put(pair.getFirst(), pair.getSecond());
                }
            }
        }
        return object;
    }

    private static Object parse(String text) {
        String trimmed = text.trim();
        if (!(trimmed.startsWith("{") || trimmed.startsWith("["))) {
            return null;
        }
        try {
            return JSON.parse(trimmed);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

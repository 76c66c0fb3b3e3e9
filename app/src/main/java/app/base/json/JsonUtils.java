package app.base.json;

import com.alibaba.fastjson.JSON;

/** Writes objects as JSON text (upload tracking logs its request and response this way). */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The object as JSON text; "null" for null, and the string form when it cannot be written. */
    public static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        try {
            return JSON.toJSONString(value);
        } catch (RuntimeException e) {
            return String.valueOf(value);
        }
    }
}

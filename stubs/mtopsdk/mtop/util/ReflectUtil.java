// Stand-in for the mtop SDK class mtopsdk.mtop.util.ReflectUtil: turns request parameters into the JSON
// "data" string of a call.
package mtopsdk.mtop.util;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class ReflectUtil {

    public static String converMapToDataStr(Map<String, String> map) {
        return convertMapToDataStr(map);
    }

    /** A map gives its entries; any other object gives its instance fields. */
    public static String convertMapToDataStr(Object params) {
        JSONObject json = new JSONObject();
        if (params == null) {
            return json.toString();
        }
        try {
            if (params instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        json.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            } else {
                for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                            continue;
                        }
                        f.setAccessible(true);
                        Object v = f.get(params);
                        if (v != null && !json.has(f.getName())) {
                            json.put(f.getName(), v instanceof Map ? new JSONObject((Map<?, ?>) v) : String.valueOf(v));
                        }
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.w("mtopsdk.ReflectUtil", "convertMapToDataStr failed", e);
        }
        return json.toString();
    }
}

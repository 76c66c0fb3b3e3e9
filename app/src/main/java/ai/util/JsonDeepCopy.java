/*
 * Makes a structural copy of fastjson data by rebuilding every JSONObject and JSONArray level
 * recursively.
 */
package ai.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class JsonDeepCopy {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Values that are neither JSONObject nor JSONArray, including strings, numbers, null and any
     * other object, are returned as the same reference, so only the container levels are new. For
     * example, {a:[1,{b:2}]} yields a new object, a new array and a new inner object that hold the
     * same 1 and 2.
     */
    public static Object deepCopyJson(Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{value});
        } else if (value instanceof JSONObject) {
            JSONObject source = (JSONObject) value;
            JSONObject copy = new JSONObject();
            // Keys are copied in the source's iteration order.
            for (String key : source.keySet()) {
                copy.put(key, deepCopyJson(source.get(key)));
            }
            return copy;
        } else if (!(value instanceof JSONArray)) {
            return value;
        } else {
            JSONArray sourceArray = (JSONArray) value;
            JSONArray copyArray = new JSONArray();
            for (int i = 0; i < sourceArray.size(); i++) {
                copyArray.add(deepCopyJson(sourceArray.get(i)));
            }
            return copyArray;
        }
    }
}

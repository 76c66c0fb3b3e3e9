/*
 * Null-safe emptiness checks for maps and JSON objects used by the schema builder, each first
 * offering the call to the ISurgeon hook.
 */
package app.workbench3;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

public final class ObjectUtils {
    private static transient ISurgeon $surgeonFlag;

    public static boolean isEmpty(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{object});
        }
        // A JSONObject is a Map, so this is the exact negation: true for null or for no entries.
        return !isNotEmpty(object);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{map});
        }
        // Null and zero-size maps both count as empty.
        if (map == null || map.size() <= 0) {
            return false;
        }
        return true;
    }
}

package maputil;

import java.util.HashMap;

/** Builds a string map from key/value pairs. */
public final class JsonParams {
    private JsonParams() {
    }

    /** A map of the pairs (key, value, key, value, ...), sized for capacity entries. */
    public static HashMap<String, String> newMap(int capacity, String... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>(Math.max(capacity, keysAndValues.length / 2) * 2);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

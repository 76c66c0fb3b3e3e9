package trackparams;

import java.util.HashMap;

/** Builds the string map of a tracking event's arguments from key/value pairs. */
public final class JsonParams {
    private JsonParams() {
    }

    /** A map of the pairs (key, value, key, value, ...), sized for capacity entries. */
    public static HashMap<String, String> create(int capacity, String... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>(Math.max(capacity, keysAndValues.length / 2) * 2);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

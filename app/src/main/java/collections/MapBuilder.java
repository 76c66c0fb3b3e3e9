package collections;

import java.util.HashMap;

/** Maps written out as key, value, key, value... */
public final class MapBuilder {
    private MapBuilder() {
    }

    /** A new map of the pairs; a key without a value is an error. */
    public static HashMap<String, String> of(String... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("keys and values must come in pairs");
        }
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

package store;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values shared by the search pages (sort field, crop regions, url, ...), by key, in memory. */
public final class SearchDataStore {
    private static final SearchDataStore INSTANCE = new SearchDataStore();

    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    private SearchDataStore() {
    }

    public static SearchDataStore getInstance() {
        return INSTANCE;
    }

    /** A null value removes the key. */
    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getValue(String key) {
        return key == null ? null : values.get(key);
    }

    public void remove(String key) {
        if (key != null) {
            values.remove(key);
        }
    }

    /** Puts each entry as put(key, value) does. */
    public void putAll(Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public void clear() {
        values.clear();
    }

    /** All values, as a copy. */
    public Map<String, String> getParams() {
        return new HashMap<String, String>(values);
    }
}

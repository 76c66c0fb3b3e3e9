package perf;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Performance points of the web pages (data and bundle hits, load times). Properties added for a
 * page are kept and sent with every later measure of that page; every measure is written to the
 * log under the tag "PerfTracker".
 */
public final class PerfTracker {
    private static final PerfTracker INSTANCE = new PerfTracker();

    private final Map<String, Map<String, String>> properties = new ConcurrentHashMap<String, Map<String, String>>();

    private PerfTracker() {
    }

    public static PerfTracker getInstance() {
        return INSTANCE;
    }

    /** Keeps key=value for the page; later measures of the page carry it. */
    public void addProperty(String page, String key, String value) {
        if (page == null || key == null) {
            return;
        }
        Map<String, String> map = properties.get(page);
        if (map == null) {
            synchronized (properties) {
                map = properties.get(page);
                if (map == null) {
                    map = new ConcurrentHashMap<String, String>();
                    properties.put(page, map);
                }
            }
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public void commit(String page, String key, String value) {
        write(page, key, value);
    }

    public void commitMeasure(String page, String key, String value) {
        write(page, key, value);
    }

    public void reportMetric(String page, String key, String value) {
        write(page, key, value);
    }

    /** The properties kept for the page (a copy). */
    public Map<String, String> getProperties(String page) {
        Map<String, String> map = page == null ? null : properties.get(page);
        return map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
    }

    private void write(String page, String key, String value) {
        Log.i("PerfTracker", page + " " + key + "=" + value + " " + getProperties(page));
    }
}

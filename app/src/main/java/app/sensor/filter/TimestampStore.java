/*
 * Records one timestamp per string key in a single shared concurrent map.
 */
package app.sensor.filter;

import java.util.concurrent.ConcurrentHashMap;

public final class TimestampStore {
    public static final ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();

    public static void put(long timestamp, String key) {
        // ConcurrentHashMap rejects null keys, so a null key is ignored. A repeated key overwrites
        // the earlier timestamp.
        if (key != null) {
            timestamps.put(key, timestamp);
        }
    }
}

/*
 * Groups one ConcurrentHashMap cache with one ThresholdFilter. The static instance field is
 * volatile, so a write to it is visible across threads.
 */
package app.sensor.filter;

import java.util.concurrent.ConcurrentHashMap;

public final class SessionTracker {
    public static volatile SessionTracker instance;
    public final ConcurrentHashMap cache = new ConcurrentHashMap();
    public final ThresholdFilter tracker = new ThresholdFilter();

    public SessionTracker() {
    }
}

package metrics.hub;

import com.taobao.metrickit.IProperty;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the registered Integer property delegate, its lock and a value cache.
 */
public final class PropertyHolder {
    /**
     * Volatile so a delegate registered on one thread is seen by readers on others.
     */
    public static volatile IProperty<String, Integer, Void> property;
    /**
     * Intended to guard registration of the property.
     */
    public static final Object lock = new Object();

    /** Cache for property values. */
    public static final ConcurrentHashMap<String, Integer> cache = new ConcurrentHashMap<>();
}

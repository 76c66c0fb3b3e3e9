package metrics.hub;

import com.taobao.metrickit.IProperty;

/**
 * Holds the registered String property delegate and its lock.
 */
public final class StringPropertyHolder {
    /**
     * Volatile for cross-thread visibility; lock guards registration.
     */
    public static volatile IProperty<String, String, Void> property;
    public static final Object lock = new Object();
}

/*
 * Singleton whose log method has an empty body, so any map passed is ignored.
 */
package app.klog;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MapLogger {
    @NotNull
    public static final MapLogger instance = new MapLogger();

    public final void log(@Nullable Map<Object, ?> map) {
    }
}

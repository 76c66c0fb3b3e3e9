/*
 * Singleton whose log method has an empty body, so every message passed is ignored.
 */
package app.klog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageLogger {
    @NotNull
    public static final MessageLogger instance = new MessageLogger();

    public final void log(@Nullable String message) {
    }
}

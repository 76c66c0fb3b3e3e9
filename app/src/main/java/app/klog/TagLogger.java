/*
 * Singleton that forwards each tag and message to TLog.logi, with the fixed string "kmm" placed
 * between them.
 */
package app.klog;

import com.taobao.tao.log.TLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagLogger {
    @NotNull
    public static final TagLogger instance = new TagLogger();

    public final void log(@Nullable String tag, @Nullable String message) {
        TLog.logi(tag, "kmm", message);
    }
}

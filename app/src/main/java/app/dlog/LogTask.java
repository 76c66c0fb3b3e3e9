/*
 * Runnable that carries one log entry's values and, when run, writes them to DLog.localLogger and,
 * unless localOnly is true, to DLog.remoteLogger as well. DLog builds it with a copied extras map
 * and posts it to its handler thread.
 */
package app.dlog;

import java.util.HashMap;
import java.util.Map;

public final class LogTask implements Runnable {
    public final String errorCode;
    public final String event;
    /**
     * The map DLog hands over is already a copy with logTrace added, so the task does not share
     * the caller's map.
     */
    public final Map extras;
    public final boolean localOnly;
    public final String level;
    public final String module;
    public final String tag;
    public final String traceId;

    public LogTask(boolean localOnly, String tag, String level, String module, String event, String errorCode, HashMap extras, String traceId) {
        this.tag = tag;
        this.level = level;
        this.module = module;
        this.event = event;
        this.errorCode = errorCode;
        this.extras = extras;
        this.traceId = traceId;
        this.localOnly = localOnly;
    }

    @Override
    public final void run() {
        // The fields are read into locals once, so both loggers get exactly the same values.
        String tag = this.tag;
        String level = this.level;
        String module = this.module;
        String event = this.event;
        String errorCode = this.errorCode;
        Map extras = this.extras;
        String traceId = this.traceId;
        // localLogger is always written first; remoteLogger is written second and only when
        // localOnly is false.
        DLog.localLogger.log(tag, level, module, event, errorCode, extras, traceId);
        // Local-only entries skip the second logger.
        if (!this.localOnly) {
            DLog.remoteLogger.log(tag, level, module, event, errorCode, extras, traceId);
        }

    }
}

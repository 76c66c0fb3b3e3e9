package dlog.pending;

import java.util.Map;

/** A log entry waiting for the log configuration: everything the logger needs to write it later. */
public final class PendingLogEntry implements PendingLog {
    private final String tag;
    private final String level;
    private final String module;
    private final String event;
    private final String errorCode;
    private final String traceId;
    private final Map extras;

    public PendingLogEntry(String tag, String level, String module, String event, String errorCode,
                           String traceId, Map extras) {
        this.tag = tag;
        this.level = level;
        this.module = module;
        this.event = event;
        this.errorCode = errorCode;
        this.traceId = traceId;
        this.extras = extras;
    }

    public String getTag() {
        return tag;
    }

    public String getLevel() {
        return level;
    }

    public String getModule() {
        return module;
    }

    public String getEvent() {
        return event;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getTraceId() {
        return traceId;
    }

    public Map getExtras() {
        return extras;
    }
}

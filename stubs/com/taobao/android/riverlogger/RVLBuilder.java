// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLBuilder. The engine itself is not here.
package com.taobao.android.riverlogger;

import java.util.LinkedHashMap;
import java.util.Map;

/** One structured log entry: an event name, an optional id, an error and fields, written to the Android log by done(). */
public class RVLBuilder {
    private final RVLLevel level;
    private final String module;
    private String event;
    private String id;
    private Integer errorCode;
    private String errorMessage;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public RVLBuilder(RVLLevel level, String module) {
        this.level = level;
        this.module = module;
    }

    public RVLBuilder event(String event) { this.event = event; return this; }

    public RVLBuilder event(String event, String id) { this.event = event; this.id = id; return this; }

    public RVLBuilder error(int code, String message) { this.errorCode = code; this.errorMessage = message; return this; }

    public RVLBuilder append(String key, Object value) { fields.put(key, value); return this; }

    public RVLBuilder appendExt(Map<String, ?> values) {
        if (values != null) fields.putAll(values);
        return this;
    }

    public void done() {
        StringBuilder sb = new StringBuilder();
        if (event != null) sb.append(event);
        if (id != null) sb.append(" [").append(id).append(']');
        if (errorCode != null) sb.append(" error ").append(errorCode).append(": ").append(errorMessage);
        if (!fields.isEmpty()) sb.append(' ').append(fields);
        android.util.Log.println(level != null ? level.priority : android.util.Log.INFO, module, sb.toString());
    }
}

// Stand-in for the APM SDK class Stage: one named moment of a procedure.
package com.taobao.monitor.procedure.model;

public class Stage {
    private final String name;
    private final long timestamp;

    public Stage(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public String name() {
        return name;
    }

    public long timestamp() {
        return timestamp;
    }
}

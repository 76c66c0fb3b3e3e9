// Stand-in for the APM SDK class ProcedureProxy: hands every call to the procedure it wraps.
package com.taobao.monitor.procedure;

import java.util.Map;

public class ProcedureProxy implements IProcedure {
    private final IProcedure base;

    public ProcedureProxy(IProcedure base) {
        this.base = base == null ? DEFAULT : base;
    }

    public IProcedure base() {
        return base;
    }

    @Override
    public String topic() {
        return base.topic();
    }

    @Override
    public IProcedure begin() {
        base.begin();
        return this;
    }

    @Override
    public IProcedure end(boolean mandatory) {
        base.end(mandatory);
        return this;
    }

    @Override
    public IProcedure stage(String stage, long timestamp) {
        base.stage(stage, timestamp);
        return this;
    }

    @Override
    public IProcedure addProperty(String key, Object value) {
        base.addProperty(key, value);
        return this;
    }

    @Override
    public IProcedure onSubTaskBegin(String name, long timestamp) {
        base.onSubTaskBegin(name, timestamp);
        return this;
    }

    @Override
    public IProcedure onSubTaskSuccess(String name, long timestamp, Map<String, Object> properties) {
        base.onSubTaskSuccess(name, timestamp, properties);
        return this;
    }

    @Override
    public boolean isAlive() {
        return base.isAlive();
    }
}

// Stand-in for the UT user-tracking SDK class UTEvent: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTEvent {
    private final Map<String, Object> values = new HashMap<>();

    public Object getArg1() {
        Object v = values.get("arg1");
        return v instanceof Object ? v : null;
    }

    public Object getArg2() {
        Object v = values.get("arg2");
        return v instanceof Object ? v : null;
    }

    public Object getArg3() {
        Object v = values.get("arg3");
        return v instanceof Object ? v : null;
    }

    public Object getBeginTime() {
        Object v = values.get("beginTime");
        return v instanceof Object ? v : null;
    }

    public Object getBizId() {
        Object v = values.get("bizId");
        return v instanceof Object ? v : null;
    }

    public Object getContext() {
        Object v = values.get("context");
        return v instanceof Object ? v : null;
    }

    public Object getEventId() {
        Object v = values.get("eventId");
        return v instanceof Object ? v : null;
    }

    public Object getKey() {
        Object v = values.get("key");
        return v instanceof Object ? v : null;
    }

    public Object getPageName() {
        Object v = values.get("pageName");
        return v instanceof Object ? v : null;
    }

    public Object getProperties() {
        Object v = values.get("properties");
        return v instanceof Object ? v : null;
    }

    public Object getScene() {
        Object v = values.get("scene");
        return v instanceof Object ? v : null;
    }

    public Object getToLog() {
        Object v = values.get("toLog");
        return v instanceof Object ? v : null;
    }

    public Object getToTrigger() {
        Object v = values.get("toTrigger");
        return v instanceof Object ? v : null;
    }
}

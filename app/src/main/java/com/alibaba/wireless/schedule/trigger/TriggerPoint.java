package com.alibaba.wireless.schedule.trigger;

import java.util.Map;

import scheduleevent.TaskEvent;

/**
 * A point at which scheduled tasks may run (app launch, container launch, a navigation, ...): its
 * type from TriggerPointConstants and its extra values. Tasks receive it as their TaskEvent.
 */
public class TriggerPoint extends TaskEvent {

    public TriggerPoint(int type) {
        super(type);
    }

    public TriggerPoint(int type, Map<String, ?> extra) {
        super(type, extra);
    }
}

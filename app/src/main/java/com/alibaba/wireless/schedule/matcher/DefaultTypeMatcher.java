/*
 * Matches a trigger event when its getType equals the int type given at construction. For example,
 * type 3 accepts only events of type 3.
 */
package com.alibaba.wireless.schedule.matcher;

import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import scheduleevent.TaskEvent;

public class DefaultTypeMatcher implements ITriggerPointMatcher {

    protected int type;

    public DefaultTypeMatcher(int type) {
        this.type = type;
    }

    @Override
    public boolean match(TaskEvent triggeringPoint) {
        return type == triggeringPoint.getType();
    }
}

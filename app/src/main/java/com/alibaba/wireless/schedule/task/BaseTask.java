/*
 * Wraps a ScheduleRunnable as a Task2 that runs only for TriggerPoint events accepted by at least
 * one of its registered matchers. The scheduler-facing overrides route through the point-based
 * methods: shouldRun type-checks the event and asks matchPoint, and run(TaskEvent) casts and
 * delegates to the runnable. The task id is the runnable's task name.
 */
package com.alibaba.wireless.schedule.task;

import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;

import java.util.ArrayList;
import java.util.List;

import schedule.task.Task2;
import scheduleevent.TaskEvent;

public abstract class BaseTask extends Task2 {

    protected List<ITriggerPointMatcher> triggerPoints;
    /**
     * Stays 2 unless the three-argument constructor overrides it; getExecuteType reports it.
     */
    protected int executeType = 2;

    protected int priority = 0;

    protected ScheduleRunnable runnable;

    public BaseTask(ScheduleRunnable runnable, ITriggerPointMatcher defaultPoint){
        this.runnable = runnable;
        addPoint(defaultPoint);
    }

    public BaseTask(final ScheduleRunnable runnable, final ITriggerPointMatcher defaultPoint, final int executeType) {
        this.runnable = runnable;
        this.executeType = executeType;
        addPoint(defaultPoint);
    }

    /**
     * Null matchers are ignored, so a null default point leaves the list null and matchPoint
     * false; duplicates are kept.
     */
    public void addPoint(ITriggerPointMatcher matcher) {
        if (matcher == null) {
            return;
        }
        if (triggerPoints == null) {
            triggerPoints = new ArrayList<ITriggerPointMatcher>();
        }
        triggerPoints.add(matcher);
    }

    public void run(TriggerPoint triggerPoint) {
        runnable.run(triggerPoint);
    }

    /**
     * Returns true at the first matching matcher, in insertion order.
     */
    public boolean matchPoint(TriggerPoint point) {
        if (triggerPoints == null) {
            return false;
        }
        if (point == null) {
            return false;
        }
        for (ITriggerPointMatcher matcher : triggerPoints) {
            if (matcher.match(point)) {
                return true;
            }
        }
        return false;
    }

    public String getTaskName() {
        return runnable.getTaskName();
    }

    @Override
    public int getExecuteType() {
        return executeType;
    }

    @Override
    public String getId() {
        return getTaskName();
    }

    @Override
    public boolean shouldRun(TaskEvent event) {
        return event instanceof TriggerPoint && matchPoint((TriggerPoint) event);
    }

    @Override
    public void run(TaskEvent event) {
        // shouldRun accepts only TriggerPoint instances; any other TaskEvent here throws
        // ClassCastException.
        run((TriggerPoint) event);
    }

}

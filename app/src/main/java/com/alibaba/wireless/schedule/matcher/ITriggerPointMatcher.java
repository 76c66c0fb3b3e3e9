/*
 * Declares one predicate that reports whether a TaskEvent matches.
 */
package com.alibaba.wireless.schedule.matcher;

import scheduleevent.TaskEvent;

public interface ITriggerPointMatcher {
    boolean match(TaskEvent taskEvent);
}

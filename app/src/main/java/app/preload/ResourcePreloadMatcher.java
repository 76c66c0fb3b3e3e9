/*
 * Lets only type 0 events through to the resource preload task that ResourcePreloadSchedule pairs
 * with this matcher.
 */
package app.preload;

import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;

import scheduleevent.TaskEvent;

/**
 * 资源预加载事件的过滤器
 *
 */
public final class ResourcePreloadMatcher implements ITriggerPointMatcher {
    /**
     * No class or URI check is made, so any type 0 event matches.
     */
    @Override
    public boolean match(TaskEvent taskEvent) {
        // Accepts only type 0 events.
        return taskEvent.getType() == 0;
    }
}

package app.preload;

import com.alibaba.wireless.schedule.task.ScheduleTask;

public final class ResourcePreloadSchedule extends ScheduleTask {
    /**
     * 资源预加载
     */
    public ResourcePreloadSchedule(ResourcePreloadTask task, ResourcePreloadMatcher matcher) {
        // Pairs the resource preload task with the type 0 matcher.
        super(task, matcher);
    }
}

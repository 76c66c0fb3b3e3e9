/*
 * Binds a ResourcePreloadTask to a ResourcePreloadMatcher through BaseTask and adds no logic of
 * its own.
 */
package app.preload;

import com.alibaba.wireless.schedule.task.BaseTask;

public final class ResourcePreloadSchedule extends BaseTask {
    /**
     * 资源预加载
     */
    public ResourcePreloadSchedule(ResourcePreloadTask task, ResourcePreloadMatcher matcher) {
        super(task, matcher);
    }
}

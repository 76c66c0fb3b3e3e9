/*
 * Builds a schedule task that prefetches an HTML page on navigation. build pairs a runnable, which
 * passes the navigation Uri as a string to the HTML prefetch helper, with a matcher that accepts
 * only events of type 5 whose hierarchical Uri carries x-prefetch=true. Both go to the BaseTask
 * constructor. The runnable casts the event to NavTriggerPoint without a type check, whereas the
 * matcher makes that cast only after testing for type 5.
 */
package com.alibaba.wireless.container.schedule;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.NavTriggerPoint;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.zenlarex.prefetch.AliHTMLPrefetchHelper;
import scheduleevent.TaskEvent;

/**
 *  预加载HTML文档
 */

public class H5HTMLPrefetchScheduleTask extends BaseTask {
    private static transient ISurgeon $surgeonFlag;

    public H5HTMLPrefetchScheduleTask(ScheduleRunnable scheduleRunnable, ITriggerPointMatcher triggerPointMatcher) {
        super(scheduleRunnable, triggerPointMatcher);
    }

    public static H5HTMLPrefetchScheduleTask build() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (H5HTMLPrefetchScheduleTask) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // 定义任务内容
        ScheduleRunnable task = new ScheduleRunnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run(TaskEvent triggerPoint) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, triggerPoint});
                    return;
                }
                // HTML预拉取
                NavTriggerPoint point = (NavTriggerPoint) triggerPoint;
                Uri uri = point.uri;
                // A navigation event without a Uri is skipped, so nothing is prefetched.
                if (uri == null) {
                    return;
                }
                AliHTMLPrefetchHelper.preloadHTMLResource(uri.toString());
            }

            @Override
            public String getTaskName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                // The same constant name is returned for every instance built here.
                return "H5HTMLPrefetchTask";
            }
        };

        // 定义触发条件
        ITriggerPointMatcher matcher = new ITriggerPointMatcher() {
            @Override
            public boolean match(TaskEvent triggerPoint) {
                final int type = triggerPoint.getType();
                // Only type 5 is accepted; any other type returns false before the cast below can
                // run.
                if (type != 5) {
                    return false;
                }
                NavTriggerPoint point = (NavTriggerPoint) triggerPoint;
                Uri uri = point.uri;
                // Android's Uri.getQueryParameter throws UnsupportedOperationException on opaque
                // Uris such as mailto:, so they are rejected before the query is read.
                if (uri == null || uri.isOpaque()) {
                    return false;
                }
                // The match is exact and case-sensitive: ?x-prefetch=true matches, while
                // x-prefetch=TRUE or a missing parameter (null) returns false.
                return "true".equals(uri.getQueryParameter("x-prefetch"));
            }
        };
        // Each call creates a new task with fresh runnable and matcher instances.
        return new H5HTMLPrefetchScheduleTask(task, matcher);
    }
}

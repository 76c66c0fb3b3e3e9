/*
 * Builds a scheduler task that, for events of type 5, passes the event's navigation URI first to
 * H5PreloadRequestManager for page preloading and then to CommonDataPrefetchHelper. build pairs an
 * anonymous ScheduleRunnable, which does the work, with an anonymous ITriggerPointMatcher, which
 * decides by event type alone, and wraps both in the BaseTask constructor. Each method first asks
 * InstrumentAPI whether its static ISurgeon supports a given key. If it does, the call goes to
 * surgeon$dispatch and the local body is skipped.
 */
package com.alibaba.wireless.container.schedule;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.zenlarex.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.container.zenlarex.preload.H5PreloadRequestManager;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.NavTriggerPoint;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import scheduleevent.TaskEvent;

/**
 * H5数据预拉取
 */

public class H5DataPreloadScheduleTask extends BaseTask {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Only forwards both collaborators to BaseTask; build is the factory that supplies a
     * configured pair.
     */
    public H5DataPreloadScheduleTask(ScheduleRunnable scheduleRunnable, ITriggerPointMatcher triggerPointMatcher) {
        super(scheduleRunnable, triggerPointMatcher);
    }

    /**
     * Builds a task that, on trigger type 5, submits the page URI for H5 preloading and starts
     * common data prefetch for it.
     */
    public static H5DataPreloadScheduleTask build() {
        ISurgeon surgeon = $surgeonFlag;
        // When key "1" is supported, the dispatched result is cast and returned in place of a
        // newly built task, so no runnable or matcher is created.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (H5DataPreloadScheduleTask) surgeon.surgeon$dispatch("1", new Object[0]);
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
                // 发起预拉取
                NavTriggerPoint point = (NavTriggerPoint) triggerPoint;
                Uri uri = point.uri;
                // Opaque URIs are dropped along with null ones, so neither helper receives a URI
                // like mailto:x whose scheme-specific part lacks a leading slash. Only
                // hierarchical URIs reach them.
                if (uri == null || uri.isOpaque()) {
                    return;
                }
                // Page submission runs before common data prefetch, and both receive the same URI.
                H5PreloadRequestManager.getInstance().submitPage(uri);
                // 通用数据预拉取
                CommonDataPrefetchHelper.getInstance().startPrefetch(uri);
            }

            @Override
            public String getTaskName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                // Fixed name for this task, unless key "2" is supported, in which case the
                // dispatched value replaces it.
                return "H5DataPreloadTask";
            }
        };

        // 定义触发条件
        ITriggerPointMatcher matcher = new ITriggerPointMatcher() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean match(TaskEvent triggerPoint) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, triggerPoint});
                }
                final int type = triggerPoint.getType();
                // Only the type is checked here; the null-uri case is handled in run, which then
                // does nothing.
                if (type == 5) {
                    return true;
                }
                return false;
            }
        };
        // Each build call creates a fresh runnable, matcher and task; nothing is cached between
        // calls.
        return new H5DataPreloadScheduleTask(task, matcher);
    }
}

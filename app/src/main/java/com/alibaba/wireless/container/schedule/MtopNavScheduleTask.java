/*
 * Builds a scheduler task for navigation events of type 2 that prefetches data through PFMtop. The
 * matcher accepts only a NavTriggerPoint with both a URI and an intent. Before returning true it
 * calls setPrefetchTag, so matching itself changes PFMtop state. The runnable then casts the same
 * point and calls prefetchIfHitV3 with its URI and intent. getNoQueryUrl is a separate helper that
 * rebuilds a URI from scheme, authority and path alone. Every method first checks InstrumentAPI
 * with its static ISurgeon and, when the key is supported, returns the result of surgeon$dispatch
 * instead.
 */
package com.alibaba.wireless.container.schedule;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.prefetch.PFMtop;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.NavTriggerPoint;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import scheduleevent.TaskEvent;

public class MtopNavScheduleTask extends BaseTask {
    private static transient ISurgeon $surgeonFlag;

    public MtopNavScheduleTask(ScheduleRunnable scheduleRunnable, ITriggerPointMatcher triggerPointMatcher) {
        super(scheduleRunnable, triggerPointMatcher);
    }

    /**
     * Builds a task for trigger type 2: match records a prefetch tag for the URI and intent, and
     * run then calls prefetchIfHitV3 with them.
     */
    public static MtopNavScheduleTask build() {
        ISurgeon surgeon = $surgeonFlag;
        // When key "1" is supported, the dispatched object is cast and returned and no runnable or
        // matcher is built.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MtopNavScheduleTask) surgeon.surgeon$dispatch("1", new Object[0]);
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
                if (uri == null) {
                    return;
                }
                // The intent was checked for null in match before this point could be accepted.
                PFMtop.getInstance().prefetchIfHitV3(uri, point.intent);
            }

            @Override
            public String getTaskName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return "MtopPrefetch";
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
                // Any type other than 2 is rejected before the class check, so setPrefetchTag is
                // never called for other events.
                if (type != 2) {
                    return false;
                }
                // Type-2 points of another class are rejected here instead of failing at the cast
                // in run.
                if (triggerPoint instanceof NavTriggerPoint) {
                    NavTriggerPoint point = (NavTriggerPoint) triggerPoint;
                    Uri uri = point.uri;
                    Intent intent = point.intent;
                    // For example, a type-2 NavTriggerPoint with a URI but a null intent falls
                    // through to false and records no tag.
                    if (uri != null && intent != null) {
                        // 记录prefetch标记
                        PFMtop.getInstance().setPrefetchTag(uri, intent);
                        // True is returned only after the tag is recorded, so the tag exists ahead
                        // of any run of this task.
                        return true;
                    }
                }
                return false;
            }
        };
        return new MtopNavScheduleTask(task, matcher);
    }
    /**
     * Returns the URI without its query and fragment. It dispatches with key "2" when that key is
     * supported.
     */
    public static String getNoQueryUrl(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{uri});
        }
        // A null URI yields an empty string rather than a null result.
        if (uri == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }
}

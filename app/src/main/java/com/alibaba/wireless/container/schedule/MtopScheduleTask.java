/*
 * Builds a scheduled task that prefetches Mtop data for a navigation event. The matcher accepts
 * only events that are NavTriggerPoint instances with type 2. The runnable then passes the event's
 * uri and intent to the PFMtop singleton, and both go to BaseTask through the constructor.
 */
package com.alibaba.wireless.container.schedule;

import android.net.Uri;

import com.alibaba.wireless.container.prefetch.PFMtop;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.NavTriggerPoint;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import scheduleevent.TaskEvent;

public class MtopScheduleTask extends BaseTask {

    public static MtopScheduleTask build(){
        ScheduleRunnable runnable = new ScheduleRunnable() {
            @Override
            public void run(TaskEvent triggerPoint) {
                // This cast is sound only for events the matcher accepted; any other TaskEvent
                // would throw ClassCastException here.
                NavTriggerPoint navTriggerPoint = (NavTriggerPoint) triggerPoint;
                Uri uri = navTriggerPoint.uri;
                PFMtop.getInstance().prefetchIfHitV3(uri, navTriggerPoint.intent);
            }

            @Override
            public String getTaskName() {
                return "MtopPrefetch";
            }
        };


        ITriggerPointMatcher matcher = new ITriggerPointMatcher() {
            @Override
            public boolean match(TaskEvent triggerPoint) {
                // The instanceof check is what keeps the cast in run from failing, so it must stay
                // alongside the type test.
                return triggerPoint.getType() == 2 &&
                        triggerPoint instanceof NavTriggerPoint;
            }
        };

        return new MtopScheduleTask(runnable,matcher);
    }



    public MtopScheduleTask(ScheduleRunnable runnable, ITriggerPointMatcher iTriggerPointMatcher) {
        super(runnable, iTriggerPointMatcher);
    }
}

/*
 * Builds a scheduling task whose runnable forwards each received task event to the BehaviorManager
 * singleton through runIfMatch. That runnable is paired with a new BehaviorTriggerPointMatcher,
 * and both go to the BaseTask constructor.
 */
package com.alibaba.wireless.behavior;

import com.alibaba.wireless.behavior.matcher.BehaviorTriggerPointMatcher;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import scheduleevent.TaskEvent;

public class BehaviorScheduleTask extends BaseTask {

    public BehaviorScheduleTask(ScheduleRunnable runnable, ITriggerPointMatcher matcher) {
        super(runnable, matcher);
    }

    public static BehaviorScheduleTask build() {
        ScheduleRunnable runnable = new ScheduleRunnable() {
            @Override
            public void run(TaskEvent taskEvent) {
                // The event is passed on unchanged, so all per-event handling sits in
                // BehaviorManager.
                BehaviorManager.getInstance().runIfMatch(taskEvent);
            }

            @Override
            public String getTaskName() {
                // This fixed name identifies the runnable to the scheduler.
                return "BehaviorSchedule";
            }
        };
        ITriggerPointMatcher matcher = new BehaviorTriggerPointMatcher();
        return new BehaviorScheduleTask(runnable, matcher);
    }

}

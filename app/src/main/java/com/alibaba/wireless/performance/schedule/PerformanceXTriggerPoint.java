/*
 * Wraps a list of page strategies in a new PerformanceStrategyData and submits it to
 * ScheduleManager as a trigger point with id 14. Each call builds a separate trigger point whose
 * strategy holds only the strategies passed in, not the whole shared list.
 */
package com.alibaba.wireless.performance.schedule;

import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.schedule.ScheduleManager;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;

import java.util.List;

public class PerformanceXTriggerPoint extends TriggerPoint {
    private transient static com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;

    /**
     * Stays null until trigger fills it in before handing the point to the scheduler.
     */
    public PerformanceStrategyData strategy = null;

    public PerformanceXTriggerPoint(int id) {
        super(id);
    }

    public static void trigger(List<PerformanceStrategyData.PagesStrategy> pagesStrategies) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "1")) {
            tmpSurgeonFlag.surgeon$dispatch("1", new Object[]{pagesStrategies});
            return;
        }
        PerformanceXTriggerPoint triggerPoint = new PerformanceXTriggerPoint(14);
        PerformanceStrategyData strategyData = new PerformanceStrategyData();
        strategyData.pagesStrategy.addAll(pagesStrategies);
        triggerPoint.strategy = strategyData;
        ScheduleManager.getInstance().trigger(triggerPoint);
    }
}

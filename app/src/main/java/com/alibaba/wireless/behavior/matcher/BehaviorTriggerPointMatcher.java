/*
 * Decides whether a scheduling task event is a behavior trigger that has interaction
 * configuration. For a BehaviorTriggerPoint with non-null params, it maps the event's int type to
 * a trigger name and looks up configs by scene name, trigger name and argument name. Any list
 * found is stored in the point's context map for later steps.
 */
package com.alibaba.wireless.behavior.matcher;

import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.model.InteractConfigDo;
import com.alibaba.wireless.behavior.trigger.BehaviorTriggerPoint;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;

import java.util.List;
import java.util.Map;

import scheduleevent.TaskEvent;

public class BehaviorTriggerPointMatcher implements ITriggerPointMatcher {
    @Override
    public boolean match(TaskEvent point) {
       Map<String, Object> params = point.getParams();
       // Other event kinds, or a null params map, fall through to false.
       if (point instanceof BehaviorTriggerPoint && params != null) {
            String unifyScenceName = (String)params.get("unifySceneName");
            String unifyArg1 = (String)params.get("unifyArg1Name");
            List<InteractConfigDo> actions = BehaviorManager.getInstance().getInteractionConfig(unifyScenceName,
                    getUnifyTriggerName(point.getType()), unifyArg1);
            // An empty but non-null list still matches; only null means no configuration.
            if (null != actions) {
                BehaviorTriggerPoint behaviorTriggerPoint = (BehaviorTriggerPoint)point;
                behaviorTriggerPoint.contextMap.put("interactConfigDos", actions);
                return true;
            }
       }
        return false;
    }

    private String getUnifyTriggerName(int triggerType){
        String triggerName = "";
        // Types outside 9–14 leave the name empty; for example, type 15 looks up trigger "".
        switch (triggerType) {
            //页面打开
            case 9:
                triggerName = "enter";
                break;
            //页面返回
            case 10:
                triggerName = "back";
                break;
            //页面离开
            case 11:
                triggerName = "leave";
                break;
            //控件点击
            case 12:
                triggerName = "click";
                break;
            //控件曝光
            case 13:
                triggerName = "expose";
                break;
            //自定义事件
            case 14:
                triggerName = "custom";
                break;
        }
        return triggerName;
    }
}

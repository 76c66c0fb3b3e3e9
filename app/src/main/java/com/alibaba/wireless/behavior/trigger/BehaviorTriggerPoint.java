/*
 * Trigger point that carries a context map alongside the type and params passed to TriggerPoint.
 */
package com.alibaba.wireless.behavior.trigger;

import com.alibaba.wireless.schedule.trigger.TriggerPoint;

import java.util.HashMap;
import java.util.Map;

public class BehaviorTriggerPoint extends TriggerPoint {

    public Map<String,Object> contextMap = new HashMap<>();

    public BehaviorTriggerPoint(int type, Map<String, Object> params, Map<String,Object> contextMap) {
        super(type, params);
        // A null argument keeps the default empty HashMap, so contextMap is non-null right after
        // construction.
        if(contextMap!=null){
            this.contextMap = contextMap;
        }
    }
}

/*
 * Holds a trigger name, matching the names BehaviorTriggerPointMatcher produces; the no-argument
 * constructor leaves it null.
 */
package com.alibaba.wireless.behavior.model;

public class TriggerConfigDo {
    /**
     * 触发器名称，如 enter、back、leave、click、expose、custom
     */
    public String triggerName;

    public TriggerConfigDo() {
    }

    public TriggerConfigDo(String triggerName) {
        this.triggerName = triggerName;
    }
}

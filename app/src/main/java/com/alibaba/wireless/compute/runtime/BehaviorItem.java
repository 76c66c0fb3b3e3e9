/*
 * Holds one recorded user behavior as three strings: the page, the control, and the event fired on
 * that control. Every getter and setter first checks the static hook for its own key and, when the
 * key is supported, delegates to the hook, so the field itself is then neither read nor written.
 */
package com.alibaba.wireless.compute.runtime;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BehaviorItem {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Page name
     */
    private String sceneName;
    /**
     *  控件名称
     */
    private String triggerName;

    /**
     * 控件对应的事件
     */
    private String actionName;


    public String getActionName() {
        ISurgeon surgeon = $surgeonFlag;
        // Keys pair up per field, getter then setter: "1"/"2" scene, "3"/"4" trigger, "5"/"6"
        // action; a new accessor needs its own distinct key.
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return actionName;
    }

    public String getSceneName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return sceneName;
    }

    public String getTriggerName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return triggerName;
    }

    public void setActionName(String actionName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The new value is passed along with the instance so the hook can do the store itself;
            // returning here skips the local assignment.
            surgeon.surgeon$dispatch("6", new Object[]{this, actionName});
            return;
        }
        this.actionName = actionName;
    }

    public void setSceneName(String sceneName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sceneName});
            return;
        }
        this.sceneName = sceneName;
    }

    public void setTriggerName(String triggerName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, triggerName});
            return;
        }
        this.triggerName = triggerName;
    }

}

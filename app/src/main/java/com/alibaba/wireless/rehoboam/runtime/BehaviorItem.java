/*
 * Serializable holder for one behavior record: action, scene and trigger names, plus an open-check
 * scene name and a time interval.
 */
package com.alibaba.wireless.rehoboam.runtime;

import java.io.Serializable;

public class BehaviorItem implements Serializable {
    private String actionName;
    private String sceneName;
    private String triggerName;
    /**
     * openCheckSceneName and timeInterval are public and have no setters, so callers assign them
     * directly. Only openCheckSceneName has a getter.
     */
    public String openCheckSceneName;
    public long timeInterval;

    public String getActionName() {
        return actionName;
    }

    public String getOpenCheckSceneName() {
        return openCheckSceneName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }
}

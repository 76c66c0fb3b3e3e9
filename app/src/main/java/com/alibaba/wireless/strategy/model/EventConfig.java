/*
 * Serializable MTOP data object that ties a trigger name to a scene and an action, with optional
 * TriggerConfig settings. StrategyData keeps a list of these as the events of one strategy.
 */
package com.alibaba.wireless.strategy.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 事件触发器
 */
public class EventConfig implements IMTOPDataObject, Serializable {
    private String triggerName;
    private String sceneName;
    private String actionName;
    /**
     * Null unless supplied through the four-argument constructor or setTriggerConfig; no default
     * TriggerConfig is created here.
     */
    private StrategyConfig.TriggerConfig triggerConfig;

    /**
     * Starts the three names as empty strings so their getters do not return null on a freshly
     * built object.
     */
    public EventConfig() {
        triggerName = "";
        sceneName = "";
        actionName = "";
    }

    /**
     * Names are stored as given, null included, and triggerConfig stays null.
     */
    public EventConfig(String triggerName, String sceneName, String actionName) {
        this.triggerName = triggerName;
        this.sceneName = sceneName;
        this.actionName = actionName;
    }

    public EventConfig(String triggerName, String sceneName, String actionName, StrategyConfig.TriggerConfig triggerConfig) {
        this.triggerName = triggerName;
        this.sceneName = sceneName;
        this.actionName = actionName;
        this.triggerConfig = triggerConfig;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public StrategyConfig.TriggerConfig getTriggerConfig() {
        return triggerConfig;
    }

    public void setTriggerConfig(StrategyConfig.TriggerConfig triggerConfig) {
        this.triggerConfig = triggerConfig;
    }

    /**
     * Relies on TriggerConfig.toString for the nested settings and prints null when none is set.
     */
    @Override
    public String toString() {
        return "EventConfig{" +
                "triggerName='" + triggerName + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", actionName='" + actionName + '\'' +
                ", triggerConfig=" + triggerConfig +
                '}';
    }
}

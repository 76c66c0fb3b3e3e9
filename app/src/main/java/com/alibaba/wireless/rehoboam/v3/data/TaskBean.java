/*
 * Serializable data holder for one task: its numeric id, the event sequence, the decisions to
 * make, the action to run with its parameters, the match conditions, a separate string task id and
 * a sub action type. Every field is read through a getter, and every field except subActionType
 * also has a setter.
 */
package com.alibaba.wireless.rehoboam.v3.data;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.MatchBean;

import java.io.Serializable;
import java.util.List;

public class TaskBean implements Serializable {
    /**
     * 任务id
     */
    private long id;

    /**
     * 事件序列
     */
    private List<BehaviorItem> events;

    /**
     * 决策列表
     */
    private List<DecisionBean> decision;
    /**
     * 执行type
     */
    private String actionType;
    /**
     * 执行参数
     */
    private JSONObject actionParam;
    /**
     * 匹配条件
     */
    private List<MatchBean> match;

    /**
     * Rhb任务id
     */
    private String rhbTaskId;

    /**
     * 子任务type
     */
    private String subActionType;


    public TaskBean() {
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * May return null when no parameters were set; TrackMonitor.trackDoAction serializes the value
     * without a null check.
     */
    @Nullable
    public JSONObject getActionParam() {
        return actionParam;
    }

    public void setActionParam(JSONObject actionParam) {
        this.actionParam = actionParam;
    }

    public List<DecisionBean> getDecision() {
        return decision;
    }

    public void setDecision(List<DecisionBean> decision) {
        this.decision = decision;
    }

    public List<BehaviorItem> getEvents() {
        return events;
    }

    public void setEvents(List<BehaviorItem> events) {
        this.events = events;
    }

    /**
     * Defaults to 0 until set. TrackMonitor keys its trace-id map by this value, so tasks sharing
     * an id share one trace-id slot.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<MatchBean> getMatch() {
        return match;
    }

    public void setMatch(List<MatchBean> match) {
        this.match = match;
    }

    public String getRhbTaskId() {
        return rhbTaskId;
    }

    public void setRhbTaskId(String rhbTaskId) {
        this.rhbTaskId = rhbTaskId;
    }

    /**
     * Read-only here: the class declares no setter for this field.
     */
    public String getSubActionType() {
        return subActionType;
    }
}

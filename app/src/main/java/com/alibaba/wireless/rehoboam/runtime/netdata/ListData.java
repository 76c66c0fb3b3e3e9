/*
 * Holds one list record as a serializable bean: list-level ids, name, status and priority strings,
 * the ids of root and current tasks, a list of task definitions and a list of URL mapping entries.
 * Each task definition is a nested TaskDefineBean and each mapping a nested UrlMappingBean.
 * Private fields are reached through getters and setters that store and return the given
 * references unchanged. Several counters and flags are public fields that are read and written
 * directly. No method checks, copies or derives any value.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;

import java.io.Serializable;
import java.util.List;

public class ListData implements Serializable {

    /**
     * Keeps the serialization version of ListData fixed when its members change.
     */
    private static final long serialVersionUID = 3387177428653036444L;

    private String name;

    private String runningStatus;

    private String bizCode;

    /**
     * Each entry pairs a source and a target string with a type; the list is kept exactly as
     * passed to setUrlMapping and stays null until set.
     */
    private List<UrlMappingBean> urlMapping;

    public String getBizCode() {
        return this.bizCode;
    }

    /**
     * crowdIds is one String, unlike the List-typed task id fields, so any splitting into separate
     * ids is left to the caller.
     */
    public String getCrowdIds() {
        return this.crowdIds;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object and
     * in any other holder of the same list.
     */
    public List<String> getCurrTaskIds() {
        return this.currTaskIds;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPriorityLevel() {
        return this.priorityLevel;
    }

    public List<String> getRootTaskIds() {
        return this.rootTaskIds;
    }

    public String getRunningStatus() {
        return this.runningStatus;
    }

    /**
     * Null until setTaskInstanceList is called; after that, the very list that was passed in.
     */
    public List<TaskDefineBean> getTaskInstanceList() {
        return this.taskInstanceList;
    }

    public List<UrlMappingBean> getUrlMapping() {
        return this.urlMapping;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setCrowdIds(String crowdIds) {
        this.crowdIds = crowdIds;
    }

    public void setCurrTaskIds(List<String> currTaskIds) {
        this.currTaskIds = currTaskIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriorityLevel(String priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public void setRootTaskIds(List<String> rootTaskIds) {
        this.rootTaskIds = rootTaskIds;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public void setTaskInstanceList(List<TaskDefineBean> taskInstanceList) {
        this.taskInstanceList = taskInstanceList;
    }

    public void setUrlMapping(List<UrlMappingBean> urlMapping) {
        this.urlMapping = urlMapping;
    }

    private String crowdIds;

    private List<String> currTaskIds;

    private String id;

    private String priorityLevel;

    private List<String> rootTaskIds;

    private List<TaskDefineBean> taskInstanceList;

    /**
     * One task definition: ids, type and status strings, action settings, a list of BehaviorItem
     * events, a start and end time and a priority. Fields without accessors (alias, match,
     * decision, taskDefinitionStatus, startTime, endTime, isLastNode) are public and used
     * directly.
     */
    public static class TaskDefineBean implements Serializable {

        public boolean alias;

        private String executeType;

        /**
         * 任务id.
         */
        private long id;

        private String name;

        private long resourceId;

        public List<MatchBean> match;

        public List<DecisionBean> decision;

        private String taskStatus;

        public String taskDefinitionStatus;

        private String taskType;

        private String bizCode;

        private String actionType;

        private String subActionType;

        private List<BehaviorItem> events;

        /**
         * Kept as a fastjson JSONObject reference, so its keys and values stay untyped and reach
         * callers of getActionParam unchanged.
         */
        private JSONObject actionParam;

        private String appCondition;

        /**
         * A boxed Boolean that starts at false; setActionOnce can store null, and unboxing a null
         * from getActionOnce into a boolean throws NullPointerException.
         */
        public Boolean actionOnce = false;

        /**
         * startTime and endTime are primitive longs, so an unset value reads as 0 rather than
         * null.
         */
        public long startTime;

        public long endTime;

        public boolean isLastNode = false;

        /**
         * Also a primitive long: it is 0 when never set, so a priority of 0 cannot be told apart
         * from an absent one.
         */
        private long priority;

        public Boolean getActionOnce() {
            return actionOnce;
        }

        public JSONObject getActionParam() {
            return actionParam;
        }

        public String getActionType() {
            return actionType;
        }

        public String getAppCondition() {
            return appCondition;
        }

        public String getBizCode() {
            return bizCode;
        }

        public List<BehaviorItem> getEvents() {
            return events;
        }

        public String getExecuteType() {
            return executeType;
        }

        public long getId() {
            return id;
        }

        public String getListId() {
            return listId;
        }

        public String getName() {
            return name;
        }

        public long getPriority() {
            return priority;
        }

        public long getResourceId() {
            return resourceId;
        }

        public String getSubActionType() {
            return subActionType;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setActionOnce(Boolean actionOnce) {
            this.actionOnce = actionOnce;
        }

        public void setActionParam(JSONObject actionParam) {
            this.actionParam = actionParam;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setAppCondition(String appCondition) {
            this.appCondition = appCondition;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public void setEvents(List<BehaviorItem> events) {
            this.events = events;
        }

        public void setExecuteType(String executeType) {
            this.executeType = executeType;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setListId(String listId) {
            this.listId = listId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPriority(long priority) {
            this.priority = priority;
        }

        public void setResourceId(long resourceId) {
            this.resourceId = resourceId;
        }

        public void setSubActionType(String subActionType) {
            this.subActionType = subActionType;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        /**
         * 所属任务.
         */
        private String listId;

    }

    /**
     * One URL mapping entry of three strings with no checks; any of them may be null.
     */
    public static class UrlMappingBean implements Serializable {

        private String source;

        private String target;

        private String type;

        public String getSource() {
            return source;
        }

        public String getTarget() {
            return target;
        }

        public String getType() {
            return type;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    // 是否数据持久化
    public boolean persistentStorage;

    /**
     * times and currentTimes are plain public longs with no accessors or bounds, and nothing here
     * keeps currentTimes at or below times.
     */
    public long times;

    // 已经执行的次数
    public long currentTimes;

    // 任务已完成但未调用 rpc
    public boolean finishTaskNotInvokeRpc;

}

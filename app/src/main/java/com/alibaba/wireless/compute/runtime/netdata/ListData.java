/*
 * Describes a task list as plain data: top-level ids and status strings, an update timer, URL
 * mapping entries, and a list of task definitions. Each task holds children, conditions, events
 * and action parameters. No method derives one field from another; each accessor only reads or
 * writes its own field. Each class keeps its own static $surgeonFlag and numbers its accessors
 * separately, so a key such as "1" means a different method in ListData, TimerBean, UrlMappingBean
 * and TaskDefineBean.
 */
package com.alibaba.wireless.compute.runtime.netdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.runtime.BehaviorItem;

import java.util.HashMap;
import java.util.List;

/**
 * Ids in rootTaskIds and currTaskIds are plain strings, and nothing here checks that they match an
 * id in taskDefine.
 */
public class ListData {
    /**
     * Static and shared by all ListData instances. It is separate from the flags of the nested
     * classes, so a hook on one class does not reroute the accessors of the others.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until setUpdateTime is called, because no default TimerBean is created.
     */
    private TimerBean updateTime;
    private String runningStatus;
    /**
     * Stays null when never set, so callers must check it before iterating instead of expecting an
     * empty list.
     */
    private List<UrlMappingBean> urlMapping;
    private String version;
    private String name;
    private String bizCode;
    private String id;
    /**
     * Held as one String rather than a list, unlike the task id fields below.
     */
    private String crowdIds;
    /**
     * Also a String, so any ordering by priority needs the caller to parse it first.
     */
    private String priorityLevel;
    /**
     * rootTaskIds and currTaskIds share the List<String> shape, and each setter replaces its list
     * whole rather than merging into it.
     */
    private List<String> rootTaskIds;
    private List<String> currTaskIds;
    private List<TaskDefineBean> taskDefine;

    /**
     * Pairs a missionList string with a time value. Because time is a primitive long, an unset
     * bean reads 0 rather than null.
     */
    public static class TimerBean {
        private static transient ISurgeon $surgeonFlag;
        private String missionList;
        private long time;

        public String getMissionList() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "1")) {
                return this.missionList;
            }
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }

        public void setMissionList(String missionList) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, missionList});
                return;
            }
            this.missionList = missionList;
        }

        public long getTime() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "3")) {
                return this.time;
            }
            // The dispatch result is cast to Long and unboxed, so a null result throws
            // NullPointerException.
            return ((Long) iSurgeon.surgeon$dispatch("3", new Object[]{this})).longValue();
        }

        public void setTime(long time) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                // time is autoboxed to a Long so it fits in the Object[] argument array.
                iSurgeon.surgeon$dispatch("4", new Object[]{this, time});
                return;
            }
            this.time = time;
        }
    }

    /**
     * One mapping entry made of three strings, type, source and target. No method here applies the
     * mapping or checks that the strings are set.
     */
    public static class UrlMappingBean {
        private static transient ISurgeon $surgeonFlag;
        private String type;
        private String source;
        private String target;

        public String getType() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "1")) {
                return this.type;
            }
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }

        public void setType(String type) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, type});
                return;
            }
            this.type = type;
        }

        public String getSource() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "3")) {
                return this.source;
            }
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }

        public void setSource(String source) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, source});
                return;
            }
            this.source = source;
        }

        public String getTarget() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "5")) {
                return this.target;
            }
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }

        /**
         * Setting target leaves type and source untouched, because the three fields are
         * independent.
         */
        public void setTarget(String target) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, target});
                return;
            }
            this.target = target;
        }
    }

    /**
     * One task definition whose fifteen fields use accessor keys "1" to "30". Its bizCode, id and
     * name share names with ListData fields but are held per task, so they may differ from the
     * outer values.
     */
    public static class TaskDefineBean {
        /**
         * Separate from the outer ListData flag, which is why the keys below restart at "1".
         */
        private static transient ISurgeon $surgeonFlag;
        private String listVersion;
        private String statusId;
        private String scope;
        private String bizCode;
        private String id;
        /**
         * Stored and returned by reference, so edits made to the list after setChildren show up in
         * this bean.
         */
        private List<String> children;
        private String taskType;
        private String actionType;
        private String name;
        private String taskStatus;
        private String actionStatus;
        private String appCondition;
        private String taskCondition;
        /**
         * Only stores the list of BehaviorItem entries; it never inspects them.
         */
        private List<BehaviorItem> events;
        /**
         * A raw HashMap, so keys and values come out as Object and callers must cast what they
         * read.
         */
        private HashMap actionParam;

        public String getListVersion() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "1")) {
                return this.listVersion;
            }
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }

        /**
         * Overwrites this task's version string only; the outer ListData version field is not
         * touched.
         */
        public void setListVersion(String listVersion) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, listVersion});
                return;
            }
            this.listVersion = listVersion;
        }

        public String getStatusId() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "3")) {
                return this.statusId;
            }
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }

        public void setStatusId(String statusId) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, statusId});
                return;
            }
            this.statusId = statusId;
        }

        public String getBizCode() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "5")) {
                return this.bizCode;
            }
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }

        public void setBizCode(String bizCode) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, bizCode});
                return;
            }
            this.bizCode = bizCode;
        }

        /**
         * Returns this task's own id, which is distinct from the id of the enclosing ListData.
         */
        public String getId() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "7")) {
                return this.id;
            }
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }

        public void setId(String id) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                iSurgeon.surgeon$dispatch("8", new Object[]{this, id});
                return;
            }
            this.id = id;
        }

        public String getName() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "9")) {
                return this.name;
            }
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }

        public void setName(String name) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                iSurgeon.surgeon$dispatch("10", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public String getTaskType() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "11")) {
                return this.taskType;
            }
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }

        /**
         * Any string is accepted; nothing limits taskType to a known set of values.
         */
        public void setTaskType(String taskType) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                iSurgeon.surgeon$dispatch("12", new Object[]{this, taskType});
                return;
            }
            this.taskType = taskType;
        }

        public String getTaskStatus() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "13")) {
                return this.taskStatus;
            }
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }

        public void setTaskStatus(String taskStatus) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "14")) {
                iSurgeon.surgeon$dispatch("14", new Object[]{this, taskStatus});
                return;
            }
            this.taskStatus = taskStatus;
        }

        public String getScope() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "15")) {
                return this.scope;
            }
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }

        public void setScope(String scope) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "16")) {
                iSurgeon.surgeon$dispatch("16", new Object[]{this, scope});
                return;
            }
            this.scope = scope;
        }

        /**
         * Returns the condition text as stored without evaluating it; appCondition is a separate
         * field with its own accessors.
         */
        public String getTaskCondition() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "17")) {
                return this.taskCondition;
            }
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }

        public void setTaskCondition(String taskCondition) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "18")) {
                iSurgeon.surgeon$dispatch("18", new Object[]{this, taskCondition});
                return;
            }
            this.taskCondition = taskCondition;
        }

        public String getAppCondition() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "19")) {
                return this.appCondition;
            }
            return (String) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }

        public void setAppCondition(String appCondition) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "20")) {
                iSurgeon.surgeon$dispatch("20", new Object[]{this, appCondition});
                return;
            }
            this.appCondition = appCondition;
        }

        /**
         * actionType and actionParam are stored apart, and nothing here checks that the map fits
         * the type.
         */
        public String getActionType() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "21")) {
                return this.actionType;
            }
            return (String) iSurgeon.surgeon$dispatch("21", new Object[]{this});
        }

        public void setActionType(String actionType) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "22")) {
                iSurgeon.surgeon$dispatch("22", new Object[]{this, actionType});
                return;
            }
            this.actionType = actionType;
        }

        public HashMap getActionParam() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "23")) {
                return this.actionParam;
            }
            // The dispatch result is cast to HashMap, so any other type throws ClassCastException.
            return (HashMap) iSurgeon.surgeon$dispatch("23", new Object[]{this});
        }

        /**
         * Replaces the whole map; the previous one is neither merged nor cleared.
         */
        public void setActionParam(HashMap actionParam) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "24")) {
                iSurgeon.surgeon$dispatch("24", new Object[]{this, actionParam});
                return;
            }
            this.actionParam = actionParam;
        }

        /**
         * actionStatus is kept apart from taskStatus, so setting one leaves the other unchanged.
         */
        public String getActionStatus() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "25")) {
                return this.actionStatus;
            }
            return (String) iSurgeon.surgeon$dispatch("25", new Object[]{this});
        }

        public void setActionStatus(String actionStatus) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "26")) {
                iSurgeon.surgeon$dispatch("26", new Object[]{this, actionStatus});
                return;
            }
            this.actionStatus = actionStatus;
        }

        public List<String> getChildren() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "27")) {
                return this.children;
            }
            // The unchecked cast to a raw List lets a dispatched list through without checking its
            // element type.
            return (List) iSurgeon.surgeon$dispatch("27", new Object[]{this});
        }

        public void setChildren(List<String> children) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "28")) {
                iSurgeon.surgeon$dispatch("28", new Object[]{this, children});
                return;
            }
            this.children = children;
        }

        /**
         * Null when never set, so callers must check it before iterating the BehaviorItem entries.
         */
        public List<BehaviorItem> getEvents() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "29")) {
                return this.events;
            }
            return (List) iSurgeon.surgeon$dispatch("29", new Object[]{this});
        }

        public void setEvents(List<BehaviorItem> events) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "30")) {
                iSurgeon.surgeon$dispatch("30", new Object[]{this, events});
                return;
            }
            this.events = events;
        }
    }

    /**
     * Returns the stored TimerBean itself, so changing its time through this reference also
     * changes this list's timer.
     */
    public TimerBean getUpdateTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When support rejects key "1" the field is returned at once. Otherwise the dispatch
        // result, cast to TimerBean, is returned and the field is never read.
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.updateTime;
        }
        return (TimerBean) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setUpdateTime(TimerBean updateTime) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, updateTime});
            return;
        }
        this.updateTime = updateTime;
    }

    public List<UrlMappingBean> getUrlMapping() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.urlMapping;
        }
        return (List) iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setUrlMapping(List<UrlMappingBean> urlMapping) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, urlMapping});
            return;
        }
        this.urlMapping = urlMapping;
    }

    /**
     * Returned exactly as stored; no value is checked or limited here.
     */
    public String getRunningStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.runningStatus;
        }
        return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
    }

    public void setRunningStatus(String runningStatus) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, runningStatus});
            return;
        }
        this.runningStatus = runningStatus;
    }

    public String getVersion() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            return this.version;
        }
        return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
    }

    /**
     * Replaces only the list-level version; listVersion inside each TaskDefineBean is a separate
     * field.
     */
    public void setVersion(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    public String getName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            return this.name;
        }
        return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
    }

    public void setName(String name) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    /**
     * Returns the list-level bizCode; each TaskDefineBean carries its own, which may differ.
     */
    public String getBizCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            return this.bizCode;
        }
        return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
    }

    public void setBizCode(String bizCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, bizCode});
            return;
        }
        this.bizCode = bizCode;
    }

    public String getId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "13")) {
            return this.id;
        }
        return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
    }

    public void setId(String id) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    /**
     * Uses keys "17" and "18" while priorityLevel uses "15" and "16", so keys are tied to methods
     * rather than to field order. As everywhere in this class, the getter takes the odd key and
     * its setter the next even one.
     */
    public String getCrowdIds() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "17")) {
            return this.crowdIds;
        }
        return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
    }

    public void setCrowdIds(String crowdIds) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, crowdIds});
            return;
        }
        this.crowdIds = crowdIds;
    }

    public String getPriorityLevel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "15")) {
            return this.priorityLevel;
        }
        return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
    }

    public void setPriorityLevel(String priorityLevel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, priorityLevel});
            return;
        }
        this.priorityLevel = priorityLevel;
    }

    /**
     * Returns the list itself, so adding ids to it changes this object without a call to
     * setRootTaskIds.
     */
    public List<String> getRootTaskIds() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "19")) {
            return this.rootTaskIds;
        }
        return (List) iSurgeon.surgeon$dispatch("19", new Object[]{this});
    }

    public void setRootTaskIds(List<String> rootTaskIds) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, rootTaskIds});
            return;
        }
        this.rootTaskIds = rootTaskIds;
    }

    /**
     * Independent of rootTaskIds; nothing keeps currTaskIds a subset of it.
     */
    public List<String> getCurrTaskIds() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "21")) {
            return this.currTaskIds;
        }
        return (List) iSurgeon.surgeon$dispatch("21", new Object[]{this});
    }

    public void setCurrTaskIds(List<String> currTaskIds) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, currTaskIds});
            return;
        }
        this.currTaskIds = currTaskIds;
    }

    /**
     * Keeps the order the list was set with. Finding a task by id means scanning it, because no
     * map by id is kept.
     */
    public List<TaskDefineBean> getTaskDefine() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "23")) {
            return this.taskDefine;
        }
        return (List) iSurgeon.surgeon$dispatch("23", new Object[]{this});
    }

    /**
     * Accepts null, after which the local path of getTaskDefine returns null.
     */
    public void setTaskDefine(List<TaskDefineBean> taskDefine) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, taskDefine});
            return;
        }
        this.taskDefine = taskDefine;
    }
}

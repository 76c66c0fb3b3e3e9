/*
 * Holds one marketing plan condition as a serializable value object: plan id, active and notify
 * flags, scene, start and end times, whether an API call is needed, and a pattern. Every getter
 * and setter first asks InstrumentAPI.support whether the class-wide ISurgeon hook accepts its
 * string key. If it does, the call goes to surgeon$dispatch with this (plus the new value for
 * setters) and the field is left untouched; otherwise the field is read or written directly. The
 * hook is the only state shared across instances, and no accessor depends on another being called
 * first.
 */
package com.alibaba.wireless.v5.marketing.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * data.condition 数据
 */

public class ConditionInfo implements Serializable {
    /**
     * One hook serves all instances. As a static field it is never written by Java serialization,
     * so deserialized objects see whatever the class currently holds.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Fixed stream version; changing it makes previously serialized ConditionInfo data fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 386883239124870204L;
    /** 计划ID */
    private Long id;
    /** 是否激活 */
    private boolean active;
    /** 是否提醒 */
    private boolean isNotify;
    /** 场景 */
    private String scene;
    /** 起始时间 */
    private Long startTime;
    /** 结束时间 */
    private Long endTime;
    /** 是否需要调用api触发 */
    private boolean needApi;
    /** 模板 */
    private String pattern;

    /**
     * Returns the boxed end time, which stays null until setEndTime is called. Keys run in
     * getter/setter pairs, odd for reads and even for writes, from id at 1 and 2 up to pattern at
     * 15 and 16, so any new accessor needs an unused key.
     */
    public Long getEndTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return endTime;
    }

    public Long getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return id;
    }

    public String getPattern() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return pattern;
    }

    public String getScene() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return scene;
    }

    /**
     * Like the end time, the start time is a boxed Long and comes back null rather than 0 when
     * never set.
     */
    public Long getStartTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Long) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return startTime;
    }

    /**
     * The dispatch result is unboxed, so a hooked implementation must return a non-null Boolean or
     * this throws NullPointerException.
     */
    public boolean isActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return active;
    }

    public boolean isNeedApi() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Boolean) surgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
        }
        return needApi;
    }

    public boolean isNotify() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return isNotify;
    }

    /**
     * Boolean.valueOf boxes the primitive because dispatch arguments travel in an Object array.
     */
    public void setActive(boolean active) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(active)});
            return;
        }
        this.active = active;
    }

    public void setEndTime(Long endTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, endTime});
            return;
        }
        this.endTime = endTime;
    }

    public void setId(Long id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public void setNeedApi(boolean needApi) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Boolean.valueOf(needApi)});
            return;
        }
        this.needApi = needApi;
    }

    /**
     * Writes the field isNotify, which shares its name with the getter isNotify().
     */
    public void setNotify(boolean isNotify) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(isNotify)});
            return;
        }
        this.isNotify = isNotify;
    }

    public void setPattern(String pattern) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, pattern});
            return;
        }
        this.pattern = pattern;
    }

    public void setScene(String scene) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, scene});
            return;
        }
        this.scene = scene;
    }

    public void setStartTime(Long startTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, startTime});
            return;
        }
        this.startTime = startTime;
    }
}

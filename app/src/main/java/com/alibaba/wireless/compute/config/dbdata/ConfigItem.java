/*
 * Holds one configuration rule as a plain mutable object that DaoDataOperator saves through
 * ConfigItemDao and loads back as a list. Most values are kept as strings, the times included, and
 * are compared as text. startTime is the value given with the rule, while localStartTime is the
 * locally kept copy that DaoDataOperator carries over or resets; costTimes likewise keeps its
 * stored value when the rule is saved again. Every accessor first offers the call to the
 * instrumentation hook under its own id, odd for getters and even for setters from 1 to 30, and
 * reads or writes the field only when the hook declines.
 */
package com.alibaba.wireless.compute.config.dbdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ConfigItem {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Row key; DaoDataOperator looks up the stored row by this value, so two items with the same
     * id stand for the same rule.
     */
    private Long id;
    private String backUrlList;
    private String bizSource;
    private String disType;
    private String eleType;
    private String endTime;
    private String extParams;
    /**
     * 规则名
     */
    private String name;

    private String priority;
    /**
     * insertORUpdate calls equals on this value when a stored row exists, so null makes that call
     * throw; the exception is caught there and the item is not saved.
     */
    private String startTime;

    /**
     * 本地存储的开始时间，当后台开始时间修改后
     * - 本地字段相应修改
     */
    private String localStartTime;

    /**
     * insertORUpdate saves this as given, and updateTimes leaves the stored value unchanged.
     */
    private int times;

    /**
     * Keeps its stored value on a re-save: insertORUpdate copies the stored row's value over the
     * incoming one, so only updateTimes changes it in the database. For example, stored 3 and
     * incoming 0 saves 3.
     */
    private int costTimes;
    private String url;

    /**
     * Rows with this set are the ones deleteAllDebugData removes; the no-argument constructor
     * leaves it false.
     */
    private boolean isDebug;



    /**
     * Assigns every field in parameter order; many adjacent parameters are Strings, so swapping
     * two still compiles and stores the values in the wrong fields.
     */
    public ConfigItem(Long id, String backUrlList, String bizSource, String disType, String eleType, String endTime, String extParams, String name, String priority, String startTime,String localStartTime, int times, int costTimes, String url,boolean isDebug) {
        this.id = id;
        this.backUrlList = backUrlList;
        this.bizSource = bizSource;
        this.disType = disType;
        this.eleType = eleType;
        this.endTime = endTime;
        this.extParams = extParams;
        this.name = name;
        this.priority = priority;
        this.startTime = startTime;
        this.localStartTime = localStartTime;
        this.times = times;
        this.costTimes = costTimes;
        this.url = url;
        this.isDebug = isDebug;
    }

    /**
     * Leaves id and all strings null, the ints 0 and isDebug false; callers fill the fields
     * through setters.
     */
    public ConfigItem() {
    }

    public Long getId() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports id "1", it gets this object, and its result is returned in place
        // of the field.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.id;
    }

    public void setId(Long id) {
        ISurgeon surgeon = $surgeonFlag;
        // A handled call leaves the field unchanged here; the hook receives the new value in the
        // argument array.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getBackUrlList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.backUrlList;
    }

    public void setBackUrlList(String backUrlList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, backUrlList});
            return;
        }
        this.backUrlList = backUrlList;
    }

    public String getBizSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.bizSource;
    }

    public void setBizSource(String bizSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, bizSource});
            return;
        }
        this.bizSource = bizSource;
    }

    public String getDisType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.disType;
    }

    public void setDisType(String disType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, disType});
            return;
        }
        this.disType = disType;
    }

    public String getEleType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.eleType;
    }

    public void setEleType(String eleType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, eleType});
            return;
        }
        this.eleType = eleType;
    }

    public String getEndTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, endTime});
            return;
        }
        this.endTime = endTime;
    }

    public String getExtParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.extParams;
    }

    public void setExtParams(String extParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, extParams});
            return;
        }
        this.extParams = extParams;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getPriority() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.priority;
    }

    public void setPriority(String priority) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, priority});
            return;
        }
        this.priority = priority;
    }

    public String getStartTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.startTime;
    }

    /**
     * Changing this alone does not move localStartTime; insertORUpdate resets that only when the
     * stored startTime differs as text. For example, stored and incoming "A" keep the stored local
     * value, while incoming "B" makes it "B".
     */
    public void setStartTime(String startTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, startTime});
            return;
        }
        this.startTime = startTime;
    }

    /**
     * updateTimes copies this onto the stored row only when it is non-empty, so an empty or null
     * value keeps the stored one.
     */
    public String getLocalStartTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.localStartTime;
    }

    /**
     * A value set here is replaced when insertORUpdate saves the item, either by the stored local
     * time or by startTime.
     */
    public void setLocalStartTime(String localStartTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, localStartTime});
            return;
        }
        this.localStartTime = localStartTime;
    }

    /**
     * The hook result is cast to Integer and unboxed, so a handled call must return a non-null
     * Integer.
     */
    public int getTimes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Integer) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return this.times;
    }

    /**
     * Stores the int as given, negatives included; nothing here bounds it.
     */
    public void setTimes(int times) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, times});
            return;
        }
        this.times = times;
    }

    public int getCostTimes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (Integer) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return this.costTimes;
    }

    public void setCostTimes(int costTimes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, costTimes});
            return;
        }
        this.costTimes = costTimes;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (String) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return this.url;
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    /**
     * Same unboxing rule as getTimes, with a Boolean result.
     */
    public boolean getIsDebug() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (Boolean) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return this.isDebug;
    }

    public void setIsDebug(boolean isDebug) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, isDebug});
            return;
        }
        this.isDebug = isDebug;
    }
}

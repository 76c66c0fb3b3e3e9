/*
 * Holds a plain serializable record: a key and type, first and last log timestamps, error and
 * warning counts, a page name, a URL, a network type and a map of string extras. Every getter and
 * setter first asks InstrumentAPI.support whether the shared static $surgeonFlag handler takes
 * that method's string key. If it does, the call goes to surgeon$dispatch and that result is used
 * instead; otherwise the field is read or written directly. The bean keeps no rules across fields,
 * so callers decide how the counts and timestamps relate.
 */
package com.alibaba.wireless.divine.support.split;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.Map;

/**
 * Dispatch keys come in pairs per field, with the getter odd and the setter the next even number:
 * pageName uses 1 and 2, url 3 and 4, and so on up to specialType with 19 and 20, so no two
 * methods share a key.
 */
public class StatisticalBean implements Serializable {

    /**
     * Static, so one handler serves every instance; being static, it is not written out when a
     * bean is serialized.
     */
    private static transient ISurgeon $surgeonFlag;

    private String logKey;

    private String specialType;

    /**
     * firstLogTime and lastUpdateLogTime are set independently; nothing here keeps the last update
     * at or after the first.
     */
    private long firstLogTime;

    private long lastUpdateLogTime;

    /**
     * Counts are replaced whole through their setters; the bean never increments them and accepts
     * negative values.
     */
    private int errorCnt;

    private int warnCnt;

    private String pageName;

    private String url;

    private String netType;

    private Map<String, String> extra;

    public int getErrorCnt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // The dispatch result is unboxed from Integer, so a null return would throw
            // NullPointerException here.
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.errorCnt;
    }

    public Map<String, String> getExtra() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Map) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Returns the very map given to setExtra, not a copy, so changes made by the caller show
        // in this bean.
        return this.extra;
    }

    public long getFirstLogTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            // The same unboxing applies to Long here: getFirstLogTime uses key 13, and a null
            // dispatch result would throw.
            return (Long) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.firstLogTime;
    }

    public long getLastUpdateLogTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Long) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.lastUpdateLogTime;
    }

    public String getLogKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.logKey;
    }

    public String getNetType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.netType;
    }

    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.pageName;
    }

    public String getSpecialType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.specialType;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.url;
    }

    public int getWarnCnt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.warnCnt;
    }

    public void setErrorCnt(int errorCnt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            // The argument array is this followed by the boxed new value; after dispatch the
            // method returns, leaving the field unchanged.
            surgeon.surgeon$dispatch("10", new Object[]{this, errorCnt});
            return;
        }
        this.errorCnt = errorCnt;
    }

    public void setExtra(Map<String, String> extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, extra});
            return;
        }
        // Stores the caller's reference, null included, so later edits to that map reach this
        // bean.
        this.extra = extra;
    }

    public void setFirstLogTime(long firstLogTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, firstLogTime});
            return;
        }
        this.firstLogTime = firstLogTime;
    }

    public void setLastUpdateLogTime(long lastUpdateLogTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, lastUpdateLogTime});
            return;
        }
        // No check against firstLogTime is made before overwriting.
        this.lastUpdateLogTime = lastUpdateLogTime;
    }

    public void setLogKey(String logKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, logKey});
            return;
        }
        this.logKey = logKey;
    }

    public void setNetType(String netType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, netType});
            return;
        }
        this.netType = netType;
    }

    public void setPageName(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    public void setSpecialType(String specialType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, specialType});
            return;
        }
        this.specialType = specialType;
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public void setWarnCnt(int warnCnt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, warnCnt});
            return;
        }
        // Like the other setters, the value is stored as given, with no range check.
        this.warnCnt = warnCnt;
    }
}

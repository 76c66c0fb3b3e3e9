/*
 * Holds a task's settings: a trigger, a type, URL and query filter lists, and a PFMtopConfig. Each
 * accessor checks its own slot through InstrumentAPI.support. When the slot is accepted, a getter
 * returns the $surgeonFlag dispatch result cast to the field type, and a setter skips the write.
 * Otherwise the field is read or written directly. Each getter's slot is paired with the next even
 * number for its setter: trigger 1/2, type 3/4, urlFilter 5/6, queryFilter 7/8, config 9/10.
 */
package com.alibaba.wireless.container.prefetch.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class PFV3Task {
    private static transient ISurgeon $surgeonFlag;
    private PFMtopConfig config;
    /**
     * Both filter lists are stored and returned by reference with no copy, so a caller that
     * changes a list changes this task's state.
     */
    private List<String> queryFilter;
    private String trigger;
    private String type;
    private List<String> urlFilter;

    public PFMtopConfig getConfig() {
        ISurgeon iSurgeon = $surgeonFlag;
        // PFMtopConfig has no import, so it resolves to a type in this same package.
        return InstrumentAPI.support(iSurgeon, "9") ? (PFMtopConfig) iSurgeon.surgeon$dispatch("9", new Object[]{this}) : this.config;
    }

    public List<String> getQueryFilter() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "7") ? (List) iSurgeon.surgeon$dispatch("7", new Object[]{this}) : this.queryFilter;
    }

    public String getTrigger() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : this.trigger;
    }

    public String getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "3") ? (String) iSurgeon.surgeon$dispatch("3", new Object[]{this}) : this.type;
    }

    public List<String> getUrlFilter() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "5") ? (List) iSurgeon.surgeon$dispatch("5", new Object[]{this}) : this.urlFilter;
    }

    public void setConfig(PFMtopConfig config) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The if/else here does the same as the early return in setTrigger and setType: a
        // dispatched call never writes the field.
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, config});
        } else {
            this.config = config;
        }
    }

    public void setQueryFilter(List<String> queryFilter) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, queryFilter});
        } else {
            this.queryFilter = queryFilter;
        }
    }

    public void setTrigger(String trigger) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, trigger});
            return;
        }
        this.trigger = trigger;
    }

    public void setType(String type) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setUrlFilter(List<String> urlFilter) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, urlFilter});
        } else {
            this.urlFilter = urlFilter;
        }
    }
}

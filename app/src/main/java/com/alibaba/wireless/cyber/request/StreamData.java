/*
 * Holds one stream payload as five string fields, each with a getter and a setter. Every accessor
 * first asks InstrumentAPI whether the shared $surgeonFlag supports that accessor's own key. If it
 * does, the call goes to that ISurgeon with the receiver (and, for setters, the new value), and
 * its result is returned. Otherwise the plain field is read or written. No accessor touches
 * another field, so the values stay independent and each starts as null.
 */
package com.alibaba.wireless.cyber.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class StreamData {
    /**
     * Static and shared by every instance. Each accessor copies it into a local first, so the
     * support check and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    private String data;
    private String msg;
    private String name;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; it is null until set.
     */
    private String success;
    private String type;

    public String getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Each accessor has its own key, distinct within this class, and a field's getter and
        // setter use different keys: "5" reads data while "6" writes it.
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.data;
    }

    public String getMsg() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.msg;
    }

    public String getName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.name;
    }

    public String getSuccess() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.success;
    }

    public String getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.type;
    }

    public void setData(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            // When the call is dispatched, the field is left unchanged, so a later getData that is
            // not dispatched still returns the old value.
            iSurgeon.surgeon$dispatch("6", new Object[]{this, str});
        } else {
            this.data = str;
        }
    }

    public void setMsg(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, str});
        } else {
            this.msg = str;
        }
    }

    public void setName(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
        } else {
            this.name = str;
        }
    }

    public void setSuccess(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, str});
        } else {
            this.success = str;
        }
    }

    public void setType(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
        } else {
            this.type = str;
        }
    }
}

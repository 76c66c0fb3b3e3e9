/*
 * Request parameters for a paged footprint offer-list call, passed to the mtop SDK as an
 * IMTOPDataObject. It carries API name, version, the ecode and session flags, and paging values
 * (lastId, time, pageSize). Every getter and setter first asks the static hook whether it handles
 * that method's id; if so, the hook does the work and the field is neither read nor written.
 * Otherwise the accessor reads or writes its own field. The ids pair up per property, odd for the
 * getter and even for the setter, from 1/2 for API_NAME up to 13/14 for pageSize.
 */
package com.alibaba.wireless.footprint.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FootprintRequest implements IMTOPDataObject {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Version and API name default to these literals; the setters can replace them per instance,
     * including with null.
     */
    private String VERSION = "1.0";
    private String API_NAME= "mtop.1688.buyertoos.footprint.offerlist";
    /**
     * Both flags start true, so a new request asks for ecode and session unless a caller clears
     * them.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Paging cursor; 0 until setLastId is called, so a fresh request carries 0.
     */
    private long lastId = 0;
    /**
     * Stays null until setTime is called.
     */
    private String time;
    /**
     * 0 until set; no range check is made on the value a caller passes.
     */
    private long pageSize = 0;

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        // The hook receives only this, so a patched getter must read the instance itself.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public long getLastId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // The dispatch result is cast to Long and auto-unboxed, so a null returned by the hook
            // throws NullPointerException here.
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return lastId;
    }

    public long getPageSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Long) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return pageSize;
    }

    public String getTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return time;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // Same unboxing as the long getters: a null Boolean from the hook throws
            // NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The new value is boxed into the argument array after this, so the hook gets both the
            // instance and the value.
            surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
            // Returning here leaves the field untouched; storing the value is up to the hook.
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setLastId(long lastId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, lastId});
            return;
        }
        // Reached only when the hook does not handle id 10.
        this.lastId = lastId;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setPageSize(long pageSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, pageSize});
            return;
        }
        this.pageSize = pageSize;
    }

    public void setTime(String time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }
}

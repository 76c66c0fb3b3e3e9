/*
 * Carries the parameters of one MTOP call: an API name that defaults to mtop.ali.qrcode.scode,
 * version 1.0, ecode and session flags that both start off, and a map of string parameters. Each
 * accessor first asks InstrumentAPI.support whether the shared $surgeonFlag dispatcher handles
 * that accessor's id. If it does, the dispatcher's result replaces the method body; otherwise the
 * field is read or written directly. Getters use odd ids and the matching setters use the next
 * even id, so each accessor can be redirected on its own.
 */
package com.alibaba.wireless.detail_ng.utils.qr;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.ali.qrcode.scode";

    private String VERSION = "1.0";

    // 是否需要ecode
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Stays null until setParams runs; the caller's map reference is stored as given, so later
     * changes the caller makes to that map show through here.
     */
    private Map<String, String> params;

    public String getAPI_NAME() {
        // Id "1" pairs with "2" in setAPI_NAME; when support is true, the dispatcher's String is
        // returned and the field is never read.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public Map<String, String> getParams() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Map<String, String>)$surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return params;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String)$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // A redirected setter returns right after dispatching, so the field keeps its old
            // value unless the dispatcher writes it.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setParams(Map<String, String> params) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }
    /**
     * Static, so one dispatcher serves every instance; every accessor passes it to
     * InstrumentAPI.support before touching its field.
     */
    private static transient ISurgeon $surgeonFlag;
}

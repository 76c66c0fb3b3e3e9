/*
 * Holds the fields of one QR code generation request as a data object marked with the mtop SDK's
 * IMTOPDataObject: the API name, the version, two boolean flags and a string parameter map. Each
 * of the ten getters and setters checks $surgeonFlag with its own key, from "1" to "10", and
 * forwards to surgeon$dispatch when that key is supported. Otherwise it reads or writes its field
 * directly.
 */
package com.alibaba.wireless.share.qr;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * These defaults hold until a setter replaces them, and both flags start as false. Only params
     * starts as null.
     */
    private String API_NAME = "mtop.ali.qrcode.scode";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Stored by reference: setParams keeps the caller's map, so later changes to that map show
     * through getParams.
     */
    private Map<String, String> params;

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public Map<String, String> getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.params;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatched Boolean is unboxed on return, so a null dispatch result throws
            // NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // When rerouted, a setter forwards the receiver and the new value and returns at once,
            // leaving the field unchanged.
            surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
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

    public void setParams(Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, params});
            return;
        }
        this.params = params;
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

/*
 * Holds the parameters of an MTOP call for an Alipay payment signature: the target API name and
 * version, the ECODE and session flags, and request fields such as system, app version, order id,
 * uuid, tip and scene type. Callers fill it through the setters before it is handed on as an
 * IMTOPDataObject. Every getter and setter first asks InstrumentAPI.support whether its string id
 * is claimed by the static $surgeonFlag hook. If it is, the call goes to surgeon$dispatch with
 * this (plus the new value for setters), and the field is neither read nor written. Otherwise each
 * method plainly reads or writes its field.
 */
package com.alibaba.wireless.pay.support.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlipaySignRequest implements IMTOPDataObject {

    /**
     * Static hook shared by all instances and checked at the top of every method; nothing in this
     * class assigns it.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Default API the request targets; setAPI_NAME can replace it per instance.
     */
    private String API_NAME = "com.alibaba.shared.trade.service.MtopAlipaySignService.sign";

    /**
     * API version, "1.0" unless setVERSION changes it on this instance.
     */
    private String VERSION = "1.0";

    /**
     * Both flags start false and are read through isNEED_ECODE and isNEED_SESSION.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * The request fields start as null, so any field whose setter was never called reads back as
     * null from its getter.
     */
    private String system = null;

    private String appVersion = null;

    private String orderId = null;

    private String uuid = null;

    private String tip = null;

    private String sceneType = null;

    /**
     * Dispatch ids pair up: each getter uses an odd id and its setter the next even one, e.g.
     * getAPI_NAME "1" with setAPI_NAME "2", and getSceneType "19" with setSceneType "20".
     */
    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        // When support accepts id "1" for this hook, the handler's return value, cast to String,
        // is returned in place of the field.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public String getAppVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return appVersion;
    }

    public String getOrderId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return orderId;
    }

    public String getSceneType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return sceneType;
    }

    public String getSystem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return system;
    }

    public String getTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return tip;
    }

    public String getUuid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return uuid;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    /**
     * Same pattern as the String getters, but the result is cast to Boolean and auto-unboxed, so a
     * null from the dispatcher would throw NullPointerException.
     */
    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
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

    /**
     * When the hook claims id "2", the early return leaves API_NAME unchanged; the handler
     * receives both this and the new value.
     */
    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setAppVersion(String appVersion) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, appVersion});
            return;
        }
        this.appVersion = appVersion;
    }

    /**
     * The primitive argument is boxed to Boolean to fit into the Object[] passed to the
     * dispatcher.
     */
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

    public void setOrderId(String orderId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, orderId});
            return;
        }
        this.orderId = orderId;
    }

    public void setSceneType(String sceneType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, sceneType});
            return;
        }
        this.sceneType = sceneType;
    }

    public void setSystem(String system) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, system});
            return;
        }
        this.system = system;
    }

    public void setTip(String tip) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, tip});
            return;
        }
        this.tip = tip;
    }

    public void setUuid(String uuid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, uuid});
            return;
        }
        this.uuid = uuid;
    }

    /**
     * Only this instance's VERSION changes; new instances start again from "1.0".
     */
    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }
}

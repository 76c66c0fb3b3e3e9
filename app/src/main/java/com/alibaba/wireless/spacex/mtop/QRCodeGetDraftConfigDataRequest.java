/*
 * Carries the parameters of one request as a bean: an API name and version with defaults, two
 * boolean flags, and dataKey, bizGroup and appName, which stay null until set. Every accessor
 * first offers the call to the static ISurgeon hook under its own string key. Setters return right
 * after a dispatch, so in that case the field is left unchanged.
 */
package com.alibaba.wireless.spacex.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.IObjectNoProguard;

public class QRCodeGetDraftConfigDataRequest implements IObjectNoProguard {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default API name. The field is not final, so setAPI_NAME can replace it per instance.
     */
    private String API_NAME = "mtop.1688.wireless.momo.qrcodegetdraftconfigdata";
    private String VERSION = "1.0";
    /**
     * Both flags default to false and are read back through isNEED_ECODE and isNEED_SESSION.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * These three stay null until their setters run, and their getters then return null with no
     * fallback.
     */
    private String dataKey = null;
    private String bizGroup = null;
    private String appName = null;

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getAppName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.appName;
    }

    public String getBizGroup() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.bizGroup;
    }

    public String getDataKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.dataKey;
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    /**
     * On a dispatch the Object result is cast to Boolean and unboxed, so a null result would throw
     * NullPointerException.
     */
    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, apiName});
            return;
        }
        this.API_NAME = apiName;
    }

    public void setAppName(String appName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }

    public void setBizGroup(String bizGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, bizGroup});
            return;
        }
        this.bizGroup = bizGroup;
    }

    public void setDataKey(String dataKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, dataKey});
            return;
        }
        this.dataKey = dataKey;
    }

    /**
     * The boolean argument is autoboxed into the Object array passed to dispatch.
     */
    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, needEcode});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, needSession});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public void setVERSION(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }
}

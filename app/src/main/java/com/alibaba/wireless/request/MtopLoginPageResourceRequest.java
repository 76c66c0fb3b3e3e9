/*
 * Describes one request as an IMTOPDataObject. Its constructor fills in a fixed API name, version
 * "1.0", both NEED_ flags false, and the three public fields cid, methodName and params. The
 * private fields have getters and setters that first ask the static hook $surgeonFlag, via
 * InstrumentAPI.support and a per-method key, whether to hand the call to surgeon$dispatch. Only
 * when that check fails do they touch the field. The public fields have no accessors and no hook
 * check, so callers read and assign them directly.
 */
package com.alibaba.wireless.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopLoginPageResourceRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * API_NAME and VERSION both have setters, so the constructor's values are only starting
     * values. The constructor itself never consults the hook.
     */
    private String API_NAME;
    private String VERSION;
    public String cid;
    public String methodName;
    /**
     * Starts as "{}", the text of an empty JSON object, so an unchanged request carries an empty
     * parameter object.
     */
    public String params;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;

    public MtopLoginPageResourceRequest() {
        String str = "mtop.taobao.widgetService.getJsonComponent";
        this.API_NAME = str;
        String str2 = "1.0";
        this.VERSION = str2;
        this.NEED_ECODE = false;
        this.NEED_SESSION = false;
        this.cid = "wirelessLoginPageResource:wirelessLoginPageResource";
        this.params = "{}";
        this.methodName = "execute";
    }

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            // On the hooked path the result is cast to Boolean and unboxed, so the hook must
            // return a non-null Boolean; a null would throw NullPointerException at booleanValue.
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

    public void setAPI_NAME(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.API_NAME = str;
    }

    public void setNEED_ECODE(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            // The flag is boxed with Boolean.valueOf because surgeon$dispatch takes an Object
            // array.
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_ECODE = z;
    }

    public void setNEED_SESSION(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_SESSION = z;
    }

    /**
     * Key "4" pairs with getter key "3". Across the class, keys 1 to 8 each belong to exactly one
     * accessor.
     */
    public void setVERSION(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.VERSION = str;
    }
}

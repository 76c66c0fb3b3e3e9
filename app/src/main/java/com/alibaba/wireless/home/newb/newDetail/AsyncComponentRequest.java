/*
 * Request data object for an mtop call, implementing IMTOPDataObject. Public fields carry an offer
 * id, a first-offer flag and a JSON query parameter, and private fields hold the API name, version
 * and ecode/session flags. Each accessor first asks InstrumentAPI whether the static ISurgeon hook
 * supports the accessor's string id. If the hook does not, the accessor reads or writes the field
 * directly; if it does, the accessor hands the receiver and arguments to surgeon$dispatch and
 * returns what that yields. A property's getter and setter use paired ids, for example "1" and "2"
 * for API_NAME.
 */
package com.alibaba.wireless.home.newb.newDetail;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AsyncComponentRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    public JSONObject asyncQueryParam;
    public boolean firstOffer;
    public String offerId;
    /**
     * Defaults per instance are this API name and version 1.0, with ecode and session both off.
     * The setters can replace any of them.
     */
    private String API_NAME = "mtop.alibaba.cbu.newd.mainpurchasing.offer.noncore.detail";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.API_NAME;
        }
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.VERSION;
        }
        return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.NEED_ECODE;
        }
        // The hook's result is cast to Boolean and unboxed, so a null returned from
        // surgeon$dispatch here throws a NullPointerException rather than yielding false.
        return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            return this.NEED_SESSION;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
    }

    public void setAPI_NAME(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.API_NAME = str;
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
    }

    public void setNEED_ECODE(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            this.NEED_ECODE = z;
            return;
        }
        iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(z)});
    }

    public void setNEED_SESSION(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            this.NEED_SESSION = z;
            return;
        }
        iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(z)});
    }

    public void setVERSION(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            this.VERSION = str;
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
    }
}

/*
 * Carries the settings and arguments for one remote call: an API identifier, a version string, two
 * boolean flags and two user id strings. Every accessor first asks InstrumentAPI.support whether
 * the class-wide $surgeonFlag handles the method's key. If it does, the call goes to
 * surgeon$dispatch with this (plus the new value for setters) and that result is used; otherwise
 * the field is read or written directly. Accessors never call one another, so fields can be set in
 * any order.
 */
package com.alibaba.wireless.detail.netdata.dx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateConsignRelationRequest implements IMTOPDataObject {
    /**
     * One static hook per class, shared by every instance of it; transient keeps it out of
     * serializers that honor the modifier.
     */
    private static transient ISurgeon $surgeonFlag;
    private String API_NAME = "mtop.1688.daixiao.acrmMtopChannelOutterService.createConsignRelation";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Both ids default to the string "0" rather than null, so getHostuserid called before
     * setHostuserid returns "0".
     */
    private String hostuserid = "0";

    private String guestuserid = "0";

    public String getAPI_NAME() {
        // Each getter here uses an odd key and its setter the next even one, from API_NAME at 1/2
        // through guestuserid at 11/12. A new accessor needs a key not yet used in this class.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public String getGuestuserid() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return guestuserid;
    }

    public String getHostuserid() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return hostuserid;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // The dispatched Object is cast to Boolean and unboxed, so a null result throws
            // NullPointerException instead of giving false.
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
            // Returning right after dispatch means the assignment below is skipped whenever the
            // hook takes key "2".
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setGuestuserid(String guestuserid) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, guestuserid});
            return;
        }
        this.guestuserid = guestuserid;
    }

    public void setHostuserid(String hostuserid) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, hostuserid});
            return;
        }
        this.hostuserid = hostuserid;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

}

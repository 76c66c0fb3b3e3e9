/*
 * Holds the parameters of one request call: the API_NAME, VERSION, NEED_ECODE and NEED_SESSION
 * settings plus activityId, offerId and sceneKey. Each getter and setter first asks
 * InstrumentAPI.support whether the static $surgeonFlag hook takes its string id. Ids run "1" to
 * "14", odd for getters and even for setters. When the hook takes the id, the method hands this
 * and the boxed argument to surgeon$dispatch; otherwise it reads or writes the field directly. No
 * accessor depends on another, so they may be called in any order.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SpikeRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays 0 until setActivityId runs, so a request built without it carries 0 rather than an
     * absent value.
     */
    private long activityId = 0L;
    /**
     * These are per-instance fields with defaults, so each new request starts with this API name
     * and version "1.0". setAPI_NAME or setVERSION change only the one instance they are called
     * on.
     */
    private String API_NAME = "com.alibaba.china.xfactory.biz.group.wireless.HpMobileInformReserveService.mobileReserve";
    private boolean NEED_ECODE = false;
    /**
     * By default a session is asked for and ecode is not; both flags can be flipped per request.
     */
    private boolean NEED_SESSION = true;
    private long offerId = 0L;
    /**
     * Starts null, unlike the two ids, which start at 0. Readers of getSceneKey must allow for
     * null when it was never set.
     */
    private String sceneKey = null;
    private String VERSION = "1.0";

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, apiName});
            return;
        }
        this.API_NAME = apiName;
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public void setVERSION(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            // If the hook returns null here, the cast to Boolean still succeeds but booleanValue
            // throws NullPointerException. getActivityId and getOfferId unbox a Long the same way.
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            // The boolean is boxed because the dispatch argument array holds only objects. The
            // array always puts this first and the new value second.
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public long getActivityId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Long) iSurgeon.surgeon$dispatch("9", new Object[]{this})).longValue();
        }
        return this.activityId;
    }

    public void setActivityId(long activityId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            // Boxed with Long.valueOf for the same reason; the hook receives a Long, not a
            // primitive long.
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(activityId)});
            return;
        }
        this.activityId = activityId;
    }

    public String getSceneKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, sceneKey});
            return;
        }
        // Any string, including null, is stored as given; nothing trims or validates it.
        this.sceneKey = sceneKey;
    }

    public long getOfferId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return ((Long) iSurgeon.surgeon$dispatch("13", new Object[]{this})).longValue();
        }
        return this.offerId;
    }

    public void setOfferId(long offerId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, Long.valueOf(offerId)});
            return;
        }
        this.offerId = offerId;
    }
}

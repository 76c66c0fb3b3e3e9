/*
 * A mutable request object for an MTOP call, holding plain getters and setters. Its defaults are
 * the reserve service API name, version "1.0", NEED_ECODE false and NEED_SESSION true. The
 * identifiers activityId and offerId start at 0, and sceneKey starts as null until a caller sets
 * them.
 */
package com.alibaba.wireless.detail_ng.utils.remind;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SpikeRequest implements IMTOPDataObject {
    private String API_NAME = "com.alibaba.china.xfactory.biz.group.wireless.HpMobileInformReserveService.mobileReserve";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    /**
     * This defaults to true, so the request asks for a session unless a caller turns it off.
     */
    private boolean NEED_SESSION = true;
    /**
     * These zero and null defaults are sent as they are if the setters are never called, so
     * callers must fill in activityId, sceneKey and offerId before use.
     */
    private long activityId = 0;
    private String sceneKey = null;
    private long offerId = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public long getActivityId() {
        return activityId;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * Because API_NAME and VERSION are plain fields with setters, one object can be pointed at a
     * different API or version.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}

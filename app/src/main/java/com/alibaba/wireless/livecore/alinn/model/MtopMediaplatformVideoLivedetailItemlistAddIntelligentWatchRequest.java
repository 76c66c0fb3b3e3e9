/*
 * Request object for the MTOP API named in API_NAME at version 1.0, marked as needing neither
 * ecode nor session. The remaining fields are the call's parameters: item id, first-level
 * category, creator id, type, live id and platform. The upper-case fields are mutable instance
 * fields, not constants, so a setter can point one instance at another API name or version.
 * Numeric parameters start at 0 and platform at null until their setters are called.
 */
package com.alibaba.wireless.livecore.alinn.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMediaplatformVideoLivedetailItemlistAddIntelligentWatchRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.mediaplatform.video.livedetail.itemlist.addIntelligentWatch";

    private String VERSION = "1.0";

    /**
     * Both flags are false here, unlike the smart-items query request, which sets both to true.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * An id of 0 means it was never set, and nothing in this class rejects that value.
     */
    private long itemId = 0L;

    private long levelOneCat = 0L;

    private long creatorId = 0L;

    /**
     * A plain long with no named values defined in this class.
     */
    private long type = 0L;

    private long liveId = 0L;

    /**
     * Null until setPlatform is called.
     */
    private String platform = null;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        this.API_NAME = aPI_NAME;
    }


    public String getVERSION() {
        return this.VERSION;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }


    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }


    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
    }


    public long getItemId() {
        return this.itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }


    public long getLevelOneCat() {
        return this.levelOneCat;
    }

    public void setLevelOneCat(long levelOneCat) {
        this.levelOneCat = levelOneCat;
    }


    public long getCreatorId() {
        return this.creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }


    public long getType() {
        return this.type;
    }

    public void setType(long type) {
        this.type = type;
    }


    public long getLiveId() {
        return this.liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }


    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}

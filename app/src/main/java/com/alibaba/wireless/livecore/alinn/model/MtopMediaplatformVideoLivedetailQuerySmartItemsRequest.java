/*
 * Request object for the smart-items query API named in API_NAME at version 1.0. Unlike the
 * add-watch request, it asks for both ecode and session, and it carries the live id as a String
 * rather than a long. Its parameters are the live id and a receiveAllGoods flag. The API name,
 * version and flags are mutable instance fields that the setters can overwrite.
 */
package com.alibaba.wireless.livecore.alinn.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMediaplatformVideoLivedetailQuerySmartItemsRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.mediaplatform.video.livedetail.querySmartItems";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Null until setLiveId is called, and no check here stops an unset id.
     */
    private String liveId = null;

    /**
     * Defaults to false until setReceiveAllGoods is called.
     */
    private boolean receiveAllGoods = false;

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


    public String getLiveId() {
        return this.liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }


    public boolean getReceiveAllGoods() {
        return this.receiveAllGoods;
    }

    public void setReceiveAllGoods(boolean receiveAllGoods) {
        this.receiveAllGoods = receiveAllGoods;
    }
}

/*
 * Holds the MTOP request for the forward API, version "1.0". Its API name, version and both flags
 * are private with accessors, set to true by default.
 */
package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.ali.ww.cbu.dispatch.forward";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * The request parameters are public fields that stay null until assigned: buyerLoginId,
     * buyerDomain, toUserId, reason and appCid.
     */
    public String buyerLoginId = null;
    public String buyerDomain = null;
    public String toUserId = null;
    public String reason = null;
    public String appCid = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}

/*
 * Request for the mtop.1688.wosc.isDinamicOffer call. It pairs fixed call settings (API name,
 * version, ecode and session flags) with the query values: offer id, page version and gray flag.
 * Every field is read and written through its own getter and setter.
 */
package com.alibaba.wireless.detail.nav;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ODPageSelectRequest implements IMTOPDataObject {

    /**
     * These four fields describe the call rather than its parameters; both need flags start false,
     * and any of them can be replaced through its setter.
     */
    private String        API_NAME      = "mtop.1688.wosc.isDinamicOffer";
    private String        VERSION       = "1.0";
    private boolean       NEED_ECODE    = false;
    private boolean       NEED_SESSION  = false;

    /**
     * Stays null until setOfferId is called.
     */
    private String        offerId       = null;
    /** 页面版本*/
    private String        version       = null;
    /** 是否灰度内容*/
    private boolean       isGray        = false;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        API_NAME = apiName;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String apiVersion) {
        VERSION = apiVersion;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        NEED_SESSION = needSession;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }
}

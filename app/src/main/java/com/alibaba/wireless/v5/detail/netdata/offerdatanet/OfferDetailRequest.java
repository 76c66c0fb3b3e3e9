/*
 * Request object for the offer detail call. fetchData fills offerId and, when given, urlParam in
 * the form sk=value. The API name, the version and the ECODE and session flags are ordinary
 * instance fields with defaults and setters, so each request can change them on its own.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDetailRequest implements IMTOPDataObject {
    /**
     * Defaults to false, and fetchData never sets it.
     */
    private boolean isGray;
    private String offerId;
    private String urlParam;
    // 必填，API名称
    private String API_NAME = "mtop.1688.wosc.wlofferreadservice.queryMainOfferInfo";
    // 必填，API版本号
    private String VERSION = "1.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = false;
    // 是否需要Session
    private boolean NEED_SESSION = false;

    public String getUrlParam() {
        return urlParam;
    }

    /**
     * Stored exactly as given. fetchData passes the value already prefixed with sk=.
     */
    public void setUrlParam(String urlParam) {
        this.urlParam = urlParam;
    }


    public boolean isGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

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

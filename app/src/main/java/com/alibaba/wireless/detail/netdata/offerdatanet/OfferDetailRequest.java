/*
 * Describes the offer detail API call: a fixed API name and version, no ecode or session, plus the
 * offerId and optional urlParam that fetchData fills in. The getters and setters allow any of
 * these defaults to be replaced per request object.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDetailRequest implements IMTOPDataObject {
    /**
     * Name of the remote API to call; setAPI_NAME can point the same object at another API.
     */
    private String API_NAME = "mtop.1688.wosc.wlofferreadservice.queryMainOfferInfo";
    // 当前API的版本号
    private String VERSION = "1.0";
    // 是否需要ecode
    private boolean NEED_ECODE = false;
    // 是否需要session
    private boolean NEED_SESSION = false;
    /**
     * 是否走灰度APPKEY
     */
    private boolean isGray;

    private String offerId;

    /**
     * fetchData sets it to "sk=" followed by the sk value only when sk is non-empty; otherwise it
     * stays null.
     */
    private String urlParam;

    public String getUrlParam() {
        return urlParam;
    }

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

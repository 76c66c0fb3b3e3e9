/*
 * Request data object for an MTOP call. The API name, version and two flags describe the call, and
 * offerId is its payload, all exposed through bean getters and setters.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 添加收藏的接口,此为V1接口.
 */
public class AddFavOfferRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.1688.buyertoos.favorite.addoffer";
    private String VERSION = "1.0";
    /**
     * Both flags default to true and stay mutable through setters, so a caller can change them for
     * a single request.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Defaults to 0 until setOfferId is called, so a request whose id was never set still carries
     * the number 0.
     */
    private long offerId = 0;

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

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }
}

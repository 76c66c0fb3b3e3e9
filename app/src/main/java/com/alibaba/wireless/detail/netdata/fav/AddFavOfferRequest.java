/*
 * Request parameters for the mtop API named in the constructor, which carries a single offer id.
 * The constructor fills in the API name, the version "1.0", and both need flags. Callers then set
 * offerId before the object is sent. Each field has a plain getter and setter, so any default can
 * be replaced.
 */
package com.alibaba.wireless.detail.netdata.fav;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavOfferRequest implements IMTOPDataObject {
    private String API_NAME;
    private String VERSION;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private long offerId;

    public AddFavOfferRequest() {
        API_NAME = "mtop.1688.buyertoos.favorite.addoffer";
        VERSION = "1.0";
        // Both flags start true. What they switch on is left to the mtop SDK that reads this
        // object.
        this.NEED_ECODE = true;
        this.NEED_SESSION = true;
        // 0 is only the default until setOfferId supplies a real id.
        offerId = 0l;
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

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }
}

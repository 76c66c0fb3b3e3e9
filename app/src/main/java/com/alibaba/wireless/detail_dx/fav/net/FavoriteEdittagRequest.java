/*
 * Request data object for the edittag call. It targets one offer by numeric id and passes its tags
 * as a single string, while the API name, version and two flags default in their fields; every
 * value has a getter and setter.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 设置分组
 */
public class FavoriteEdittagRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.1688.buyertoos.favorite.edittag";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Starts at 0, so unless setOfferId is called the request carries 0 as its offer id.
     */
    private long offerId = 0;
    /**
     * Null until set. Tags travel as one string rather than a list, so joining several tags is up
     * to the caller.
     */
    private String tags = null;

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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}

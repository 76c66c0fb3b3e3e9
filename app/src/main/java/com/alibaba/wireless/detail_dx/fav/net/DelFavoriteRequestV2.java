/*
 * Request data object for the delete call. Unlike the single-offer requests, it carries a list of
 * offer ids, along with the same API name, version and two flags that default to true, each with a
 * getter and setter.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 删除商品v2接口
 */
public class DelFavoriteRequestV2 implements IMTOPDataObject {

    private String API_NAME = "mtop.1688.buyertoos.favorite.deleteoffer";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Has no default and stays null until setOfferIds is called. The setter stores the given list
     * reference, so later changes to that list show through.
     */
    private List<Long> offerIds;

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


    public List<Long> getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(List<Long> offerIds) {
        this.offerIds = offerIds;
    }

}

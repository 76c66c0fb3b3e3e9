/*
 * One talent purchase list entry: offer ID, image URL, popularity, talent count, a collect flag
 * and a buyer name. It is serializable so it can be passed between components.
 */
package com.alibaba.wireless.v5.personal.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TalentBuyerOffer implements java.io.Serializable, IMTOPDataObject {

    private static final long serialVersionUID = 1L;
    /**
     * The boxed fields read null when the reply omits them, so unboxing popularity or talentCnt
     * needs a null check first.
     */
    private Long offerId;
    private String imgUrl;
    private Integer popularity;
    private Integer talentCnt;
    /**
     * Primitive boolean, so it reads false unless set. Its accessors are isCollect() and
     * setCollect(), which drop the field's "is" prefix in the setter name.
     */
    private boolean isCollect;
    private String buyer;//达人

    public Long getOfferId() {
        return offerId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getPopularity() {
        return popularity;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    public Integer getTalentCnt() {
        return talentCnt;
    }

    public void setTalentCnt(Integer talentCnt) {
        this.talentCnt = talentCnt;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }
}

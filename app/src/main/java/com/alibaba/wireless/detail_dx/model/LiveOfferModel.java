/*
 * Holds one offer's data as a plain mutable bean: id, list position, title, main picture, a price
 * range, a count, and detail-page and icon URLs. Each getter returns whatever its setter last
 * stored, with no checks or conversion. Implementing the MTOP data-object marker and Serializable
 * lets an instance serve as an MTOP data object and be serialized.
 */
package com.alibaba.wireless.detail_dx.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveOfferModel implements IMTOPDataObject, Serializable {
    /**
     * Until a setter runs, the numeric fields read 0 and the strings read null, so an unset
     * offerId, index or count looks the same as a real 0.
     */
    private long offerId;
    private int index;
    /**
     * Prices stay as the strings given; nothing here parses them or checks maxPrice against
     * minPrice.
     */
    private String maxPrice;
    private String title;
    private String mainPic;
    private String minPrice;
    private int count;
    private String offerDetailUrl;
    private String activityIconUrl;
    private String tagIconUrl;

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOfferDetailUrl() {
        return offerDetailUrl;
    }

    public void setOfferDetailUrl(String offerDetailUrl) {
        this.offerDetailUrl = offerDetailUrl;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }

    public String getTagIconUrl() {
        return tagIconUrl;
    }

    public void setTagIconUrl(String tagIconUrl) {
        this.tagIconUrl = tagIconUrl;
    }
}

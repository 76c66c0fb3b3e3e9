/*
 * Holds one video entry's details on top of VideoManagerModel, pairing the video with the offer it
 * links to through plain getters and setters that do no checks or conversions.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.model;

import com.alibaba.wireless.common.modules.shortvideo.model.OfferDetailModel;

public class VideoDetailModel extends VideoManagerModel {
    /**
     * Primitive long ids start at 0 when never set, so 0 cannot be told apart from a missing
     * value; the String and object fields start as null instead.
     */
    private long id;
    private long offerId;
    private long fkId;
    private String offerTitle;//title
    /**
     * Price is kept as text exactly as set, with no parsing or formatting here.
     */
    private String offerPrice;//价格
    private String offerLinkUrl;//链接
    private String offerImageUrl;//图片链接
    private String videoVisibleAttr;
    private OfferDetailModel offerAttrMap;
    private String offerTime;

    /**
     * Reads this class's own id field; through dynamic dispatch, callers holding a
     * VideoManagerModel reference also get this value.
     */
    @Override
    public long getId() {
        return id;
    }

    /**
     * Writes only the local field and does not call the superclass setter.
     */
    @Override
    public void setId(long id) {
        this.id = id;
    }

    public long getFkId() {
        return fkId;
    }

    public void setFkId(long fkId) {
        this.fkId = fkId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getOfferLinkUrl() {
        return offerLinkUrl;
    }

    public void setOfferLinkUrl(String offerLinkUrl) {
        this.offerLinkUrl = offerLinkUrl;
    }

    public String getOfferImageUrl() {
        return offerImageUrl;
    }

    public void setOfferImageUrl(String offerImageUrl) {
        this.offerImageUrl = offerImageUrl;
    }

    public String getVideoVisibleAttr() {
        return videoVisibleAttr;
    }

    public void setVideoVisibleAttr(String videoVisibleAttr) {
        this.videoVisibleAttr = videoVisibleAttr;
    }

    public OfferDetailModel getOfferAttrMap() {
        return offerAttrMap;
    }

    public void setOfferAttrMap(OfferDetailModel offerAttrMap) {
        this.offerAttrMap = offerAttrMap;
    }

    public String getOfferTime() {
        return offerTime;
    }

    /**
     * Stored as a plain string; no date parsing or validation happens on set.
     */
    public void setOfferTime(String offerTime) {
        this.offerTime = offerTime;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }
}

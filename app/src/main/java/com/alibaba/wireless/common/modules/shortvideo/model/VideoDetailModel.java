/*
 * Extends the video record with fields describing a linked offer and the video's visibility, each
 * exposed by a plain getter and setter. Only the id accessors override the parent.
 */
package com.alibaba.wireless.common.modules.shortvideo.model;

public class VideoDetailModel extends VideoManagerModel {

    /**
     * getId and setId are overridden to use this field. Through dynamic dispatch, code typed as
     * VideoManagerModel, such as getCheckedVideoIds, reads and writes it for detail instances.
     */
    private long id;
    private long fkId;
    private String offerTitle;
    /**
     * Price, like offerTime below, is stored as an unparsed string; no formatting happens in this
     * class.
     */
    private String offerPrice;
    private String offerLinkUrl;
    private String offerImageUrl;
    private String videoVisibleAttr;
    private OfferDetailModel offerAttrMap;
    private String offerTime;
    /**
     * Identifies the linked offer and is kept apart from the video's own id above.
     */
    private long offerId;

    @Override
    public long getId() {
        return id;
    }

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

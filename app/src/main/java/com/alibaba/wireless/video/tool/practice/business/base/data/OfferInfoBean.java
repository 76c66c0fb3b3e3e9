package com.alibaba.wireless.video.tool.practice.business.base.data;

/**
 * The offer a video is made for: id, title, cover, price and its index, as passed in the launch
 * URI of the video tool.
 */
public class OfferInfoBean {

    public String offerId;
    public String title;
    public String coverUrl;
    public String price;
    public String index;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}

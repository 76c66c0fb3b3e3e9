package com.alibaba.wireless.common.modules.shortvideo.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** An offer a short video can be linked to: id, title, picture, price, time and link. */
public class OfferDetail implements IMTOPDataObject, Serializable {

    private long id;
    private String title;
    private String imageUrl;
    private String price;
    private String time;
    private String linkUrl;
    private boolean hasBindingVideo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isHasBindingVideo() {
        return hasBindingVideo;
    }

    public void setHasBindingVideo(boolean hasBindingVideo) {
        this.hasBindingVideo = hasBindingVideo;
    }

    /** The time text, "" when there is none. */
    public String time() {
        return time == null ? "" : time;
    }

}

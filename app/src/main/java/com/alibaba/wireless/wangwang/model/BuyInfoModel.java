/*
 * Serializable bean of string fields, a list of shop preferences and a publishInfo flag, read and
 * written only through plain getters and setters. Every field type (String, ArrayList of String,
 * boolean) is itself serializable, so instances can go through Java serialization whole.
 */
package com.alibaba.wireless.wangwang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyInfoModel implements Serializable{
    private String icon;
    private String identity;
    private String infoImg;
    /**
     * Declared as ArrayList rather than List, so the field's type is one that can be serialized.
     */
    private ArrayList<String> shopPrefer;
    private String address;
    private String shopTag;

    /**
     * Defaults to false until setPublishInfo is called.
     */
    private boolean publishInfo;

    public String getAddress() {
        return address;
    }

    public String getIcon() {
        return icon;
    }

    public String getIdentity() {
        return identity;
    }

    public String getInfoImg() {
        return infoImg;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model.
     */
    public ArrayList<String> getShopPrefer() {
        return shopPrefer;
    }

    public String getShopTag() {
        return shopTag;
    }

    public boolean isPublishInfo() {
        return publishInfo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    public void setPublishInfo(boolean publishInfo) {
        this.publishInfo = publishInfo;
    }

    /**
     * Keeps the given reference; later edits to that list change this model too.
     */
    public void setShopPrefer(ArrayList<String> shopPrefer) {
        this.shopPrefer = shopPrefer;
    }

    public void setShopTag(String shopTag) {
        this.shopTag = shopTag;
    }
}

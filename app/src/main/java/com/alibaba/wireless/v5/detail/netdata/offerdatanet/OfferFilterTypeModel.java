/*
 * Serializable data object for a filter or link entry. It holds an operation type, a link URL, an
 * image URL, filter text and a list of button models. The class has only accessors and no logic
 * that ties one field to another.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferFilterTypeModel implements Serializable, IMTOPDataObject {
    /**
     * Named values for operation types. Nothing in this class compares opeType against them, so
     * opeType accepts any string.
     */
    public static final String TYPE_LINK = "link";
    public static final String TYPE_FILTER = "filter";

    private String opeType;
    private String linkUrl;
    private String imgUrl;
    private String filterContent;
    /**
     * Java serialization of an instance also serializes this list, so every element must itself be
     * serializable for that to succeed.
     */
    private List<OfferResultButtonModel> btnModelList;

    public String getOpeType() {
        return opeType;
    }

    public void setOpeType(String opeType) {
        this.opeType = opeType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFilterContent() {
        return filterContent;
    }

    public void setFilterContent(String filterContent) {
        this.filterContent = filterContent;
    }

    public List<OfferResultButtonModel> getBtnModelList() {
        return btnModelList;
    }

    public void setBtnModelList(List<OfferResultButtonModel> btnModelList) {
        this.btnModelList = btnModelList;
    }
}

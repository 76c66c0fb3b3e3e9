/*
 * Carries a server data object that pairs an operation type string with a link, an image, filter
 * text and a list of result buttons, and implements IMTOPDataObject alongside Serializable. Each
 * accessor first offers the call to the static $surgeonFlag hook under its own id, "1" to "10" in
 * getter-then-setter pairs, and only runs the plain field read or write when InstrumentAPI.support
 * turns it down. Values are stored by reference and never checked.
 */
package com.alibaba.wireless.detail_ng.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferFilterTypeModel implements IMTOPDataObject, Serializable {
    // hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * setOpeType stores any string, including null, without comparing it with these constants, and
     * TYPE_LINK here is "link" while OfferResultButtonModel.TYPE_LINK is "href", so the two are
     * not interchangeable.
     */
    public static final String TYPE_FILTER = "filter";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_LINK = "link";

    private String opeType;
    private String linkUrl;
    private String imgUrl;
    private String filterContent;
    /**
     * Each element is an OfferResultButtonModel.
     */
    private List<OfferResultButtonModel> btnModelList;

    public String getOpeType() {
        ISurgeon surgeon = $surgeonFlag;
        // Odd ids "1" to "9" are the getters and even ids "2" to "10" the setters; the ids are
        // matched against this class's own hook only.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return opeType;
    }

    public void setOpeType(String opeType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, opeType});
            return;
        }
        this.opeType = opeType;
    }

    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    public String getImgUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, imgUrl});
            return;
        }
        this.imgUrl = imgUrl;
    }

    public String getFilterContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return filterContent;
    }

    public void setFilterContent(String filterContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, filterContent});
            return;
        }
        this.filterContent = filterContent;
    }

    public List<OfferResultButtonModel> getBtnModelList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // The raw List cast is unchecked, so element types are not verified here and a wrong
            // element type only fails when an element is read as an OfferResultButtonModel.
            return (List) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return btnModelList;
    }

    public void setBtnModelList(List<OfferResultButtonModel> btnModelList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            // When dispatched, the field is left as it was unless the hook assigns it.
            surgeon.surgeon$dispatch("10", new Object[]{this, btnModelList});
            return;
        }
        // The caller's list reference is stored without copying, so later changes the caller makes
        // to that list show through getBtnModelList.
        this.btnModelList = btnModelList;
    }
}

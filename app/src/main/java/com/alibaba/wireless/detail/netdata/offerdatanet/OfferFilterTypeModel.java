/*
 * Holds one filter-type entry of an offer response: an operation type string, a link URL, an image
 * URL, filter text and a list of OfferResultButtonModel buttons. Each getter and setter first asks
 * InstrumentAPI whether the class's static $surgeonFlag handler supports that method's string key.
 * When it does, the call and its arguments go to the handler, and the field is neither read nor
 * written. Otherwise the plain field is used. The class and its button element type are both
 * Serializable, so a stored button list can travel with it if the list implementation is
 * serializable too.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferFilterTypeModel implements IMTOPDataObject, Serializable {
    /**
     * Shared by every instance of this class; keys "1" to "10" each belong to one accessor, so a
     * new accessor needs a key not already used in this class.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Known values for opeType; nothing here checks that opeType is one of them, and getOpeType
     * returns null when it was never set.
     */
    public static final String TYPE_FILTER = "filter";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_LINK = "link";

    private String opeType;
    public String getOpeType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return opeType;
    }

    public void setOpeType(String opeType) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, opeType});
            return;
        }
        this.opeType = opeType;
    }

    private String linkUrl;
    public String getLinkUrl() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    private String imgUrl;
    public String getImgUrl() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, imgUrl});
            return;
        }
        this.imgUrl = imgUrl;
    }

    private String filterContent;
    public String getFilterContent() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return filterContent;
    }

    public void setFilterContent(String filterContent) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, filterContent});
            return;
        }
        this.filterContent = filterContent;
    }

    private List<OfferResultButtonModel> btnModelList;
    public List<OfferResultButtonModel> getBtnModelList() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            // The handler's result is cast to a raw List without checking its elements, so a wrong
            // element type only fails later, when an element is read as OfferResultButtonModel.
            return (List) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return btnModelList;
    }

    public void setBtnModelList(List<OfferResultButtonModel> btnModelList) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, btnModelList});
            return;
        }
        this.btnModelList = btnModelList;
    }
}

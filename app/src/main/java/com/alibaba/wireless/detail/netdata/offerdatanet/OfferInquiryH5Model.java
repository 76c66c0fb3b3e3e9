/*
 * Holds the values for an offer inquiry: two titles, a picture URL and a detail URL, two price
 * strings, a want-buy value, a hasSku flag and a list of OfferInquiryH5ItemModel entries. It is a
 * plain java.io.Serializable with a fixed serialVersionUID, not an IMTOPDataObject. Every getter
 * and setter consults the $surgeonFlag hook first under its own key, with getters on odd keys from
 * "1" to "17" and each setter on the key after its getter. Otherwise the accessor reads or writes
 * the field directly.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class OfferInquiryH5Model implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Fixed, so the serialized form keeps its identity when members change. Altering this value
     * makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 2418021303830668641L;
    private String detailUrl;
    /**
     * Independent of skus: setHasSku and setSkus do not update each other, so hasSku can be true
     * while skus is null or empty.
     */
    private boolean hasSku;
    private String offerTitle;
    private String picUrl;
    /**
     * Prices are kept as strings exactly as set. Nothing here parses or formats them, or checks
     * that totalPrice agrees with price and skus.
     */
    private String price;
    /**
     * When the list is non-null, every element must itself be serializable for Java serialization
     * of this object to succeed.
     */
    private List<OfferInquiryH5ItemModel> skus;
    private String title;
    private String totalPrice;
    private String wantBuy;

    public String getDetailUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.detailUrl;
    }

    public String getOfferTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.offerTitle;
    }

    public String getPicUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.picUrl;
    }

    public String getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.price;
    }

    public List<OfferInquiryH5ItemModel> getSkus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (List) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Returns the stored list itself, not a copy, so changes the caller makes show up in this
        // object.
        return this.skus;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.title;
    }

    public String getTotalPrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.totalPrice;
    }

    public String getWantBuy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.wantBuy;
    }

    public boolean isHasSku() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // A null dispatch result throws NullPointerException when unboxed to boolean.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.hasSku;
    }

    public void setDetailUrl(String detailUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, detailUrl});
            return;
        }
        this.detailUrl = detailUrl;
    }

    public void setHasSku(boolean hasSku) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, hasSku});
            return;
        }
        this.hasSku = hasSku;
    }

    public void setOfferTitle(String offerTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, offerTitle});
            return;
        }
        this.offerTitle = offerTitle;
    }

    public void setPicUrl(String picUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, picUrl});
            return;
        }
        this.picUrl = picUrl;
    }

    public void setPrice(String price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, price});
            return;
        }
        this.price = price;
    }

    public void setSkus(List<OfferInquiryH5ItemModel> skus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, skus});
            return;
        }
        // Stores the caller's list by reference, so later changes to that list also change this
        // model.
        this.skus = skus;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setTotalPrice(String totalPrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, totalPrice});
            return;
        }
        this.totalPrice = totalPrice;
    }

    public void setWantBuy(String wantBuy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, wantBuy});
            return;
        }
        this.wantBuy = wantBuy;
    }
}

/*
 * Holds one product entry's text fields (title, id, image, price, sales count, reason and reason
 * type) as public strings that a single constructor fills. Each getter and setter first reads the
 * shared static $surgeonFlag and asks InstrumentAPI.support whether its own string key is handled.
 * If it is, the call goes to surgeon$dispatch and the field is bypassed; otherwise the field is
 * read or written directly. Keys run from "1" to "14", odd for getters and even for setters.
 */
package com.alibaba.wireless.home.widget.provider;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class HomeHotProviderBean {

    /**
     * One value is shared by every instance. Each accessor copies it into a local once, so the
     * support check and the dispatch use the same reference even if the field changes between
     * them.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 标题
     */
    public String itemTitle;
    /**
     * offerId 点击入口
     */
    public String offerId;
    /**
     * 商品图片
     */
    public String offerImg;
    /**
     * 商品价格
     */
    public String reservePrice;

    /**
     * 商品销量
     */
    public String salesCount;


    /**
     * 原因
     */
    public String reason;


    /**
     * 原因类型
     */
    public String reasonType;

    /**
     * The parameter order differs from the field order, with offerId first and then itemTitle.
     * Because every argument is a String, swapped arguments compile and silently mix up the
     * values.
     */
    public HomeHotProviderBean(String offerId, String itemTitle, String offerImg, String reservePrice, String salesCount, String reason, String reasonType) {
        this.offerId = offerId;
        this.itemTitle = itemTitle;
        this.offerImg = offerImg;
        this.reservePrice = reservePrice;
        this.salesCount = salesCount;
        this.reason = reason;
        this.reasonType = reasonType;
    }

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        // Getters pass an array holding only the receiver, and the dispatch result is cast to
        // String, so a non-String result throws ClassCastException here.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return offerId;
    }

    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        // Setters pass the receiver followed by the new value and then return early, so the field
        // keeps its old value whenever the call is dispatched.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }

    public String getItemTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, itemTitle});
            return;
        }
        this.itemTitle = itemTitle;
    }

    public String getOfferImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return offerImg;
    }

    public void setOfferImg(String offerImg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, offerImg});
            return;
        }
        this.offerImg = offerImg;
    }

    /**
     * The price is kept as an unparsed string, so any numeric formatting or conversion is up to
     * the caller.
     */
    public String getReservePrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return reservePrice;
    }

    public void setReservePrice(String reservePrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, reservePrice});
            return;
        }
        this.reservePrice = reservePrice;
    }

    /**
     * Sales count is also a raw string and is returned exactly as stored, or as the dispatch
     * returns it.
     */
    public String getSalesCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return salesCount;
    }

    public void setSalesCount(String salesCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, salesCount});
            return;
        }
        this.salesCount = salesCount;
    }

    public String getReason() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return reason;
    }

    public void setReason(String reason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, reason});
            return;
        }
        this.reason = reason;
    }

    public String getReasonType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return reasonType;
    }

    public void setReasonType(String reasonType) {
        ISurgeon surgeon = $surgeonFlag;
        // Each key belongs to exactly one accessor; reusing a key would send two accessors to the
        // same dispatch branch.
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, reasonType});
            return;
        }
        this.reasonType = reasonType;
    }
}

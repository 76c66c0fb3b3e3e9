/*
 * Holds fourteen values for an offer entry: offer and order ids, a price, an original price and a
 * price tag as text, several URLs, button text, an order-number description, a source, a title and
 * a boolean show flag. Every accessor reads the static hook once and asks InstrumentAPI whether it
 * supports that method's id string. If it does, the call goes to surgeon$dispatch with this first
 * in the argument array. Otherwise the field is returned or assigned unchecked. Each setter's id
 * is one above its getter's.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TopOffer {
    // Hot-patch hook: when it supports a method id, that call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Every field is package-private, so same-package code can bypass the accessors and the hook
     * entirely.
     */
    String buttonName;
    String buttonUrl;
    String imageUrl;
    String linkUrl;
    String notQuickBuyUrl;
    String offerId;
    String orderId;
    String orderNumberDesc;
    /**
     * Prices are held as text, so no rounding or numeric comparison happens here. Comparing
     * oriPrice with price means parsing both first.
     */
    String oriPrice;
    String price;
    String priceTag;
    /**
     * A boolean field starts as false, so it reads false until setShow stores true without being
     * diverted.
     */
    boolean show;
    String source;
    String title;

    public String getButtonName() {
        ISurgeon surgeon = $surgeonFlag;
        // The String cast is unchecked at compile time, so a dispatch result of another type fails
        // here with ClassCastException.
        return InstrumentAPI.support(surgeon, "15") ? (String) surgeon.surgeon$dispatch("15", new Object[]{this}) : buttonName;
    }

    public String getButtonUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "17") ? (String) surgeon.surgeon$dispatch("17", new Object[]{this}) : buttonUrl;
    }

    public String getImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this}) : imageUrl;
    }

    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "19") ? (String) surgeon.surgeon$dispatch("19", new Object[]{this}) : linkUrl;
    }

    public String getNotQuickBuyUrl() {
        ISurgeon surgeon = $surgeonFlag;
        // Returned as stored. A diverted setNotQuickBuyUrl never reaches this field, so the value
        // seen here may be stale.
        return InstrumentAPI.support(surgeon, "21") ? (String) surgeon.surgeon$dispatch("21", new Object[]{this}) : notQuickBuyUrl;
    }

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "23") ? (String) surgeon.surgeon$dispatch("23", new Object[]{this}) : offerId;
    }

    public String getOrderId() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "25") ? (String) surgeon.surgeon$dispatch("25", new Object[]{this}) : orderId;
    }

    public String getOrderNumberDesc() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "11") ? (String) surgeon.surgeon$dispatch("11", new Object[]{this}) : orderNumberDesc;
    }

    public String getOriPrice() {
        ISurgeon surgeon = $surgeonFlag;
        // Uses the highest getter id in this class. The hook is a static field of TopOffer alone,
        // so equal ids in other classes do not collide with it.
        return InstrumentAPI.support(surgeon, "27") ? (String) surgeon.surgeon$dispatch("27", new Object[]{this}) : oriPrice;
    }

    public String getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? (String) surgeon.surgeon$dispatch("5", new Object[]{this}) : price;
    }

    public String getPriceTag() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "13") ? (String) surgeon.surgeon$dispatch("13", new Object[]{this}) : priceTag;
    }

    public String getSource() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "9") ? (String) surgeon.surgeon$dispatch("9", new Object[]{this}) : source;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (String) surgeon.surgeon$dispatch("1", new Object[]{this}) : title;
    }

    public boolean isShow() {
        ISurgeon surgeon = $surgeonFlag;
        // Unboxing the dispatched Boolean throws NullPointerException if the hook returns null.
        return InstrumentAPI.support(surgeon, "7") ? ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue() : show;
    }

    public void setButtonName(String buttonName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, buttonName});
        } else {
            this.buttonName = buttonName;
        }
    }

    public void setButtonUrl(String buttonUrl) {
        ISurgeon surgeon = $surgeonFlag;
        // When dispatched, buttonUrl keeps its previous value, because the hook alone handles the
        // call.
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, buttonUrl});
        } else {
            this.buttonUrl = buttonUrl;
        }
    }

    public void setImageUrl(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, imageUrl});
        } else {
            this.imageUrl = imageUrl;
        }
    }

    public void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, linkUrl});
        } else {
            this.linkUrl = linkUrl;
        }
    }

    public void setNotQuickBuyUrl(String notQuickBuyUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, notQuickBuyUrl});
        } else {
            this.notQuickBuyUrl = notQuickBuyUrl;
        }
    }

    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            // Duplicate or empty offer ids are accepted, since nothing here compares or checks
            // them.
            surgeon.surgeon$dispatch("24", new Object[]{this, offerId});
        } else {
            this.offerId = offerId;
        }
    }

    public void setOrderId(String orderId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, orderId});
        } else {
            this.orderId = orderId;
        }
    }

    public void setOrderNumberDesc(String orderNumberDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, orderNumberDesc});
        } else {
            this.orderNumberDesc = orderNumberDesc;
        }
    }

    public void setOriPrice(String oriPrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, oriPrice});
        } else {
            this.oriPrice = oriPrice;
        }
    }

    public void setPrice(String price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // Any text is accepted, including values that would not parse as a number.
            surgeon.surgeon$dispatch("6", new Object[]{this, price});
        } else {
            this.price = price;
        }
    }

    public void setPriceTag(String priceTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, priceTag});
        } else {
            this.priceTag = priceTag;
        }
    }

    public void setShow(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // The flag is boxed with Boolean.valueOf so it can sit in the Object argument array
            // beside this.
            surgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(show)});
        } else {
            this.show = show;
        }
    }

    public void setSource(String source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, source});
        } else {
            this.source = source;
        }
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, title});
        } else {
            // The dispatch's return value is ignored, as the setter returns void.
            this.title = title;
        }
    }
}

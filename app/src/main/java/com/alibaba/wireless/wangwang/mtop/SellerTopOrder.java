/*
 * Holds thirteen order-related text values: an order id, a title, image and link URLs, status text
 * and colour, an extra description, a button's name, URL and two colours, a show value and a
 * source. Each getter and setter copies the static hook into a local and asks InstrumentAPI
 * whether it supports that method's id string. If it does, the method returns the dispatch result
 * or performs the dispatch, always passing this first in the argument array. Otherwise it returns
 * or assigns the private field as it is. No value is validated or parsed, so nulls and any text
 * pass straight through.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SellerTopOrder {
    // Hot-patch hook: when it supports a method id, that call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Every field is private, unlike the package-private fields of QuickBuy and TopOffer, so
     * outside code can reach these values only through the hook-checking accessors.
     */
    private String buttonBackColor;
    private String buttonName;
    private String buttonTextColor;
    private String buttonUrl;
    private String imageUrl;
    private String linkUrl;
    private String orderExtDesc;
    private String orderId;
    private String orderStatusColor;
    private String orderStatusDesc;
    /**
     * Kept as a String rather than a boolean, so callers decide which text counts as shown.
     * TopOffer holds its show value as a boolean instead.
     */
    private String show;
    private String source;
    private String title;

    public String getButtonBackColor() {
        ISurgeon surgeon = $surgeonFlag;
        // The hook receives only the id and the arguments. Getters with the same argument array
        // can therefore be told apart only by this string, so ids must stay distinct within the
        // class. Here each setter's id is one above its getter's.
        return InstrumentAPI.support(surgeon, "19") ? (String) surgeon.surgeon$dispatch("19", new Object[]{this}) : buttonBackColor;
    }

    public String getButtonName() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "15") ? (String) surgeon.surgeon$dispatch("15", new Object[]{this}) : buttonName;
    }

    public String getButtonTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "17") ? (String) surgeon.surgeon$dispatch("17", new Object[]{this}) : buttonTextColor;
    }

    public String getButtonUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "21") ? (String) surgeon.surgeon$dispatch("21", new Object[]{this}) : buttonUrl;
    }

    public String getImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        // No copy or check is made, so a null stored by setImageUrl comes back as null.
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this}) : imageUrl;
    }

    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "5") ? (String) surgeon.surgeon$dispatch("5", new Object[]{this}) : linkUrl;
    }

    public String getOrderExtDesc() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "13") ? (String) surgeon.surgeon$dispatch("13", new Object[]{this}) : orderExtDesc;
    }

    public String getOrderId() {
        ISurgeon surgeon = $surgeonFlag;
        // If a setter call was diverted to the hook, this field was not written, so a read that is
        // not diverted can return an older value.
        return InstrumentAPI.support(surgeon, "23") ? (String) surgeon.surgeon$dispatch("23", new Object[]{this}) : orderId;
    }

    public String getOrderStatusColor() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "9") ? (String) surgeon.surgeon$dispatch("9", new Object[]{this}) : orderStatusColor;
    }

    public String getOrderStatusDesc() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "7") ? (String) surgeon.surgeon$dispatch("7", new Object[]{this}) : orderStatusDesc;
    }

    public String getShow() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the raw text, with empty and null values treated like any other value.
        return InstrumentAPI.support(surgeon, "1") ? (String) surgeon.surgeon$dispatch("1", new Object[]{this}) : show;
    }

    public String getSource() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "25") ? (String) surgeon.surgeon$dispatch("25", new Object[]{this}) : source;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "11") ? (String) surgeon.surgeon$dispatch("11", new Object[]{this}) : title;
    }

    public void setButtonBackColor(String buttonBackColor) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports this id, the assignment below is skipped entirely. The hook
        // receives this and the new value, in that order.
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, buttonBackColor});
        } else {
            this.buttonBackColor = buttonBackColor;
        }
    }

    public void setButtonName(String buttonName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, buttonName});
        } else {
            this.buttonName = buttonName;
        }
    }

    public void setButtonTextColor(String buttonTextColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, buttonTextColor});
        } else {
            this.buttonTextColor = buttonTextColor;
        }
    }

    public void setButtonUrl(String buttonUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, buttonUrl});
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
        // A fresh two-element array is built on each diverted call, holding this at index 0 and
        // the value at index 1.
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, linkUrl});
        } else {
            this.linkUrl = linkUrl;
        }
    }

    public void setOrderExtDesc(String orderExtDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, orderExtDesc});
        } else {
            this.orderExtDesc = orderExtDesc;
        }
    }

    public void setOrderId(String orderId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, orderId});
        } else {
            this.orderId = orderId;
        }
    }

    public void setOrderStatusColor(String orderStatusColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            // Colour text is stored without any format check, so a malformed value only shows up
            // where it is later used.
            surgeon.surgeon$dispatch("10", new Object[]{this, orderStatusColor});
        } else {
            this.orderStatusColor = orderStatusColor;
        }
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, orderStatusDesc});
        } else {
            this.orderStatusDesc = orderStatusDesc;
        }
    }

    public void setShow(String show) {
        ISurgeon surgeon = $surgeonFlag;
        // Takes a String, so unlike TopOffer.setShow it needs no boxing before the dispatch.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, show});
        } else {
            this.show = show;
        }
    }

    public void setSource(String source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, source});
        } else {
            this.source = source;
        }
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            // Like every setter here, it returns nothing, so whatever surgeon$dispatch returns is
            // discarded.
            surgeon.surgeon$dispatch("12", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }
}

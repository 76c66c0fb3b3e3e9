/*
 * Describes one entry of an offer's operation bar: its action type, display mode (image or text),
 * name, price and price prefix, notice text, link, image, background colour and a greyed flag.
 * Every accessor checks InstrumentAPI.support with its own key from "1" to "20"; when that check
 * passes, the call goes to the static $surgeonFlag handler instead of the field. getDisplayType
 * and getType are the only getters that turn a null field into "". Callers can therefore call
 * methods on their results or compare them with the constants below without a null check, while
 * the other String getters may return null.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferOperateBar implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Values meant to be compared with getDisplayType(); setDisplayType stores any string,
     * including ones outside this pair.
     */
    public static final String DISPLAY_TYPE_IMG = "img";
    public static final String DISPLAY_TYPE_TEXT = "text";

    /**
     * Possible values of type as read through getType(); this class itself neither checks nor
     * branches on them.
     */
    public static final String TYPE_NO_OPERATION = "noOperate";
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_FREE_ORDER = "freeOrder";
    public static final String TYPE_DX_ORDER = "dxOrder";
    public static final String TYPE_CONSIGN = "consign";
    public static final String TYPE_REMIND = "remind";
    public static final String TYPE_ADD_CART = "addCart";
    public static final String TYPE_PRECOST = "preCost";

    private String notifyText;
    public String getNotifyText() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return notifyText;
    }

    public void setNotifyText(String notifyText) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, notifyText});
            return;
        }
        this.notifyText = notifyText;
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

    private String pricePrefix;
    public String getPricePrefix() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return pricePrefix;
    }

    public void setPricePrefix(String pricePrefix) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, pricePrefix});
            return;
        }
        this.pricePrefix = pricePrefix;
    }

    private String backColor;
    public String getBackColor() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return backColor;
    }

    public void setBackColor(String backColor) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, backColor});
            return;
        }
        this.backColor = backColor;
    }

    private String displayType;

    public String getDisplayType() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        // Null becomes "", so displayType.equals(...) can be called without a null check; an unset
        // value gives "", which matches neither DISPLAY_TYPE_ constant.
        if (displayType == null) {
            return "";
        }
        return displayType;
    }

    public void setDisplayType(String displayType) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, displayType});
            return;
        }
        this.displayType = displayType;
    }

    private String imgUrl;
    public String getImgUrl() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, imgUrl});
            return;
        }
        this.imgUrl = imgUrl;
    }

    private String type;
    public String getType() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        // Same null-to-empty rule as getDisplayType: an entry whose type was never set reports "",
        // which matches none of the TYPE_ constants.
        if (type == null) {
            return "";
        }
        return type;
    }

    public void setType(String type) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    /**
     * Defaults to false, so an entry reads as not greyed unless setGrey(true) is called.
     */
    private boolean isGrey;
    public boolean isGrey() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            // The handler's Object result is unboxed to boolean; a null result would throw a
            // NullPointerException here.
            return (Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return isGrey;
    }

    public void setGrey(boolean grey) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, grey});
            return;
        }
        isGrey = grey;
    }

    private String name;
    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    /**
     * The price is kept as text, separate from pricePrefix; no parsing or formatting happens in
     * this class.
     */
    private String price;
    public String getPrice() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return price;
    }

    public void setPrice(String price) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, price});
            return;
        }
        this.price = price;
    }
}

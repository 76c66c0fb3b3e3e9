/*
 * Describes one button as a serializable MTOP data object: a type code, a display type, an image
 * URL, a background colour, a name and a grey flag. The public constants are string codes named
 * for button types and display types; getType and getDisplayType return empty rather than null, so
 * those codes can be compared against the results directly. Each accessor first checks
 * InstrumentAPI.support for its id on the static $surgeonFlag and returns or skips via dispatch
 * when that id is supported.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuButtonInfo implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Button type codes; nothing here restricts setType to this set, so getType can return any
     * string the data holds.
     */
    public static final String TYPE_BUTTON_BUY = "order";
    public static final String TYPE_BUTTON_ADD = "addCart";
    public static final String TYPE_BUTTON_DX = "dxOrder";
    public static final String TYPE_BUTTON_COLLECT = "collect";
    public static final String TYPE_BUTTON_CONTINUOUSBUY = "continuousbuy";

    public static final String TYPE_BUTTON_PRE_SALE = "presale";

    public static final String TYPE_BUTTON_NONE = "noOperate";

    public static final String TYPE_BUTTON_REMIND="remind";

    /**
     * Display type codes for displayType; setDisplayType accepts any string.
     */
    public static final String DISPLAY_TYPE_TEXT = "text";
    public static final String DISPLAY_TYPE_IMG = "img";

    /**
     * button type：
     * 1. order：立即购买
     * 2. addCart：加入进货单
     * 3. collect: 收藏
     * 4. continuousbuy: 连采
     */
    private String type;
    /**
     * Read through getDisplayType, which maps null to empty, so comparing the result with
     * DISPLAY_TYPE_TEXT or DISPLAY_TYPE_IMG needs no null check.
     */
    private String displayType;
    /**
     * Returned as stored, null included, unlike type and displayType.
     */
    private String imgUrl;

    private String backColor;

    private String name;

    /**
     * Defaults to false when never set.
     */
    private boolean isGrey;

    public String getBackColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String)surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return backColor;
    }

    public String getDisplayType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String)surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (displayType == null) {
            return "";
        }
        return displayType;
    }

    public String getImgUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String)surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return imgUrl;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String)surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return name;
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String)surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // A null type becomes empty, so callers can call equals on the result without a null
        // check; an unset type matches none of the TYPE_BUTTON constants.
        if (type == null) {
            return "";
        }
        return type;
    }

    /**
     * Each getter's id is followed by the next even id for its setter, for example getName 9 with
     * setName 10 and isGrey 11 with setGrey 12.
     */
    public boolean isGrey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (boolean)surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return isGrey;
    }

    public void setBackColor(String backColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, backColor});
            return;
        }
        this.backColor = backColor;
    }

    public void setDisplayType(String displayType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, displayType});
            return;
        }
        this.displayType = displayType;
    }

    public void setGrey(boolean grey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, grey});
            return;
        }
        isGrey = grey;
    }

    public void setImgUrl(String imgUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, imgUrl});
            return;
        }
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, type});
            return;
        }
        this.type = type;
    }
}

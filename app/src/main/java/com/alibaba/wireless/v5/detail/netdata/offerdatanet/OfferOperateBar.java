/*
 * Describes one button of the bottom operation strip: its label, background color, whether it is
 * greyed, and whether it shows as an image or as text. The constants give the known values for
 * displayType and type. getType and getDisplayType turn null into "", so callers can compare them
 * with these constants without checking for null.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * <pre>
 * Bottom of the screen manipulation strip information.
 * </pre>
 */

public class OfferOperateBar implements Serializable, IMTOPDataObject {
    /**
     * DISPLAY_TYPE_* values go with displayType, and TYPE_* values go with type.
     */
    public static final String DISPLAY_TYPE_IMG = "img";
    public static final String DISPLAY_TYPE_TEXT = "text";
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_REMIND = "remind";
    public static final String TYPE_ADD_CART = "addCart";
    public static final String TYPE_NO_OPERATION = "noOperate";
    public static final String TYPE_FREE_ORDER = "freeOrder";
    public static final String TYPE_CONSIGN = "consign";
    public static final String TYPE_DX_ORDER = "dxOrder";
    public static final String TYPE_PRECOST = "preCost";

    private boolean isGrey;

    private String name;
    private String backColor;
    private String displayType;
    private String imgUrl;
    private String type;

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getDisplayType() {
        // A missing display type reads as "", which matches no constant.
        return displayType == null ? "" : displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        // A missing type reads as "", which matches no TYPE_* constant.
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isGrey() {
        return isGrey;
    }

    public void setGrey(boolean isGrey) {
        this.isGrey = isGrey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

/*
 * Describes one action button in the SKU selector: whether it is drawn as an image or as text, its
 * background colour, its label, the action it triggers and whether it is greyed out. The constants
 * are the known string values for displayType and type. The getters for those two return ""
 * instead of null, so comparing them with the constants needs no null check.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuButtonInfo implements Serializable, IMTOPDataObject {
    /**
     * Values to compare with getDisplayType(), which never returns null.
     */
    public static final String DISPLAY_TYPE_IMG = "img";
    public static final String DISPLAY_TYPE_TEXT = "text";

    /**
     * Action values to compare with getType(); any other string, or an unset type read back as "",
     * matches none of them.
     */
    public static final String TYPE_BUTTON_ADD = "addCart";
    public static final String TYPE_BUTTON_NONE = "noOperate";
    public static final String TYPE_BUTTON_BUY = "order";
    public static final String TYPE_BUTTON_DX = "dxOrder";

    private String backColor;
    private String displayType;
    private String imgUrl;
    private String type;
    private String name;
    private boolean isGrey;

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getDisplayType() {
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
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads false unless setGrey has set it, because a primitive boolean defaults to false.
     */
    public boolean isGrey() {
        return this.isGrey;
    }

    public void setGrey(boolean grey) {
        isGrey = grey;
    }
}

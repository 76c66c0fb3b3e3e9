/*
 * Data for one operation button in the bottom bar: main and sub labels with font settings, colors,
 * images, links, countdown fields, a grey flag and a nested data payload. It has no logic.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

import java.util.List;

public class ButtonItemModel extends BaseItemModel {

    public String name;
    public String subName;
    public String subNameColor;
    public int subNameFontSize;
    public String subNamePrefix;
    public String notifyText;
    public String displayType;

    /**
     * Separate from the inherited type field; the two are distinct values.
     */
    public String dtype;

    public String nameMenuOD; //菜单式name
    public String iconImgMenuOD; //菜单式iconImg

    public int nameFontSize;
    public boolean nameIsBold;
    public int radius;
    public int prefixFontSize;
    public String tip;
    public String buttonWidth;
    public List<String> iconList;
    public DataDTO data;
    public boolean isGrey;
    /**
     * Nested payload that carries only a consign URL, kept apart from the top-level
     * consignLinkUrl.
     */
    public static class DataDTO {
        public String consignUrl;
    }
    public String countDownFinishUrl;

    /**
     * The countdown end time is held as a string.
     */
    public String countDownBatchEndTime;
    public String textColor;

    public String linkUrl;
    public String backColor;
    public String backImg;
    public String iconImg;

    public String consignLinkUrl;
}

/*
 * Data for one bottom-bar icon: images for the normal and selected states, a link, a selected
 * flag, a display type, a nested button payload and a business type.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

public class IconItemModel extends BaseItemModel {
    public String icon;
    public String selectedIcon;
    public String link;
    public boolean selected;
    /**
     * WWIcon uses this as the chat target when businessType is "yx".
     */
    public String yxLoginId;

    public String extendIcon;
    public String displayType;

    public ButtonItemModel data;

    /**
     * WWIcon compares this with "yx" to switch the chat target and add extra URL parameters.
     */
    public String businessType;
}

/*
 * Carries the data for one activity entrance tile as private fields with plain getters and
 * setters. Colour, title, icon, link and background image are marked UIField for binding. The spmd
 * and expo_data fields are unmarked and can only be reached through their accessors. No setter
 * checks or transforms its value.
 */
package com.alibaba.wireless.workbench.component.activityentrance;

import com.alibaba.wireless.mvvm.util.UIField;

public class Content {

    private String spmd;

    public String getSpmd() {
        return spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }

    @UIField
    private String mainTitleColor;

    @UIField
    private String mainTitle;

    public String getMainTitleColor() {
        return mainTitleColor;
    }

    public void setMainTitleColor(String mainTitleColor) {
        this.mainTitleColor = mainTitleColor;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    @UIField
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @UIField
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * The underscore in the field name carries into the accessor names getExpo_data and
     * setExpo_data, so renaming the field changes them too.
     */
    private String expo_data;

    public String getExpo_data() {
        return expo_data;
    }

    public void setExpo_data(String expo_data) {
        this.expo_data = expo_data;
    }

    @UIField
    private String bgImageUrl;

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    /**
     * Builds a debug string of six fields as name = 'value' pairs. bgImageUrl is not included, and
     * null fields print as null.
     */
    @Override
    public String toString() {
        return "Content{" +
                "spmd = '" + spmd + '\'' +
                ",mainTitleColor = '" + mainTitleColor + '\'' +
                ",mainTitle = '" + mainTitle + '\'' +
                ",icon = '" + icon + '\'' +
                ",linkUrl = '" + linkUrl + '\'' +
                ",expo_data = '" + expo_data + '\'' +
                "}";
    }
}

/*
 * Holds the data for one tab item in the search page. This covers its title and title styling,
 * separate styling for the selected state, a floating text with its type, a URL, a page name, a
 * render type, a type, a vertical product flag and tracking info. Each field is read and written
 * only through its own getter and setter. There is no validation, defaulting or derived state, so
 * any value, including null for every reference field, comes back exactly as it was set.
 */
package com.alibaba.wireless.aisearch.model.bean;

import androidx.annotation.Nullable;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class AISearchTabItemBean {
    @Nullable
    private String floatingText;

    @Nullable
    private String floatingTextType;

    @Nullable
    private String pageName;

    @Nullable
    private String renderType;

    @Nullable
    private String selectedIconImageUrl;

    @Nullable
    private String selectedTitleColor;

    /**
     * This selected-state font size is a String, while the unselected titleFontSize is an Integer,
     * so code that compares or applies both must convert one of them.
     */
    @Nullable
    private String selectedTitleFontSize;

    @Nullable
    private TrackInfoDo trackInfo;

    @Nullable
    private String type;

    @Nullable
    private String url;


    @Nullable
    private String title;

    @Nullable
    private String titleColor;

    /**
     * A boxed Integer lets "not set" (null) differ from a size of zero. Unboxing it into an int
     * while it is unset throws a NullPointerException.
     */
    @Nullable
    private Integer titleFontSize;

    @Nullable
    private String titleFontTheme;

    @Nullable
    private String verticalProductFlag;

    /**
     * This is the only primitive field, so it is never null. It starts false and changes only
     * through setSelected.
     */
    private boolean selected = false;

    @Nullable
    public String getFloatingText() {
        return floatingText;
    }

    @Nullable
    public String getFloatingTextType() {
        return floatingTextType;
    }

    @Nullable
    public String getPageName() {
        return pageName;
    }

    @Nullable
    public String getRenderType() {
        return renderType;
    }

    /**
     * This uses the get prefix rather than is for a boolean, so any code that finds properties by
     * the is naming pattern will not match it.
     */
    public boolean getSelected() {
        return selected;
    }

    @Nullable
    public String getSelectedIconImageUrl() {
        return selectedIconImageUrl;
    }

    @Nullable
    public String getSelectedTitleColor() {
        return selectedTitleColor;
    }

    @Nullable
    public String getSelectedTitleFontSize() {
        return selectedTitleFontSize;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getTitleColor() {
        return titleColor;
    }

    /**
     * The boxed value is returned as stored, so callers must check for null before using it as an
     * int.
     */
    @Nullable
    public Integer getTitleFontSize() {
        return titleFontSize;
    }

    @Nullable
    public String getTitleFontTheme() {
        return titleFontTheme;
    }

    @Nullable
    public TrackInfoDo getTrackInfo() {
        return trackInfo;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setFloatingText(@Nullable String floatingText) {
        this.floatingText = floatingText;
    }

    public void setFloatingTextType(@Nullable String floatingTextType) {
        this.floatingTextType = floatingTextType;
    }

    public void setPageName(@Nullable String pageName) {
        this.pageName = pageName;
    }

    public void setRenderType(@Nullable String renderType) {
        this.renderType = renderType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedIconImageUrl(@Nullable String selectedIconImageUrl) {
        this.selectedIconImageUrl = selectedIconImageUrl;
    }

    public void setSelectedTitleColor(@Nullable String selectedTitleColor) {
        this.selectedTitleColor = selectedTitleColor;
    }

    public void setSelectedTitleFontSize(@Nullable String selectedTitleFontSize) {
        this.selectedTitleFontSize = selectedTitleFontSize;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    public void setTitleColor(@Nullable String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleFontSize(@Nullable Integer titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public void setTitleFontTheme(@Nullable String titleFontTheme) {
        this.titleFontTheme = titleFontTheme;
    }

    public void setTrackInfo(@Nullable TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    public void setVerticalProductFlag(@Nullable String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }
}

package com.alibaba.wireless.home.common.data;

import com.alibaba.wireless.home.datasource.SpmUtil;

import java.util.List;

public class SubItem {
    private String imageUrl;
    private String linkUrl;
    private String bgColor;
    private String bgImageUrl;
    private String text;
    private String textColor;
    private String icon;
    private List<ItemTag> tags;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public List<ItemTag> getTags() {
        return tags;
    }

    public void setTags(List<ItemTag> tags) {
        this.tags = tags;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Puts the spm of the item that holds this one on the link.
     */
    public void updateSpm(String spm) {
        linkUrl = SpmUtil.appendUriQuery(linkUrl, spm);
    }
}

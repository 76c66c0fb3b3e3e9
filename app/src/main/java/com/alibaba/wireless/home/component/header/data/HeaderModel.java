package com.alibaba.wireless.home.component.header.data;

import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The header row of a home list component: an icon, a sub title and a link whose text leads to
 * linkUrl.
 */
public class HeaderModel implements ComponentData {
    private String icon;
    /**
     * Width-to-height ratio of the icon; zero when the data gives none.
     */
    private float iconRatio;
    private String subTitle;
    private String subTitleColor;
    private String linkText;
    private String linkUrl;
    private String spmd;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public float getIconRatio() {
        return iconRatio;
    }

    public void setIconRatio(float iconRatio) {
        this.iconRatio = iconRatio;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSpmd() {
        return spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }

    /**
     * Puts the page's spm, with this header's c and d parts in place of the last two, on the
     * link. An empty spmc keeps the page's c part.
     */
    public void updateSpm(String[] viewSpm, String spmc) {
        try {
            String spm = SpmUtil.appendSpmD(viewSpm, spmc, this.spmd);
            linkUrl = SpmUtil.appendUriQuery(linkUrl, spm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

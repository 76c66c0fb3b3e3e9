package com.alibaba.wireless.home.component.card.data;

/**
 * One tab of the home card component: the icons it shows unselected and selected, and the spm c
 * part that its card's offers are tracked under.
 */
public class TabModel {
    private String normalIcon;
    private String hoverIcon;
    private String spmc;

    public String getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(String normalIcon) {
        this.normalIcon = normalIcon;
    }

    public String getHoverIcon() {
        return hoverIcon;
    }

    public void setHoverIcon(String hoverIcon) {
        this.hoverIcon = hoverIcon;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }
}

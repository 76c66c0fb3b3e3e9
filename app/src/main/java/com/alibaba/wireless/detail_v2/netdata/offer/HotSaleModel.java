package com.alibaba.wireless.detail_v2.netdata.offer;

/**
 * Hot-sale summary of an offer across the market: an icon and the line of text shown beside it.
 */
public class HotSaleModel {
    private String icon;
    private String info;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

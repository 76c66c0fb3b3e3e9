package com.alibaba.wireless.detail_dx.dxui.consign.dto;

/**
 * One consign channel of the pop-up board, parsed from the "channels" array: its name and icon.
 */
public class ConsignModel {

    private String name;

    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

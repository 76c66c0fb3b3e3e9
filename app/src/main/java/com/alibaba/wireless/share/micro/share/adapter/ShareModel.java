/*
 * A mutable data holder with an int icon, a name, a url and an icon url, set and read through
 * plain accessors that do no validation.
 */
package com.alibaba.wireless.share.micro.share.adapter;

public class ShareModel {
    private int icon;
    private String name;
    private String url;
    private String iconUrl;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * An unset or null name comes back as an empty string, while getUrl and getIconUrl return null
     * when their fields were never set.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

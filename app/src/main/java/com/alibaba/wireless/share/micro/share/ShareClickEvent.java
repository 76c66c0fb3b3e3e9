package com.alibaba.wireless.share.micro.share;

/**
 * name is the channel's display label, matched in ShareActivity.onEvent; type is the section
 * ("THY" or "WG").
 */
public class ShareClickEvent {
    public String name;
    public String type;

    public ShareClickEvent(String name, String type) {
        this.name = name;
        this.type = type;
    }

    /** The link of the clicked channel, when the row has one. */
    public String url;

    public ShareClickEvent(String name, String type, String url) {
        this(name, type);
        this.url = url;
    }

    public String getEvent() {
        return name;
    }

    public String getType() {
        return type;
    }
}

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

    public String getEvent() {
        return name;
    }

    public String getType() {
        return type;
    }
}

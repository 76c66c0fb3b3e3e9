/*
 * Serializable pair of a title and a link URL, fixed at construction and read through getters,
 * with no setters.
 */
package com.alibaba.wireless.detail_ng.lightoff.bean;

import java.io.Serializable;

public class LinkEntry implements Serializable {
    private String linkUrl;
    private String title;

    /**
     * Arguments come title first, then URL, which is the reverse of the field order.
     */
    public LinkEntry(String title, String linkUrl) {
        this.title = title;
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }
}

package com.alibaba.wireless.detail_v2.netdata.offer.fxconsign;

/**
 * The module through which a downstream supplier applies to consign the offer: its text and
 * the link of the application.
 */
public class FxRelationApplyModel {

    private String content;

    private String link;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

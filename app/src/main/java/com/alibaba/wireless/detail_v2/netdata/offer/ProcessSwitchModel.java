package com.alibaba.wireless.detail_v2.netdata.offer;

/**
 * The offer's process-switch (factory application) module: the link it opens.
 */
public class ProcessSwitchModel {

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

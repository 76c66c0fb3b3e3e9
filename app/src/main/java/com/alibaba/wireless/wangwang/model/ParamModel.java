package com.alibaba.wireless.wangwang.model;

/**
 * Parameters of a chat page event, parsed from its JSON: the receiver it is meant for and an image URL.
 */
public class ParamModel {
    private String receiverid;
    private String url;

    public String getReceiverid() {
        return receiverid;
    }

    public void setReceiverid(String receiverid) {
        this.receiverid = receiverid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

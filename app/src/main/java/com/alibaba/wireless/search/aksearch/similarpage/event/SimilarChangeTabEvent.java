/*
 * Carries the picked tab's type and url from the tab strip to bus subscribers.
 */
package com.alibaba.wireless.search.aksearch.similarpage.event;

/**
 * @Description:搜同款页面tab点击事件
 */
public class SimilarChangeTabEvent {
    public String type;
    public String url;

    public SimilarChangeTabEvent(String type, String url) {
        this.type = type;
        this.url = url;
    }
}

/*
 * Immutable event passing two strings, a subscribe-show value and a status, exactly as given;
 * neither is parsed, and either may be null.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event;

public class SubscribeSearchViewEvent {

    private String isSubscribeShow;

    private String status;

    public SubscribeSearchViewEvent(String isSubscribeShow, String status) {
        this.isSubscribeShow = isSubscribeShow;
        this.status = status;
    }

    public String getSubscribeShow() {
        return isSubscribeShow;
    }

    public String getStatus() {
        return status;
    }
}

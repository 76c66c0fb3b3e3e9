package com.alibaba.wireless.detail.event;

/**
 * Posted on the event bus when a reminder is set from the SKU panel; the remind buttons of the
 * offer whose business key it carries answer it with a click of their own.
 */
public class SkuSetRemindEvent {

    private String businessKey;

    public SkuSetRemindEvent(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getBusinessKey() {
        return businessKey;
    }
}

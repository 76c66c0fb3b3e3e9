package com.alibaba.wireless.wangwang.service2.event;

/**
 * Posted when the business opportunity messages changed, so the bar that shows them is rebuilt.
 */
public class AccurateChangeEvent {

    private String supplierId;

    public AccurateChangeEvent() {
    }

    /**
     * A change of that supplier's messages.
     */
    public AccurateChangeEvent(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierId() {
        return supplierId;
    }
}

package com.alibaba.wireless.sku.event;

public class SimpleAddCartEvent {
    //purchaseType: 0:一件代发 1:quick order button 2:spec button
    public String purchaseType;

    /**
     * The no-arg form leaves purchaseType null, which is none of the listed codes.
     */
    public SimpleAddCartEvent() {}

    public SimpleAddCartEvent(String purchaseType) {
       this.purchaseType = purchaseType;
    }

}

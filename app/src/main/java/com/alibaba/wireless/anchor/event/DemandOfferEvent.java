/*
 * Event carrying an offer id string, stored unchanged by the constructor.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.belrevia.Dog;

public class DemandOfferEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public String offerId;
    public DemandOfferEvent(String offerId){
        this.offerId = offerId;
    }
}

/*
 * Event carrying one offer, set in the constructor and exposed as a public mutable field.
 */
package com.alibaba.wireless.anchor.event;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

/**
 * 点击了录制中的逻辑。。
 */
public class ClickRecordVideoEvent {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public LiveOfferData.Offer offer;

    public ClickRecordVideoEvent(LiveOfferData.Offer offer) {
        this.offer = offer;
    }
}

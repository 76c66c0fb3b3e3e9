/*
 * Offer-id event with no added state, so only its type sets it apart from its sibling events.
 */
package com.alibaba.wireless.detail_dx.event;

/**
 * sku变化事件
 */
public class DXSkuUpdateEvent extends DXBaseEvent {
    public DXSkuUpdateEvent(String offerId) {
        super(offerId);
    }
}

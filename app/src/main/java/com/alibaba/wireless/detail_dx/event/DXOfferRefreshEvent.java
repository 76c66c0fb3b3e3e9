/*
 * Offer-id event with no extra fields, so only its type sets it apart from its sibling events.
 */
package com.alibaba.wireless.detail_dx.event;

/**
 * 商品刷新
 */
public class DXOfferRefreshEvent extends DXBaseEvent {
    public DXOfferRefreshEvent(String offerId) {
        super(offerId);
    }
}

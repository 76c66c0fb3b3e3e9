/*
 * Adds nothing to its base, so listeners tell it apart only by type.
 */
package com.alibaba.wireless.detail_ng.utils.event;

/**
 * 详情feed流刷新事件
 */
public class DXOfferRefreshEvent extends DXBaseEvent {

    public DXOfferRefreshEvent(String offerId) {
        super(offerId);
    }
}

/*
 * Abstract base for events that are keyed by an offer id, which is exposed both as a public field
 * and through a getter.
 */
package com.alibaba.wireless.detail_dx.event;

/**
 * DX基本事件
 *
 */
public abstract class DXBaseEvent {
    public String offerId;

    public DXBaseEvent(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferId() {
        return offerId;
    }
}

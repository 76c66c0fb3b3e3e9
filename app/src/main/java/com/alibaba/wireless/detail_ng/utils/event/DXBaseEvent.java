/*
 * Base for events that carry the id of the offer they concern.
 */
package com.alibaba.wireless.detail_ng.utils.event;

public abstract class DXBaseEvent {

    public String offerId;

    public DXBaseEvent(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferId(){
        return offerId;
    }
}

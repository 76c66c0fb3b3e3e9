/*
 * Wraps a single offer id string passed in through the only constructor.
 */
package com.alibaba.wireless.detail_nested.Event;

public class WTODPhoneCallEvent {

    public String offerId;

    public WTODPhoneCallEvent(String offerId) {
        this.offerId = offerId;
    }

}

/*
 * Holds one offer id, set by the constructor and read as a public field.
 */
package com.alibaba.wireless.detail_ng.event;

public class WTODPhoneCallEvent {
    public WTODPhoneCallEvent(String offerId) {
        this.offerId = offerId;
    }

    public String offerId;
}

/*
 * Event that carries one string naming the kind of address update.
 */
package com.alibaba.wireless.orderlist.event;

public class AddressUpdateEvent {
    public String updateEventType;

    public AddressUpdateEvent(String updateEventType) {
        this.updateEventType = updateEventType;
    }
}

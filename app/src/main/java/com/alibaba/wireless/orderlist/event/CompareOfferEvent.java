/*
 * Generic event that wraps one payload of any type in its public field.
 */
package com.alibaba.wireless.orderlist.event;

public class CompareOfferEvent<T> {

    public T t;

    public CompareOfferEvent(T t) {
        this.t = t;
    }

}

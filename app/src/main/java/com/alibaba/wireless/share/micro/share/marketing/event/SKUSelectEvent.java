/*
 * Holds a source string and a price string, fixed at construction and exposed only through
 * getters.
 */
package com.alibaba.wireless.share.micro.share.marketing.event;

public class SKUSelectEvent {

    private String from;

    private String price;

    public SKUSelectEvent(String from, String price) {
        this.from = from;
        this.price = price;
    }

    public String getFrom() {
        return from;
    }

    public String getPrice() {
        return price;
    }
}

/*
 * Immutable event holding a type string and an offer id, both set in the constructor; the nested
 * annotation declares the close type constant.
 */
package com.alibaba.wireless.detail_dx.bottomfloat;

public class BottomFloatEvent {
    @interface TYPE {
        String CLOSE = "close";
    }
    private final String type;
    private final String offerId;

    public BottomFloatEvent(String type, String offerId) {
        this.type = type;
        this.offerId = offerId;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getType() {
        return type;
    }
}

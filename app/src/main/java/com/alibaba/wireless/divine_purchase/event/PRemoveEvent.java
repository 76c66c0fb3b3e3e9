/*
 * Immutable event holding one int position, given to the constructor and returned unchanged by
 * getPosition.
 */
package com.alibaba.wireless.divine_purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PRemoveEvent implements IMTOPDataObject {
    private int position;
    public PRemoveEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

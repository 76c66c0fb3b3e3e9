/*
 * Event holding one position for a clear request, set once at construction; the base purchase
 * fragment declares its handler.
 */
package com.alibaba.wireless.v5.purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PClearNonEffectiveEvent implements IMTOPDataObject {

    private int position;

    public PClearNonEffectiveEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Event holding one position, fixed at construction; the base purchase fragment declares a handler
 * for it.
 */
package com.alibaba.wireless.v5.purchase.event;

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

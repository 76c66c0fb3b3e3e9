/*
 * Event carrying the is304 flag and a position, both fixed at construction; the base purchase
 * fragment declares a handler for it.
 */
package com.alibaba.wireless.v5.purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PDataArriveEvent implements IMTOPDataObject {

    private boolean is304;

    private int position;

    public PDataArriveEvent(boolean is304, int position) {
        this.is304 = is304;
        this.position = position;
    }

    public boolean is304() {
        return is304;
    }

    public int getPosition() {
        return position;
    }
}

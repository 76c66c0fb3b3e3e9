/*
 * Immutable event carrying a single int position, set once at construction and returned by
 * getPosition.
 */
package com.alibaba.wireless.divine_purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCollectEvent implements IMTOPDataObject {
    private int position;

    public PCollectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Immutable event holding one int position, fixed by the constructor and read only through
 * getPosition.
 */
package com.alibaba.wireless.divine_purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCheckAllEvent implements IMTOPDataObject {
    private int position;
    public PCheckAllEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

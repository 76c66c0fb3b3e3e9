/*
 * Event holding one position for a validation request, set once; the base purchase fragment
 * declares its handler.
 */
package com.alibaba.wireless.v5.purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PValidateDataEvent implements IMTOPDataObject {

    private int position;

    public PValidateDataEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

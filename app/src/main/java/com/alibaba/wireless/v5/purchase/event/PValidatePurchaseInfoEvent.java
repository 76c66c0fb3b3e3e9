/*
 * Event holding one position, set once at construction and exposed read-only through getPosition.
 */
package com.alibaba.wireless.v5.purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PValidatePurchaseInfoEvent implements IMTOPDataObject {

    private int position;

    public PValidatePurchaseInfoEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

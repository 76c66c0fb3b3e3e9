/*
 * Event holding a single list position, fixed at construction and exposed read-only.
 */
package com.alibaba.wireless.v5.purchase.event;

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

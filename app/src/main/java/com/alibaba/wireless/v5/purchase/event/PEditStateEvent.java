/*
 * Event pairing a position with the edit state to apply; both values are set only through the
 * constructor and exposed read-only.
 */
package com.alibaba.wireless.v5.purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PEditStateEvent implements IMTOPDataObject {

    private int position;

    private boolean editState;

    public PEditStateEvent(int position, boolean editState) {
        this.position = position;
        this.editState = editState;
    }

    public boolean getEditState() {
        return editState;
    }

    public int getPosition() {
        return position;
    }
}

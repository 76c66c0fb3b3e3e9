/*
 * Immutable event pairing an int position with an edit flag; DingPurchaseItemFragment reacts only
 * when position is 2, turning the flag into a status string.
 */
package com.alibaba.wireless.divine_purchase.event;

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

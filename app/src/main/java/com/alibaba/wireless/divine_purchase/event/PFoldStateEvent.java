/*
 * Immutable event pairing an int position with a boolean fold flag, both fixed at construction and
 * read back unchanged through the two getters.
 */
package com.alibaba.wireless.divine_purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PFoldStateEvent implements IMTOPDataObject {
    private int position;
    private boolean foldState;

    public PFoldStateEvent(int position, boolean foldState) {
        this.position = position;
        this.foldState = foldState;
    }

    public boolean getFoldState() {
        return foldState;
    }

    public int getPosition() {
        return position;
    }
}

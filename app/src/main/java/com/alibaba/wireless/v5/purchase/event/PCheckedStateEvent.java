/*
 * Event carrying the purchase model whose checked state changed. isEqual compares by reference and
 * is false whenever the carried model is null, even for a null argument.
 */
package com.alibaba.wireless.v5.purchase.event;

import com.alibaba.wireless.purchase.IPurchaseModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCheckedStateEvent implements IMTOPDataObject {

    private IPurchaseModel model;

    public PCheckedStateEvent(IPurchaseModel m) {
        model = m;
    }

    public IPurchaseModel getModel() {
        return model;
    }

    public boolean isEqual(IPurchaseModel m) {
        return model != null && model == m;
    }

}

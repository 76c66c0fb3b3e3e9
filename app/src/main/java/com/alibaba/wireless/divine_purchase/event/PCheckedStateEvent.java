/*
 * Wraps one IPurchaseModel so receivers can test, via isEqual, which instance it targets.
 */
package com.alibaba.wireless.divine_purchase.event;

import com.alibaba.wireless.divine_purchase.purchase.IPurchaseModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCheckedStateEvent implements IMTOPDataObject {
    private IPurchaseModel model;

    public PCheckedStateEvent(IPurchaseModel item) {
        this.model = item;
    }

    public IPurchaseModel getModel() {
        return model;
    }

    /**
     * 判断是否为同一个数据模型实例
     */
    public boolean isEqual(IPurchaseModel purchaseModel) {
        // Reference identity, not equals(); a null model matches nothing, even a null argument.
        return model != null && model == purchaseModel;
    }
}

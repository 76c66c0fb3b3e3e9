/*
 * A plain data holder that groups a consignment model and a relation-apply model for the detail
 * page, each set and read through its own getter and setter pair, with no logic or checks of its
 * own.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.wireless.detail_v2.netdata.offer.TempActivityModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxConsignModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxRelationApplyModel;

public class DXFXModel {
    /**
     * Null until setConsignModel is called; the getter returns whatever was last stored.
     */
    private FxConsignModel consignModel;
    private FxRelationApplyModel relationApplyModel;
    private TempActivityModel tempActivityModel;

    public FxConsignModel getConsignModel() {
        return consignModel;
    }

    public void setConsignModel(FxConsignModel consignModel) {
        this.consignModel = consignModel;
    }

    public FxRelationApplyModel getRelationApplyModel() {
        return relationApplyModel;
    }

    public void setRelationApplyModel(FxRelationApplyModel relationApplyModel) {
        this.relationApplyModel = relationApplyModel;
    }

}

/*
 * Keeps the latest RepidDataModel from the response, calls setRepidaddsingle on it and posts it on
 * the view model's event bus. A null response is returned without being posted.
 */
package com.alibaba.wireless.divine_repid.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class RepidShopModel extends MtopModelSupport {
    private static transient ISurgeon $surgeonFlag;
    public RepidDataModel dataModel;

    @Override
    public Object transferData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, data});
        }
        // Overwritten on every response, so it holds only the most recent one, possibly null.
        this.dataModel = (RepidDataModel) data;
        if (this.dataModel != null) {
            this.dataModel.setRepidaddsingle();
            getViewModel().getEventBus().post(this.dataModel);
        }
        return this.dataModel;
    }
}

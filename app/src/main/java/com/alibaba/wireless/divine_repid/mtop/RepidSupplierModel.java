/*
 * Loads each response into the one RepidSupplierOrder held by this model and builds its list. It
 * returns that same object without posting any event.
 */
package com.alibaba.wireless.divine_repid.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSupplierOrder;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class RepidSupplierModel extends MtopModelSupport {
    private static transient ISurgeon $surgeonFlag;
    public RepidSupplierOrder repidSupplierOrder = new RepidSupplierOrder();

    @Override
    public Object transferData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, data});
        }
        // buildList runs after setData, so it works with the data of this response. No null check
        // is made first.
        this.repidSupplierOrder.setData((RepidDataModel) data);
        this.repidSupplierOrder.buildList();
        return this.repidSupplierOrder;
    }
}

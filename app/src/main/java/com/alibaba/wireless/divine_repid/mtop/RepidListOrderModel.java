/*
 * Feeds each response into the one RepidListOrder this model holds, builds its list and posts it
 * on the view model's event bus, returning the same object.
 */
package com.alibaba.wireless.divine_repid.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidListOrder;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class RepidListOrderModel extends MtopModelSupport {
    private static transient ISurgeon $surgeonFlag;
    public RepidListOrder repidBaseOrder = new RepidListOrder();

    @Override
    public Object transferData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, data});
        }
        // Unlike RepidGridOrderModel, there is no null check here, so a null response is passed to
        // setData as is.
        this.repidBaseOrder.setData((RepidDataModel) data);
        this.repidBaseOrder.buildList();
        getViewModel().getEventBus().post(this.repidBaseOrder);
        return this.repidBaseOrder;
    }
}

/*
 * Turns each response into the single RepidGridOrder held by this model, builds its list and
 * announces it on the view model's event bus, returning that same object.
 */
package com.alibaba.wireless.divine_repid.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidGridOrder;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class RepidGridOrderModel extends MtopModelSupport {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The same instance is filled by every non-null response and returned each time.
     */
    public RepidGridOrder repidGridOrder = new RepidGridOrder();

    @Override
    public Object transferData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, data});
        } else if (data == null) {
            return this.repidGridOrder;
        } else {
            // buildList runs after setData, so it works with this response in place. The post
            // comes last, so subscribers get the built order.
            this.repidGridOrder.setData((RepidDataModel) data);
            this.repidGridOrder.buildList();
            getViewModel().getEventBus().post(this.repidGridOrder);
            return this.repidGridOrder;
        }
    }
}

/*
 * Maps each response, a RepidOfferSkuData, into the one RepidSingleOrder this model holds and
 * returns it after buildList. Unlike the sibling models it posts nothing on the event bus, so
 * callers must use the return value.
 */
package com.alibaba.wireless.divine_repid.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferSkuData;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSingleOrder;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class RepidSingleModel extends MtopModelSupport {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Reused between responses. singleData keeps the raw input last passed in.
     */
    public RepidSingleOrder repidSingleOrder = new RepidSingleOrder();
    public RepidOfferSkuData singleData;

    public RepidSingleModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    public Object transferData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, data});
        }
        this.singleData = (RepidOfferSkuData) data;
        this.repidSingleOrder.setRepidSingleOrder(this.singleData);
        this.repidSingleOrder.buildList();
        return this.repidSingleOrder;
    }
}

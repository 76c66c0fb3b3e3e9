/*
 * Wraps each RepidOfferSkuData response in one reused RepidSingleOrder and rebuilds its list each
 * time; it posts nothing on the event bus.
 */
package com.alibaba.wireless.v5.repid.mtop;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.repid.mtop.model.RepidOfferSkuData;
import com.alibaba.wireless.v5.repid.mtop.model.RepidSingleOrder;

public class RepidSingleModel extends MtopModelSupport {
    public RepidSingleOrder repidSingleOrder = new RepidSingleOrder();
    public RepidOfferSkuData singleData;

    public RepidSingleModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        // The raw response also stays reachable through the public singleData field.
        singleData = (RepidOfferSkuData) data;
        repidSingleOrder.setRepidSingleOrder(singleData);
        repidSingleOrder.buildList();
        return repidSingleOrder;
    }

}

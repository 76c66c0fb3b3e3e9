/*
 * Stores each RepidDataModel response in one reused RepidListOrder, rebuilds its list and posts
 * that order on the view model's event bus before returning it.
 */
package com.alibaba.wireless.v5.repid.mtop;

import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidListOrder;

public class RepidListOrderModel extends MtopModelSupport {

    /**
     * Reused across responses: each call replaces the order's data instead of creating a new
     * order.
     */
    public RepidListOrder repidBaseOrder = new RepidListOrder();
    @Override
    public Object transferData(Object responseData) {
        RepidDataModel result = (RepidDataModel) responseData;
        repidBaseOrder.setData(result);
        repidBaseOrder.buildList();
        getViewModel().getEventBus().post(repidBaseOrder);
        return repidBaseOrder;
    }

}

/*
 * Loads each RepidDataModel response into one reused RepidSupplierOrder and rebuilds its list; the
 * order is returned but not posted on the event bus.
 */
package com.alibaba.wireless.v5.repid.mtop;

import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidSupplierOrder;

public class RepidSupplierModel extends MtopModelSupport{

    public RepidSupplierOrder repidSupplierOrder = new RepidSupplierOrder();


    @Override
    public Object transferData(Object responseData) {
        RepidDataModel result = (RepidDataModel) responseData;
        repidSupplierOrder.setData(result);
        repidSupplierOrder.buildList();
        return repidSupplierOrder;
    }

}

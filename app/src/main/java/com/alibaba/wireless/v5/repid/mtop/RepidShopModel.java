/*
 * Keeps the last RepidDataModel response, refreshes its selection totals and add flag, and posts
 * it on the view model's event bus when it is not null.
 */
package com.alibaba.wireless.v5.repid.mtop;

import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.repid.mtop.model.RepidDataModel;

public class RepidShopModel extends MtopModelSupport {
    public RepidDataModel dataModel;
    @Override
    public Object transferData(Object data) {
        dataModel = (RepidDataModel) data;
        if (dataModel != null){
            dataModel.setRepidaddsingle();
            getViewModel().getEventBus().post(dataModel);
        }
        return dataModel;
    }

}

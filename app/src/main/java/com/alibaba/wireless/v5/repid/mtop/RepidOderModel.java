/*
 * Receives a RepidDataModel response, recomputes its selection summary, tags it with the stored
 * action name and posts it on the view model's event bus.
 */
package com.alibaba.wireless.v5.repid.mtop;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.repid.mtop.model.RepidDataModel;

public class RepidOderModel extends MtopModelSupport{
    public RepidDataModel dataModel;
    public RepidOderModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        dataModel = (RepidDataModel) data;
        if (dataModel != null){
           dataModel.setRepidaddsingle();
            // setActionName must be called before the response arrives, or the posted model
            // carries a null actionName.
            dataModel.actionName =actionName;
            getViewModel().getEventBus().post(dataModel);
        }
        return dataModel;
    }
    public String actionName;

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}

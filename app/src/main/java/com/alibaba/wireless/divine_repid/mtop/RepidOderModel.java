/*
 * Keeps each response as a RepidDataModel, stamps it with the name given to setActionName, and
 * posts it on the view model's event bus. setActionName has to be called before the response
 * arrives for the posted model to carry that name.
 */
package com.alibaba.wireless.divine_repid.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class RepidOderModel extends MtopModelSupport {
    private static transient ISurgeon $surgeonFlag;
    public String actionName;
    /**
     * Replaced by every response, null included.
     */
    public RepidDataModel dataModel;

    public RepidOderModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    public Object transferData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, data});
        }
        this.dataModel = (RepidDataModel) data;
        // A null response is stored and returned but not posted, so subscribers only receive real
        // data.
        if (this.dataModel != null) {
            this.dataModel.setRepidaddsingle();
            // The name is copied at transfer time, so a later setActionName does not change models
            // already posted.
            this.dataModel.actionName = this.actionName;
            getViewModel().getEventBus().post(this.dataModel);
        }
        return this.dataModel;
    }

    public void setActionName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, name});
        } else {
            this.actionName = name;
        }
    }
}

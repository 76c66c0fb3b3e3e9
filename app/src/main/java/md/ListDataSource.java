/*
 * Holds a list model and loads it. initModel builds an MtopApi from a request config and
 * parameters and wraps it in an MtopListModel, and loadData and getListModel then work on that
 * model. Each method first offers its call to the InstrumentAPI dispatch check.
 */
package md;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.Map;

import app.list.MtopListModel;
import roc.MtopApiBuilder;

public final class ListDataSource {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by initModel and null until then; loadData and getListModel act on it only when it is an
     * MtopListModel.
     */
    public BaseDomainModel model;

    public final void initModel(JSONObject requestConfig, Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, requestConfig, params});
            return;
        }
        ISurgeon surgeon2 = $surgeonFlag;
        // This second check lets the dispatcher supply just the model instead of replacing the
        // whole call.
        if (InstrumentAPI.support(surgeon2, "3")) {
            this.model = (BaseDomainModel) surgeon2.surgeon$dispatch("3", new Object[]{this, requestConfig, params});
            return;
        }
        MtopApi mtopApi = MtopApiBuilder.buildMtopApi(requestConfig, params);
        // Makes the API parse responses into ListResponseData before the model wraps it.
        mtopApi.responseClass = ListResponseData.class;
        this.model = new MtopListModel(mtopApi);
    }

    /**
     * Loads through the model's own API with the given callback; before initModel, or with another
     * model type, it silently does nothing.
     */
    public final void loadData(IDataLoadCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, callback});
            return;
        }
        BaseDomainModel baseDomainModel = this.model;
        if (baseDomainModel instanceof MtopListModel) {
            MtopListModel mtopListModel = (MtopListModel) baseDomainModel;
            mtopListModel.load(callback, mtopListModel.getApi());
        }
    }

    /**
     * Returns null when no MtopListModel has been set.
     */
    public final MtopListModel getListModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (MtopListModel) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        BaseDomainModel baseDomainModel = this.model;
        if (baseDomainModel instanceof MtopListModel) {
            return (MtopListModel) baseDomainModel;
        }
        return null;
    }
}

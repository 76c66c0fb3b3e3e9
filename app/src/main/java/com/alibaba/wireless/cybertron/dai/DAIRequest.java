/*
 * Wraps one list data request. initDomainModel builds an MtopApi from the item JSON and options
 * and keeps it inside a ListModelSupport. request later starts a load through that model with the
 * caller's callback. The calls must come in that order: before initDomainModel, request does
 * nothing and getDomainModel returns null. Each public method first offers the call to the
 * instrumentation hook, which can take it over.
 */
package com.alibaba.wireless.cybertron.dai;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.ListModelSupport;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.utils.MtopApiBuilder;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.Map;

public class DAIRequest {

    /**
     * Set only by initDomainModel; calling it again replaces the model, so later requests use the
     * newest item and options.
     */
    private BaseModelSupport domainModel;

    public void initDomainModel(JSONObject newDaiItem, Map<String, String> bannerModuleOptions) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, newDaiItem, bannerModuleOptions});
            return;
        }
        domainModel = createDomainModel(newDaiItem, bannerModuleOptions);
    }

    public void request(IDataLoadCallback iDataLoadCallback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, iDataLoadCallback});
            return;
        }
        if (domainModel instanceof ListModelSupport) {
            ListModelSupport mtopModel = (ListModelSupport) domainModel;
            // The model's own api is passed back in, so the load uses exactly what
            // createDomainModel configured.
            mtopModel.load(iDataLoadCallback, mtopModel.getApi());
        }
    }

    private BaseModelSupport createDomainModel(JSONObject newDaiItemInfo, Map<String, String> bannerModuleOptions) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (BaseModelSupport) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, newDaiItemInfo, bannerModuleOptions});
        }

        // responseClass is set after building, so responses are parsed as ListResponseData
        // whatever the builder chose.
        MtopApi mtopApi = MtopApiBuilder.build(newDaiItemInfo, bannerModuleOptions);
        // 自定义返回类
        mtopApi.responseClass = ListResponseData.class;

        return new ListModelSupport(mtopApi);
    }

    public ListModelSupport getDomainModel() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (ListModelSupport) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // The instanceof test also covers a null model, so callers must handle null before
        // initDomainModel has run.
        if (domainModel instanceof ListModelSupport) {
            return (ListModelSupport) domainModel;
        }
        return null;
    }

    private static transient ISurgeon $surgeonFlag;
}

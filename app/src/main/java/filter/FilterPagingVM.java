/*
 * Supplies the data behind FilterListVM, which installs this model in its constructor:
 * asyncLoadData fetches the raw JSON from ForwardApi, and data2list returns the "modelList" array
 * from it as the list of group entries. Each method first checks the surgeon flag and, when
 * dispatch is supported for its id, hands the call over to it. mergeData does nothing beyond that
 * check.
 */
package filter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import offer.forward.ForwardApi;

/**
 * Paging loader for the filter list
 * 1. request data from the backend using asyncLoadData
 * 2. parse data into list with data2list method
 */
public final class FilterPagingVM extends APagingModel {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object asyncLoadData(APagingVM.Mode mode, String filter, String query) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[]{this, mode, filter, query});
        }
        // The mode, filter and query arguments are ignored, so every call fetches the same full
        // filter list.
        return ForwardApi.newInstance().getFilterList();
    }

    @Override
    public final List data2list(Object o) {
        // The cast requires o to be a JSONObject; any other type throws ClassCastException.
        JSONObject data = (JSONObject) o;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List) surgeon.surgeon$dispatch("2", new Object[]{this, data});
        }
        AppUtil.getApplication();
        DataBinding netData = new DataBinding(data);
        return  netData.getList("modelList");
    }

    @Override
    public final void mergeData(APagingVM.Mode mode, Object o) {
        JSONObject data = (JSONObject) o;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, mode, data});
        }
    }
}

/*
 * Paging model for the filter panel. asyncLoadData fetches the whole filter payload from
 * SDK.newInstance().getFavFilterData(), and data2list splits it into the group objects under
 * "modelList". Each method can be routed to $surgeonFlag by key.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class FavFilterModel extends APagingModel<JSONObject, JSONObject> {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public List<JSONObject> data2list(JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List) surgeon.surgeon$dispatch("2", new Object[]{this, jsonObject});
        }

        // Returns the JSON list under "modelList"; each element becomes one FavFilterItemVM
        // through FavFilterVM.item2ItemVM.
        return new DataBinding(AppUtil.getApplication(), jsonObject).getList("modelList");
    }

    @Override
    public void mergeData(APagingVM.Mode mode, JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Apart from the dispatch, the body is empty, so this model does not merge pages.
            surgeon.surgeon$dispatch("1", new Object[]{this, mode, jsonObject});
        }
    }

    @Override
    public JSONObject asyncLoadData(APagingVM.Mode mode, String currentPageKey, String pagesizeKey) throws MVVMException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[]{this, mode, currentPageKey, pagesizeKey});
        }

        // The mode and paging keys are not used, so each load requests the full filter data.
        return SDK.newInstance().getFavFilterData();
    }
}

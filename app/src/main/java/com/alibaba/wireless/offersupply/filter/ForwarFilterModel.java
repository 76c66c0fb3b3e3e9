/*
 * Paging model behind ForwardFilterVM that loads the whole filter document from the SDK, ignoring
 * the paging mode and both string arguments, and hands over its "modelList" array, one JSON object
 * per filter group.
 */
package com.alibaba.wireless.offersupply.filter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.offersupply.sdk.SDK;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class ForwarFilterModel extends APagingModel<JSONObject, JSONObject> {
    @Override
    public List<JSONObject> data2list(JSONObject jsonObject) {
        DataBinding dataBinding = new DataBinding(AppUtil.getApplication(),
                jsonObject);
        // Each element becomes a FavFilterItemVM through ForwardFilterVM.item2ItemVM.
        return dataBinding.getList("modelList");
    }

    @Override
    public JSONObject asyncLoadData(APagingVM.Mode mode, String s, String s1) throws MVVMException {
        return SDK.newInstance().getForwardFilterData();
    }

    @Override
    public void mergeData(APagingVM.Mode mode, JSONObject result) {

    }
}

/*
 * Paging model behind FilterViewModel2. asyncLoadData fetches the filter groups through the
 * FavoriteApi singleton. data2list pulls the "modelList" objects out of that JSON response so the
 * view model can turn each one into a FilterGroupVM. Every method first offers the call to the
 * $surgeonFlag hook under its own index.
 */
package filter2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.AppUtil;
import api.FavoriteApi;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;

import java.util.List;

public final class FilterPagingSource extends APagingModel {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void mergeData(APagingVM.Mode mode, Object o) {
        JSONObject response = (JSONObject) o;
        // Hook "1" receives the mode and the response; there is no return after it, but no other
        // code follows.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, mode, response});
        }
    }

    @Override
    public final List data2list(Object o) {
        JSONObject response = (JSONObject) o;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (List) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, response});
        }
        AppUtil.getApplication();
        // The result is the list under "modelList" as read by DataBinding; each element is passed
        // to FilterViewModel2.createItemVM.
        return new DataBinding(response).getObjectList("modelList");
    }

    @Override
    public final Object asyncLoadData(APagingVM.Mode mode, String pageData, String pageState) throws MVVMException {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, mode, pageData, pageState});
        }
        // Mode, pageData and pageState are not passed on, so every page request fetches the same
        // full set of groups.
        return FavoriteApi.getInstance().fetchFilterGroups();
    }
}

/*
 * Builds a list screen by binding the pick_receylist layout to the view model of a lazily created
 * PickBodyMtop. onCreateView goes through executeBinding, which calls getDomainModel, so the
 * request is configured on the first call and the same model is reused after that.
 */
package com.alibaba.wireless.v5.pick.view;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.v5.pick.mtop.PickBodyMtop;
import com.alibaba.wireless.v5.repid.mtop.model.RepidData;

import java.util.HashMap;
import java.util.Map;

public class PickBodyView implements BaseAlidatadingView {
    public Activity activity;
    protected View mContentView;
    public PickBodyMtop pickBodyMtop;

    public PickBodyView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView() {
        return executeBinding(R.layout.pick_receylist);
    }
    @Override
    public IDomainModel getDomainModel() {
        // Built once: the request is looked up by API name, its response is parsed into RepidData,
        // and it is given a fixed cid plus an empty params map. Later calls return the same model.
        if(pickBodyMtop == null){
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
            api.responseClass = RepidData.class;
            Map<String, String> params = new HashMap<>();
            api.put("cid", "listTiaoHuoConentData:listTiaoHuoConentData");
            api.put("params", params);
            pickBodyMtop = new PickBodyMtop(api);
        }
        return pickBodyMtop;
    }

    protected View executeBinding(int layoutId) {
        BindService bindService = ServiceManager.get(BindService.class);
        // Each call binds a new view and overwrites mContentView with it.
        mContentView = bindService.bind(activity, layoutId, getDomainModel().getViewModel());
        return mContentView;
    }

}

/*
 * Search-type screen that builds a widget-service request for a list and turns a submit click into
 * a batch add-to-cart call. It relies on fields and helpers inherited from RepidBaseActivity, such
 * as repidOderModel, repidDataModel, jsonData, pageType and eventBus. A search click opens another
 * screen by intent action. A submit click joins the selected data into a string, and addJhds sends
 * it with a listener built on the inherited eventBus.
 */
package com.alibaba.wireless.v5.repid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.v5.repid.mtop.RepidOderModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidData;
import com.alibaba.wireless.v5.repid.mtop.net.ComponentRequireLoginListens;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索类型
 */
public class RepidTitleActivity extends RepidBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repid_search_main_activity);
        initViews();
    }

    public void initViews() {
        titleBarView = (AlibabaTitleBarView) findViewById(R.id.v5_search_result_title);
    }

    @Override
    public IDomainModel getDomainModel() {
        // Built once; the request carries a fixed cid and an empty params map, and the model is
        // tagged with the action name "repidactivity".
        if (repidOderModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api.responseClass = RepidData.class;
            Map<String, String> hashmap = new HashMap<>();
            api.put("cid", "queryRepList:queryRepList");
            api.put("params", hashmap);
            repidOderModel = new RepidOderModel(api);
            repidOderModel.setActionName("repidactivity");
        }
        return repidOderModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        String onClickStr = clickEvent.getEvent();
        // The two ids are tested separately rather than with else-if, but the strings differ, so
        // one click can match at most one branch.
        if ("repidMainSearchid".equals(onClickStr)) {
            Intent intent = new Intent("com.alibaba.wireless.v5.repid.activity.repidinputsearch");
            startActivity(intent);
        }

        // Submit clicks are ignored until repidDataModel has been set.
        if ("repidsubmitselector".equals(onClickStr) && repidDataModel != null) {
            jsonData = repidDataModel.addJoinData();
            addJhds(jsonData);
        }
    }

    public void addJhds(String params) {
        // A null join result sends nothing and leaves pageType unchanged; otherwise the log fields
        // are set before the request is fired.
        if (params != null) {
            pageType.put("pageType", "normal");
            pageType.put("replenishTypze", "bigReplenish");
            setLogButtonName();
            ComponentRequireLoginListens loginListens = new ComponentRequireLoginListens(eventBus);
            V5RequestApi.requestBatchAddCartTest(params, loginListens);
        }
    }
}

/*
 * Shows the replenishment list for one seller. The sellerId and company name come from the launch
 * intent. The name is shown in a custom title view whose search icon opens a keyword search
 * screen, and sellerId goes into a lazily built mtop request tagged with an action name. Submit is
 * recognized by the event name rather than a view id, and it sends the selected rows as a batch
 * cart add.
 */
package com.alibaba.wireless.v5.repid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.repid.mtop.RepidOderModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidData;
import com.alibaba.wireless.v5.repid.mtop.net.ComponentRequireLoginListens;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class RepidShopActivity extends RepidBaseActivity implements View.OnClickListener {
    public String sellerId;
    public String companName;
    public View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read first, because addTitleView (run from initViews) shows companName
        // and getDomainModel copies sellerId into the request.
        getIntentData();
        setContentView(R.layout.repid_shop_main);
        fragmentManger.setCurrentItem(0);
        initViews();
    }

    public void initViews() {
        titleBarView = (AlibabaTitleBarView) this.findViewById(R.id.v5_search_result_title);
        addTitleView();
    }

    /**
     * 设置标题栏中间的公司名与搜索入口
     */
    public void addTitleView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        titleView = inflater.inflate(R.layout.repid_shop_centitle, null);
        TextView title = (TextView) titleView.findViewById(R.id.shop_title);
        titleView.findViewById(R.id.shop_searchid).setOnClickListener(this);
        title.setText(companName);
        // The inflated view replaces the title bar's center area, so companName must already be
        // set when this runs.
        titleBarView.setCenterCustomView(titleView);
    }

    public void getIntentData() {
        Intent intent = getIntent();
        sellerId = intent.getStringExtra("sellerId");
        companName = intent.getStringExtra("companName");
    }

    @Override
    public IDomainModel getDomainModel() {
        if (repidOderModel == null) {
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            mtopApi.responseClass = RepidData.class;
            Map<String, String> params = new HashMap<String, String>();
            params.put("sellerId", sellerId);
            mtopApi.put("cid", "queryRepList:queryRepList");
            mtopApi.put("params", params);
            repidOderModel = new RepidOderModel(mtopApi);
            // The action name is set only when the model is first built; the cached model keeps it
            // afterwards.
            repidOderModel.setActionName("repidshopactivity");  // 设置标识
        }
        return repidOderModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Submit is matched by event name here, unlike the other two pages, which compare the
        // source view id with the submit button.
        if ("repidsubmitselector".equals(clickEvent.getEvent())) {
            if (repidDataModel != null) {
                jsonData = repidDataModel.addJoinData();
                addJhds(jsonData);
            }
        }
    }

    public void addJhds(String data) {
        // Null data skips everything. Otherwise this page logs an extra click, then tags the
        // shared pageType map as a big replenish on a normal page before setLogButtonName and the
        // batch add.
        if (data != null) {
            this.pageType.put("pageType", "normal");
            this.pageType.put("replenishType", "bigReplenish");
            UTLog.pageButtonClick("replenish_tab_company_company_click");
            setLogButtonName();
            ComponentRequireLoginListens requireLoginListens = new ComponentRequireLoginListens(eventBus);
            V5RequestApi.requestBatchAddCartTest(data, requireLoginListens);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shop_searchid) {
            // The search screen is started by intent action alone, so some activity must declare
            // that action for the start to resolve.
            Intent intent = new Intent("com.alibaba.wireless.v5.repid.activity.repidinputsearch");
            startActivity(intent);
        }
    }
}

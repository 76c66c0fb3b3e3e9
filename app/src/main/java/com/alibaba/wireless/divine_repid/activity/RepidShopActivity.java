/*
 * Shows the replenishment list for one seller. The intent gives sellerId, which goes into the
 * request params, and a company name shown in a custom centre title. The title's search button
 * starts the search input screen. The request model is built once with the seller map and a page
 * name. A submit is recognised by the event's action string "repidsubmitselector", not by a view
 * id.
 */
package com.alibaba.wireless.divine_repid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_repid.mtop.model.RepidData;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import pj.RepidJoinHelper;
import qj.RepidOrderDomainModel;
import sj.RepidEventListener;
import ut.ViewClickEvent;

public class RepidShopActivity extends RepidBaseActivity implements View.OnClickListener {
    public String sellerId;
    /**
     * Shown as is in the title, and null if the extra is missing.
     */
    public String companName;
    /**
     * Inflated again on each addTitleView call and set as the title bar's centre view.
     */
    public View titleView;

    public void addJhds(String data) {
        if (data == null) {
            return;
        }
        pageType.put("pageType", "normal");
        // The same "replenishType" key as the search result and shipment screens use.
        pageType.put("replenishType", "bigReplenish");
        // Only this screen logs an extra click before setLogButtonName.
        UTLog.pageButtonClick("replenish_tab_company_company_click");
        setLogButtonName();
        RepidJoinHelper.submit(data, new RepidEventListener(eventBus));
    }

    /**
     * Needs titleBarView set already, which initViews does just before calling this.
     */
    public void addTitleView() {
        titleView = LayoutInflater.from(this).inflate(R.layout.repid_shop_centitle, null);
        TextView tv = (TextView) titleView.findViewById(R.id.shop_title);
        titleView.findViewById(R.id.shop_searchid).setOnClickListener(this);
        tv.setText(companName);
        titleBarView.setCenterCustomView(titleView);

    }


    @Override
    public IDomainModel getDomainModel() {

        if (repidOderModel == null) {
            MtopApi api = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api.responseClass = RepidData.class;
            HashMap<String, Object> params = new HashMap<>();
            params.put("sellerId", sellerId);
            api.put("cid", "queryRepList:queryRepList");
            api.put("params", params);
            repidOderModel = new RepidOrderDomainModel(api);
            // Only this screen sets a page name on the model.
            repidOderModel.setPageName("repidshopactivity");
        }
        return repidOderModel;
    }

    public void getIntentData() {
        Intent intent = this.getIntent();
        // Both extras are null when absent.
        sellerId = intent.getStringExtra("sellerId");
        companName = intent.getStringExtra("companName");
    }

    public void initViews() {
        titleBarView = (AlibabaTitleBarView) this.findViewById(R.id.v5_search_result_title);
        addTitleView();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shop_searchid) {
            // An implicit action with no setPackage, unlike the menu intents on the shipment
            // screen.
            Intent intent = new Intent("com.alibaba.wireless.v5.repid.activity.repidinputsearch");
            IntentPackageAdapter.startActivity(this,intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews so the company name is ready for the title.
        getIntentData();
        this.setContentView(R.layout.repid_shop_main);
        fragmentManger.setCurrentItem(0);
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        // Calling equals on the constant means a null action just doesn't match. With no data
        // model yet, the event is ignored.
        if ("repidsubmitselector".equals(event.getAction())) {
            if (repidDataModel == null) {

                return;
            }
            // As on the shipment screen, jsonData holds the result, and a null result submits
            // nothing.
            addJhds(jsonData = repidDataModel.addJoinData());
        }
    }
}

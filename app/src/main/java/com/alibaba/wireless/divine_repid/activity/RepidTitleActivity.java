/*
 * Shows the replenishment list screen and uses the fields and helpers it inherits from
 * RepidBaseActivity. onCreate sets the layout and binds the title bar. Click events either open
 * the input-search screen or submit the selected rows. A submit turns the domain model's selection
 * into a JSON string and hands it to RepidJoinHelper, with a listener wrapping the inherited event
 * bus. getDomainModel builds the list request once and reuses it afterwards.
 */
package com.alibaba.wireless.divine_repid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_repid.mtop.model.RepidData;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import pj.RepidJoinHelper;

import qj.RepidOrderDomainModel;

import sj.RepidEventListener;

import ut.ViewClickEvent;

public class RepidTitleActivity extends RepidBaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repid_search_main_activity);
        initViews();
    }

    public void initViews() {
        // Fills the inherited titleBarView field.
        titleBarView = (AlibabaTitleBarView) this.findViewById(R.id.v5_search_result_title);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        String action = event.getAction();
        if("repidMainSearchid".equals(action)){
            // Opens the input-search screen by intent action, not by class, through
            // IntentPackageAdapter.
            Intent intent = new Intent("com.alibaba.wireless.v5.repid.activity.repidinputsearch");
            IntentPackageAdapter.startActivity(this,intent);
        }

        if("repidsubmitselector".equals(action)){
            // A submit before repidDataModel is set does nothing.
            if(repidDataModel == null){
                return ;
            }
            // The JSON is kept in the inherited jsonData field before it is sent.
            jsonData = repidDataModel.addJoinData();
            addJhds(jsonData);
        }
    }

    public void addJhds(String json) {
        // A null result from addJoinData stops here, so nothing is logged or joined.
        if(json == null){
            return ;
        }
        // Page-type tags go into the inherited map before setLogButtonName and the join run.
        pageType.put("pageType", "normal");
        pageType.put("replenishTypze", "bigReplenish");
        setLogButtonName();
        RepidJoinHelper.join(json,new RepidEventListener(eventBus));
    }

    @Override
    public IDomainModel getDomainModel(){
        if(repidOderModel == null){
            // Built once with a fixed cid and an empty params map, parsed into RepidData and
            // tagged with the source name "repidactivity".
            MtopApi api =  MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api.responseClass = RepidData.class;
            HashMap<String, String> params = new HashMap<String, String>();
            api.put("cid", "queryRepList:queryRepList");
            api.put("params",params);
            repidOderModel = new RepidOrderDomainModel(api);
            repidOderModel.setSourceName("repidactivity");
        }
        return repidOderModel;
    }

}

/*
 * Shows the replenishment list for one order. The orderId from the intent goes, as a plain map,
 * into the "params" of a request model built once. The title bar's overflow menu gets four
 * entries. Three route through OnClickListener by item id, and a help entry has its own listener.
 * A submit click stores the data model's join data in jsonData and submits it tagged
 * "normal"/"smallReplenish". Each resume logs a page click carrying the orderId.
 */
package com.alibaba.wireless.divine_repid.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_repid.mtop.model.RepidData;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.RefererUtils;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.nav2.NavRouter;
import pj.RepidJoinHelper;
import qj.RepidOrderDomainModel;
import sj.RepidEventListener;
import ut.ViewClickEvent;

import java.util.HashMap;
import java.util.Map;

public class RepidShmentActivity extends RepidBaseActivity implements MenuInfo.MenuClickListener {
    /**
     * Null when the intent has no "orderId" extra, and then the resume log is skipped.
     */
    public String orderId;

    @Override
    public void OnClickListener(int menuId) {
        switch (menuId) {
            case 0:
                Intent intentbuy = new Intent("android.alibaba.action.purchase_native");
                // setPackage limits the implicit action to activities in this app's package.
                intentbuy.setPackage(getPackageName());
                IntentPackageAdapter.startActivity(this,intentbuy);
                break;
            case 1:
                Uri homeUri = Uri.parse("http://home.m.market.example/index.htm");
                NavRouter.create(null).navigate(homeUri);
                break;
            case 2:
                Intent toFeedback = new Intent("android.alibaba.action.feedback");
                toFeedback.setPackage(getPackageName());
                IntentPackageAdapter.startActivity(this,toFeedback);
                break;
        }
    }

    public void addJhds(String data) {
        if (data == null) {
            return;
        }
        // Same keys as the search screen, but with the "normal" page type and "smallReplenish".
        pageType.put("replenishType", "smallReplenish");
        pageType.put("pageType", "normal");
        setLogButtonName();
        RepidJoinHelper.submit(data, new RepidEventListener(eventBus));
    }

    public void buttonOnclick() {
        HashMap<String, String> map = new HashMap<String, String>();
        // An empty or null orderId logs nothing.
        if (!TextUtils.isEmpty(orderId)) {
            map.put("orderId", orderId);
            UTLog.pageButtonClickExt("replenish_page_small", map);
        }

    }

    @Override
    public IDomainModel getDomainModel() {
        if (repidOderModel == null) {
            MtopApi api = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api.responseClass = RepidData.class;
            // Unlike the search screen, the map goes in as an object rather than a JSON string.
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", orderId);
            api.put("cid", "queryRepList:queryRepList");
            api.put("params", params);
            repidOderModel = new RepidOrderDomainModel(api);
        }
        return repidOderModel;
    }

    public void getIntentKw() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
    }

    public void initViews() {
        titleBarView = (AlibabaTitleBarView) findViewById(R.id.v5_search_result_title);
        titleBarView.setTitle(getResources().getString(R.string.repid_search_main_title_name));
        // Clearing first leaves the menu with only these four entries, so earlier items are not
        // duplicated.
        titleBarView.clearMoreMenu();
        MenuInfo menuInfojhd = new MenuInfo();
        menuInfojhd.setTitle("\u8fdb\u8d27\u5355");
        menuInfojhd.setIconResId(R.drawable.popup_icon_jinhuodan);
        // The item id is the menuId passed back to OnClickListener, so it must match the switch
        // cases.
        menuInfojhd.setItemId(0);
        menuInfojhd.setClickListener(this);
        titleBarView.addMoreModel(menuInfojhd);

        MenuInfo menuInfoHome = new MenuInfo();
        menuInfoHome.setTitle("\u9996\u9875");
        menuInfoHome.setItemId(1);
        menuInfoHome.setClickListener(this);
        menuInfoHome.setIconResId(R.drawable.v6_titleview_icon_home);
        titleBarView.addMoreModel(menuInfoHome);

        MenuInfo menuInfoFeedBack = new MenuInfo();
        menuInfoFeedBack.setTitle("\u610f\u89c1\u53cd\u9988");
        menuInfoFeedBack.setIconResId(R.drawable.dropdown_icon_yjf);
        menuInfoFeedBack.setItemId(2);
        menuInfoFeedBack.setClickListener(this);
        titleBarView.addMoreModel(menuInfoFeedBack);

        // Id 6001 is outside the switch cases. The click is logged, and the help page's address
        // gets a referer appended before navigation.
        MenuInfo menuHelp = new MenuInfo(6001, R.drawable.detail_more_aniu, "阿牛智服", new MenuInfo.MenuClickListener() {
            @Override
            public final void OnClickListener(int i) {
                UTLog.pageButtonClick("more_help");
                Uri helpUri = Uri.parse(RefererUtils.appendReferer(mActivity, "https://gcx.shop.example/cbu/aniuwireless/portal.htm"));
                NavRouter.create(null).navigate(helpUri);
            }
        });
        titleBarView.addMoreModel(menuHelp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentKw();
        this.setContentView(R.layout.repid_shment_activity);
        // The title bar is set up before the first page is selected.
        initViews();
        fragmentManger.setCurrentItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        if (event.getView().getId() == R.id.repid_btn_submit) {
            if (repidDataModel == null) {

                return;
            }
            // jsonData keeps the result even when it is null. addJhds then returns without
            // submitting.
            addJhds(jsonData = repidDataModel.addJoinData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs again on every return to the screen, not only on first open.
        buttonOnclick();
    }
}

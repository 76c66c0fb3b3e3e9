/*
 * Lists the hot restocked companies for the logged-in member. onCreate sets up the list view and
 * adapter, shows the loading state, and calls loadData. loadData asks QuickReplenishmentBO for the
 * data through requestListener2. That listener either fills the HotCompanyAdapter or switches the
 * view to its no-data or no-network state. Pull-to-refresh is turned off, so the list loads once,
 * from onCreate. Tapping a row logs the company's member id and opens that company's storefront
 * page.
 */
package com.alibaba.wireless.v5.replenishment.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.replenishment.mtop.QuickReplenishmentBO;
import com.alibaba.wireless.v5.replenishment.mtop.model.HotRestockedCompanyData;
import com.alibaba.wireless.v5.replenishment.mtop.model.HotRestockedCompanyResponseData;
import com.alibaba.wireless.v5.replenishment.view.HotCompanyAdapter;
import com.alibaba.wireless.v5.replenishment.view.QuickReplenishmentRefreshView;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.view.CommonViewContexts;

/**
 * 热门补货商家
 */
public class QuickReplenishmentHotCompanyActivity extends V6BaseTitleActivity implements AdapterView.OnItemClickListener {

    private QuickReplenishmentRefreshView<HotRestockedCompanyData> mQuickReplenishmentRefreshView;

    private HotCompanyAdapter mHotCompanyAdapter;

    private SafeHandler mSafeHandler;

    @Override
    protected String getCommonTitle() {
        return getString(R.string.v5_quick_replenishment_title_hot_company);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_quick_replenishment_offers_activity);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mSafeHandler = new SafeHandler(Looper.getMainLooper());
        initUI();
        // The loading state is shown before the request starts and is dismissed when data arrives.
        mQuickReplenishmentRefreshView.show(CommonViewContexts.LOADING);
        loadData();
    }

    private void initUI() {
        mQuickReplenishmentRefreshView = (QuickReplenishmentRefreshView) findViewById(R.id.v5_quick_replenishment_refresh_view);
        mQuickReplenishmentRefreshView.setVisibility(View.VISIBLE);
        mQuickReplenishmentRefreshView.getBaseListView().setPullToRefreshEnabled(false);
        mQuickReplenishmentRefreshView.setOnItemClickListener(this);
        // This text is shown whenever the view enters its no-data state: when there is no member
        // id, when the result is empty, or when onUINoData is called.
        mQuickReplenishmentRefreshView.setNoDataObject("暂无热门补货");
        mHotCompanyAdapter = new HotCompanyAdapter(mActivity);
        mQuickReplenishmentRefreshView.setAdapter(mHotCompanyAdapter);
    }

    /**
     * Without a member id no request is sent, and the view goes straight to the no-data state.
     */
    public void loadData() {
        String memberId = LoginStorage.getInstance().getMemberId();
        if(TextUtils.isEmpty(memberId)) {
            mQuickReplenishmentRefreshView.onUINoData();
        }else {
            QuickReplenishmentBO.instance().getHotRestockedCompany(memberId,requestListener2);
        }

    }

    /**
     * As a field initializer, this listener is created before onCreate runs, so it is never null
     * when loadData passes it to the request.
     */
    private V5RequestListener2<HotRestockedCompanyResponseData> requestListener2 = new V5RequestListener2<HotRestockedCompanyResponseData>() {

        @Override
        public void onUINoData() {
            mQuickReplenishmentRefreshView.onUINoData();
        }

        @Override
        public void onUINoNet() {
            mQuickReplenishmentRefreshView.onUINoNet();
        }

        @Override
        public void onUIDataArrive(Object apiContext, HotRestockedCompanyResponseData res) {
            // Loading and refresh are cleared before the result is checked, so an empty response
            // still removes the spinner before the no-data state is shown.
            mQuickReplenishmentRefreshView.dismiss();
            mQuickReplenishmentRefreshView.onRefreshCompleted();
            // A null response, a null result list or an empty list are all handled the same way,
            // by showing no data.
            if (res == null || res.getResult() == null || res.getResult().size() <= 0) {
                onUINoData();
                return;
            }
            mHotCompanyAdapter.setList(res.getResult());

        }

        @Override
        public void onUIProgress(Object apiContext, String desc, int size, int total) {

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is read from the list's adapter by position and cast to
        // HotRestockedCompanyData.
        HotRestockedCompanyData companyData = (HotRestockedCompanyData) parent.getAdapter().getItem(position);
       UTLog.pageButtonClickExt("ksbh_company_hot_restock_click", "member_id="+companyData.getMemberId());
        // The company's member id fills the %s in the page address. For example, a member id of
        // abc123 produces the query memberId=abc123.
        Nav.from(mActivity).to(Uri.parse(String.format("http://storefront.example/page/index.html?memberId=%s", companyData.getMemberId())));
    }

    
}

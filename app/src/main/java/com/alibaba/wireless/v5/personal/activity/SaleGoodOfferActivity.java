/*
 * Activity that loads the display BU list through PersonalBaseActivity and renders it into a
 * SaleGoodOfferView. A loading indicator is shown until data arrives. A missing result or a lost
 * network switches the view to a retryable state, and each retry shows loading again and repeats
 * the request. Entry, creation and render times are reported to AppMonitor, with cached responses
 * excluded.
 */
package com.alibaba.wireless.v5.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.personal.mtop.data.GetDisplayBUListResponseData;
import com.alibaba.wireless.v5.personal.view.SaleGoodOfferView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class SaleGoodOfferActivity extends PersonalBaseActivity {

    /**
     * TAG
     */
    private final static String TAG = SaleGoodOfferActivity.class.getSimpleName();
    /**
     * 主要承载view层
     */
    private SaleGoodOfferView mSaleGoodOfferView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // totalTime closes only after a non-cached successful render; onCreateInitTime closes at
        // the first onResume.
        AppMonitor.Stat.begin("SaleGoodOfferActivity", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("SaleGoodOfferActivity", "EnterTime", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_personal_salegoodoffer);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppMonitor.Stat.end("SaleGoodOfferActivity", "EnterTime", "onCreateInitTime");
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initView(){
        super.initView();

        // 初始化View
        mSaleGoodOfferView = (SaleGoodOfferView) findViewById(R.id.v5_personal_salegoodofferview);
        mSaleGoodOfferView.setVisibility(View.VISIBLE);
        // Passes the popup window and adapter fields inherited from PersonalBaseActivity to the
        // view.
        mSaleGoodOfferView.setBuPopParams(mBuPopupWindow, mPopBuAdapter);
        mSaleGoodOfferView.show(CommonViewContexts.LOADING);

        // The outcome returns through the overridden onDisplayBUListDataReceived, handleUINoData
        // or handleUINoNet hooks.
        getDisplayBUList();
    }

    @Override
    protected void onDisplayBUListDataReceived(GetDisplayBUListResponseData res, boolean isCache) {
        // The isCache flag keeps cached responses out of the render and total timings; only a
        // fresh response ends them.
        if (!isCache) {
            AppMonitor.Stat.begin("SaleGoodOfferActivity", "EnterTime", "onDataRenderTime");
        }
        mSaleGoodOfferView.dismiss(CommonViewContexts.LOADING);
        // A null response or null result falls back to the no-data state without ending the
        // timers.
        if(res == null || res.getResult() == null){
            handleUINoData();
            return;
        }
        mSaleGoodOfferView.refreshDisplayBu(res.getResult());
        if (!isCache) {
            AppMonitor.Stat.end("SaleGoodOfferActivity", "EnterTime", "onDataRenderTime");
            AppMonitor.Stat.end("SaleGoodOfferActivity", "EnterTime", "totalTime");
        }
    }

    /**
     * 无数据
     */
    @Override
    protected void handleUINoData(){
        mSaleGoodOfferView.dismiss(CommonViewContexts.LOADING);
        mSaleGoodOfferView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                // The retry clears the current state view, shows loading and issues the same
                // request again.
                mSaleGoodOfferView.dismiss();
                mSaleGoodOfferView.show(CommonViewContexts.LOADING);
                getDisplayBUList();
            }
        });
    }

    /**
     * 无网
     */
    @Override
    protected void handleUINoNet(){
        // Same as the no-data case, but it shows the no-network state.
        mSaleGoodOfferView.dismiss(CommonViewContexts.LOADING);
        mSaleGoodOfferView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                mSaleGoodOfferView.dismiss();
                mSaleGoodOfferView.show(CommonViewContexts.LOADING);
                getDisplayBUList();
            }
        });
    }
}

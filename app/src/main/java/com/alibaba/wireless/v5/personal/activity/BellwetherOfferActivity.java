/*
 * Screen that shows a loading state, requests the display BU list through PersonalBaseActivity,
 * and then renders the result into a BellwetherOfferView. It can also show a no-data or no-network
 * state, each with a retry. The retry clears the view, shows loading and requests the list again,
 * so every attempt re-enters the same callbacks. AppMonitor timings cover creation, rendering and
 * total entry time, and only for non-cached responses.
 */
package com.alibaba.wireless.v5.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.personal.mtop.data.GetDisplayBUListResponseData;
import com.alibaba.wireless.v5.personal.view.BellwetherOfferView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class BellwetherOfferActivity extends PersonalBaseActivity{

    /**
     * TAG
     */
    private final static String TAG = BellwetherOfferActivity.class.getSimpleName();
    /**
     * 主要承载view层
     */
    private BellwetherOfferView mBellwetherOfferView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // totalTime is ended only after a non-cached render succeeds. onCreateInitTime is ended in
        // onResume, so it spans from here to the first resume.
        AppMonitor.Stat.begin("BellwetherOfferActivity", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("BellwetherOfferActivity", "EnterTime", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_personal_bellwetheroffer);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppMonitor.Stat.end("BellwetherOfferActivity", "EnterTime", "onCreateInitTime");
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initView(){
        super.initView();

        // 初始化View
        mBellwetherOfferView = (BellwetherOfferView) findViewById(R.id.v5_personal_bellwetherofferview);
        mBellwetherOfferView.setVisibility(View.VISIBLE);
        // Hands the popup window and adapter fields inherited from PersonalBaseActivity to the
        // view before any data arrives.
        mBellwetherOfferView.setBuPopParams(mBuPopupWindow, mPopBuAdapter);
        mBellwetherOfferView.show(CommonViewContexts.LOADING);

        // getDisplayBUList comes from PersonalBaseActivity; this class reacts to its outcome only
        // through the overridden hooks below.
        getDisplayBUList();
    }

    /**
     * 获取展示BU列表成功
     * @param res
     */
    @Override
    protected void onDisplayBUListDataReceived(GetDisplayBUListResponseData res, boolean isCache){
        // Cached deliveries skip timing, so render time and total time are recorded only when a
        // fresh response is drawn.
        if (!isCache) {
            AppMonitor.Stat.begin("BellwetherOfferActivity", "EnterTime", "onDataRenderTime");
        }
        mBellwetherOfferView.dismiss(CommonViewContexts.LOADING);
        // A null response or null result falls back to the no-data state, and the timers begun
        // above stay open.
        if(res == null || res.getResult() == null){
            handleUINoData();
            return;
        }
        mBellwetherOfferView.refreshDisplayBu(res.getResult());
        if (!isCache) {
            AppMonitor.Stat.end("BellwetherOfferActivity", "EnterTime", "onDataRenderTime");
            AppMonitor.Stat.end("BellwetherOfferActivity", "EnterTime", "totalTime");
        }
    }

    /**
     * 没有数据
     */
    @Override
    protected void handleUINoData(){
        mBellwetherOfferView.dismiss(CommonViewContexts.LOADING);
        mBellwetherOfferView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                // Clears whichever state view is shown, then restarts the load exactly as initView
                // does.
                mBellwetherOfferView.dismiss();
                mBellwetherOfferView.show(CommonViewContexts.LOADING);
                getDisplayBUList();
            }
        });
    }

    /**
     * 没有网络
     */
    @Override
    protected void handleUINoNet(){
        // Same retry flow as the no-data case, but it shows the no-network state instead.
        mBellwetherOfferView.dismiss(CommonViewContexts.LOADING);
        mBellwetherOfferView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                mBellwetherOfferView.dismiss();
                mBellwetherOfferView.show(CommonViewContexts.LOADING);
                getDisplayBUList();
            }
        });
    }
}

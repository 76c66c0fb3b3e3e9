/*
 * Activity that requests the display BU list through PersonalBaseActivity and renders it into a
 * TalentBuyerOfferView. On failure it shows a retryable no-data or no-network state, and each
 * retry reloads through the same path. The enableTouch flag links the data callback to the
 * batch-change action: clicks are ignored until a non-null result has been rendered once. Entry
 * and render timings go to AppMonitor, with cached responses skipped. A separate action opens the
 * favorites screen inside this app.
 */
package com.alibaba.wireless.v5.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.personal.mtop.data.GetDisplayBUListResponseData;
import com.alibaba.wireless.v5.personal.view.TalentBuyerOfferView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class TalentBuyerOfferActivity extends PersonalBaseActivity {

    /**
     * TAG
     */
    private final static String TAG = TalentBuyerOfferActivity.class.getSimpleName();
    /**
     * 主要承载view层
     */
    private TalentBuyerOfferView mTalentBuyerOfferView;
    /**
     * Set to true on the first successful render and never reset, so a later failed retry still
     * leaves batch changes enabled.
     */
    private boolean enableTouch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // totalTime ends only after a non-cached render; onCreateInitTime ends at the first
        // onResume.
        AppMonitor.Stat.begin("TalentBuyerOfferActivity", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("TalentBuyerOfferActivity", "EnterTime", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_personal_talentbuyeroffer);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppMonitor.Stat.end("TalentBuyerOfferActivity", "EnterTime", "onCreateInitTime");
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initView(){
        super.initView();

        // 初始化View
        mTalentBuyerOfferView = (TalentBuyerOfferView) findViewById(R.id.v5_personal_talentbuyerofferview);
        mTalentBuyerOfferView.setVisibility(View.VISIBLE);
        // Passes the popup window and adapter fields inherited from PersonalBaseActivity to the
        // view.
        mTalentBuyerOfferView.setBuPopParams(mBuPopupWindow, mPopBuAdapter);
        mTalentBuyerOfferView.show(CommonViewContexts.LOADING);

        // The outcome returns through the overridden data and no-data/no-network hooks below.
        getDisplayBUList();
    }

    @Override
    protected void onDisplayBUListDataReceived(GetDisplayBUListResponseData res, boolean isCache) {
        // Cached responses skip timing, so only a fresh response records render time and ends
        // totalTime.
        if (!isCache) {
            AppMonitor.Stat.begin("TalentBuyerOfferActivity", "EnterTime", "onDataRenderTime");
        }
        mTalentBuyerOfferView.dismiss(CommonViewContexts.LOADING);
        if(res == null || res.getResult()== null){
            handleUINoData();
            return;
        }
        // Set before refreshDisplayBu. A cached result that arrives before the fresh one therefore
        // enables batch changes as well.
        this.enableTouch = true;
        mTalentBuyerOfferView.refreshDisplayBu(res.getResult());
        if (!isCache) {
            AppMonitor.Stat.end("TalentBuyerOfferActivity", "EnterTime", "onDataRenderTime");
            AppMonitor.Stat.end("TalentBuyerOfferActivity", "EnterTime", "totalTime");
        }
    }

    @Override
    protected void handleUINoData(){
        mTalentBuyerOfferView.dismiss(CommonViewContexts.LOADING);
        mTalentBuyerOfferView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                // The retry clears the state view, shows loading and requests the list again.
                mTalentBuyerOfferView.dismiss();
                mTalentBuyerOfferView.show(CommonViewContexts.LOADING);
                getDisplayBUList();
            }
        });
    }

    @Override
    protected void handleUINoNet(){
        // Same retry flow as no-data, but it shows the no-network state.
        mTalentBuyerOfferView.dismiss(CommonViewContexts.LOADING);
        mTalentBuyerOfferView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                mTalentBuyerOfferView.dismiss();
                mTalentBuyerOfferView.show(CommonViewContexts.LOADING);
                getDisplayBUList();
            }
        });
    }

    /**
     * The (View) signature fits an android:onClick layout attribute. Clicks before the first
     * successful render are dropped without logging.
     */
    public void changeOfferBatch(View view){
        if(enableTouch) {
            // Fixed tracking parameters sent with the click event.
            String trackParam = "scene_id=54,recom_area_id=1221,interface_id=1221,cms_object_type=other";
            UTLog.pageButtonClickExt("DaRenGou_btn_change_group_click", trackParam);
            mTalentBuyerOfferView.onChangeData();
        }
    }

    /**
     * setPackage limits resolution of the action to activities in this app's own package, using
     * the inherited mActivity.
     */
    public void checkFavorite(View view){
        Intent intent = new Intent("com.alibaba.android.fav");
        intent.setPackage(mActivity.getPackageName());
        startActivity(intent);
    }
}

/*
 * Promotion-page Weex fragment that throttles reloads using remote settings. loadEnable reads
 * "promotionsettings" from SpacexServiceSupport and either permits a reload or requires interval
 * seconds since the last successful render. After attach, checkUrlValid triggers pullToRefresh
 * when loading is permitted. After the first render, renderPage swaps in a fresh engine.
 */
package com.alibaba.wireless.launch.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.app.WeexRocFragment;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXSDKInstance;

public class PromotionWeexFragment extends WeexRocFragment {

    private static final String URL_SPACEX_BIZ_GROUP = "com.alibaba.wireless.quality";
    private static final String URL_SPACEX_DATA_KEY = "android_thunderx";
    private boolean hasAttach = false;
    private boolean hasRender = false;

    private boolean reloadEnable = true;
    /**
     * Interval is in seconds; the default of 300 is 300000 ms in timeout.
     */
    private long interval = 300L;
    private long lastLoadTime = 0L;

    public static PromotionWeexFragment newInstance(Bundle args) {
        PromotionWeexFragment fragment = new PromotionWeexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hasAttach = true;
    }

    public void checkUrlValid() {
        // Before onAttach nothing happens, even if loading would be allowed.
        if (hasAttach) {
            if (loadEnable()) {
                pullToRefresh();
            }
        }
    }

    @Override
    public void renderPage(PageComponent page) {
        // Once a page has rendered, the old engine is destroyed and a new one is created and
        // re-registered, so a later render never reuses the previous instance.
        if (mWXEngine != null && hasRender) {
            mWXEngine.onActivityDestroy();
            mWXEngine = new AliWXSDKInstance(getActivity());
            mWXEngine.registerRenderListener(this);
            mWXEngine.onActivityCreate();
        }
        super.renderPage(page);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // Clears the previous Weex view before the superclass adds the new one.
        mWeexContainer.removeAllViews();
        super.onViewCreated(wxsdkInstance, view);
        hasRender = true;
    }

    @Override
    public void onRefreshPage() {
        if (loadEnable()) {
            super.onRefreshPage();
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        super.onRenderSuccess(wxsdkInstance, width, height);
        // Only a successful render moves the throttle window; failed renders leave lastLoadTime
        // unchanged.
        this.lastLoadTime = System.currentTimeMillis();
    }

    private boolean loadEnable() {
        try {
            JSONObject weexConfig = (JSONObject) SpacexServiceSupport.instance().getData(
                    "com.alibaba.mobile.roc", "weex_pref_config");
            // A null config throws here, and the catch returns true, so any failure to read
            // settings allows loading.
            JSONObject promotionInfo = weexConfig.getJSONObject("promotionsettings");

            if (null != promotionInfo) {
                // Values are stored in fields, so the last fetched settings remain in effect if
                // promotionsettings is later absent.
                reloadEnable = promotionInfo.getBoolean("reloadEnable");
                interval = (long) promotionInfo.getIntValue("reloadinterval");
            }

            if (reloadEnable) {
                return true;
            } else {
                return timeout();
            }
        } catch (Throwable throwable) {
            return  true;
        }
    }

    private boolean timeout() {
        // With interval 300 and a last load 200 s ago, 200000 < 300000 gives false. The initial
        // lastLoadTime of 0 lets the first check pass, and abs handles a clock that moved
        // backward.
        long diff = Math.abs(System.currentTimeMillis() - this.lastLoadTime);
        return diff >= (interval * 1000L);
    }
}

/*
 * Hosts one Weex page inside the tab pager and reports its load stages to an optional
 * IPageLoadLifecycle. newInstance packs the URL, a no-title flag and a height that fits below the
 * home toolbar and tabs. When the Weex instance reports an exception, the page asks
 * WNDegradeHelper to fall back to the web URL. The degrade flag is set by the pager adapter during
 * that swap and read back in getItemPosition. The host activity drives onActivityPause and
 * onActivityResume, which replay a global appear event to the page.
 */
package com.alibaba.wireless.mellerel.fragment;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.app.AliWeexBaseFragment;
import com.alibaba.wireless.roc.app.AliWeexFragment;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.alibaba.wireless.mellerel.helper.WNDegradeHelper;
import com.alibaba.wireless.mellerel.helper.WXUrlHelper;
import com.alibaba.wireless.mellerel.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.mellerel.monitor.IPageModel;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

public class WNWxFragment extends AliWeexFragment implements AliWeexBaseFragment.AliWeexCallback, IPageModel {

    private String spm = null;
    private boolean pause = false;
    private boolean degrade = false;

    /**
     * Must be set before onCreate runs; the onCreate and render-begin events are not replayed for
     * a lifecycle attached later.
     */
    private IPageLoadLifecycle lifecycle;

    public static WNWxFragment newInstance(String url) {
        int height = getWxContainerHeight(AppUtil.getApplication());
        WNWxFragment fragment = new WNWxFragment();
        Bundle bd = new Bundle();
        bd.putString("url", url);
        bd.putInt("__existtitle__", 0);
        bd.putInt("fragment_height", height);
        fragment.setArguments(bd);
        return fragment;
    }

    /**
     * Registers itself as the Weex callback; onDestroy clears it again.
     */
    public WNWxFragment() {
        setAliWeexCallback(this);
        pageName = "WirelessMellerelWeexFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifecycle != null) {
            lifecycle.onCreate();
            lifecycle.onRenderBegin();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shouldRefresh = true;
    }

    @Override
    public void firstScreenRenderFinished() {
        super.firstScreenRenderFinished();
        if (lifecycle != null) {
            lifecycle.onRenderFinish();
        }
    }

    /**
     * The tab-layout height is taken twice; for example a 2000 px screen, a 60 px status bar, a
     * 120 px toolbar and 100 px tabs give 2000 - 60 - 120 - 200 = 1620.
     */
    private static int getWxContainerHeight(Context context) {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        return DisplayUtil.getScreenHeight() - statusBarHeight
                - context.getResources().getDimensionPixelOffset(R.dimen.wn_home_toolbar_height)
                - context.getResources().getDimensionPixelOffset(R.dimen.wn_home_tab_layout_height) * 2;
    }

    @Override
    public void onDestroy() {
        // The engine is told about the destroy before the callback is cleared and the base class
        // tears down.
        if (mWXEngine != null) {
            mWXEngine.onActivityDestroy();
        }
        setAliWeexCallback(null);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the page forgets its spm; showing it again does not bring the old value back.
        if (hidden) {
            if (spm != null) {
                spm = null;
            }
        }
    }

    @Override
    public void onUrlConfigNoData() {

    }

    public void setSpm(String spm) {
        if (this.spm != null) {
            this.spm = null;
        }
        this.spm = spm;
        // Each call registers the value with SpmManager again under the "custom" type.
        SpmManager.getInstance().addSpmCnt(spm, "custom");
    }

    /**
     * Fires "viewappear.bwp-global" only on a resume that follows a pause. With no engine it
     * returns before resetting pause, so the next resume tries again.
     */
    public void onActivityResume() {
        if (pause) {
            if (mWXEngine == null) {
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            mWXEngine.fireGlobalEventCallback("viewappear.bwp-global", map);
        }
        pause = false;
    }

    public void onActivityPause() {
        pause = true;
    }

    @Override
    public void onMergeJsbridgeFailed() {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        // Falls back to the web form of this page's own URL, passing on the Weex error code and
        // message.
        WNDegradeHelper.degrade(this, WXUrlHelper.getWapUrlWithUrl(url), errCode, msg);
    }

    @Override
    public String pageType() {
        return "weex";
    }

    public boolean isDegrade() {
        return degrade;
    }

    public void setDegrade(boolean degrade) {
        this.degrade = degrade;
    }

    @Override
    public void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}

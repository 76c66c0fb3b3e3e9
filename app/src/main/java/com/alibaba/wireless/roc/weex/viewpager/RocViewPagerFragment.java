/*
 * Hosts one Weex page inside a view pager and holds back loading it until the page is allowed to
 * load. newInstance copies the url and its non-empty tracking query parameters into the arguments,
 * together with canLoadPage and delayLoad, and initBundle reads those two values once. loadPage
 * runs the parent load only while mCanRefresh is true; otherwise it posts mDelayRefreshRunnable,
 * which after delayLoad sets mCanRefresh and retries if nothing has loaded yet. onSelected starts
 * that load and refreshes the navigator title. It also submits page tracking, either at once or,
 * through the mSubmitSPM flag, on the next onRenderPage.
 */
package com.alibaba.wireless.roc.weex.viewpager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.app.BaseRocActivity;
import com.alibaba.wireless.roc.app.WeexRocFragment;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.Handler_;
import com.taobao.weex.WXSDKInstance;

public class RocViewPagerFragment extends WeexRocFragment {
    private static final String LOG_TAG = "RocViewPagerFragment";
    /**
     * Read from the "canLoadPage" argument, overwritten by each onSelected call, and forced to
     * true by the delayed runnable; stays false if the argument is missing.
     */
    private boolean mCanRefresh = false; //可以被刷新的fragment
    /**
     * Set only when the parent loadPage actually runs, so it also gates onCommitStatis and the
     * delayed retry.
     */
    private boolean mRefreshed = false; // 是否被刷新过
    private PageConfigDO pageConfigDO;
    private long delayLoad = 0L;
    /**
     * Makes initBundle apply the arguments only on its first call, so later calls cannot undo a
     * mCanRefresh value set by onSelected or the delayed runnable.
     */
    private boolean mFirstSet = true;
    /**
     * Pending flag for tracking that was asked for while pageSpm was still empty; onRenderPage
     * clears it and retries.
     */
    private boolean mSubmitSPM = false;

    public RocViewPagerFragment() {
        setShowTitle(false);
    }

    /**
     * Loads directly with no delay, since canLoadPage is true and delay is 0.
     */
    public static RocViewPagerFragment newInstance(String url) {
        return newInstance(url, true,0);
    }

    /**
     * 根据 url 创建 fragment，canLoadPage 表示是否可直接加载，delay 为不可加载时的延迟加载时间
     */
    public static RocViewPagerFragment newInstance(String url, boolean canLoadPage,long delay) {
        RocViewPagerFragment weexFragment = new RocViewPagerFragment();
        // Uri.getQueryParameter throws UnsupportedOperationException for a non-hierarchical URI,
        // such as "mailto:x", so the url must be hierarchical.
        Uri uri = Uri.parse(url);
        String positionId = uri.getQueryParameter("__positionId__");
        String pageId = uri.getQueryParameter("__pageId__");
        String pageInstanceId = uri.getQueryParameter("__pageInstanceId__");
        String tindex = uri.getQueryParameter("__tindex__");
        String topOfferIds = uri.getQueryParameter("topOfferIds");
        String rpg = uri.getQueryParameter("rpg");
        String rpgCnt = uri.getQueryParameter("rpg-cnt");
        String traceParam = uri.getQueryParameter("traceParam");

        Bundle bundle = new Bundle();
        bundle.putString("__url__", url);
        // Empty or missing parameters are left out of the bundle rather than stored as empty
        // strings.
        if (!TextUtils.isEmpty(positionId)) bundle.putString("__positionId__", positionId);
        if (!TextUtils.isEmpty(pageId)) bundle.putString("__pageId__", pageId);
        if (!TextUtils.isEmpty(pageInstanceId)) bundle.putString("__pageInstanceId__", pageInstanceId);
        if (!TextUtils.isEmpty(tindex)) bundle.putString("__tindex__", tindex);
        if (!TextUtils.isEmpty(topOfferIds)) bundle.putString("topOfferIds", topOfferIds);
        if (!TextUtils.isEmpty(rpg)) bundle.putString("rpg", rpg);
        if (!TextUtils.isEmpty(rpgCnt)) bundle.putString("rpg-cnt", rpgCnt);
        if (!TextUtils.isEmpty(traceParam)) bundle.putString("traceParam", traceParam);
        bundle.putBoolean("canLoadPage", canLoadPage);
        bundle.putLong("delayLoad",delay);
        weexFragment.setArguments(bundle);
        return weexFragment;
    }


    @Override
    public void initBundle(Bundle bundle) {
        // The parent always sees the bundle; only this class's own fields are guarded by
        // mFirstSet.
        super.initBundle(bundle);
        if (mFirstSet) {
            mFirstSet = false;
            if (bundle != null) {
                if (bundle.containsKey("canLoadPage")) {
                    this.mCanRefresh = bundle.getBoolean("canLoadPage", true);
                }
                if (bundle.containsKey("delayLoad")){
                    delayLoad =bundle.getLong("delayLoad",0L);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resets the inherited flags on every attach, including a re-attach of the same instance.
        shouldRefresh = true;
        mRendered = false;
    }


    @Override
    public synchronized void onRenderPage(PageConfigDO pageConfigDO) {
        super.onRenderPage(pageConfigDO);
        // Caches the config so onRefreshPage can replay it, and so sumbitSPM and the title
        // runnable have a title to use.
        this.pageConfigDO = pageConfigDO;
        if (mSubmitSPM) {
            mSubmitSPM = false;
            sumbitSPM();
        }
    }

    @Override
    public void onRefreshPage() {
        super.onRefreshPage();
        if (pageConfigDO != null) {
            // Replaying the cached config after a refresh also flushes any pending tracking
            // submission.
            onRenderPage(pageConfigDO);
        }
    }

    public void onSelected() {
        onSelected(true);
    }

    public void onSelected(boolean isShouldRefresh) {
        if (Global.isDebug()) {
            Log.d(LOG_TAG, "selected fragment url:" + url);
        }
        //需要定义不同的fragment 是可刷新 or 只刷新一次
        mCanRefresh = isShouldRefresh;
        //只刷新一次
        if (!mRefreshed) {
            loadPage();
        }
        if (mNavigatorAdapter != null) {
            // The title is read when the posted runnable runs, not now, so a config rendered
            // before then is still picked up.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // 页面配置尚未渲染时没有标题
                    if (pageConfigDO != null) {
                        mNavigatorAdapter.setTitle(pageConfigDO.getTitle());
                    }
                }
            });
        }
        // Without an spm value tracking cannot be submitted yet, so it is deferred to
        // onRenderPage.
        if (TextUtils.isEmpty(pageSpm)) {
            mSubmitSPM = true;
        } else {
            sumbitSPM();
        }
    }

    private void sumbitSPM() {
        // Needs both pageSpm and a rendered config; if either is missing, nothing is reported and
        // the call is not retried.
        if (!TextUtils.isEmpty(pageSpm) && pageConfigDO != null) {
            // Leaves the previous page before entering this one, so page switches inside the pager
            // are tracked as separate pages.
            DataTrack.getInstance().pageLeave(getActivity());
            DataTrack.getInstance().pageEnter(getActivity(), "" + pageConfigDO.getTitle());
            DataTrack.getInstance().updatePageName(getActivity(), pageConfigDO.getTitle());
            SpmManager.getInstance().addSpmCnt(pageSpm, "weex");
            Log.d("RocPager", "page enter : " + pageConfigDO.getTitle() + " , spm-cnt : " + pageSpm);
        }
    }


    //定时刷新只被刷新一次的fragment
    private Handler mHandler = new Handler();
    private Runnable mDelayRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mCanRefresh = true;
            // A later attempt is a no-op once a load has happened, and the activity check skips
            // loading after the fragment is detached.
            if (!mRefreshed && getActivity() != null)
                loadPage();
        }
    };


    public synchronized void tryLoadPage(long delay) {
        // Each call queues another post of the same runnable. The mRefreshed check makes the extra
        // runs harmless, and onDestroy removes them all. With delayLoad 0 the load runs on the
        // next pass of the looper.
        mHandler.postDelayed(mDelayRefreshRunnable, delay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed load so it cannot run against a destroyed fragment.
        mHandler.removeCallbacks(mDelayRefreshRunnable);
    }


    @Override
    public void loadPage() {
        // Example: with canLoadPage false and delayLoad 3000, the first call posts the runnable.
        // Three seconds later the runnable sets mCanRefresh, and the second call loads the page.
        if (mCanRefresh) {
            mRefreshed = true;
            Log.v("AliWeexMonitor","loadPage , url : "+url);
            super.loadPage();
        } else {
            tryLoadPage(delayLoad);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Runs once when the fragment is created, before any page is loaded or selected.
            DataTrack.getInstance().pageSkip(activity);
            if (activity instanceof BaseRocActivity) {
                ((BaseRocActivity) activity).skipSpm();
            }
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // If the rendered view has no parent it is left unplaced and the method returns.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(view);
        // The fragment's root view is cast to FrameLayout, so the layout it creates must be one.
        // It is cleared so only the latest rendered view is shown.
        FrameLayout frameLayout = (FrameLayout) getView();
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout.addView(view);
        }
    }

    @Override
    protected void onCommitStatis() {
        //被刷新的fragment再进行统计
        if (mRefreshed) {
            super.onCommitStatis();
        }
    }
}

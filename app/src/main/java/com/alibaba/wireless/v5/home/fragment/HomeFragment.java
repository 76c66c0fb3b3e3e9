/*
 * Hosts the home page: a HomeCrossuiView shown as the fragment's view and a HomeRocView that loads
 * the page content. Both receive one main-looper handler, and its two message codes run refreshUI
 * or refreshHead. refreshUI reads rocView's load type and advances a small state machine: error
 * pages, a loading indicator, layout of the loaded view, then resumed and cached states. Data
 * requests run off the main thread, either on each resume or on a HomeRefreshRocEvent received
 * while the fragment is resumed. Lifecycle callbacks are passed on to rocView.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.launch.AppInitialization;
import com.alibaba.wireless.core.util.AliThread;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.ut.util.BasePageStartUpStatistics;
import com.alibaba.wireless.widget.SafeHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HomeFragment extends Fragment {
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Message codes for the handler below: one triggers refreshUI and the other triggers
     * refreshHead.
     */
    public static final int KEY_REFRESH_UI = 0x10000;
    public static final int KEY_HEADER_LOADING = 0x30000;

    private HomeCrossuiView contentBaseView;
    private HomeRocView rocView;

    private SafeHandler mSafeHandler;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void initContentView(Activity context) {
        if (mSafeHandler == null) {
            // The handler is bound to the main looper, so both refresh methods run on the UI
            // thread whichever thread posts the message.
            mSafeHandler = new SafeHandler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case KEY_REFRESH_UI:
                            refreshUI();
                            break;
                        case KEY_HEADER_LOADING:
                            refreshHead();
                            break;
                    }
                }
            };
        }
        // 第一次新建页面数据
        if (contentBaseView == null) {
            //BasePageStartUpStatistics模块埋点代码:baseview创建，模块新建开始时刻
            BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseTotalTimeStart();
            BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseCreateInitTimeStart();

            // The content view is built and its layout initialized only once; later onCreateView
            // calls return this same instance.
            contentBaseView = new HomeCrossuiView(context, mSafeHandler);
            contentBaseView.initHomeLayout();
        }
        if (rocView == null) {
            rocView = new HomeRocView(context, mSafeHandler);
        }
    }

    private void refreshHead() {
        if (rocView != null && contentBaseView != null) {
            // Load type 0 refreshes the header with false; every other load type passes true.
            switch (rocView.getLoadType()) {
                case 0:
                    contentBaseView.refreshHead(false);
                    break;
                default:
                    contentBaseView.refreshHead(true);
                    break;
            }
        }
    }

    /**
     * Each call advances at most one step. Type 2 drops the old result and falls through to 1.
     * Type 1 lays out the loaded view and sets type 3. The next call moves type 3 to 4 by resuming
     * rocView and reporting init finished. At 4 the overlay is dismissed and the cache updated.
     * Example: starting at 2, one call leaves type 3 and a second leaves type 4.
     */
    private void refreshUI() {
        if (rocView != null && contentBaseView != null) {
            switch (rocView.getLoadType()) {
                case -3:
                case -1:
                    contentBaseView.noDataUI();
                    break;
                case -2:
                    contentBaseView.noNetUI();
                    break;
                case 0:
                    // The loading indicator appears only while the fragment is resumed and before
                    // any layout has happened.
                    if (isResumed() && !contentBaseView.isLayouted()) {
                        contentBaseView.loading();
                    }
                    break;
                case 2:
                    rocView.destroyOldResult();
                    Log.d(TAG, "destroy ");
                    // 继续执行布局
                case 1:
                    contentBaseView.layout(rocView.getView());
                    rocView.setLoadType(3);
                    Log.d(TAG, "layouted ");
                    //BasePageStartUpStatistics模块代码埋点:数据渲染时刻,数据渲染结束时刻
                    BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseDataRenderTimeEnd();
                    BasePageStartUpStatistics.getInstance("V5homeCrossuiView").onParseTotalTimeEnd();
                    contentBaseView.dismiss();
                    break;
                case 3:
                    rocView.onResume();
                    rocView.setLoadType(4);
                    AppInitialization.getsInitEventListener().onInitFinish("home_render_action");
                    break;
                case 4:
                    Log.d(TAG, "loaded ");
                    contentBaseView.dismiss();
                    rocView.updateCache();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * The event is delivered on the posting thread. This subscriber is registered only between
     * onResume and onPause, so events at other times are missed.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void refreshPage(HomeRefreshRocEvent refreshEvent) {
        if (rocView != null) {
            refreshPage(refreshEvent.isForceRefreshPage, refreshEvent.isForceRefreshData);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshPage(final boolean isForceRefreshPage, final boolean isForceRefreshData) {
        // The data request is submitted to AliThread instead of running on the caller's thread.
        // The task reads the rocView field when it runs.
        AliThread.submit(new Runnable() {
            @Override
            public void run() {
                rocView.requestData(isForceRefreshPage, isForceRefreshData);
            }
        }, -5);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (contentBaseView == null) {
            Log.d(TAG, "refreshPage onCreateView: ");
            initContentView(getActivity());
        }
        return contentBaseView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The content view must already exist before hiding pauses rocView and showing resumes it.
        super.onHiddenChanged(hidden);
        // contentBaseView 为空检查
        if (contentBaseView != null) {
            if (!hidden) {
                if (rocView != null) {
                    rocView.onResume();
                }
            } else {
                if (rocView != null) {
                    rocView.onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with the unregister in onPause, so events arrive only while
        // the fragment is resumed.
        EventBus.getDefault().register(this);

        Log.d(TAG, "refreshPage onResume: ");
        // This direct call steps the state machine once on each resume, for example moving a
        // finished load from 3 to 4.
        refreshUI();

        AppMonitor.Stat.begin("WeApp", "HotStarUp", "totalTime");
        AppMonitor.Stat.begin("WeApp", "HotStarUp", "onResumeTime");

        // Every resume requests data without forcing a page or data refresh.
        refreshPage(false, false);
        if (rocView != null) {
            rocView.onResume();
        }
        AliPlugin.requestPluginExtraData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (rocView != null) {
            rocView.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        if (rocView != null) {
            rocView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rocView != null) {
            rocView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rocView != null) {
            rocView.onDestroy();
        }
        // Pending refresh messages are removed before the handler is destroyed, so none of them
        // run after the fragment is gone.
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(KEY_REFRESH_UI);
            mSafeHandler.removeMessages(KEY_HEADER_LOADING);
            mSafeHandler.destroy();
        }
    }
}

/*
 * Fetches a page configuration for a position and renders it through CrossUIService, keeping the
 * RenderResult and forwarding activity lifecycle calls to it. onResume calls requestData. When the
 * device is offline, requestData shows a no-network view. Within the cache window it only
 * refreshes the current render's data; otherwise it calls requestNetPageConfig. The network
 * callback posts its work as a Runnable. That work compares an MD5 of the raw response bytes with
 * the previous one to choose between a data refresh and a full re-render, and it ends any
 * pull-to-refresh. initHomeLayout is empty here, so mHomeLayout must be set before renderPage
 * reaches layout.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.library.widget.crossui.CrossUIService;
import com.alibaba.wireless.library.widget.crossui.RenderResult;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.util.BasePageStartUpStatistics;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.v5.home.bo.CrossUIBO;
import com.alibaba.wireless.v5.home.bo.PageConfigResponse;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.Map;

@SuppressLint("NewApi")
public class CrossUIView<T extends ViewGroup> extends BaseView implements
        PullToRefreshBase.OnRefreshListener2 {
    // 版块的position
    private String position;
    /**
     * Passed unchanged to syncRender as the initial data of each rendered page.
     */
    private Map<String, Object> initData;
    /**
     * Window in ms during which requestData reuses the current page; it starts at
     * getDefaultCacheTime and resetCacheTime replaces it.
     */
    private long pageConfigCacheTime;
    // 本次更新时间
    private long requestTime = 0;
    // 页面布局管理器
    protected ViewGroup mHomeLayout;
    /**
     * Null until the first render; the loading overlay is shown only while it is null, lifecycle
     * forwarding is skipped while it is null, and the retry handlers set it back to null.
     */
    protected RenderResult result;
    // MD5
    private String pageConfigMD5 = "";
    // 页面ID
    private String pageId;
    // 页面实例ID
    private String pageInstanceId;

    protected View mTitleBar;

    /**
     * Each use is null-checked; while it is null, doActionRefreshCompleted does nothing, so
     * isRefreshing is not cleared there.
     */
    protected PullToRefreshBase mPullToRefreshBase;
    // 是否是第一次加载完成
    protected boolean isPullToRefreshCompleted = false;
    // 是否是下拉状态
    protected boolean isRefreshing = false;
    // 是否由下拉或者上拉而触发页面刷新
    protected boolean actionPullToRrefresh = false;

    /**
     * Must be called before renderPage for the data to reach the rendered page.
     */
    public void setInitData(Map<String, Object> initData) {
        this.initData = initData;
    }

    public CrossUIView(Activity context, String position) {
        super(context);
        this.position = position;
    }

    public CrossUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built from position; for example, position "3" gives "CACHE_FOR_CrossUI_3".
     */
    public String getPageConfigCacheKey() {
        return "CACHE_FOR_CrossUI_" + position;
    }

    public long getDefaultCacheTime() {
        // 1000 * 60 * 60 = 3,600,000 ms, one hour.
        return 1000 * 60 * 60;
    }

    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
    }

    /**
     * The cache window is reset to the default before the layout is built, and the refresh
     * listener is registered only if a pull-to-refresh widget exists by then.
     */
    public void initView() {
        pageConfigCacheTime = getDefaultCacheTime();
        this.initHomeLayout();
        if (mPullToRefreshBase != null) {
            mPullToRefreshBase.setOnRefreshListener(this);
        }
    }


    @Override
    public void onPullDownToRefresh() {
        // A pull-down bypasses the cache and marks the view as refreshing.
        actionPullToRrefresh = true;
        doActionRefresh();
    }

    @Override
    public void onPullUpToRefresh() {
    }

    /*
     * 初始化页面容器布局
     */
    public void initHomeLayout() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if(result != null) {
            result.onActivityStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(result != null) {
            result.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        doOnResume();
    }

    /**
     * Runs on every resume without bypassing the cache, so within the cache window a resume only
     * refreshes the rendered data.
     */
    public void doOnResume() {
        requestData(false, false);
        if(result != null) {
            result.onActivityResume();
        }
    }

    public void requestData(boolean ignoreCache, boolean showLoading) {
        // showLoading can only set isRefreshing to true; passing false leaves the current value.
        if (showLoading) {
            this.isRefreshing = showLoading;
        }
        // 如果无网络则不做请求
        if (!PhoneInfo.checkNetWork(mContext)) {
            noNetUI();
            this.isRefreshing = false;
            return;
        }
        long nowTime = System.currentTimeMillis();
        // 如果不是忽略缓存，那么处理对应的缓存过期时间
        if (!(ignoreCache || nowTime - requestTime > pageConfigCacheTime)) {
            requestPageData(false);
            doActionRefreshCompleted();
            this.isRefreshing = false;
            return;
        }
        // The time is recorded before the response arrives; a fetch that returns no data clears
        // it again so the next request goes to the network.
        requestTime = nowTime;
        // 如果不是忽略缓存，那么需要考虑缓存
        this.requestNetPageConfig(showLoading, ignoreCache ? false : true);
    }

    /**
     * The loading overlay appears only for a non-pull request made before anything has rendered;
     * cache is passed through to CrossUIBO.getPageConfig.
     */
    public void requestNetPageConfig(final boolean pullToRefresh, boolean cache) {
        if ((!pullToRefresh) && result == null) {
            show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在加载数据");
        }
        CrossUIBO.getPageConfig(cache, position, pageId,
                new NetDataListener() {
                    @Override
                    public void onProgress(String desc, int totalSize,
                                           int hasReceivedSize) {
                    }

                    @Override
                    public void onDataArrive(final NetResult data) {
                        // Startup statistics are recorded only when the host context's class has
                        // the simple name CrossUIActivity.
                        if(getContext().getClass().getSimpleName().equals("CrossUIActivity")) {
                            BasePageStartUpStatistics.getInstance("SecondaryCrossUIView").onParseDataResponseTimeEnd();
                        }
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Same condition as the show step, so the overlay shown for this
                                // request is removed.
                                if (!pullToRefresh && result == null) {
                                    dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
                                }

                                PageConfigResponse pageResponse = (PageConfigResponse) data
                                        .getData();
                                if (pageResponse == null) {
                                    requestTime = 0;
                                    doActionRefreshCompleted();
                                    return;
                                }
                                if(getContext().getClass().getSimpleName().equals("CrossUIActivity")) {
                                    BasePageStartUpStatistics.getInstance("SecondaryCrossUIView").onParseDataRenderTimeStart();
                                }
                                PageContainerDO page = pageResponse.getData();
                                if (page != null) {
                                    // A page with no root component shows the no-data view and
                                    // does not render; pageConfigMD5 is left unchanged.
                                    if (page.getRootComponent() == null) {
                                        doActionRefreshCompleted();
                                        noDataUI();
                                        return;
                                    }
                                    // The hash covers the raw response bytes, not the parsed page;
                                    // identical bytes lead to a data refresh of the existing
                                    // render.
                                    String newMD5 = MD5.getMD5(data
                                            .getBytedata());
                                    if (pageConfigMD5.equals(newMD5)) {
                                        requestPageData(true);
                                        doActionRefreshCompleted();
                                        return;
                                    } else {
                                        pageConfigMD5 = newMD5;
                                    }
                                }
                                // A changed configuration leads to a full re-render.
                                renderPage(page);
                                doActionRefreshCompleted();
                            }
                        });
                    }
                });
    }

    protected void doActionRefresh() {
        requestData(true, true);
    }

    /**
     * isPullToRefreshCompleted is set on the first completion and never cleared.
     */
    protected void doActionRefreshCompleted() {
        if (mPullToRefreshBase != null) {
            mPullToRefreshBase.onRefreshComplete();
            this.isPullToRefreshCompleted = true;
            this.isRefreshing = false;
        }
    }

    public void requestPageData(boolean cache) {
        if(result != null) {
            result.refreshData(cache);
        }
    }

    /**
     * Order matters: the cache window is updated, the old engine is destroyed, the new page is
     * rendered synchronously and then attached. A view that already has a parent is not added,
     * because addView rejects such a view. Render exceptions are logged, not thrown.
     */
    public void renderPage(PageContainerDO page) {
        //清理上一次的pageView
        resetCacheTime(page);
        if(result != null) {
            result.destoryRenderEngine();
        }
        CrossUIService crossUIService = (CrossUIService) ServiceManager.get(CrossUIService.class);
        try {
            result = crossUIService.syncRender(mActivity, page, initData);
            if (result.getView() != null && result.getView().getParent() == null) {
                layout(result);
                //结束上次解析页面后再开始下次step
                BasePageStartUpStatistics.getInstance(getClass().getSimpleName()).onParseDataRenderTimeEnd();
                BasePageStartUpStatistics.getInstance(getClass().getSimpleName()).onParseTotalTimeEnd();
            }
        } catch (Exception e){
            Log.e("CrossUIView", "renderPage error!", e);
        }
    }

    public void layout(RenderResult result) {
        // Replaces everything in the container with the new page view.
        mHomeLayout.removeAllViews();
        mHomeLayout.addView(result.getView());
    }

    @Override
    public void onStop() {
        super.onStop();
        if(result != null) {
            result.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(result != null) {
            result.onActivityDestroy();
            result.destoryRenderEngine();
        }
    }

    /**
     * The server's cacheTime is in minutes: 5 becomes 5 * 60 * 1000 = 300,000 ms. A value of 0
     * keeps the previous window.
     */
    private void resetCacheTime(PageContainerDO pageContainerDO) {
        if (pageContainerDO == null) {
            return;
        }
        if (pageContainerDO.getCacheTime() != 0) {
            pageConfigCacheTime = pageContainerDO.getCacheTime() * 60 * 1000;
        }
    }

    /**
     * 无数据回调
     */
    private void noDataUI() {
        show(CommonViewContexts.NO_DATA).handler(
                new AlibabaNoView.OnNoViewCallBack() {
                    @Override
                    public void tryAgainHandler() {
                        // Clearing result brings the loading overlay back, and the request
                        // bypasses the cache.
                        result = null;
                        requestData(true, false);
                    }
                });
    }

    /**
     * 无网络回调
     */
    private void noNetUI() {
        show(CommonViewContexts.NO_NET).handler(
                new AlibabaNoView.OnNoViewCallBack() {
                    @Override
                    public void tryAgainHandler() {
                        result = null;
                        requestData(true, false);
                    }
                });
    }

    /**
     * position feeds both the cache key and getPageConfig, so setting it changes both.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {

        return pageId;
    }

    public void setPageInstanceId(String pageInstanceId) {
        this.pageInstanceId = pageInstanceId;
    }

    public void setTitleView(View tilteBar) {
        this.mTitleBar = tilteBar;
    }

}

/*
 * Abstract fragment that reads its page parameters from the arguments, builds a
 * UrlConfigProcessor, and asks it for the page config on resume. The order is fixed by the
 * lifecycle: onAttach parses the bundle and creates the processor, onCreateView wires the views,
 * and onResume loads. The processor calls back through IUrlConfigRenderListener. Loading state
 * callbacks are posted as CommonAssembleEvent on a private EventBus that the assemble layout's
 * feature listens to. onRenderPage stores the spm and hands the config to renderPageOnThread for
 * subclasses. RocEvent messages come through the default EventBus, which is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IUrlConfigRenderListener;
import com.alibaba.wireless.roc.render.UrlConfigProcessor;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.IWXRenderListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public abstract class AliWeexBaseFragment extends Fragment implements IWXRenderListener, IWXPerformanceListener, IUrlConfigRenderListener {
    /**
     * This is created once in initPageRender from url and mParamMap as they stand at attach time.
     */
    protected UrlConfigProcessor mPageRenderProcessor;                  // 页面渲染 processor

    protected ViewGroup mRootView;
    protected TCommonAssembleLayout mAssembleLayout;
    protected DPath dpath;                                              // 诊断日志

    /**
     * This private bus only carries loading-state events to the CommonAssembleFeature wired up in
     * initViews; it is separate from the default bus used for RocEvent.
     */
    protected EventBus mBus;                                            // ROC EventBus


    // 页面相关

    protected String pageName = "AliWeexFragment";
    protected String category;                                          // 类目index
    protected String url;                                               // 页面 url
    protected Map<String, String> mParamMap;                            // 页面参数

    // UI 相关
    protected int fragmentHeight;                                       // fragment 的高度
    protected boolean showTitle;

    // 开关相关
    protected boolean shouldRefresh;
    protected String pageInstanceId;

    protected String pageSpm;
    protected AliWeexCallback callback;

    protected long startTime;

    /**
     * Defaults: strings start empty instead of null, the title is shown, and shouldRefresh is true
     * so that the first onResume triggers a load.
     */
    public AliWeexBaseFragment() {
        startTime = System.currentTimeMillis();
        mParamMap = new HashMap<String, String>();
        mBus = new EventBus();
        url = "";
        category = "";
        pageInstanceId = "";
        showTitle = true;
        shouldRefresh = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive RocEvent posts; it is undone in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On re-attach, the previous diagnostic path is cancelled before a new one is obtained.
        if (dpath != null) {
            dpath.cancel();
        }
        dpath = DiagnoseMonitor.instance().getDPath(pageName, "module_roc");



        // initBundle must run before initPageRender so that the processor is built with the parsed
        // url and parameters. dpath must already be set, because initBundle logs to it.
        initBundle(getArguments());
        initPageRender();

    }


    @Override
    public void onResume() {
        super.onResume();
        loadPage();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = (ViewGroup) inflater.inflate(R.layout.roc_fragment_layout, container, false);
        mAssembleLayout = (TCommonAssembleLayout) mRootView.findViewById(R.id.v_loading);

        initViews(mRootView, inflater);
        // This runs after initViews and raises every CommonAssembleView child above its siblings
        // in the loading layout.
        bringFrontCommonView();

        return mRootView;
    }
    private  void  bringFrontCommonView(){
        for(int i=0;i< mAssembleLayout.getChildCount();i++){
            View child =   mAssembleLayout.getChildAt(i);
            if (child instanceof com.alibaba.wireless.widget.view.CommonAssembleView){
                child.bringToFront();
            }
        }
    }

    @Override
    public void onNoData() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void onNoNet() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    @Override
    public void onLoading() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    public void onLoaded() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
    }

    @Override
    public void onRenderPage(PageConfigDO pageConfigDO) {
        // The spm is kept so that the host activity can read it through getPageSpm when it pauses.
        pageSpm = pageConfigDO.getSpmb();
        renderPageOnThread(pageConfigDO);
    }

    @Override
    public void onRefreshPage() {
    }

    @Override
    public void onRenderCompleted() {
    }

    /**
     * 初始化 bundle 的参数
     */
    public void initBundle(Bundle bundle) {
        if (bundle == null) {
            Log.e("Roc", "bundle must not be null");
            return;
        }
        // Known keys with continue skip the parameter map. Any other key with a String value is
        // copied into mParamMap. fragment_height uses break, so it reaches the String check, which
        // its int value fails. For example, {url:"u", from:"home", n:3} sets url, gives mParamMap
        // {from=home}, and drops n.
        for (String key : bundle.keySet()) {
            switch (key) {
                case "url":
                    url = bundle.getString("url");
                    continue;
                case "__tindex__":
                    category = bundle.getString("__tindex__");
                    continue;
                case "__existtitle__":
                    // Only the value 1 shows the title. Any other int, or a value of a non-int
                    // type (which getInt reads as 0), hides it.
                    if (1 == bundle.getInt("__existtitle__")) {
                        showTitle = true;
                    } else {
                        showTitle = false;
                    }
                    continue;
                case "fragment_height":
                    fragmentHeight = bundle.getInt("fragment_height");
                    break;
                case "__pageInstanceId__":
                    pageInstanceId = bundle.getString("__pageInstanceId__");
                    continue;
            }
            // 如果需要参数数组中保存自定义参数的话,加在这里
            if (bundle.get(key) instanceof String) {
                mParamMap.put(key, bundle.getString(key));
            }
        }
        dpath.d("AliWeexBaseFragment", "url = "+url);

    }

    protected abstract PageComponent createRocPageComponent(PageConfigDO pageDO);

    /**
     * 渲染 page
     */
    protected void renderPage(PageComponent pageComponent) {
    }

    protected void renderPageOnThread(final PageConfigDO pageConfigDO) {

    }

    /**
     * 初始化 UrlConfigProcessor
     */
    protected void initPageRender() {
        // Because of this null check, a later re-attach keeps the processor with its original url
        // and map.
        if (mPageRenderProcessor == null) {
            mPageRenderProcessor = new UrlConfigProcessor(url, mParamMap, this);
        }


    }

    /**
     * 初始化view
     */
    protected void initViews(ViewGroup rootView, LayoutInflater inflater) {
        CommonAssembleFeature assembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature
                (CommonAssembleFeature.class);
        if (assembleFeature != null) {
            assembleFeature.setEventBus(mBus);
            assembleFeature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry sets the flag again, because loadPage does nothing once shouldRefresh
                    // has been cleared.
                    shouldRefresh = true;
                    loadPage();
                }
            });
        }
    }

    /**
     * 加载页面。
     */
    protected synchronized void loadPage() {
        // The phase is started on every call, even when no request follows.
        dpath.startPhase("get_urlconfig");
        if (shouldRefresh && mPageRenderProcessor != null) {
            dpath.d("shouldRefresh", String.valueOf(shouldRefresh));
            mPageRenderProcessor.getUrlConfig(useCacheBeforeNetRequest());
            // The flag is cleared after a request, so later resumes do not fetch again until the
            // retry listener sets it.
            shouldRefresh = false;
        }
    }

    protected void pullToRefresh() {
        if (mPageRenderProcessor != null) {
            // Pull-to-refresh goes straight to the processor, regardless of shouldRefresh.
            mPageRenderProcessor.refreshPage();
        }
    }

    /**
     * 处理 RocEvent 事件
     */
    @Subscribe
    public void onEvent(RocEvent event) {
        handleRocEvent(event);
    }

    public String getPageSpm() {
        return pageSpm;
    }

    /**
     * 处理 RocEvent 事件，只需要override就可以了
     */
    protected void handleRocEvent(RocEvent event) {
    }

    /**
     * 预留是否使用缓存开关，默认使用
     */
    protected boolean useCacheBeforeNetRequest() {
        // Subclasses can override this to make the config request skip the cache.
        return true;
    }

    public void setAliWeexCallback(AliWeexCallback callback) {
        this.callback = callback;
    }

    @Override
    public void firstScreenDataRequest(long time) {

    }

    @Override
    public void firstScreenRenderFinished() {

    }

    @Override
    public void firstScreenDataArrive(long time) {

    }

    /**
     * AliWeexActivity implements these callbacks.
     */
    public interface  AliWeexCallback{
        void onUrlConfigNoData();
        void onMergeJsbridgeFailed();
    }
}

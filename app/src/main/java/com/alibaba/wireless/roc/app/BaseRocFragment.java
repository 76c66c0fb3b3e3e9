/*
 * Loads a ROC page config through PageRenderProcessor and reacts to its callbacks. onAttach parses
 * the arguments into fields and mParamMap and builds the processor. onCreate registers with the
 * default EventBus and the private mBus, and onCreateView gives mBus to the assemble layout's
 * feature, so loading, no-data and no-network callbacks reach it as CommonAssembleEvents. onResume
 * triggers the first load, and the retry button and pullToRefresh request again. When a config
 * arrives, onRenderPage builds the PageComponent through the abstract factory and hands it to the
 * renderPage and renderPageOnThread hooks.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IPageRenderListener;
import com.alibaba.wireless.roc.render.PageRenderProcessor;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseRocFragment extends Fragment implements IPageRenderListener {
    protected TCommonAssembleLayout mAssembleLayout;
    protected ViewGroup mRootView;
    protected ViewGroup mStickContainer;//吸顶容器
    /**
     * Parameters handed to PageRenderProcessor; initBundle fills them, some under renamed keys.
     */
    protected Map<String, String> mParamMap = new HashMap<String, String>();

    protected PageComponent mPageComponent;
    protected PageContext mPageContext;
    protected EventBus mBus = new EventBus();
    protected PageRenderProcessor mPageRenderProcessor;

    protected PageConfigDO mPageConfigDO;


    protected String positionId = "";
    protected String pageId = "";
    protected String sceneType = "";
    protected String pageInstanceId = "";
    protected String pageSpm;
    protected boolean showTitle = true;
    protected String category = "";
    protected String url = "";
    protected String dpathName = "";
    /**
     * Gates loadPage. True lets the next call request the config, and that call clears it; the
     * retry listener sets it again.
     */
    protected boolean shouldRefresh = true;
    protected long startTime;

    public BaseRocFragment() {
        mPageContext = new PageContext(AppUtil.getApplication());
    }

    public abstract PageComponent createRocPageComponent(PageConfigDO pageConfigDO);

    /**
     * Routes each key by name. The position and page ids are stored as fields and also in
     * mParamMap under the shorter keys positionId and pageId. The instance id, tab index and URL
     * go only into fields, and any unknown key is copied as it is. Bundle.getString yields null
     * for a non-String value, so such keys enter mParamMap with a null value.
     */
    public void initBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            switch (key) {
                case "__positionId__":
                    positionId = bundle.getString("__positionId__");
                    mParamMap.put("positionId", positionId);
                    break;
                case "__pageId__":
                    pageId = bundle.getString("__pageId__");
                    mParamMap.put("pageId", pageId);
                    break;
                case "__rocSceneType__":
                    sceneType = bundle.getString("__rocSceneType__");
                    mParamMap.put("__rocSceneType__", sceneType);
                    break;
                case "__pageInstanceId__":
                    pageInstanceId = bundle.getString("__pageInstanceId__");
                    break;
                case "__tindex__":
                    category = bundle.getString("__tindex__");
                    break;
                case "__url__":
                    url = bundle.getString("__url__");
                    break;
                case "__hideTitle__":
                    // Uses bundle.get with a String comparison, so a Boolean true here does not
                    // hide the title.
                    if ("true".equals(bundle.get("__hideTitle__"))) {
                        showTitle = false;
                    }
                    mParamMap.put(key, bundle.getString(key));
                    break;
                default:
                    mParamMap.put(key, bundle.getString(key));
            }
        }

        // Runs after the loop so that dpathName reflects the ids just parsed.
        initDiagnose();
    }

    public void initDiagnose() {
        // Builds the log tag. For example, positionId "12" and pageId "7" give
        // "page_roc_positionId_12_pageId_7".
        dpathName = "page_roc";
        if (!TextUtils.isEmpty(positionId)) {
            dpathName = dpathName + "_positionId_" + positionId;
        }
        if (!TextUtils.isEmpty(pageId)) {
            dpathName = dpathName + "_pageId_" + pageId;
        }
        TLog.logd("module_roc", dpathName, "pageUrl: " + url);
    }

    public void initPageRender() {
        // Built only once. A later onAttach updates mParamMap and the fields, but the processor
        // keeps the scene type and ids it was created with.
        if (mPageRenderProcessor == null) {
            mPageRenderProcessor = new PageRenderProcessor(sceneType, positionId, pageId, mParamMap, this);
        }
    }

    public void initViews(ViewGroup rootView, LayoutInflater inflater) {
        CommonAssembleFeature commonAssembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (commonAssembleFeature != null) {
            commonAssembleFeature.setEventBus(mBus);
            // Retry forces a new request even after the first load has cleared shouldRefresh.
            commonAssembleFeature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldRefresh = true;
                    loadPage();
                }
            });
        }

    }

    public void loadPage() {
        TLog.logd("module_roc", dpathName, "shouldRefresh: " + shouldRefresh);
        // Nothing is requested before onAttach has built the processor. After a request,
        // shouldRefresh is false, so later resumes do not reload.
        if (shouldRefresh && mPageRenderProcessor != null) {
            mPageRenderProcessor.getPageConfig(useCacheBeforeNetRequest());
            shouldRefresh = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initBundle(getArguments());
        initPageRender();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // Registered on both buses here and unregistered from both in onDestroy, so onEvent
        // receives RocEvents posted to either bus between the two calls.
        EventBus.getDefault().register(this);
        mBus.register(this);
        mPageContext.attachEventBus(mBus);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.roc_fragment_layout, container, false);
        mAssembleLayout = (TCommonAssembleLayout) mRootView.findViewById(R.id.v_loading);

        // initViews needs mAssembleLayout, so it is looked up first. bringFrontCommonView then
        // raises each CommonAssembleView child above the other children.
        initViews(mRootView, inflater);
        bringFrontCommonView();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mBus.unregister(this);
    }

    @Subscribe
    public void onEvent(RocEvent rocEvent) {
        handleRocEvent(rocEvent);
    }
    //TODO 暂时埋坑， 供子类来设置
    public void handleRocEvent(RocEvent rocEvent) {

    }

    @Override
    public void onLoaded() {
        // These state callbacks only post CommonAssembleEvents on mBus, the bus that initViews
        // handed to CommonAssembleFeature.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        TLog.logd("module_roc", dpathName, "getPageConfig on data loaded");
    }

    @Override
    public void onLoading() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        TLog.logd("module_roc", dpathName, "getPageConfig on data loading");
    }

    @Override
    public void onNoData() {
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void onNoNet() {
        TLog.logd("module_roc", dpathName, "no_net");
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    @Override
    public void onRefreshPage() {
        // Relies on onRenderPage having already set mPageComponent.
        mPageComponent.refreshPage();
        TLog.logd("module_roc", dpathName, "getPageConfig refresh page");
    }

    @Override
    public synchronized void onRenderPage(PageConfigDO configDO) {
        // getOldPageDO is synchronized on the same instance, so it returns the config stored by
        // the latest onRenderPage call that has finished.
        mPageConfigDO = configDO;
        try {
            // If creation throws, mPageComponent keeps its previous value, possibly null, and the
            // render hooks are skipped.
            mPageComponent = createRocPageComponent(configDO);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // pageSpm is set only after the component was created; BaseRocActivity.onPause reports it.
        this.pageSpm = configDO.getSpmb();
        // The local copy keeps this call's component for the posted runnable, even if a later
        // onRenderPage replaces mPageComponent before the runnable runs.
        final PageComponent pageComponent = mPageComponent;
        Handler_.b().post(new Runnable() {
            @Override
            public void run() {
                renderPage(pageComponent);
            }
        });
        // renderPage is deferred through Handler_.b().post, while renderPageOnThread runs within
        // this call on the thread that delivered onRenderPage.
        renderPageOnThread(pageComponent);
        TLog.logd("module_roc", dpathName, "roc_pageConfig");
    }


    public void renderPage(PageComponent pageComponent) {
        TLog.logd("module_roc", dpathName, "render_page true");
    }

    public void renderPageOnThread(PageComponent pageComponent) {
        TLog.logd("module_roc", dpathName, "render_page_on_thread true");
    }

    /**
     * 供子类实现是否优先本地缓存
     */
    public boolean useCacheBeforeNetRequest(){
        return true;
    }

    /**
     * 供子类实现渲染完成后的逻辑
     */
    @Override
    public void onRenderCompleted() {

    }

    @Override
    public void onResume() {
        super.onResume();
        loadPage();
    }

    /**
     * Unlike loadPage, this ignores shouldRefresh and asks the processor to refresh whenever one
     * exists.
     */
    public void pullToRefresh() {
        if (mPageRenderProcessor != null) {
            mPageRenderProcessor.refreshPageConfig();
        }
    }

    @Override
    public synchronized PageConfigDO getOldPageDO() {
        return mPageConfigDO;
    }

    private void bringFrontCommonView() {
        for (int i = 0; i < mAssembleLayout.getChildCount(); ++i) {
            View childAt = mAssembleLayout.getChildAt(i);
            if (childAt instanceof CommonAssembleView) {
                childAt.bringToFront();
            }
        }
    }

    public String getPageSpm() {
        return pageSpm;
    }
}

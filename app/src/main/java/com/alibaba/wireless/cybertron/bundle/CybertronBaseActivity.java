/*
 * Hosts a page rendered by a PageSDKInstance inside an activity and wires it to a private
 * EventBus. onCreate runs a fixed order: register on the bus, build the views and title (or a
 * subclass's own content view), let subclasses set up diagnostics and URL parameters, create the
 * instance over a PageContext that shares the bus and parameter map, then render. The bus carries
 * pull-to-refresh events from the layout feature and page-data events from the page. Views
 * produced by rendering come back through onViewCreated and are placed in the root container.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.container.RefreshablePageInstance;
import com.alibaba.wireless.cybertron.event.PageDataEvent;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 基类
 */
public class CybertronBaseActivity extends AlibabaBaseLibActivity implements ICTRenderListener {

    // 布局
    protected View ctViewContainer;
    /**
     * Set in initView to the same object as mAssembleLayout; rendered page views are added to and
     * removed from it.
     */
    protected ViewGroup mRootView;
    protected TCommonAssembleLayout mAssembleLayout;

    // 实例
    protected PageSDKInstance mInstance;
    protected PageContext mPageContext;

    // url的参数
    protected Map<String, String> mParamMap = new HashMap<String, String>();

    // 事件总线
    protected EventBus mBus = new EventBus();

    // title
    private AlibabaTitleBarView mTitleBarView;
    private ViewGroup mTitleContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before the rest of setup lets the subscriber methods below receive events
        // posted while the views and instance are being built; onDestroy undoes it.
        mBus.register(this);

        // A subclass returning -1 skips the standard layout, initView and initTitle, so it must
        // build its views in initContentView instead.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            initView();
            initTitle();
        } else {
            initContentView();
        }

        initDiagnose();

        // Parameters must be in mParamMap before initInstance hands the map to the page context
        // and loadPage renders with it.
        initRequestParam();

        initInstance();

        // Needs mInstance, so it must come after initInstance.
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from being called when this object is not registered.
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    public int getLayoutId() {
        return R.layout.cybertron_base_activity_layout;
    }

    public void initTitle() {
        // A non-null custom view replaces every child of the title container, and the default
        // title bar is then never looked up, so setTitle does nothing.
        View customTitleView = getCustomTitleView();
        if (customTitleView != null) {
            mTitleContainer.removeAllViews();
            mTitleContainer.addView(customTitleView);
        } else {
            this.mTitleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar_view);
            // The title comes from the "title" string extra; an absent or empty value leaves the
            // bar's title unchanged.
            if(getIntent()!=null && getIntent().getExtras() != null){
                String title = getIntent().getExtras().getString("title");
                setTitle(title);
            }
        }
    }

    /**
     * The argument in initTitle is a String, so the call resolves to this overload rather than the
     * activity's CharSequence version.
     */
    private void setTitle(String title) {
        if (mTitleBarView != null && !TextUtils.isEmpty(title)) {
            mTitleBarView.setTitle(title);
        }
    }

    public View getCustomTitleView() {
        return null;
    }

    public void initView() {

        mTitleContainer = (ViewGroup) this.findViewById(R.id.title_container);

        mAssembleLayout = (TCommonAssembleLayout) this.findViewById(R.id.root_container);
        mRootView = mAssembleLayout;

        // 特性整合
        if (mAssembleLayout != null) {
            CommonAssembleFeature feature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
            if (feature != null) {
                // Sharing mBus lets the layout's features post events such as
                // DragToRefreshFeatureEvent to the onEvent handlers here.
                feature.setEventBus(mBus);
                feature.setOnRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry re-renders the whole page through loadPage rather than calling
                        // refresh.
                        loadPage();
                    }
                });
            }
        }
    }

    /**
     * 订阅刷新事件的回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Drag actions other than REFRESH are ignored.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            pullToRefresh();
        }
    }

    /**
     * 订阅jsonData的回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(PageDataEvent event){
        // Delivered on a background thread, so onPageDataLoaded and its overrides run off the main
        // thread and must not touch views directly.
        if (event.getAction() == PageDataEvent.Action.LOADED){
            onPageDataLoaded(event.getData());
        }
    }

    public void onPageDataLoaded(String data){
        Log.e("tag", "jdoe");
    }


    /**
     * 初始化的实例
     */
    private void initInstance() {
        mPageContext = new PageContext(AppUtil.getApplication());
        mPageContext.attachEventBus(mBus);
        mPageContext.setOption(mParamMap);

        // The instance reports view creation, render, refresh and errors back to this activity
        // through the ICTRenderListener methods below.
        mInstance = new RefreshablePageInstance(mPageContext);
        mInstance.registerRenderListener(this);
    }

    /**
     * 初始化contentView
     */
    public void initContentView(){

    }

    /**
     * 初始化diagnose
     */
    public void initDiagnose(){

    }

    /**
     * 初始化Url参数
     */
    public void initRequestParam() {

    }

    /**
     * 载入页面
     */
    private void loadPage() {
        // 载入
        mInstance.render(getLocalLayoutProtocol(), mParamMap, "");
    }

    /**
     * The default protocol is an empty JSON object; subclasses override this to supply a local
     * layout.
     */
    public String getLocalLayoutProtocol(){
        return "{}";
    }

    /**
     * 更新请求参数
     *
     * @param key
     * @param value
     */
    public void updateRequestParam(String key, String value) {
        // Overwrites any value already stored for the key; this is the same map given to the page
        // context and to render.
        mParamMap.put(key, value);
    }

    /**
     * 下拉刷新
     */
    public void pullToRefresh() {
        mInstance.refresh(true);
    }

    /**
     * 替换视图容器的回调
     *
     * @param instance
     * @param c
     */
    @Override
    public void onViewCreated(CTSDKInstance instance, View c) {
        // A null view is ignored; otherwise the previously rendered view is removed so only one
        // stays attached, and the new one goes in at index 0, before any other children of the
        // root.
        if (c != null) {
            if (ctViewContainer != null) {
                mRootView.removeView(ctViewContainer);
            }
            mRootView.addView(c, 0);
            ctViewContainer = c;
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
    }

}

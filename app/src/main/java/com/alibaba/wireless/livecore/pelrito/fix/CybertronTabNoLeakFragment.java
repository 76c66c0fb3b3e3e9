/*
 * Hosts a tab page rendered by a TabSDKNoLeakInstance and keeps it wired to one private EventBus.
 * onAttach reads the arguments into render parameters, builds a PageContext that carries the bus,
 * and creates the instance, so it must run before onCreateView, which inflates the layout, hooks
 * the loading/retry layout to the same bus and starts rendering by URL. Render callbacks put the
 * produced view at the bottom of the root and record the tab layout; once rendering succeeds the
 * tab list is read so the tab whose type matches the URL's tabType query parameter can be
 * selected. Load failures reach the loading layout as bus events.
 */
package com.alibaba.wireless.livecore.pelrito.fix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.container.TabSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.factory.PageComponentFactory;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.TabRenderer;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CybertronTabNoLeakFragment extends Fragment implements ICTRenderListener {
    protected CTTabBaseComponent tabComponent;
    protected CTTabListDO mCTTabListDO;
    /**
     * Holds every bundle argument except pageId and sceneName, plus the URL's parsed query
     * parameters, and is passed unchanged to each renderByUrl call.
     */
    protected Map<String,String> mParamMap = new HashMap<>();
    /**
     * A separate EventBus rather than the default one, shared by this fragment, the PageContext,
     * the instance and the loading layout, so their page events stay within this fragment.
     */
    protected EventBus mBus = new EventBus();
    protected TabSDKNoLeakInstance mInstance;
    protected View mAddedView;
    protected ViewGroup mRootView;
    protected String pageId = "";
    protected String url = "";
    protected TCommonAssembleLayout mAssembleLayout;
    protected String sceneName;
    protected PageContext mPageContext;
    private DPLTabLayout tabLayout;
    private String selectedTabType;
    /**
     * The URL used to pick the initial tab; set from the arguments, replaced by a newer intent URL
     * in onResume, and read again when rendering succeeds.
     */
    private String anchorInfo = "";

    public CybertronTabNoLeakFragment(){
        // Hook that is empty here; running in the constructor, an override executes before any
        // subclass constructor body.
        initDiagnose();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBus.register(this);
        //进入界面
        DataTrack.getInstance().pageSkip(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are parsed first because url and mParamMap must be ready before rendering
        // starts.
        initBundle(getArguments());
        mPageContext = new PageContext(getActivity());
        //pageContext中添加eventBus, 用于传递界面事件
        mPageContext.attachEventBus(mBus);

        Map<String, String> option = new HashMap<>();
        if(getActivity()!=null  && getActivity().getIntent()!=null){
            // The value can be null when the intent has no such extra; it is stored as is.
            option.put("NetRequest-Track-Key", getActivity().getIntent().getStringExtra("NetRequest-Track-Key"));
        }
        mPageContext.setOption(option);

        // The instance must exist before its component factory is set, and both must be ready
        // before onCreateView calls initInstance.
        createCtInstance();
        mInstance.setPageComponentFactory(createPageComponentFactory());

    }

    protected void createCtInstance() {
        mInstance = new TabSDKNoLeakInstance(mPageContext);
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    protected IPageComponentFactory createPageComponentFactory() {
        return new PageComponentFactory();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Assumes an attached activity while resumed. If the tab list or tab layout is not ready
        // yet, the index is -1 here, but anchorInfo keeps the URL so onRenderSuccess can apply it
        // later.
        if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("URL"))){
            anchorInfo = getActivity().getIntent().getStringExtra("URL");
            int tabIndex = getSelectedTabIndex(anchorInfo);
            if (tabIndex != -1 && tabLayout!=null) {
                tabLayout.selectTab(tabIndex);
            }
            // Clearing the extras makes each intent URL select a tab only once instead of on every
            // resume.
            getActivity().getIntent().putExtra("URL","");
            getActivity().getIntent().putExtra("nav_url", "");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            // Becoming visible is forwarded to the tab currently shown, so that child gets its
            // visible state too.
            if (tabComponent != null && tabComponent.getCurrentFragment() != null) {
                tabComponent.getCurrentFragment().setUserVisibleHint(true);
            }
        } else {
            // 离开界面
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Children are not told about hidden changes by default, so each child fragment is
        // notified explicitly.
        if(isAdded() && getChildFragmentManager() !=null && getChildFragmentManager().getFragments()!=null){
            for(Fragment fragment:getChildFragmentManager().getFragments()){
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    /**
     * 解析URL中携带的窗口Tab参数
     *
     * @param navUrl URL
     * @return String
     */
    private String getTabTypeFromUrl(String navUrl) {
        String type = "";
        if (!TextUtils.isEmpty(navUrl)) {
            try {
                Uri uri = Uri.parse(navUrl);
                // Example: "...?tabType=hot" gives "hot"; with no tabType parameter
                // getQueryParameter returns null, which callers treat as empty.
                type = uri.getQueryParameter("tabType");
            } catch (Exception e) {
                type = "";
            }
        }
        return type;
    }

    /**
     * 获取所选List列表tab的位置
     *
     * @param navUrl 加载的url
     * @return 定位的窗口
     */
    protected int getSelectedTabIndex(String navUrl) {
        // Also stores the parsed type in selectedTabType as a side effect.
        selectedTabType = getTabTypeFromUrl(navUrl);
        if (!TextUtils.isEmpty(selectedTabType)) {
            if (mCTTabListDO != null) {
                List<CTTabDO> ctTabDOS = mCTTabListDO.tabs;
                if (ctTabDOS != null) {
                    int size = ctTabDOS.size();
                    // Returns the first tab with a matching type; example: tab types [a, b, c] and
                    // tabType=b give 1. Returns -1 when the type is empty, the tab list is absent
                    // or nothing matches.
                    for (int i = 0; i < size; i++) {
                        CTTabDO ctTabDO = ctTabDOS.get(i);
                        String ctTabDOType = ctTabDO.type;
                        if (selectedTabType.equals(ctTabDOType)) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
        // Relies on mInstance having been created in onAttach.
        mInstance.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // Views are set up before rendering starts, so the loading layout already has the bus when
        // the instance posts load-state events.
        initViews(mRootView);
        initInstance();
        return mRootView;
    }

    public void initBundle(Bundle bundle){
        if(bundle == null || bundle.size() ==0){
            return;
        }
        //添加mParamMap, 后续会传递到CTSDKInstance中
        Set<String> keySet = bundle.keySet();
        for(String key:keySet){
            // Each value is read with getString, so a non-string argument is stored as null.
            switch (key){
                case "pageId":
                    pageId = bundle.getString("pageId");
                    break;
                case "URL":
                    // The URL is both the render URL and the tab anchor, and is also kept as a
                    // render parameter.
                    anchorInfo = url = bundle.getString("URL");
                    mParamMap.put(key, bundle.getString(key));
                    break;
                case "sceneName":
                    sceneName = bundle.getString("sceneName");
                    break;
                default:
                    mParamMap.put(key, bundle.getString(key));
                    break;
            }
        }
        //解析url中的参数, 添加到mParamMap
        if(!TextUtils.isEmpty(url)){
            // Runs after the loop, so a URL query parameter overwrites a bundle argument with the
            // same key.
            Map<String,String> urlParams = LayoutProtocolUrlParse.parse(url);
            mParamMap.putAll(urlParams);
        }
    }

    protected void initInstance() {
        // Falls back to the "cybertron" scene when no sceneName argument was given.
        String renderSceneName = TextUtils.isEmpty(sceneName) ? "cybertron" : sceneName;
        mInstance.renderByUrl(renderSceneName, url, mParamMap, "");
    }

    protected void initViews(ViewGroup mRootView) {
        mAssembleLayout = (TCommonAssembleLayout) mRootView.findViewById(R.id.tab_frag_loading);
        if(mAssembleLayout != null){
            CommonAssembleFeature commonAssembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
            if (commonAssembleFeature != null) {
                commonAssembleFeature.setEventBus(mBus);
                commonAssembleFeature.setOnRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry re-renders with the same URL and parameters.
                        loadPage();
                    }
                });
            }
        }
    }

    protected synchronized void loadPage() {
        initInstance();
    }

    protected int getLayoutId() {
        return R.layout.cybertron_tab_fragment_layout;
    }

    protected int getListEmptyLayoutId() {
        return R.layout.cybertron_list_empty_layout;
    }

    /**
     * 主动切换tab
     *
     * @param tabIndex 所选tab id
     */
    public void setSelectedTab(int tabIndex) {
        // Does nothing until a rendered view containing the tab layout has arrived.
        if (tabLayout != null) {
            tabLayout.selectTab(tabIndex);
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if( view!=null ){
            // A previous rendered view is removed so repeated renders leave only one; index 0
            // keeps the new view beneath the layout's other children, such as the loading layout.
            if(mAddedView!=null){
                mRootView.removeView(mAddedView);
            }
            mRootView.addView(view,0);
            mAddedView = view;
            // Null when the rendered view has no tab_layout child; tab selection then stays a
            // no-op.
            tabLayout = (DPLTabLayout) view.findViewById(R.id.tab_layout);
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        // Acts only for a TabSDKInstance whose renderer is a TabRenderer; otherwise the tab list
        // stays unknown and no tab is selected.
        if(!(instance instanceof TabSDKInstance)){
            return;
        }
        TabSDKInstance tabSDKInstance =(TabSDKInstance )instance;
        Object renderer = tabSDKInstance.getRenderer();
        if(!(renderer instanceof TabRenderer)){
            return;
        }
        TabRenderer tabRenderer = (TabRenderer) renderer;
        tabComponent = tabRenderer.getTabComponent();
        if (tabComponent != null) {
            mCTTabListDO = (CTTabListDO) tabComponent.getData();
            // Now that the tab types are known, the anchor URL from the arguments or from onResume
            // is applied.
            int tabIndex = getSelectedTabIndex(anchorInfo);
            if (tabLayout!=null && tabIndex != -1) {
                tabLayout.selectTab(tabIndex);
            }
        }
    }
    @Override
    public void onException(CTSDKInstance instance, String errorCode, String msg) {
        if(mBus !=null) {
            // Any render error shows the no-data state through the loading layout subscribed to
            // the bus.
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    /**
     * createDpath
     * @deprecated always returns null
     */
    @Deprecated
    protected DPath createDPath() {
        return null;
    }

    /**
     * Empty hook called from the constructor.
     */
    protected void initDiagnose() {
    }

    /**
     * Receives RefreshEvent on the main thread and ignores it here; subclasses can override it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent event) {
    }

}

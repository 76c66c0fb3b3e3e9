/*
 * Hosts a server-driven page inside a fragment. Launch arguments and the URL's query parameters
 * are gathered into mParamMap, and a PageSDKInstance renders the page by URL, or from a cached
 * layout protocol. The instance reports back through the render-listener callbacks, and
 * onViewCreated then wires up the produced RecyclerView, its adapter and the paging list
 * component. A fragment-local EventBus is shared with the PageContext and the loading layout; it
 * carries refresh, drag, component and behavior events to subscriber methods that delete, insert,
 * update or scroll cards. Card inserts are checked against the adapter size and the visible range,
 * and need an idle list. onAttach must run first because it builds the context and instance that
 * every later step uses.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.action.insertcard.ICardInsertFragment;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.cybertron.widget.BaseRvItemClickListener;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.alibaba.wireless.roc.event.RHBComponentEvent;
import com.alibaba.wireless.roc.mvvm.BaseListComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.android.autosize.d;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import roc.BehaviorEventChecker;
import roc.RecyclerScrollUtil;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import roc.deliver.ComponentDeliver;
import factory.DefaultPageComponentFactory;
import com.alibaba.wireless.cybertron.action.insertcard.InsertCardActionHandler;
import app.list.PagingListComponent;
import app.list.VideoAutoPlayer;
import logging.TaskExecutor2;
import monitor.InsertCardMonitor;
import service.ServiceLocator;
import urlparams.UrlParamParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class CybertronFragment extends LazyFragment implements ICTRenderListener, ICardInsertFragment {

    /**
     * Parameters passed to every render call: argument values stored as strings, plus whatever
     * UrlParamParser yields for the URL. initBundle only adds or replaces entries and never
     * removes any, so keys from an earlier URL survive a reload unless the new one overwrites
     * them.
     */
    protected Map<String, String> mParamMap = new HashMap<>();

    protected EventBus mBus = new EventBus();
    /**
     * Created lazily by the first RHBComponentEvent that passes the page check. onDestroy clears
     * its fragment, container, adapter and cache references before dropping it.
     */
    private ComponentDeliver deliverManager;
    protected FooterController mFooterManager;
    /**
     * Taken from the renderer's components in onViewCreated. While it is null, card insertion and
     * lifecycle forwarding do nothing.
     */
    private PagingListComponent pagingListComponent;
    /**
     * Created at most once, and only when autoPlayVideo is set and a recycler view was found, so
     * its scroll listener is never added twice.
     */
    protected VideoAutoPlayer mCTRecyclerViewHelper;
    protected ViewGroup mRootView;
    protected TCommonAssembleLayout mAssembleLayout;
    protected LayoutProtocolChangeListener mLayoutProtocolChangeListener;
    protected RecyclerViewInitListener mRecyclerViewInitListener;
    protected NestedRecyclerView mRecyclerView;

    protected PageSDKInstance mInstance;
    protected View ctViewContainer;
    protected PageContext mPageContext;
    protected EventCenter eventCenter;
    protected LayoutProtocolDO mPageLayoutProtocol;
    protected String pageId = "";
    protected String url = "";
    protected String sceneName;
    protected String backgroundImageUrl;
    protected String pageSpm;
    protected boolean autoPlayVideo = false;
    protected boolean useNewLoadingFull = false;
    protected boolean setAssembleLayout = true;
    /**
     * Used only by setPageBackground to fetch the background image asynchronously.
     */
    protected ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Not set anywhere in this class. When it is on, initInstance renders a cached protocol and
     * refreshPageIfNeeded later renders once by URL.
     */
    protected boolean loadCacheFirst = false;
    /**
     * Makes the follow-up URL render after a cache render happen at most once for the fragment's
     * lifetime.
     */
    protected boolean isLocalRefreshed = false;
    /**
     * Cache of layout protocols keyed by getPageName(). onRenderSuccess writes to it and
     * initInstance reads from it when loadCacheFirst is set.
     */
    protected ContainerCacheFacade protocalCache = new ContainerCacheFacade("CybertronFragment");
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * 是否懒加载
     */
    protected boolean isLazy = false;

    /**
     * Built once in adaptFoldDevice and kept so that onDestroy can pass the same object back to
     * d.e().n.
     */
    protected OnScreenChangedListener onScreenChangedListener;

    /**
     * initDiagnose is an empty hook. Because it runs inside the constructor, a subclass override
     * runs before that subclass's own field initialisers.
     */
    public CybertronFragment() {
        initDiagnose();
    }

    public void initDiagnose() {
    }

    private JSONObject lastClickData;

    private InsertCardActionHandler insertCardActionHandler;
    protected boolean insertCardEnable;

    /**
     * Subclasses can supply another factory here. onAttach installs the result right after
     * createCtInstance, since the instance must exist first.
     */
    public IPageComponentFactory createPageComponentFactory() {
        return new DefaultPageComponentFactory();
    }

    public boolean shouldSetSpm() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements LayoutProtocolChangeListener is remembered here and told
        // about each successfully rendered layout protocol.
        if (context instanceof LayoutProtocolChangeListener) {
            mLayoutProtocolChangeListener = (LayoutProtocolChangeListener) context;
        }
        // Arguments are parsed before the context is built, because url, pageId and mParamMap all
        // feed the setup below.
        initBundle(getArguments());
        mPageContext = new PageContext(getActivity());
        eventCenter = new EventCenter();
        mPageContext.setEventCenter(eventCenter);
        mPageContext.attachEventBus(mBus);
        mPageContext.setRenderUrl(url);
        mPageContext.setFragmentWeakRef(new WeakReference<>(this));
        HashMap<String, String> option = new HashMap<>();
        option.put("URL", url);
        // The tracking key is copied from the launching intent. initRecyclerView later reads this
        // same option map for enable_loadmore.
        if (getActivity() != null && getActivity().getIntent() != null) {
            option.put("NetRequest-Track-Key", getActivity().getIntent().getStringExtra("NetRequest-Track-Key"));
        }
        mPageContext.setOption(option);

        // initBundle stores a pageLifecycleId argument in mParamMap like any other key; here it
        // becomes the context's page id.
        if (mParamMap != null && mParamMap.containsKey("pageLifecycleId")) {
            mPageContext.setPageId(mParamMap.get("pageLifecycleId"));
        }
        mPageContext.setProtocolPageId(pageId);
        // The instance is created from the fully configured context, which is why this comes after
        // every context setter.
        createCtInstance();
        mInstance.setPageComponentFactory(createPageComponentFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy. From here on, refresh, drag, component and behavior
        // events posted on mBus reach this fragment.
        mBus.register(this);
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Uri.getBooleanQueryParameter treats any value other than "false" or "0"
            // (case-insensitive) as true. This code can only turn the flag on, never off.
            if (uri.getBooleanQueryParameter("__canInsertCard__", false)) {
                insertCardEnable = true;
            }
        }
        if (insertCardEnable) {
            insertCardActionHandler = new InsertCardActionHandler(this);
            // The handler registered here is unregistered in onDestroy.
            ActionHandlerRegister.register(insertCardActionHandler);
        }
        adaptFoldDevice();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. onViewCreated later adds the rendered page
        // view at index 0 of this root.
        mRootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        initViews(mRootView);
        setPageBackground(backgroundImageUrl);
        return mRootView;
    }

    /**
     * Needs mPageContext, so it must run after onAttach has built it. Registering this fragment as
     * render listener routes onViewCreated, onRenderSuccess and onException back here.
     */
    public void createCtInstance() {
        mInstance = new PageSDKInstance(mPageContext);
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    public int getLayoutId() {
        return R.layout.cybertron_fragment_layout;
    }

    public void initViews(ViewGroup root) {
        mAssembleLayout = (TCommonAssembleLayout) root.findViewById(R.id.v_loading);
        // The retry button re-renders through refresh(). When setAssembleLayout is false the
        // feature is left unwired and receives none of this fragment's bus events.
        if (mAssembleLayout != null) {
            CommonAssembleFeature commonAssembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
            if (commonAssembleFeature != null && setAssembleLayout) {
                commonAssembleFeature.setEventBus(mBus);
                commonAssembleFeature.setOnRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh();
                    }
                });
                commonAssembleFeature.setUseNewLoading(useNewLoadingFull);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A non-lazy fragment, or one that loads the cache first, is marked visible before the
        // superclass call instead of waiting for a visibility hint. The insert methods and
        // refreshPageIfNeeded read that flag.
        if (!isLazy || loadCacheFirst) {
            isVisibleToUser = true;
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Data-loading hook inherited from LazyFragment; here it just starts rendering.
     */
    @Override
    public void fetchData() {
        initInstance();
    }

    /**
     * An empty sceneName falls back to "cybertron", and that value rules out the cache path. So
     * with loadCacheFirst on but no sceneName, the page renders by URL straight away. On the cache
     * path nothing renders if no protocol was stored for getPageName(); the URL render is then
     * left to refreshPageIfNeeded.
     */
    public void initInstance() {
        String sceneName = this.sceneName;
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = "cybertron";
        }
        if (loadCacheFirst && !TextUtils.isEmpty(sceneName) && !sceneName.equals("cybertron")) {
            String protocol = (String) protocalCache.getObject(getPageName());
            if (!TextUtils.isEmpty(protocol)) {
                mInstance.renderCache(protocol, mParamMap, null, sceneName, url);
            }
        } else {
            mInstance.renderByUrl(sceneName, url, mParamMap, null);
        }
    }

    /**
     * Synchronized wrapper around initInstance, so concurrent callers cannot start two renders at
     * once.
     */
    public synchronized void loadPage() {
        initInstance();
    }

    /**
     * Reached from a DragToRefreshFeatureEvent with the REFRESH action; it does the same instance
     * refresh as refresh().
     */
    public void pullToRefresh() {
        mInstance.refresh(true);
    }

    /**
     * Also wired as the loading layout's retry action in initViews.
     */
    public void refresh() {
        mInstance.refresh(true);
    }

    public void reload(String url) {
        // An empty URL, or one equal to the current url, is ignored, so reloading the same page is
        // a no-op.
        if (TextUtils.isEmpty(url) || url.equals(this.url)) {
            return;
        }
        // The new URL and its query parameters are packed into Intent extras so that initBundle
        // parses them exactly like launch arguments. The existing sceneName is reused unless those
        // extras carry a new one.
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        NavIntentUtil.putQueryParams(intent, Uri.parse(url).getQuery());
        initBundle(intent.getExtras());
        // The context's option map and render URL are updated before rendering, so code reading
        // them sees the new page.
        mPageContext.getOption().put("URL", url);
        mPageContext.setRenderUrl(url);
        mInstance.renderByUrl(sceneName, url, mParamMap, null);
    }

    public CTSDKInstance getCTSDKInstance() {
        return mInstance;
    }

    /**
     * onStart, onResume and onPause are forwarded to the paging component only once onViewCreated
     * has found one.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (pagingListComponent != null) {
            pagingListComponent.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagingListComponent != null) {
            pagingListComponent.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting this lets insertCard(RocUIComponent, int) place one more card after the next
        // resume.
        hasInsertCard = false;
        if (pagingListComponent != null) {
            pagingListComponent.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tear-down: the bus, the instance, the insert-card handler registered in onCreate and the
        // deliverer's references are all released here.
        mBus.unregister(this);
        mInstance.onDestroy();
        if (insertCardActionHandler != null) {
            ActionHandlerRegister.unregister(insertCardActionHandler);
        }
        if (deliverManager != null) {
            // Nulling these fields stops the deliverer from holding this fragment, its list
            // container or its adapter.
            deliverManager.fragment = null;
            deliverManager.componentContainer = null;
            deliverManager.adapter = null;
            deliverManager.cachedData.clear();
            deliverManager.cachedData = null;
            deliverManager = null;
        }
        if (onScreenChangedListener != null) {
            // Hands the listener created in adaptFoldDevice back to the same d.e() instance it was
            // given to.
            d e = d.e();
            e.n(onScreenChangedListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The EventCenter created in onAttach is destroyed with the view and the field is nulled,
        // so later code must handle a null eventCenter.
        if (eventCenter != null) {
            eventCenter.onDestory();
            eventCenter = null;
        }
    }

    /**
     * Pull-to-refresh state changes go to the footer controller once initRecyclerView has created
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent event) {
        if (mFooterManager != null) {
            mFooterManager.handleRefreshEvent(event);
        }
    }

    /**
     * 解析传递过来的参数
     */
    public void initBundle(Bundle bundle) {
        // An empty or null bundle leaves every field unchanged. Boolean flags are set only when
        // the value is the string "true", and a later argument never switches them back to false.
        if (bundle == null || bundle.size() == 0) {
            return;
        }
        for (String key : bundle.keySet()) {
            switch (key) {
                case "URL":
                    url = bundle.getString("URL");
                    if ("true".equals(bundle.getString("autoPlayVideo"))) {
                        autoPlayVideo = true;
                    }
                    break;
                case "autoPlayVideo":
                    if ("true".equals(bundle.getString("autoPlayVideo"))) {
                        autoPlayVideo = true;
                    }
                    break;
                case "sceneName":
                    sceneName = bundle.getString(key);
                    break;
                case "backgroundImageUrl":
                    backgroundImageUrl = bundle.getString(key);
                    break;
                case "pageId":
                    pageId = bundle.getString(key);
                    break;
                case "isLazy":
                    String s = bundle.getString("isLazy");
                    if ("true".equals(s)) {
                        isLazy = true;
                    }
                    break;
                case "useNewLoadingFull":
                    String useNewLoading = bundle.getString("useNewLoadingFull");
                    if ("true".equals(useNewLoading)) {
                        useNewLoadingFull = true;
                    }
                    break;
                // These navigation URL keys are dropped instead of being forwarded as render
                // parameters.
                case "jump_url":
                case "nav_url":
                case "prev_url":
                    break;
                default:
                    // The value is stringified with String.valueOf, so an int 5 becomes "5" and a
                    // null value becomes "null".
                    mParamMap.put(key, String.valueOf(bundle.get(key)));
                    break;
            }
        }
        // URL parameters are merged after the loop, so they replace bundle entries that share a
        // key.
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> params = UrlParamParser.parseParams(url);
            mParamMap.putAll(params);
        }
    }

    /**
     * Only the REFRESH action triggers a reload; other drag actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            pullToRefresh();
        }
    }

    //##################################################   Behavior Event Deliver START  ##################################################//

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RHBComponentEvent event) {
        // Events without a type are dropped. The same happens to events whose scene
        // BehaviorEventChecker judges to belong to another page, compared against getPageName(),
        // which is the URL.
        if (event == null || TextUtils.isEmpty(event.getType())) {
            return;
        }
        if (BehaviorEventChecker.isDifferentPage(getPageName(), event.getScene())) {
            return;
        }
        if (deliverManager == null) {
            deliverManager = new ComponentDeliver(this);
        }
        // The adapter is assigned in onViewCreated. Events arriving before the list exists are
        // dropped, and they are not tracked either.
        if (adapter == null) {
            return;
        }
        // The container and adapter are reassigned on every event because a new render can replace
        // both.
        deliverManager.componentContainer = pagingListComponent;
        deliverManager.adapter = adapter;
        String type = event.getType();
        switch (type){
            case "delete":
                // Deletes by adapter position. Example: with index 3 and ten components, the first
                // DinamicUIComponent whose attached component sits at adapter position 3 removes
                // itself. An index of 12 fails the size check and removes nothing.
                if (event.getIndex() != -1) {
                    // 按位置删除列表中对应的卡片
                    BaseListComponent componentContainer = deliverManager.componentContainer;
                    if (componentContainer != null && componentContainer.getComponents().size() != 0
                            && deliverManager.componentContainer.getComponents().size() > event.getIndex()) {
                        for (Object item : deliverManager.componentContainer.getComponents()) {
                            if (item instanceof DinamicUIComponent) {
                                RocUIComponent component = (DinamicUIComponent) item;
                                if (component.getAttachedUIComponent() != null
                                        && component.getAttachedUIComponent().getPositionInAdapter() == event.getIndex()) {
                                    component.getAttachedUIComponent().removeSelf();
                                    break;
                                }
                            }
                        }
                    }
                    // This break leaves the switch, so a delete that carries an index never falls
                    // through to deleting by name.
                    break;
                }
                // Removes every card with a matching component name, using the attached component
                // when there is one. It runs only when the adapter holds data and the event
                // carries data.
                if (!TextUtils.isEmpty(event.getComponentName())) {
                    // 按组件名删除所有匹配的卡片
                    RocBaseAdapter deliverAdapter = deliverManager.adapter;
                    if (deliverAdapter != null && deliverAdapter.getData().size() != 0 && event.getData() != null) {
                        for (Object item : deliverManager.adapter.getComponents()) {
                            RocUIComponent component = (RocUIComponent) item;
                            if (!event.getComponentName().equals(component.getComponentName())) {
                                continue;
                            }
                            if (component.getAttachedUIComponent() != null) {
                                component = component.getAttachedUIComponent();
                            }
                            if (component != null) {
                                component.removeSelf();
                            }
                        }
                    }
                }
                break;
            case "insert":
                // Goes through the deliverer's fragment reference, which onDestroy clears. The
                // index is an absolute adapter position, and the track id passed is 0.
                if (deliverManager.fragment != null && event.getIndex() != -1 && !TextUtils.isEmpty(event.getComponentName())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putAll(event.getData());
                    deliverManager.fragment.insertCardToPosition(jsonObject, event.getIndex(), 0L);
                }
                break;
            case "update":
                // Update and refresh both go to the deliverer: true for update, false for refresh.
                deliverManager.dispatchEvent(event, true);
                break;
            case "refresh":
                deliverManager.dispatchEvent(event, false);
                break;
        }
        // Every event that passed the early checks is tracked here, including unknown types and
        // deletes that matched nothing.
        DataTrack.getInstance().customEvent("", "lhb_put_in_page_expose",event.getEventMap());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ComponentEvent event) {
        // Events are chosen by name. Remove and bottom-fixed remove go through the renderer,
        // insert reads a JSONArray from params, and scrollTo locates a component by name.
        String eventName = event.getEventName();
        if ("remove_component".equals(eventName)
                 && event.getUiComponent() != null) {
            if (mInstance != null && mInstance.getRenderer() != null) {
                mInstance.getRenderer().removeComponent(event.getUiComponent());
            }
        } else if ("insert_component".equals(eventName) && event.getParams() != null) {
            if (event.getParams().get("componentDataList") instanceof JSONArray) {
                JSONArray componentDataList = (JSONArray) event.getParams().get("componentDataList");
                if (componentDataList != null) {
                    // The cards go to clickPosition + 1, just below the last tapped item. Example:
                    // after tapping item 4 they target position 5, subject to insertComponents'
                    // range checks.
                    insertCards(componentDataList, 1);
                }
            }
        } else if ("remove_bottom_fixed_component".equals(eventName) && event.getUiComponent() != null) {
            if (mInstance != null && mInstance.getRenderer() != null) {
                mInstance.getRenderer().removeBottomFixedComponent(event.getUiComponent());
            }
        } else if ("scrollTo".equals(eventName)) {
            String targetComponent = (String) event.getParams().get("targetComponent");
            RecyclerScrollUtil.scrollToComponent(mRecyclerView, targetComponent);
        }
    }

    //##################################################   Behavior Event Deliver END  ##################################################//

    protected RocBaseAdapter adapter;

    /**
     * Notifies the layout-protocol listener, clears the loading layout's state, and caches the
     * rendered protocol for the next cache-first start.
     */
    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        if (mLayoutProtocolChangeListener != null && instance != null && instance.getLayoutProtocolDo() != null) {
            mLayoutProtocolChangeListener.onLayoutProtocolChange(instance.getLayoutProtocolDo());
        }
        if (mBus != null) {
            // Reaches the loading layout through the bus handed to it in initViews.
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
        if (instance != null && instance.getLayoutProtocolDo() != null) {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    // Serialisation and the cache write are passed to TaskExecutor2 rather than
                    // done inside the render callback.
                    String pageLayoutProtocol = JSON.toJSONString(instance.getLayoutProtocolDo());
                    // The protocol is cached under getPageName(), which is the URL, the same
                    // key initInstance reads it back by.
                    protocalCache.put(getPageName(), pageLayoutProtocol);
                }
            });
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    /**
     * Shows the no-data state. When loading cache first and the page is visible, a failed render
     * also triggers the one-time URL render.
     */
    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
        refreshPageIfNeeded(isVisibleToUser);
    }

    /**
     * Places the rendered view, finds its RecyclerView, then wires video autoplay, tap tracking,
     * the adapter and the paging component, and finally notifies the init listener.
     */
    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (view != null) {
            // The previous render's view is removed before the new one goes in at index 0, beneath
            // the root's other children, so repeated renders do not stack containers.
            if (ctViewContainer != null) {
                mRootView.removeView(ctViewContainer);
            }
            mRootView.addView(view, 0);
            ctViewContainer = view;
        }
        mRecyclerView = (NestedRecyclerView) view.findViewById(R.id.cybertron_recyclerView);
        if (mRecyclerView != null && autoPlayVideo && mCTRecyclerViewHelper == null) {
            mCTRecyclerViewHelper = new VideoAutoPlayer();
            mRecyclerView.addOnScrollListener(mCTRecyclerViewHelper.getScrollListener());
        }
        // Must follow the mRecyclerView lookup, because it configures that view and its footer.
        initRecyclerView();
        if (mRecyclerView != null && insertCardEnable) {
            // A tap records clickPosition, the anchor for relative inserts. With insertion
            // enabled, the tapped component's JSON data is kept as well for getLastClickParam.
            mRecyclerView.addOnItemTouchListener(new BaseRvItemClickListener(getContext(), getRecyclerView(), new BaseRvItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    clickPosition = position;
                    // Bounds check: a tap at a position past the adapter's component list leaves
                    // lastClickData unchanged.
                    if (adapter != null && adapter.getComponents() != null && adapter.getComponents().size() > clickPosition) {
                        RocUIComponent rocUIComponent = adapter.getComponents().get(clickPosition);
                        if (rocUIComponent != null && rocUIComponent.mRocComponent != null && rocUIComponent.getData() instanceof JSONObject) {
                            lastClickData = (JSONObject) rocUIComponent.getData();
                        }
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.addOnItemTouchListener(new BaseRvItemClickListener(getContext(), getRecyclerView(), new BaseRvItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        clickPosition = position;
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
            }
        }
        // Only a ListPageRenderer supplies the adapter and the paging component. If several
        // components are PagingListComponent, the last one in the list is kept.
        if (mInstance.getRenderer() instanceof ListPageRenderer) {
            adapter = ((ListPageRenderer) mInstance.getRenderer()).getAdapter();
            List<RocUIComponent> rocUIComponents = ((ListPageRenderer) mInstance.getRenderer()).getAllComponents();
            for (RocUIComponent rocUIComponent : rocUIComponents) {
                if (rocUIComponent instanceof PagingListComponent) {
                    pagingListComponent = (PagingListComponent) rocUIComponent;
                }
            }
        }
        if (mRecyclerView != null) {
            // The listener must be set before this callback runs, or it misses the recycler view.
            if (mRecyclerViewInitListener != null) {
                mRecyclerViewInitListener.onRecyclerViewInit(mRecyclerView);
            }
        }
    }

    /**
     * Empty hook for subclasses, called first on each fold-screen change.
     */
    public void foldDeviceOnScreenChange(int orientation, @NonNull Configuration config) {
    }

    public void adaptFoldDevice() {
        // The listener is only created and registered when TBDeviceUtils.e returns true for the
        // application.
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            if (onScreenChangedListener == null) {
                // The lambda forwards to onFoldScreenConfigChanged, the same target that
                // dispatchScreenChanged uses.
                onScreenChangedListener = (orientation, config) -> onFoldScreenConfigChanged(orientation, config);
            }
            d.e().m(onScreenChangedListener);
        }
    }

    /** Hands a fold-screen change to the fragment, as its screen listener does. */
    static void dispatchScreenChanged(CybertronFragment fragment, int orientation, @NonNull Configuration config) {
        fragment.onFoldScreenConfigChanged(orientation, config);
    }

    /**
     * Runs the subclass hook first, then a full rebind posted to the recycler view's queue so it
     * happens after the current callback returns.
     */
    private void onFoldScreenConfigChanged(int orientation, @NonNull Configuration config) {
        foldDeviceOnScreenChange(orientation, config);
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> notifyRecyclerDataChanged());
        }
    }

    /**
     * Applies the page background colour, creates the footer controller once, and sets up
     * load-more dragging.
     */
    public void initRecyclerView() {
        setupRecyclerViewStyle();
        if (mRecyclerView != null) {
            if (mFooterManager == null) {
                mFooterManager = new FooterController(getContext(), mRecyclerView, getListFooterLayoutId(), getListEmptyLayoutId());
            }
            DragToRefreshFeature dragToRefreshFeature = mRecyclerView.findFeature(DragToRefreshFeature.class);
            if (dragToRefreshFeature != null) {
                // Negative dragging is enabled for any non-empty value except "false". For example
                // "true" or "1" enables it, while a missing key or "false" disables it.
                String enableLoadMore = mPageContext.getOption().get("enable_loadmore");
                if (!TextUtils.isEmpty(enableLoadMore) && !"false".equals(enableLoadMore)) {
                    dragToRefreshFeature.enableNegativeDrag(true);
                } else {
                    dragToRefreshFeature.enableNegativeDrag(false);
                }
            }
        }
    }

    /**
     * Installs an animator only if the list has none, so an animator set elsewhere is kept.
     */
    private void initDefaultItemAnimator() {
        if (mRecyclerView != null && mRecyclerView.getItemAnimator() == null) {
            mRecyclerView.setItemAnimator(new DefaultItemAnimator() {
                @Override
                public void onAddFinished(RecyclerView.ViewHolder viewHolder) {
                    // After an add animation finishes, all durations drop to 0 and change
                    // animations turn off. Later updates then stay static until
                    // openDefaultAnimator runs again.
                    closeDefaultAnimator();
                }

                @Override
                public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
                }
            });
        }
    }

    /**
     * Limits single-card inserts to one between pauses: insertCard(RocUIComponent, int) sets it
     * and onPause clears it. insertComponents does not check it.
     */
    protected volatile boolean hasInsertCard = false;

    private void closeDefaultAnimator() {
        if (mRecyclerView != null && mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setAddDuration(0);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
            mRecyclerView.getItemAnimator().setMoveDuration(0);
            mRecyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Assumes mRecyclerView is non-null; onFoldScreenConfigChanged posts it only after checking
     * that.
     */
    private void notifyRecyclerDataChanged() {
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Restores animation durations in milliseconds: adds and removes 120, changes and moves 250.
     * It is called just before an animated single-card insert.
     */
    private void openDefaultAnimator() {
        if (mRecyclerView != null && mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setAddDuration(120);
            mRecyclerView.getItemAnimator().setChangeDuration(250);
            mRecyclerView.getItemAnimator().setMoveDuration(250);
            mRecyclerView.getItemAnimator().setRemoveDuration(120);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        }
    }

    /**
     * A visibility change can trigger the one-time URL render that follows a cache render.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshPageIfNeeded(isVisibleToUser);
    }

    /** 先加载缓存的页面，首次可见时再按URL渲染一次 */
    private void refreshPageIfNeeded(boolean isVisibleToUser) {
        // Acts only with loadCacheFirst. The URL render happens on the first call with a visible
        // page, whether it comes from setUserVisibleHint or from onException.
        if (isVisibleToUser & loadCacheFirst) {
            if (!isLocalRefreshed) {
                isLocalRefreshed = true;
                String sceneName = this.sceneName;
                if (TextUtils.isEmpty(sceneName)) {
                    sceneName = "cybertron";
                }
                mInstance.renderByUrl(sceneName, url, mParamMap, "");
            }
        }
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @LayoutRes
    public int getListFooterLayoutId() {
        return R.layout.cybertron_recyclerview_footer_layout;
    }

    @LayoutRes
    public int getListEmptyLayoutId() {
        return R.layout.cybertron_list_empty_layout;
    }

    public String getPageSpm() {
        return pageSpm;
    }

    /**
     * The URL doubles as the page name: it keys the protocol cache and is compared against
     * behavior event scenes.
     */
    public String getPageName() {
        return url;
    }

    /**
     * 异步下载背景图，并设置为页面背景
     */
    private void setPageBackground(String url) {
        // Runs only for a non-empty URL. The bytes are decoded only when the callback's flag is
        // true and the data is non-null.
        if (!TextUtils.isEmpty(url)) {
            imageService.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(final byte[] bytes, boolean b) {
                    if (b && bytes != null) {
                        final Bitmap bitmap = BitmapUtils.decodeBitmap(bytes);
                        if (bitmap != null) {
                            // The background is set on the main thread, and skipped if the root
                            // view has gone.
                            Handler_.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRootView != null) {
                                        mRootView.setBackground(new BitmapDrawable(bitmap));
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    //##################################################   Child View or Data Provider START  ##################################################//
    public NestedRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    //##################################################   Child View or Data Provider END  ##################################################//

    //##################################################   CARD INSERT RELATED START  ##################################################//
    private int clickPosition = -1;

    /**
     * clickPosition starts at -1 and is updated by the item-tap listener that onViewCreated
     * installs.
     */
    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Converts the last tapped card's JSON to strings and skips null values. Example: {"id": 12,
     * "tag": null} becomes {"id": "12"}. Returns an empty map when nothing has been tapped.
     */
    @Override
    public synchronized Map<String, String> getLastClickParam() {
        Map<String, String> params = new HashMap<>();
        if (lastClickData != null) {
            for (String key : lastClickData.keySet()) {
                Object value = lastClickData.get(key);
                if (value != null) {
                    params.put(key, String.valueOf(value));
                }
            }
        }
        return params;
    }

    /**
     * Records the position of the last successful insert.
     */
    protected int lastInsertPosition = -1;

    /**
     * Builds the cell component on the calling thread, then posts the insert to the main thread at
     * clickPosition + position. Example: a tap at 5 with position 2 targets 7. Nothing happens
     * unless the page is visible and a paging component exists.
     */
    @Override
    public void insertCard(JSONObject data, final int position, final long trackId) {
        if (isVisibleToUser && pagingListComponent != null) {
            ListItemComponentData componentData = new ListItemComponentData();
            componentData.putAll(data);
            final RocUIComponent component = pagingListComponent.createCellComponent(componentData);
            if (component != null) {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        int insertPosition = position;
                        insertPosition = clickPosition + insertPosition;
                        insertCard(component, insertPosition);
                        // The monitor is committed whether or not the inner insert passed its
                        // range and scroll checks.
                        InsertCardMonitor.commit(trackId);
                    }
                });
            }
        }
    }

    /**
     * Like insertCard, except that position is an absolute adapter index rather than an offset
     * from the tapped item.
     */
    public void insertCardToPosition(JSONObject data, final int position, final long trackId) {
        if (isVisibleToUser && pagingListComponent != null) {
            ListItemComponentData componentData = new ListItemComponentData();
            componentData.putAll(data);
            final RocUIComponent component = pagingListComponent.createCellComponent(componentData);
            if (component != null) {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        insertCard(component, position);
                        InsertCardMonitor.commit(trackId);
                    }
                });
            }
        }
    }


    /**
     * Components that fail to build are skipped. All the others are inserted together at
     * getClickPosition() + pos. Example: with no tap yet (-1) and pos 1, they go to position 0.
     */
    public void insertCards(JSONArray componentDataList, int pos) {
        if (isVisibleToUser && pagingListComponent != null && componentDataList != null) {
            List<RocUIComponent> components = new ArrayList<>();
            for (int i = 0; i < componentDataList.size(); i++) {
                JSONObject data = componentDataList.getJSONObject(i);
                ListItemComponentData componentData = new ListItemComponentData();
                componentData.putAll(data);
                RocUIComponent component = pagingListComponent.createCellComponent(componentData);
                if (component != null) {
                    components.add(component);
                }
            }
            insertComponents(components, getClickPosition() + pos);
        }
    }

    /**
     * Inserts several components at once, without animator changes and without checking
     * hasInsertCard. The range and scroll checks match those of the single-card insert.
     */
    public void insertComponents(final List<RocUIComponent> components, final int position) {
        try {
            if (mRecyclerView != null && adapter != null) {
                if (components != null && !components.isEmpty()) {
                    final HashMap<String, String> args = new HashMap<>();
                    args.put("sceneName",sceneName);
                    // The adapter receives a copy, not the caller's list.
                    List<RocUIComponent> tempComponents = new ArrayList<RocUIComponent>(components);
                    // These defaults make first > position and last = -1. With a layout manager
                    // that is neither linear nor staggered, every position is therefore rejected.
                    int firstVisiblePosition = position + 1;
                    int lastVisiblePosition = -1;
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // On a staggered grid the array holds one entry per span; the visible range
                        // is the union across all spans.
                        firstVisiblePosition = Integer.MAX_VALUE;
                        for (int p : ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)) {
                            firstVisiblePosition = p == RecyclerView.NO_POSITION ? firstVisiblePosition : Math.min(firstVisiblePosition, p);
                        }
                        for (int p : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                            lastVisiblePosition = Math.max(lastVisiblePosition, p);
                        }
                    }
                    // Example: 20 items with positions 3 to 8 visible. Position 5 is accepted,
                    // while 9 and 20 are rejected and reported as an error.
                    if (position < 0 || position >= adapter.getItemCount() || (position < firstVisiblePosition || position > lastVisiblePosition)) {
                        //插入位置无效或不在可见范围内，上报错误
                        args.put("error","frame is not enough");
                        DataTrack.getInstance().customEvent("","cyberInsertCardError",args);
                    }
                    else if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                            && !mRecyclerView.isComputingLayout()) {
                        // Reached only when the list is idle and not in a layout pass. Otherwise
                        // nothing is inserted and no event is tracked.
                        adapter.insert(position, tempComponents);
                        lastInsertPosition = position;
                        DataTrack.getInstance().customEvent("","cyberInsertCardSuccess",args);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Single-card insert with the same range checks as insertComponents, plus the default
     * animations and the once-per-pause limit of hasInsertCard.
     */
    public void insertCard(RocUIComponent data, final int position) {
        try {
            if (adapter != null && data != null) {
                final HashMap<String, String> args = new HashMap<>();
                args.put("sceneName", sceneName);
                List<RocUIComponent> tempComponents = new ArrayList<>();
                tempComponents.add(data);
                int firstVisiblePosition = position + 1;
                int lastVisiblePosition = -1;
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // A span reporting NO_POSITION is skipped. If every span does, first stays
                    // Integer.MAX_VALUE and the insert is rejected. NO_POSITION is -1, so it never
                    // raises the maximum for the last position.
                    firstVisiblePosition = Integer.MAX_VALUE;
                    for (int p : ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)) {
                        firstVisiblePosition = p == RecyclerView.NO_POSITION ? firstVisiblePosition : Math.min(firstVisiblePosition, p);
                    }
                    for (int p : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                        lastVisiblePosition = Math.max(lastVisiblePosition, p);
                    }
                }
                if (position < 0 || position >= adapter.getItemCount() || (position < firstVisiblePosition || position > lastVisiblePosition)) {
                    //插入位置无效或不在可见范围内，上报错误
                    args.put("error", "frame is not enough");
                    DataTrack.getInstance().customEvent("", "cyberInsertCardError", args);
                } else {
                    // The animator is installed if missing and reset to full durations so this
                    // insert animates. Its onAddFinished then sets the durations back to 0.
                    initDefaultItemAnimator();
                    openDefaultAnimator();
                    if (!hasInsertCard) {
                        hasInsertCard = true;
                        // Once hasInsertCard is true, later calls reach neither this insert nor
                        // the tracking event.
                        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isComputingLayout()) {
                            adapter.insert(position, tempComponents);
                            lastInsertPosition = position;
                            DataTrack.getInstance().customEvent("", "cyberInsertCardSuccess", args);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //##################################################   CARD INSERT RELATED END  ##################################################//

    //##################################################   USER LEVEL API START  ##################################################//

    public void setRecyclerViewInitListener(RecyclerViewInitListener recyclerViewInitListener) {
        // Takes effect only for a later onViewCreated call.
        mRecyclerViewInitListener = recyclerViewInitListener;
    }

    /**
     * Returns 0 when there is no recycler view or the layout manager is of another kind. For a
     * staggered grid it takes the largest span value, starting from 0, so spans at [7, 9, -1] give
     * 9.
     */
    public int findLastVisibleItemPosition() {
        int lastVisiblePosition = 0;
        if (mRecyclerView != null && (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            lastVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (mRecyclerView != null && (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            int[] positions = ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
            int maxPosition = 0;
            for (int position : positions) {
                if (position > maxPosition) {
                    maxPosition = position;
                }
            }
            lastVisiblePosition = maxPosition;
        }
        return lastVisiblePosition;
    }

    //##################################################   USER LEVEL API END  ##################################################//
    public interface LayoutProtocolChangeListener {
        /**
         * Called from onRenderSuccess on the host activity picked up in onAttach.
         */
        void onLayoutProtocolChange(LayoutProtocolDO layoutProtocolDO);
    }

    /**
     * Called at the end of onViewCreated with the page's recycler view, when one was found.
     */
    public interface RecyclerViewInitListener {
        void onRecyclerViewInit(RecyclerView recyclerView);
    }
    /**
     * Reads the page's styleBinding JSON. A nested "style" object takes precedence; otherwise
     * backgroundColor is read from the top level. Example: {"style":{"backgroundColor":"#f5f5f5"}}
     * paints the list #f5f5f5. A missing key or a malformed colour throws inside the try, and the
     * background is left unchanged.
     */
    public void setupRecyclerViewStyle(){
        String color = "#ffffff";
        LayoutProtocolDO pageLayoutProtocol = mInstance.getLayoutProtocolDo();
        if (pageLayoutProtocol != null && !TextUtils.isEmpty(pageLayoutProtocol.getStyleBinding())) {
            try {
                JSONObject binding =  JSON.parseObject(pageLayoutProtocol.getStyleBinding());
                if (binding.containsKey("style")) {
                    JSONObject styleJs = binding.getJSONObject("style");
                    color = styleJs.getString("backgroundColor");
                } else {
                    color = binding.getString("backgroundColor");
                }
                mRecyclerView.setBackgroundColor(Color.parseColor(color));
            } catch (Exception ignore) {

            }
        }

    }
}

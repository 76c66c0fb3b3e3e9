/*
 * A search-result list tab that shows one tab's offers, built from the shared original filter
 * model in FilterManager. newInstance packs that model, the tab's layout status and display flags
 * into a Bundle, and initBundle turns them into request parameters in mParamMap. Rendering goes
 * through a SearchListCTInstance with a ListPageRender, which supplies the recycler view that
 * feeds the bottom-layer helper, a floating component and a bottom component. Scroll callbacks and
 * EventBus events drive the back-to-top button, layout switches and container visibility.
 * SEARCH_FILTER route events rewrite the request parameters and refetch the visible tab; onCreate
 * registers with both buses and onDestroy unregisters from both.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter;
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.multilayer.ITopLayer;
import com.alibaba.wireless.cybertron.protocol.multilayer.MultiLayerPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.IRouteEventCallback;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.event.PinCeilingEvent;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.init.UIFrameConfigAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.util.LayoutStatusManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.floating.SearchResultFloatingComponent;
import com.alibaba.wireless.search.aksearch.resultpage.event.OnTabSelectEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultBottomViewEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultFloatingViewEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultListEvent;
import com.alibaba.wireless.search.aksearch.resultpage.render.ListPageRender;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolRepertory;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.decoration.SearchGridItemDecoration;
import com.alibaba.wireless.search.searchmvvm.view.SearchListItemDecoration;
import com.alibaba.wireless.search.dynamic.event.BSRHideEvent;
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.alibaba.wireless.search.minSearch.MiniSearchEvent;
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.uikit.fragment.ZTabSubFragment;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Tab sub-fragment that also takes EventRouter events: isValidEvent accepts only SEARCH_FILTER
 * events, and onFireEvent handles each accepted one.
 */
public class SearchResultListFragment extends ZTabSubFragment implements IRouteEventCallback {

    /**
     * Every method first asks InstrumentAPI.support whether this flag handles its id string. If it
     * does, the call goes to surgeon$dispatch with that id, its result is returned, and the method
     * body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "SearchResultListFragment";

    /**
     * Holds the RecyclerView that already got the scroll listener and decorations, so repeated
     * initRecyclerView calls on the same view do not add a second listener.
     */
    private RecyclerView mRecyclerViewReference;

    /**
     * Set in initBundle to the title bar height plus the tab bar height only when there is more
     * than one tab. For example, title 44 and tab 40 gives 84 with three tabs and 44 with one tab.
     */
    private int mTitleBarAndTabBarHeight = 0;
    /**
     * Stays null until a matching SwitchLayoutEvent sets it. The value "staggered" selects the
     * grid decoration, and resetLayoutTypeParam copies any non-empty value into the request.
     */
    private String mLayoutType;
    /**
     * Created and attached at most once, on the first onViewCreated, using the base fragment's
     * recycler view and adapter.
     */
    private OfferPreloadTaskTrigger mOfferPreloadTaskTrigger;
    /**
     * Taken from ListPageRender in onViewCreated; stays null with any other renderer, and then
     * ResultListEvent refreshes do nothing.
     */
    private PartnerRecyclerView mPartnerRecyclerView;

    private FrameLayout mBottomContainer;
    private FrameLayout mFloatingContainer;

    /**
     * Whatever the registry returns for "search_result_floating"; onDestroy destroys it.
     */
    private RocUIComponent mSearchResultFloatComponent;
    /**
     * The same object cast to its concrete type, or null when the registry returns another type.
     * Every back-to-top and slide-hide call checks it for null first.
     */
    private SearchResultFloatingComponent mFloatingComponent;
    /**
     * Built at field initialization, so initBundle, onViewCreated, setUserVisibleHint and
     * onDestroy can call it without null checks.
     */
    private SearchBottomLayerHelper mBottomLayerHelper = new SearchBottomLayerHelper();

    /**
     * Only onScrolled changes it, by adding dy; BackToTopEvent and OnTabSelectEvent reset it to 0.
     */
    private int distance = 0; // 整个RecyclerView滑动距离

    /**
     * Set to the screen height in onViewCreated when the renderer is a ListPageRender. Otherwise
     * it stays 0, and any non-negative distance shows the back-to-top button.
     */
    private int visiableDistance = 0; // 展示顶部按钮的距离

    /**
     * A null bundle leaves the fragment's arguments unset.
     */
    public static SearchResultListFragment newInstance(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SearchResultListFragment) surgeon.surgeon$dispatch("1", new Object[]{bundle});
        }
        SearchResultListFragment fragment = new SearchResultListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * After the base handling, a NO_MORE_DATA refresh inside MiniSearchSemiFloatActivity posts
     * MiniSearchEvent "FULL" on EventBus; other activities and refresh types get only the base
     * behaviour.
     */
    @Override
    public void onEvent(RefreshEvent refreshEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, refreshEvent});
            return;
        }
        super.onEvent(refreshEvent);
        if (refreshEvent.type == RefreshEvent.NO_MORE_DATA) {
            if (getActivity() instanceof MiniSearchSemiFloatActivity) {
                EventBus.getDefault().post(new MiniSearchEvent("FULL"));
            }
        }
    }

    /**
     * Builds the arguments from the singleton's original filter model, so keywords and the JSON
     * request reflect whatever that shared model holds at call time.
     */
    public static SearchResultListFragment newInstance(Context context, String targetUrl, int tabCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (SearchResultListFragment) surgeon.surgeon$dispatch("3", new Object[]{context, targetUrl, tabCount});
        }
        Bundle bundle = new Bundle();

        bundle.putString("tabChild", "true");
        bundle.putString("keywords", FilterManager.getInstance().getOrgFilterModel().keywords);
        bundle.putString("sortType", "normal");
        bundle.putString("request", JSON.toJSONString(FilterManager.getInstance().getOrgFilterModel()));
        // The layout status is looked up per tab code taken from the URL, with '#' escaped to
        // "%23" the same way onViewCreated escapes it before parsing.
        bundle.putString("pageLayoutType", LayoutStatusManager.getInstance().getLayoutStatus(SearchIntentUtil.getTabCodeByUrl(targetUrl.replace("#", "%23"))));

        // The flags below are stored as the strings "true" or "black", not booleans, and tabCount
        // is the one int; initBundle reads tabCount back with a default of 0.
        bundle.putString("isLazy", "true");
        bundle.putString("disable_refresh", "true");

        bundle.putString("staggeredPadding", "true");
        bundle.putInt("tabCount", tabCount);

        bundle.putString("useLoadingIcon", "black");
        bundle.putString("useNewLoadingFull", "true");

        // for cbu pre
        if (AliConfig.getENV_KEY() == 1) {
            ContainerCache cache = new ContainerCache("ALIBABA_DEBUG");
            String preEnv = (String) cache.getAsObject("search_pre_env");
            if (!TextUtils.isEmpty(preEnv)) {
                bundle.putString("cbuPrerelease", preEnv);
            }
        }

        // Goes through the Bundle overload, so its dispatch check and null handling apply here
        // too.
        return newInstance(bundle);
    }

    @Override
    public void createCtInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The fragment becomes both the instance's root fragment and its render listener, and
        // mInstance is the object that onViewCreated, onDestroy and the event handlers later query
        // for its renderer and options.
        mInstance = new SearchListCTInstance(mPageContext, new SearchLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public IPageComponentFactory createPageComponentFactory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (IPageComponentFactory) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Multi-layer factory, matching the ITopLayer parent and the PartnerRecyclerView this
        // fragment works with.
        return new MultiLayerPageComponentFactory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, savedInstanceState});
            return;
        }
        // Render start is tracked before super.onCreate, so the measured span includes the base
        // fragment's own setup.
        SearchConfig.getInstance().getSearchMonitorImp().trackListRenderStart();

        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy; dropping either unregister would leave the
        // buses holding this fragment after destruction.
        EventBus.getDefault().register(this);
        EventRouter.getDefault().register(this, this, EventModel.SEARCH_FILTER);
    }

    @Override
    public void initBundle(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, bundle});
            return;
        }
        // The base class handles the bundle first; the extra parameters below are then added to
        // mParamMap.
        super.initBundle(bundle);
        UIFrameConfigAdapter uiFrameConfigAdapter = SearchConfig.getInstance().getUIFrameConfig();
        int tabCount = bundle.getInt("tabCount", 0);
        mTitleBarAndTabBarHeight = uiFrameConfigAdapter.getTitleBarHeight() + (tabCount > 1 ? uiFrameConfigAdapter.getTabBarHeight() : 0);

        // The bottom-layer helper is initialized only when the parent fragment is a top layer;
        // otherwise its later calls run without init.
        if (getSuperFragment() instanceof ITopLayer) {
            mBottomLayerHelper.init((SearchResultFragment) getSuperFragment(), mTitleBarAndTabBarHeight);
        }

        // A missing flag is stored as null, which clears any earlier value on the shared model.
        String verticalProductFlag = bundle.getString("verticalProductFlag");

        FilterManager.FilterModel orgFilterModel = FilterManager.getInstance().getOrgFilterModel();
        // This writes into the singleton's original model, so every later newInstance and JSON
        // serialization of that model carries this tab's flag.
        orgFilterModel.verticalProductFlag = verticalProductFlag;

        mParamMap.put("appName", "android");
        mParamMap.put("needSuperOrigin", "true"); // offerList参数里带superOrigin
        // Serialized after the flag is set, so the request string includes verticalProductFlag.
        mParamMap.put("request", JSON.toJSONString(orgFilterModel));
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return R.layout.ak_layout_search_result_list;
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, instance, view});
            return;
        }
        super.onViewCreated(instance, view);
        // Recycler view, back-to-top threshold and bottom-layer setup happen only for a
        // ListPageRender; the floating and bottom containers are attached either way.
        if (mInstance.getRenderer() instanceof ListPageRender) {
            ListPageRender renderer = (ListPageRender) mInstance.getRenderer();
            mPartnerRecyclerView = renderer.getRecyclerView();

            visiableDistance = DisplayUtil.getScreenHeight();

            // The tab code comes from the instance options if present. Otherwise it is read from
            // the URL's tabCode query parameter, or is an empty string when absent, and stored in
            // the options so later reads such as setUserVisibleHint find it.
            String tabCode = "";
            if (mInstance.getOptions().get("tabCode") == null) {
                // '#' is escaped to "%23" so Uri.parse keeps everything after it in the query
                // string instead of treating it as a fragment; otherwise a tabCode placed after
                // '#' would be lost.
                String url = mInstance.getUrl().replace("#", "%23");
                if (Uri.parse(url).getQueryParameter("tabCode") != null) {
                    tabCode = Uri.parse(url).getQueryParameter("tabCode");
                }
                mInstance.getOptions().put("tabCode", tabCode);
            } else {
                tabCode = mInstance.getOptions().get("tabCode");
            }

            mBottomLayerHelper.onViewCreated(renderer, tabCode, mLayoutType);
        }

        // Both containers come from the fragment's own layout, and their visibility is later
        // toggled by ResultFloatingViewEvent and ResultBottomViewEvent.
        mFloatingContainer = (FrameLayout) mRootView.findViewById(R.id.layout_floating);
        attachFloatingView(mFloatingContainer);

        mBottomContainer = (FrameLayout) mRootView.findViewById(R.id.layout_bottom);
        attachBottomView(mBottomContainer);

        // The null check keeps a second onViewCreated from attaching a second preload trigger.
        if (mOfferPreloadTaskTrigger == null) {
            mOfferPreloadTaskTrigger = new OfferPreloadTaskTrigger(mRecyclerView, adapter);
            mOfferPreloadTaskTrigger.attach();
        }
    }

    /**
     * Fetches the floating component from the registry and shows its view in the given container.
     */
    private void attachFloatingView(ViewGroup viewGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, viewGroup});
            return;
        }
        mSearchResultFloatComponent = ComponentRegister.get("search_result_floating");

        if (mSearchResultFloatComponent instanceof SearchResultFloatingComponent) {
            mFloatingComponent = (SearchResultFloatingComponent) mSearchResultFloatComponent;
        }

        // Existing children are removed before adding, so re-attaching never stacks two floating
        // views. The view is tagged "ignore_view" under the APM view token and added at
        // wrap-content size.
        if (viewGroup != null && mSearchResultFloatComponent != null) {
            viewGroup.removeAllViews();
            View view = mSearchResultFloatComponent.getView();
            if (view != null) {
                view.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
            }
            viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Same flow as attachFloatingView for the "search_result_bottom" component, but at full width
     * and without keeping a reference to the component.
     */
    private void attachBottomView(ViewGroup viewGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, viewGroup});
            return;
        }
        RocUIComponent bottomComponent = ComponentRegister.get("search_result_bottom");

        if (viewGroup != null && bottomComponent != null) {
            viewGroup.removeAllViews();
            View view = bottomComponent.getView();
            if (view != null) {
                view.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
            }
            viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        super.initRecyclerView();
        // Returns early when the base class produced no recycler view, or when this same view was
        // already set up; only a new view gets the listener and decorations.
        if (mRecyclerView == null || mRecyclerView == mRecyclerViewReference) {
            return;
        }
        mRecyclerViewReference = mRecyclerView;

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() { // 整个RecyclerView滚动事件监听
            // The anonymous listener has its own dispatch flag, with ids "1" and "2" local to it.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, newState});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);

                if (mFloatingComponent != null) {
                    // State 0 is idle; the floating component slides out while the list is moving
                    // in any way and comes back when it stops.
                    if (newState == 0) {
                        mFloatingComponent.toggleSlideHide(false);
                    } else {
                        mFloatingComponent.toggleSlideHide(true);
                    }
                }

                // Each drag start posts a BSRHideEvent. Returning to idle clears eventPosted, so
                // the next downward scroll may post a PinCeilingEvent again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    EventBus.getDefault().post(new BSRHideEvent());
                } else if (newState == 0) {
                    eventPosted = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, dx, dy});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);

                // Downward content scroll adds, upward subtracts. With a 2000 px screen, three
                // scrolls of 800 reach 2400 and show the button; scrolling back 600 gives 1800 and
                // hides it.
                distance += dy;

                if (mFloatingComponent != null) {
                    if (distance >= visiableDistance) {
                        mFloatingComponent.showFloatBackTopButton();
                    } else if (distance < visiableDistance) {
                        mFloatingComponent.hideFloatBackTopButton();
                    }
                }

                // At most one PinCeilingEvent is posted per downward gesture, and only when the
                // current scene reports smart expand. The event carries this tab's code and the
                // activity hash, so listeners can match it to this tab and activity.
                if (dy > 0 && !eventPosted && mParamMap != null) {
                    if (getActivity() == null) {
                        return;
                    }
                    SearchResultScene currentScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
                    if (currentScene != null && currentScene.isSmartExpand()) {
                        eventPosted = true;
                        String tabCode = mParamMap.get("tabCode");
                        EventBus.getDefault().post(new PinCeilingEvent(tabCode, getActivity().hashCode()));
                    }
                }
            }
        });
        // Decorations are rebuilt here and again whenever the layout type switches.
        initRecyclerViewDecoration();
    }

    /**
     * Swaps the item decoration to match the current layout type.
     */
    protected void initRecyclerViewDecoration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        // Removes decorations from index 0 until none remain or index 0 holds null, so exactly one
        // decoration is left after the add below.
        while (mRecyclerView.getItemDecorationCount() > 0 && mRecyclerView.getItemDecorationAt(0) != null) {
            mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
        }
        RecyclerView.ItemDecoration itemDecoration = null;
        // Only the exact string "staggered" gets the grid decoration; null or any other value gets
        // the list decoration.
        if ("staggered".equals(mLayoutType)) {
            itemDecoration = new SearchGridItemDecoration();
        } else {
            itemDecoration = new SearchListItemDecoration();
        }
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // Tears down the helper, then the list renderer, then the floating component, and finally
        // drops both bus registrations made in onCreate.
        super.onDestroy();
        mBottomLayerHelper.onDestroy();
        if (mInstance.getRenderer() instanceof ListPageRender) {
            ListPageRender renderer = (ListPageRender) mInstance.getRenderer();
            renderer.onDestroy();
        }

        if (mSearchResultFloatComponent != null) {
            mSearchResultFloatComponent.onDestroy();
        }

        EventBus.getDefault().unregister(this);
        EventRouter.getDefault().unregister(this);

        mAssembleLayout = null;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SwitchLayoutEvent switchLayoutEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, switchLayoutEvent});
            return;
        }
        // SwitchLayoutEvent reaches every registered fragment. Only the one whose tabCode param
        // equals the event's tab code, in the activity whose hash matches, applies it. For
        // example, an event for tab "b" leaves the fragment for tab "a" untouched, and empty event
        // tab codes are ignored.
        FragmentActivity activity = getActivity();
        if (TextUtils.isEmpty(switchLayoutEvent.getTabCode())) {
            return;
        }
        String paramTabCode = mParamMap.get("tabCode");
        if (!TextUtils.isEmpty(paramTabCode) && paramTabCode.equals(switchLayoutEvent.getTabCode()) && activity != null && switchLayoutEvent.getActivityHashcode() == activity.hashCode()) {
            mLayoutType = switchLayoutEvent.getLayoutType();
            // The renderer gets the new layout type before the decoration is rebuilt and the
            // bottom-layer helper is told, so all three use the same mLayoutType.
            if (mInstance != null && mInstance.getRenderer() instanceof PageRenderer) {
                ((PageRenderer) mInstance.getRenderer()).setLayoutType(mLayoutType, true);
            }
            initRecyclerViewDecoration();
            mBottomLayerHelper.onSwitchLayout(mLayoutType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToTopEvent backToTopEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, backToTopEvent});
            return;
        }
        // Scrolls to top only for a PartnerRecyclerView. It then zeroes the tracked distance and
        // hides the button, because no scroll callback resets them for the jump.
        NestedRecyclerView recyclerView = getRecyclerView();
        if (recyclerView instanceof PartnerRecyclerView) {
            ((PartnerRecyclerView) recyclerView).backToTop();

            distance = 0;

            if (mFloatingComponent != null) {
                mFloatingComponent.hideFloatBackTopButton();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnTabSelectEvent onTabSelectEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, onTabSelectEvent});
            return;
        }
        // A tab selection does the same reset as BackToTopEvent, so a newly selected tab starts at
        // the top with the button hidden.
        NestedRecyclerView recyclerView = getRecyclerView();
        if (recyclerView instanceof PartnerRecyclerView) {
            ((PartnerRecyclerView) recyclerView).backToTop();

            distance = 0;

            if (mFloatingComponent != null) {
                mFloatingComponent.hideFloatBackTopButton();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ResultFloatingViewEvent floatingViewEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, floatingViewEvent});
            return;
        }
        if (mFloatingContainer != null) {
            // Shows the floating container when the event says show and hides it otherwise; events
            // arriving before onViewCreated are ignored.
            mFloatingContainer.setVisibility(floatingViewEvent.isShow() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ResultBottomViewEvent floatingViewEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, floatingViewEvent});
            return;
        }
        if (mBottomContainer != null) {
            // Same visibility toggle for the bottom container.
            mBottomContainer.setVisibility(floatingViewEvent.isShow() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ResultListEvent resultListEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, resultListEvent});
            return;
        }
        // Only the tab visible to the user reacts. A force refresh re-binds all items through
        // notifyDataSetChanged, and a forced page leave runs the page-disappear and page-appear
        // hooks back to back.
        if (isVisibleToUser) {
            if (resultListEvent.isForceRefresh()) {
                if (mPartnerRecyclerView != null && mPartnerRecyclerView.getAdapter() != null) {
                    mPartnerRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            if (resultListEvent.isForcePageLeave()) {
                pageDisAppear(true);
                pageAppear();
            }
        }
    }

    /**
     * Shared between onScrolled, which sets it after posting a PinCeilingEvent, and
     * onScrollStateChanged, which clears it on idle.
     */
    private boolean eventPosted = false;

    @Override
    public void onFireEvent(IRouteEvent iRouteEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, iRouteEvent});
            return;
        }
        if (getActivity() != null) {
            // Events are dropped when this fragment's activity is not the top activity (compared
            // by hash), so a filter change applies only to the foreground search page.
            if (ApmManager.getTopActivity() != null && getActivity().hashCode() != ApmManager.getTopActivity().hashCode()) {
                return;
            }
        }
        SearchResultScene currentScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();

        JSONObject data = iRouteEvent.getRouteData();
        // Null or empty route data is ignored completely, including the feedback reset.
        if (data != null && !data.isEmpty()) {
            Object object = data.get("request");
            String tabCode = data.getString("tabCode");

            // Parameters change only for the tab named in the event. The request is replaced only
            // when it is a String, the sort type comes from that tab's filter model, and the first
            // KEYWORD property value is copied to both keywords and se_keyword.
            if (!TextUtils.isEmpty(tabCode) && tabCode.equals(mParamMap.get("tabCode"))) {
                if (object != null && object instanceof String) {
                    mParamMap.put("request", object.toString());
                    mParamMap.put("sortType", FilterManager.getInstance().getFilterModel(tabCode).sortType);
                    if (currentScene != null) {
                        Filter filter = currentScene.getFilterManager().getFilter(FilterType.KEYWORD);
                        if (filter != null && filter.getPropertyValues().size() > 0) {
                            String keyword = (String) filter.getPropertyValues().get(0).getValue();
                            mParamMap.put("keywords", keyword);
                            mParamMap.put("se_keyword", keyword);
                        }
                    }
                }

                // Refetching happens only when visible: the shared loading flag is set, pageIndex
                // "0" restarts paging, the current layout type is applied, and a refresh fetch
                // starts. A hidden tab keeps the updated parameters without loading.
                if (isVisibleToUser) {
                    FilterManager.sIsLoading.set(true);
                    this.mPageContext.getOption().put("pageIndex", "0");
                    resetLayoutTypeParam();
                    prepareFetchData(true);
                }
            }
            // Runs for every non-empty event, even when it targets another tab.
            FeedbackManager.reset();
        }
    }

    @Override
    public void onVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        super.onVisible();

        // Becoming visible is routed through setUserVisibleHint(true), so the bottom-layer
        // visibility handling below also runs on this path.
        setUserVisibleHint(true);


    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, visible});
            return;
        }
        final boolean initiated = isDataInitiated; // 在super调用前记录数据是否已初始化
        super.setUserVisibleHint(visible);
        // The helper is told about visibility only if data was already initiated before this call,
        // whatever super does to the flag; the call that first makes the tab visible therefore
        // does not notify it.
        if (visible && initiated) {
            mBottomLayerHelper.onViewVisible(visible, mInstance.getOptions().get("tabCode"));
        }
    }

    private void resetLayoutTypeParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return;
        }
        // An empty or null layout type leaves the pageLayoutType that came from the arguments in
        // place.
        if (!TextUtils.isEmpty(mLayoutType)) {
            mParamMap.put("pageLayoutType", mLayoutType);
        }
    }

    @Override
    public boolean isValidEvent(IRouteEvent iRouteEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return ((Boolean) surgeon.surgeon$dispatch("25", new Object[]{this, iRouteEvent})).booleanValue();
        }
        // Filters route events down to SEARCH_FILTER, the same model registered for in onCreate.
        return iRouteEvent.getEventModel() == EventModel.SEARCH_FILTER;
    }

    @Override
    public int getPriority() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return ((Integer) surgeon.surgeon$dispatch("26", new Object[]{this})).intValue();
        }
        // Fixed priority of 0 for this route-event callback.
        return 0;
    }
}

/*
 * Builds and drives a list page by inflating a host layout (or taking one from the cache hook)
 * that holds a RecyclerView plus top, bottom and float containers. It picks a linear, grid or
 * staggered layout manager with a matching item decoration, and wires pull-to-refresh, load-more
 * and scroll tracking. The constructor runs these steps in a fixed order: load the host, look up
 * its child views, pick the style, create the adapter, apply the layout type, then set up features
 * and the background. render stores the page component and calls notifyDataChange, which fills the
 * three fixed containers and hands the main component list to the adapter. Each method other than
 * the constructor first asks the ISurgeon hook about its key; when the hook reports support, the
 * call is dispatched to it and the method's own body is skipped.
 */
package com.alibaba.wireless.cybertron.render;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.NestedGridLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.ICTPageComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.list.LegacyItemDecoration;
import app.list.ScrollTracker;
import app.list.TrackingAdapter;
import logging.AppLog;

/**
 * 控制普通RecyclerView的页面行为，根据布局类型设置不同的LayoutManager,添加头部，底部固定（SubComponent）
 */
public class ListPageRenderer extends AbstractRenderer {
    /**
     * Static hook shared by every instance; InstrumentAPI.support on it decides, per method key,
     * whether a call is handed off to it.
     */
    private static transient ISurgeon $surgeonFlag;
    protected FrameLayout mBottomContainer;
    /**
     * Set only when the instance context is a PageContext; initFeature hands it to the
     * drag-to-refresh feature and skips that feature entirely while it is null.
     */
    private EventBus mEventBus;
    protected RelativeLayout mFloatContainer;
    protected NestedGridLayoutManager mGridLayoutManager;
    private RecyclerView.ItemDecoration mGridItemDecoration;
    protected NestedLinearLayoutManager mLinearLayoutManager;
    private RecyclerView.ItemDecoration mLinearItemDecoration;
    private RecyclerView.ItemDecoration mStaggeredItemDecoration;
    /**
     * Page options from the instance, read for the keys staggered, tabChild, bgColor,
     * disable_refresh, enable_loadmore and staggeredPadding; resetGlobalVaribles removes the two
     * refresh switches on destroy.
     */
    private Map<String, String> mOptions;
    protected RocBaseAdapter mAdapter;
    /**
     * When nonzero, initFeature installs it as the custom pull-to-refresh head view; zero keeps
     * the feature's default head.
     */
    protected int loadMoreViewResID;
    /**
     * Created once in initFeature; the null check there keeps a repeated initFeature call from
     * adding a second scroll listener.
     */
    protected ScrollTracker mVideoViewListHelper;
    protected RecyclerView.OnScrollListener scrollChangeListener;

    protected NestedRecyclerView mRecyclerView;
    /**
     * Style currently applied by setLayoutType; it stays null until the constructor's first call,
     * so that call never returns early.
     */
    private String layoutType;
    protected NestedStaggeredGridLayoutManager mStaggeredGridLayoutManager;
    protected LinearLayout mTopContainer;
    protected ViewGroup mRenderContainer;
    /**
     * Set by render and null before it, which is why the destroy, refresh and getter methods all
     * guard against null.
     */
    protected NativePageComponent mPageComponent;

    public ListPageRenderer(LayoutProtocolDO protocol, CTSDKInstance instance) {
        super(protocol, instance);
        if (instance.getContext() instanceof PageContext) {
            mEventBus = ((PageContext) instance.getContext()).getEventBus();
            mOptions = instance.getOptions();
        }
        // Must come before the findViewById calls below, because it is what assigns
        // mRenderContainer.
        inflateCacheView(instance);
        //获取顶部、底部、正常区域节点
        mRecyclerView = mRenderContainer.findViewById(R.id.cybertron_recyclerView);
        mTopContainer = mRenderContainer.findViewById(R.id.cybertron_top);
        mBottomContainer = mRenderContainer.findViewById(R.id.cybertron_bottom);
        mFloatContainer = mRenderContainer.findViewById(R.id.cybertron_float);
        // Blocks focus for all descendants of the host so child views cannot take focus when they
        // are added.
        mRenderContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        String newStyle = getLayoutType(protocol);
        // The staggered option overrides the protocol's style, for example a protocol type "grid"
        // with staggered "true" ends up as "staggered".
        if ("true".equals(mOptions.get("staggered"))) {
            newStyle = "staggered";
        }
        // The adapter has to exist before setLayoutType, which calls mAdapter.setLayoutType and
        // attaches it to the RecyclerView.
        mAdapter = new TrackingAdapter(instance.getTracing().getSpan().context());
        //根据布局样式配置
        setLayoutType(newStyle,false);
        boolean isTablist = false;
        //嵌套列表特殊处理
        if ("true".equals(mOptions.get("tabChild"))) {
            isTablist = true;
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        // Whichever nested manager setLayoutType just installed gets a back-reference to the
        // RecyclerView and the flag saying whether it is a tab child.
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof NestedLinearLayoutManager) {
            ((NestedLinearLayoutManager) layoutManager).setRecyclerView(mRecyclerView);
            ((NestedLinearLayoutManager) layoutManager).setChildRecyclerView(isTablist);
        } else if (layoutManager instanceof NestedGridLayoutManager) {
            ((NestedGridLayoutManager) layoutManager).setRecyclerView(mRecyclerView);
            ((NestedGridLayoutManager) layoutManager).setChildRecyclerView(isTablist);
        } else if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            ((NestedStaggeredGridLayoutManager) layoutManager).setRecyclerView(mRecyclerView);
            ((NestedStaggeredGridLayoutManager) layoutManager).setChildRecyclerView(isTablist);
        }
        // Features are wired after the layout manager and adapter are set, and the background is
        // applied last.
        initFeature(protocol);
        setupStyle();
    }

    private void inflateCacheView(CTSDKInstance instance) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, instance});
            return;
        }
        // The cache lookup returns null unless the hook supplies a view, in which case a fresh
        // host is inflated with no parent.
        View cachedLayout = loadLayoutFromCache(getHostLayoutId());
        if (cachedLayout != null) {
            mRenderContainer = (ViewGroup) cachedLayout;
        } else {
            mRenderContainer = (ViewGroup) LayoutInflater.from(instance.getContext()).inflate(getHostLayoutId(), null);
        }
    }

    /**
     * 根据样式绑定和参数设置列表背景色
     */
    private void setupStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        try {
            // The style binding is JSON such as {"style":{"backgroundColor":"#FFFFFF"}}; a missing
            // style object or an empty colour leaves the background unchanged.
            if (!TextUtils.isEmpty(protocol.getStyleBinding())) {
                JSONObject jsonObject = JSON.parseObject(protocol.getStyleBinding());
                JSONObject styleObject = jsonObject.getJSONObject("style");
                if (styleObject != null) {
                    String bgColor = styleObject.getString("backgroundColor");
                    //默认设置背景色
                    if (!TextUtils.isEmpty(bgColor)) {
                        mRecyclerView.setBackgroundColor(Color.parseColor(bgColor));
                    }
                }
            }
            // The bgColor option is applied after the style binding, so it overrides it; a value
            // without '#' gets one added, so "ff0000" becomes "#ff0000".
            if (mOptions != null && mOptions.containsKey("bgColor")) {
                String outBgColor = mOptions.get("bgColor");
                if (!outBgColor.contains("#")) {
                    outBgColor = "#" + outBgColor;
                }
                // Color.parseColor throws on a malformed value and so can the JSON parse; the
                // catch below swallows either, leaving whatever colour was already set.
                int bgColor = Color.parseColor(outBgColor);
                mRecyclerView.setBackgroundColor(bgColor);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        // The base class is torn down first, then the adapter, and the cached linear and grid
        // managers are dropped so a later setLayoutType would build new ones.
        super.destroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mLinearLayoutManager = null;
        mGridLayoutManager = null;
        // Removes the refresh and load-more switches from the options map before the cached host
        // view is released.
        resetGlobalVaribles();
        releaseCacheView();
    }

    public void destroyBottomComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        // Nothing happens before render has stored a page component, or when it reports no bottom
        // components; otherwise each one gets onDestroy.
        if (mPageComponent != null) {
            List<RocUIComponent> destroyBottoms = ((CTPageComponent) mPageComponent).getBottomComponents();
            if (destroyBottoms != null) {
                for (RocUIComponent component : destroyBottoms) {
                    component.onDestroy();
                }
            }
        }
    }

    public void destroyFloatComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        // Same pattern for the float components: skipped before render or on a null list,
        // otherwise onDestroy on each.
        if (mPageComponent != null) {
            List<RocUIComponent> destroyFloats = ((CTPageComponent) mPageComponent).getFloatComponents();
            if (destroyFloats != null) {
                for (RocUIComponent component : destroyFloats) {
                    component.onDestroy();
                }
            }
        }
    }

    public void destroyTopComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        // Same pattern for the top components: skipped before render or on a null list, otherwise
        // onDestroy on each.
        if (mPageComponent != null) {
            List<RocUIComponent> destroyTops = ((CTPageComponent) mPageComponent).getTopComponents();
            if (destroyTops != null) {
                for (RocUIComponent component : destroyTops) {
                    component.onDestroy();
                }
            }
        }
    }

    public RocBaseAdapter getAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return ((RocBaseAdapter) surgeon.surgeon$dispatch("27", new Object[]{this}));
        }
        return mAdapter;
    }

    public List<RocUIComponent> getAllComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return ((List<RocUIComponent>) surgeon.surgeon$dispatch("25", new Object[]{this}));
        }
        // A CTPageComponent answers through its own getAllComponents and any other page component
        // through getUIComponents; before render a new empty list is returned, so callers never
        // get null here.
        if (mPageComponent != null) {
            if (mPageComponent instanceof CTPageComponent) {
                return ((CTPageComponent) mPageComponent).getAllComponents();
            }
            return mPageComponent.getUIComponents();
        } else {
            return new ArrayList<RocUIComponent>();
        }
    }

    public List<RocComponent> getAllRocComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return ((List<RocComponent>) surgeon.surgeon$dispatch("26", new Object[]{this}));
        }
        // Returns a new empty list before render, so callers can iterate without a null check.
        if (mPageComponent != null) {
            return mPageComponent.getRocComponents();
        } else {
            return new ArrayList<RocComponent>();
        }
    }

    /**
     * 获取Recyclerview的宿主布局Id
     */
    public int getHostLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this}));
        }
        // Any layout returned here must contain the ids cybertron_recyclerView, cybertron_top,
        // cybertron_bottom and cybertron_float, since the constructor looks each of them up and
        // uses them without null checks.
        return R.layout.recyclerview_host_layout;
    }

    /**
     * 获取协议中配置的页面布局样式
     *
     * @param protocol 协议
     * @return 布局样式，未配置时为list
     */
    public String getLayoutType(LayoutProtocolDO protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((String) surgeon.surgeon$dispatch("4", new Object[]{this, protocol}));
        }
        // A null protocol or an empty layout type yields "list", which setLayoutType handles in
        // its final linear branch.
        if (protocol != null && !TextUtils.isEmpty(protocol.getPageLayoutType())) {
            return protocol.getPageLayoutType();
        }
        return "list";
    }

    /**
     * 配置下拉刷新、加载更多以及滚动监听
     */
    public void initFeature(LayoutProtocolDO protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, protocol});
            return;
        }
        // The feature may be absent from the RecyclerView, in which case refresh and load-more are
        // left untouched.
        DragToRefreshFeature dragToRefreshFeature = mRecyclerView.findFeature(DragToRefreshFeature.class);
        if (dragToRefreshFeature != null && mEventBus != null) {
            // The bus is handed over only when the feature is not already registered on it, so a
            // repeated call does not set it again.
            if (!mEventBus.isRegistered(dragToRefreshFeature)) {
                dragToRefreshFeature.setEventBus(mEventBus);
            }
            // Pull-down refresh is disabled only when disable_refresh is exactly "true"; otherwise
            // it stays on and may receive the custom head view.
            if (mOptions != null && mOptions.containsKey("disable_refresh") && "true".equals(mOptions.get("disable_refresh"))) {
                dragToRefreshFeature.enablePositiveDrag(false);
            } else {
                //下拉刷新皮肤控制
                if (loadMoreViewResID != 0) {
                    dragToRefreshFeature.setCustomHeadViewResID(loadMoreViewResID);
                }
            }

            //检测状态开关
            if (mOptions != null && mOptions.containsKey("enable_loadmore") && "false".equals(mOptions.get("enable_loadmore"))) {
                dragToRefreshFeature.enableNegativeDrag(false);
            } else {
                dragToRefreshFeature.enableNegativeDrag(true);
            }
        }
        if (scrollChangeListener != null) {
            // setOnScrollListener replaces the single legacy listener, while the tracker below is
            // added with addOnScrollListener and so coexists with it.
            mRecyclerView.setOnScrollListener(scrollChangeListener);

        }
        if (mVideoViewListHelper == null) {
            mVideoViewListHelper = new ScrollTracker();
            mRecyclerView.addOnScrollListener(mVideoViewListHelper.getScrollListener());
        }

    }

    public void notifyDataChange(ICTPageComponent node) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, node});
            return;
        }

        /**
         * 处理头部吸顶组件
         */
        renderTopView(node.getTopComponents());

        /**
         * 处理底部固定组件
         */
        renderBottomView(node.getBottomComponents());

        /**
         * 处理底部浮层组件
         */
        renderFloatView(node.getFloatComponents());


        // Each TabListComponent gets the root fragment as its parent before the list reaches the
        // adapter, after the top, bottom and float containers have been filled.
        List<RocUIComponent> components = node.getUIComponents();
        for (RocUIComponent component : components) {
            if (component instanceof TabListComponent) {
                ((TabListComponent) component).setParentFragment(this.instance.getRootFragment());
            }
        }
        // The adapter receives the full list of main components in one call.
        mAdapter.setData(components);
        initRecyclerView();
        AppLog.logDebug("onRenderFinish", "onRenderFinish");
    }

    @Override
    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.refresh();
        if (mPageComponent != null) {
            // Page data is reloaded from the instance's initial JSON before the page is refreshed;
            // the listener then gets the RecyclerView's measured size, which is 0 if it has not
            // been measured yet.
            mPageComponent.setPageData(this.instance.getJsonInitData());
            mPageComponent.refreshPage();
            if (instance.getRenderListener() != null) {
                instance.getRenderListener().onRefreshSuccess(this.instance, this.mRecyclerView.getMeasuredWidth(), this.mRecyclerView.getMeasuredHeight());
            }
        } else {
            AppLog.warn("NativePageComponent", "refresh page component is null");
        }
    }

    @Override
    public void refreshComponent(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, component});
            return;
        }
        super.refreshComponent(component);
        if (mPageComponent != null) {
            // The base class is notified first, then the page component refreshes only the given
            // component.
            mPageComponent.refreshComponent(component);
        }
    }

    @Override
    public void refreshComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.refreshComponents();
        if (mPageComponent != null) {
            // Same order as refreshComponent, but the page component refreshes every component.
            mPageComponent.refreshComponent();
        }
    }

    @Override
    public boolean removeBottomFixedComponent(RocUIComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return ((Boolean) surgeon.surgeon$dispatch("18", new Object[]{this, component}));
        }
        // Every view in the bottom container is removed and the container hidden, whatever
        // component is passed; the base class is used only when there is no bottom container.
        if (mBottomContainer != null) {
            mBottomContainer.removeAllViews();
            mBottomContainer.setVisibility(View.GONE);
            return true;
        } else {
            return super.removeBottomFixedComponent(component);
        }
    }

    @Override
    public boolean removeComponent(RocUIComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{this, component}));
        }
        // The adapter's own remove decides the result once an adapter exists.
        if (mAdapter != null) {
            return mAdapter.remove(component);
        }
        return super.removeComponent(component);
    }

    @Override
    public View render(NativePageComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((View) surgeon.surgeon$dispatch("6", new Object[]{this, component}));
        }
        // The component must be stored before notifyDataChange so that later refresh and destroy
        // calls can reach it; the cast requires it to implement ICTPageComponent.
        mPageComponent = component;
        notifyDataChange((ICTPageComponent) component);
        return mRenderContainer;
    }

    /**
     * 渲染底部固定容器数据
     */
    public void renderBottomView(List<RocUIComponent> bottomList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, bottomList});
            return;
        }
        // An empty or null list hides the container but leaves any earlier views inside it.
        if (bottomList == null || bottomList.size() == 0) {
            mBottomContainer.setVisibility(View.GONE);
            return;
        }
        mBottomContainer.removeAllViews();
        ViewGroup parentView;
        for (RocUIComponent component : bottomList) {
            component.setUsing(true);
            View child = component.getView();
            // A View can have only one parent, so a component view still attached elsewhere is
            // detached first; otherwise addView would throw IllegalStateException.
            if (child.getParent() != null) {
                parentView = (ViewGroup) child.getParent();
                parentView.removeView(child);
            }
            mBottomContainer.addView(child);
            // Attaching happens after the view is in the container, and flushView comes after
            // that, for every component.
            component.attachComponent(component);
            component.flushView();
        }
        mBottomContainer.setVisibility(View.VISIBLE);
        mBottomContainer.requestLayout();
    }

    public void renderFloatView(List<RocUIComponent> floatList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, floatList});
            return;
        }
        // Same flow as the bottom container, but without marking components as in use or detaching
        // views from a previous parent.
        if (floatList == null || floatList.size() == 0) {
            mFloatContainer.setVisibility(View.GONE);
            return;
        }
        mFloatContainer.removeAllViews();
        for (RocUIComponent component : floatList) {
            mFloatContainer.addView(component.getView());
            component.attachComponent(component);
            component.flushView();
        }
        mFloatContainer.setVisibility(View.VISIBLE);
        mFloatContainer.requestLayout();
    }

    public void renderTopView(List<RocUIComponent> topList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, topList});
            return;
        }
        // An empty or null list hides the top container and keeps whatever views it held before.
        if (topList == null || topList.size() == 0) {
            mTopContainer.setVisibility(View.GONE);
            return;
        }
        mTopContainer.removeAllViews();
        for (RocUIComponent component : topList) {
            mTopContainer.addView(component.getView());
            component.attachComponent(component);
            component.flushView();
        }
        mTopContainer.setVisibility(View.VISIBLE);
        mTopContainer.requestLayout();
    }

    /**
     * page销毁后释放全局变量
     */
    public void resetGlobalVaribles() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        if (mOptions != null) {
            mOptions.remove("enable_loadmore");
            mOptions.remove("disable_refresh");
        }
    }

    public void setLayoutType(@NonNull String type, boolean changeTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, type, changeTag});
            return;
        }
        // Switching to the style already applied is a no-op; an empty or null current style never
        // matches, so the first call always runs.
        if (!TextUtils.isEmpty(this.layoutType) && this.layoutType.equals(type)) {
            return;
        }
        this.layoutType = type;
        // The scroll position carries over between styles; findFirstCompletelyVisibleItemPosition
        // gives -1 when no item is fully visible, and Math.max below turns that into 0. For
        // example, a linear list whose item 7 is fully visible reopens at item 7 with offset 0.
        int targetPosition = 0;
        if ("staggered".equals(type)) {
            if (this.mLinearLayoutManager != null) {
                targetPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (this.mStaggeredGridLayoutManager == null) {
                this.mStaggeredGridLayoutManager = new NestedStaggeredGridLayoutManager();
            }
            this.mAdapter.setLayoutType(type, changeTag);
            this.mRecyclerView.setLayoutManager(this.mStaggeredGridLayoutManager);
            String padding = mOptions.get("staggeredPadding");
            // Staggered padding is on unless the option is exactly "false", so a missing key means
            // padding.
            boolean staggeredPadding = !"false".equals(padding);
            if (this.mLinearItemDecoration != null) {
                this.mRecyclerView.removeItemDecoration(this.mLinearItemDecoration);
                this.mLinearItemDecoration = null;
            }
            if (this.mStaggeredItemDecoration != null) {
                this.mRecyclerView.removeItemDecoration(this.mStaggeredItemDecoration);
            }
            // A new staggered decoration replaces the previous one each time, which keeps only one
            // instance attached.
            this.mStaggeredItemDecoration = new LegacyItemDecoration(staggeredPadding);
            this.mRecyclerView.addItemDecoration(this.mStaggeredItemDecoration);
            // With changeTag set, the adapter is detached before being attached again, so the list
            // is rebuilt from empty instead of reusing the current views.
            if (changeTag) {
                this.mRecyclerView.setAdapter(null);
            }
            this.mRecyclerView.setAdapter(this.mAdapter);
            this.mStaggeredGridLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        } else if ("grid".equals(type)) {
            // Only a linear manager's position is carried into grid, so switching from staggered
            // opens the grid at item 0.
            if (this.mLinearLayoutManager != null) {
                targetPosition = this.mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (this.mGridLayoutManager == null) {
                this.mGridLayoutManager = new NestedGridLayoutManager(AppUtil.getApplication());
                this.mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final int getSpanSize(int pos) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this, pos}));
                        }
                        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                        if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
                            RecyclerView.Adapter wrapAdapter = ((TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter()).getWrappedAdapter();
                            if (wrapAdapter instanceof RocBaseAdapter) {
                                return ((RocBaseAdapter) wrapAdapter).getSpanSize(pos);
                            }
                        } else if (mRecyclerView.getAdapter() instanceof RocBaseAdapter) {
                            return (((RocBaseAdapter) mRecyclerView.getAdapter()).getSpanSize(pos));
                        }
                        return 1;
                    }
                });
            }
            this.mAdapter.setLayoutType(type, changeTag);
            this.mRecyclerView.setLayoutManager(this.mGridLayoutManager);
            if (this.mLinearItemDecoration != null) {
                this.mRecyclerView.removeItemDecoration(this.mLinearItemDecoration);
                this.mLinearItemDecoration = null;
            }
            if (this.mGridItemDecoration == null) {
                this.mGridItemDecoration = new GridItemDecoration(this.instance.getContext());
            }
            // Removing before adding keeps the reused grid decoration from being attached twice.
            this.mRecyclerView.removeItemDecoration(this.mGridItemDecoration);
            this.mRecyclerView.addItemDecoration(this.mGridItemDecoration);
            if (changeTag) {
                this.mRecyclerView.setAdapter(null);
            }
            this.mRecyclerView.setAdapter(this.mAdapter);
            AppLog.logDebug("setLayoutType", "targetPosition" + targetPosition);
            this.mGridLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        } else {
            // When both managers exist the staggered position wins because it is read second;
            // findFirstCompletelyVisibleItemPositions(null) returns one entry per span, and index
            // 0 is the first span's item.
            if (this.mGridLayoutManager != null) {
                targetPosition = this.mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (this.mStaggeredGridLayoutManager != null) {
                targetPosition = this.mStaggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null)[0];
            }

            if (this.mLinearLayoutManager == null) {
                this.mLinearLayoutManager = new NestedLinearLayoutManager(AppUtil.getApplication());
            }
            this.mAdapter.setLayoutType(type, changeTag);
            this.mRecyclerView.setLayoutManager(this.mLinearLayoutManager);
            RecyclerView.ItemDecoration itemDecoration = this.mGridItemDecoration;
            if (itemDecoration != null) {
                this.mRecyclerView.removeItemDecoration(this.mGridItemDecoration);
                this.mGridItemDecoration = null;
            }
            if (this.mLinearItemDecoration == null) {
                this.mLinearItemDecoration = new CTItemDecoration(this.instance.getContext());
            }
            // Index 0 puts the linear decoration ahead of any other decoration in the
            // RecyclerView's list, so its offsets and drawing are applied first.
            this.mRecyclerView.addItemDecoration(this.mLinearItemDecoration, 0);
            if (changeTag) {
                this.mRecyclerView.setAdapter(null);
            }
            this.mRecyclerView.setAdapter(this.mAdapter);
            AppLog.logDebug("setLayoutType", "targetPosition" + targetPosition);
            this.mLinearLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        }
    }

    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
        }
    }

    /**
     * Returns null unless the hook supplies a cached host view, and inflateCacheView then inflates
     * a new one.
     */
    public View loadLayoutFromCache(int layoutID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((View) surgeon.surgeon$dispatch("2", new Object[]{this, layoutID}));
        }
        return null;
    }

    public void releaseCacheView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }
}

/*
 * Builds and drives the native page view for a Cybertron page: a host layout holding top, bottom
 * and float containers around a nested RecyclerView. The constructor inflates or reuses that
 * layout, picks list, grid or staggered layout from the protocol and options, wires the layout
 * manager and pull or load-more behaviour, and applies a background colour. render then fills the
 * fixed containers from the page component and hands its list components to the shared adapter.
 * setLayoutType can later swap layout managers and decorations and keep roughly the same scroll
 * position. destroy tears the adapter down and clears the two drag flags from the options map.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.CTVideoViewListHelper;
import com.alibaba.wireless.cybertron.component.list.NestedGridLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import app.list.TrackingAdapter;
import com.alibaba.wireless.cybertron.component.list.StaggeredItemDecoration;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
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

public class PageRenderer extends AbstractRenderer {
    protected NativePageComponent mPageComponent;
    protected RocBaseAdapter mAdapter;
    protected FrameLayout mBottomContainer;
    protected RelativeLayout mFloatContainer;
    protected NestedLinearLayoutManager mLinearLayoutManager;
    protected NestedGridLayoutManager mGridLayoutManager;
    protected NestedStaggeredGridLayoutManager mStaggeredGridLayoutManager;
    protected NestedRecyclerView mRecyclerView;
    protected LinearLayout mTopContainer;
    protected ViewGroup mRenderContainer;
    protected int loadMoreViewResID;

    /**
     * Steps run in a fixed order: the host layout must be inflated before its child views are
     * looked up, the adapter must exist before setLayoutType calls into it, and the layout manager
     * is wired only after setLayoutType has installed it on the RecyclerView.
     */
    public PageRenderer(LayoutProtocolDO protocol, CTSDKInstance instance) {
        super(protocol, instance);
        // mEventBus and mOptions are set only when the context is a PageContext; every later use
        // of mEventBus checks for null.
        if (instance.getContext() instanceof PageContext) {
            mEventBus = ((PageContext) instance.getContext()).getEventBus();
            mOptions = instance.getOptions();
        }
        inflateCacheView(instance);

        mRecyclerView = mRenderContainer.findViewById(R.id.cybertron_recyclerView);
        mTopContainer = mRenderContainer.findViewById(R.id.cybertron_top);
        mBottomContainer = mRenderContainer.findViewById(R.id.cybertron_bottom);
        mFloatContainer = mRenderContainer.findViewById(R.id.cybertron_float);
        // Blocks focus for every view inside the container, so no child can take focus.
        mRenderContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        //init layout type
        String layoutType = getLayoutType(protocol);
        // A "staggered" option of exactly "true" overrides whatever layout type the protocol asked
        // for.
        if ("true".equals(mOptions.get("staggered"))) {
            layoutType = "staggered";
        }
        // The adapter is built with the context of the instance's tracing span, and it stays the
        // same object through every later layout switch.
        mAdapter = new TrackingAdapter(instance.getTracing().getSpan().context());
        // isSwitch is false here because nothing is on screen yet; this.layoutType is still null,
        // so the early return in setLayoutType cannot fire.
        this.setLayoutType(layoutType, false);

        //init scroll prop
        final boolean isChildRecyclerView;
        // A tab child list turns off nested scrolling and overscroll. Any other list instead
        // blocks focus on its own children.
        if ("true".equals(mOptions.get("tabChild"))) {
            isChildRecyclerView = true;
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setOverScrollMode(NestedRecyclerView.OVER_SCROLL_NEVER);
        } else {
            isChildRecyclerView = false;
            mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        //wire the nested layout manager to the recycler view
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Only one of the three nested managers can be installed at a time, so at most one branch
        // runs. The RecyclerView reference and the child flag are passed only to the manager
        // active now, not to managers created later by setLayoutType.
        if (layoutManager instanceof NestedLinearLayoutManager) {
            ((NestedLinearLayoutManager) layoutManager).setRecyclerView(mRecyclerView);
            ((NestedLinearLayoutManager) layoutManager).setChildRecyclerView(isChildRecyclerView);
        } else if (layoutManager instanceof NestedGridLayoutManager) {
            ((NestedGridLayoutManager) layoutManager).setRecyclerView(mRecyclerView);
            ((NestedGridLayoutManager) layoutManager).setChildRecyclerView(isChildRecyclerView);
        } else if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            ((NestedStaggeredGridLayoutManager) layoutManager).setRecyclerView(mRecyclerView);
            ((NestedStaggeredGridLayoutManager) layoutManager).setChildRecyclerView(isChildRecyclerView);
        }
        //init feature
        initFeature(protocol);
        setupStyle();
    }


    /**
     * Subclasses can supply a cached host view through loadLayoutFromCache. With no cache it
     * inflates with a null root, so the view gets no layout params from a parent until it is
     * attached.
     */
    private void inflateCacheView(CTSDKInstance instance) {
        //inflate the host layout when no cached view is available
        View cacheView = this.loadLayoutFromCache(getHostLayoutId());
        if (cacheView != null) {
            mRenderContainer = (ViewGroup) cacheView;
        } else {
            mRenderContainer = (ViewGroup) LayoutInflater.from(instance.getContext()).inflate(getHostLayoutId(), null);
        }
    }

    /**
     * subclass can override it to cache inflate view
     */
    protected View loadLayoutFromCache(int layoutId) {
        return null;
    }

    /**
     * Falls back to "list" when the protocol is null or its page layout type is empty. Any value
     * other than "staggered" or "grid" later ends up in the linear branch of setLayoutType.
     */
    protected String getLayoutType(LayoutProtocolDO protocol) {
        String layoutType = "list";
        if (protocol != null  && !TextUtils.isEmpty(protocol.getPageLayoutType())) {
            layoutType = protocol.getPageLayoutType();
        }
        return layoutType;
    }


    protected int getHostLayoutId() {
        return R.layout.recyclerview_host_layout;
    }


    @Override
    public View render(NativePageComponent pageComponent) {
        this.mPageComponent = pageComponent;
        notifyDataChange((ICTPageComponent) pageComponent);
        return mRenderContainer;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (this.mPageComponent != null) {
            this.mPageComponent.setPageData(instance.getJsonInitData());
            this.mPageComponent.refreshPage();
            if (this.instance.getRenderListener() != null) {
                this.instance.getRenderListener().onRefreshSuccess(this.instance, mRecyclerView.getMeasuredWidth(), mRecyclerView.getMeasuredHeight());
            }
        } else {
            Log.a("NativePageComponent", "refresh page component is null");
        }
    }

    @Override
    public void refreshComponents() {
        super.refreshComponents();
        if (this.mPageComponent != null) {
            this.mPageComponent.refreshComponent();
        }
    }

    @Override
    public void refreshComponent(RocComponent rocComponent) {
        super.refreshComponent(rocComponent);
        if (this.mPageComponent != null) {
            mPageComponent.refreshComponent(rocComponent);
        }
    }

    /**
     * The fixed top, bottom and float areas are filled before the list data is set. Tab components
     * are given the root fragment before the adapter receives them.
     */
    protected void notifyDataChange(ICTPageComponent page) {
        //1.视图设置
        renderTopView(page.getTopComponents());
        renderBottomView(page.getBottomComponents());
        renderFloatView(page.getFloatComponents());

        List<RocUIComponent> uiComponents = page.getUIComponents();

        // associate with parent fragment
        for (RocUIComponent item: uiComponents) {
            if (item instanceof CTTabBaseComponent) {
                ((CTTabBaseComponent)item).setParentFragment(instance.getRootFragment());
            }
        }
        mAdapter.setData(uiComponents);
        // Hook for subclasses; it does nothing here.
        initRecyclerView();
        Log.d("onRenderFinish", "onRenderFinish");
    }

    /**
     * An empty or null list hides the container with GONE, so it takes no layout space. Otherwise
     * the old children are cleared before the new views are added.
     */
    protected void renderTopView(List<RocUIComponent> topViews) {
        if (topViews != null && topViews.size() != 0) {
            mTopContainer.removeAllViews();
            for (RocUIComponent component : topViews) {
                mTopContainer.addView(component.getView());
                component.attachComponent(component);
                component.flushView();
            }
            mTopContainer.setVisibility(View.VISIBLE);
            mTopContainer.requestLayout();
        } else {
            mTopContainer.setVisibility(View.GONE);
        }
    }

    protected void renderBottomView(List<RocUIComponent> bottomViews) {
        if (bottomViews != null && bottomViews.size() != 0) {
            mBottomContainer.removeAllViews();
            for (RocUIComponent component : bottomViews) {
                // Only bottom components are marked as in use, and only their views are detached
                // first. A View can have just one parent, so addView would throw if the child were
                // still attached elsewhere.
                component.setUsing(true);
                View child = component.getView();
                if (child.getParent() != null) {
                    ViewGroup parentView = (ViewGroup) child.getParent();
                    parentView.removeView(child);
                }
                mBottomContainer.addView(child);
                component.attachComponent(component);
                component.flushView();
            }
            mBottomContainer.setVisibility(View.VISIBLE);
            mBottomContainer.requestLayout();
        } else {
            mBottomContainer.setVisibility(View.GONE);
        }
    }

    protected void renderFloatView(List<RocUIComponent> floatViews) {
        if (floatViews != null && floatViews.size() != 0) {
            mFloatContainer.removeAllViews();
            for (RocUIComponent component : floatViews) {
                mFloatContainer.addView(component.getView());
                component.attachComponent(component);
                component.flushView();
            }
            mFloatContainer.setVisibility(View.VISIBLE);
            mFloatContainer.requestLayout();
        } else {
            mFloatContainer.setVisibility(View.GONE);
        }
    }

    protected void initRecyclerView() {
    }

    /**
     * Taken from the PageContext in the constructor, and still null for any other context.
     */
    private EventBus mEventBus;
    /**
     * Options map from the instance, keyed by string flags such as "staggered", "tabChild",
     * "disable_refresh", "enable_loadmore", "staggeredPadding" and "bgColor"; values are compared
     * as the literal strings "true" or "false".
     */
    private Map<String, String> mOptions;

    protected CTVideoViewListHelper mVideoViewListHelper;

    protected RecyclerView.OnScrollListener scrollChangeListener;

    /**
     * Runs during construction, so it sees loadMoreViewResID and scrollChangeListener only if they
     * are set before this call. Drag settings apply only when the RecyclerView has a
     * DragToRefreshFeature and an event bus is present.
     */
    protected void initFeature(LayoutProtocolDO protocol) {
        DragToRefreshFeature feature = mRecyclerView.findFeature(DragToRefreshFeature.class);
        if (feature != null && mEventBus != null) {
            if (!mEventBus.isRegistered(feature)) {
                feature.setEventBus(mEventBus);
            }
            //handle disable_refresh param
            if (mOptions != null && mOptions.containsKey("disable_refresh") && "true".equals(mOptions.get("disable_refresh"))) {
                feature.enablePositiveDrag(false);
            } else if (loadMoreViewResID != 0) {
                feature.setCustomHeadViewResID(loadMoreViewResID);
            }
            // Load more is switched off only when "enable_loadmore" is exactly "false"; a missing
            // key or any other value enables it.
            if (mOptions != null && mOptions.containsKey("enable_loadmore") && "false".equals(mOptions.get("enable_loadmore"))) {
                // disable load more
                feature.enableNegativeDrag(false);
            } else {
                feature.enableNegativeDrag(true);
            }
        }

        if (scrollChangeListener != null) {
            // setOnScrollListener replaces the single legacy listener, while addOnScrollListener
            // below adds to the list, so both can be active at once.
            mRecyclerView.setOnScrollListener(scrollChangeListener);
        }

        // The video helper is created and registered only once, so repeated calls do not stack
        // scroll listeners.
        if (mVideoViewListHelper == null) {
            mVideoViewListHelper = new CTVideoViewListHelper();
            mRecyclerView.addOnScrollListener(mVideoViewListHelper.getScrollChangeListener());
        }
    }

    /**
     * background color support
     */
    private void setupStyle() {
        try {
            if (!TextUtils.isEmpty(protocol.getStyleBinding())) {
                //style
                JSONObject styleObj = JSON.parseObject(protocol.getStyleBinding());
                JSONObject style = styleObj.getJSONObject("style");
                if (style != null) {
                    String colorStr = style.getString("backgroundColor");
                    if (!TextUtils.isEmpty(colorStr)) {
                        int color = Color.parseColor(colorStr);
                        mRecyclerView.setBackgroundColor(color);
                    }
                }
            }
            if (mOptions != null && mOptions.containsKey("bgColor")) {
                //options
                String bgColor =  mOptions.get("bgColor");
                // A "#" is added when the value has none, so "ff0000" becomes "#ff0000". A value
                // Color.parseColor rejects throws, the catch swallows it, and any colour already
                // set stays.
                int color = Color.parseColor(bgColor.contains("#") ?
                        bgColor : "#" + bgColor);
                mRecyclerView.setBackgroundColor(color);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public boolean removeComponent(RocUIComponent uiComponent) {
        if (mAdapter != null) {
            return mAdapter.remove(uiComponent);
        }
        return super.removeComponent(uiComponent);
    }

    @Override
    public boolean removeBottomFixedComponent(RocUIComponent uiComponent) {
        if (mBottomContainer != null) {
            mBottomContainer.removeAllViews();
            mBottomContainer.setVisibility(View.GONE);
            return true;
        }
        return super.removeBottomFixedComponent(uiComponent);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mLinearLayoutManager = null;
        mGridLayoutManager = null;
        resetGlobalVaribles();
        releaseCacheView();
    }

    protected void resetGlobalVaribles() {
        // Removes the two drag flags from the map obtained from the instance, so a later renderer
        // reading the same map does not pick them up.
        if (mOptions != null) {
            mOptions.remove("enable_loadmore");
            mOptions.remove("disable_refresh");
        }
    }

    /**
     * subclass can override to release cache view
     */
    protected void releaseCacheView() {
    }

    /**
     * Each destroy helper calls onDestroy on every component in its area. It does nothing when no
     * page has been rendered or the list is null.
     */
    protected void destroyTopComponents() {
        if (mPageComponent != null && ((CTPageComponent) mPageComponent).getTopComponents() != null) {
            for (RocUIComponent component : ((CTPageComponent) mPageComponent).getTopComponents()) {
                component.onDestroy();
            }
        }
    }

    protected void destroyBottomComponents() {
        if (mPageComponent != null && ((CTPageComponent) mPageComponent).getBottomComponents() != null) {

            for (RocUIComponent component : ((CTPageComponent) mPageComponent).getBottomComponents()) {
                component.onDestroy();
            }
        }
    }


    protected void destroyFloatComponents() {
        if (mPageComponent != null && ((CTPageComponent) mPageComponent).getFloatComponents()!= null) {
            for (RocUIComponent component : ((CTPageComponent) mPageComponent).getFloatComponents()) {
                component.onDestroy();
            }
        }
    }

    private String layoutType;
    private RecyclerView.ItemDecoration mLinearItemDecoration;
    private RecyclerView.ItemDecoration mGridItemDecoration;
    private RecyclerView.ItemDecoration mStaggeredItemDecoration;

    /**
     * Returns early when the requested type matches the current one. Each branch installs its
     * manager, swaps item decorations, reattaches the adapter and scrolls to the first fully
     * visible item taken from the previous manager.
     */
    public void setLayoutType(String layoutType, final boolean isSwitch) {
        if (!TextUtils.isEmpty(this.layoutType) && this.layoutType.equals(layoutType)) {
            return;
        }
        this.layoutType = layoutType;
        if ("staggered".equals(layoutType)) {
            // Grid and staggered start from the linear manager's position. If no linear manager
            // exists yet, they start at position 0.
            int targetPosition = 0;
            if (mLinearLayoutManager != null) {
                targetPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (this.mStaggeredGridLayoutManager == null) {
                this.mStaggeredGridLayoutManager = new NestedStaggeredGridLayoutManager(2,
                        NestedStaggeredGridLayoutManager.VERTICAL);
            }
            // The adapter is told the new type before the manager changes and before it is
            // reattached.
            mAdapter.setLayoutType(layoutType, isSwitch);
            mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
            // handle item padding
            boolean hasItemPadding = !"false".equals(mOptions.get("staggeredPadding"));
            if (mLinearItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mLinearItemDecoration);
                mLinearItemDecoration = null;
            }
            if (mGridItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mGridItemDecoration);
                mGridItemDecoration = null;
            }
            // The staggered decoration is rebuilt on every switch so it picks up the current
            // padding flag, while the linear and grid decorations are kept and reused.
            if (mStaggeredItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mStaggeredItemDecoration);
            }
            mStaggeredItemDecoration = new StaggeredItemDecoration(hasItemPadding);
            mRecyclerView.addItemDecoration(mStaggeredItemDecoration);
            // On a switch the adapter is cleared first, so the following setAdapter attaches it to
            // the new manager afresh.
            if (isSwitch) {
                mRecyclerView.setAdapter(null);
            }
            mRecyclerView.setAdapter(mAdapter);
            // The find methods return -1 when no item is fully visible, so Math.max clamps it.
            // Example: -1 becomes 0 and the list starts at the top.
            mStaggeredGridLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        } else if ("grid".equals(layoutType)) {
            int targetPosition = 0;
            if (mLinearLayoutManager != null) {
                targetPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (this.mGridLayoutManager == null) {
                this.mGridLayoutManager = new NestedGridLayoutManager(AppUtil.getApplication(), 2);
                // Span size comes from the RocBaseAdapter, unwrapped first if TRecyclerView has
                // wrapped it in a HeaderViewAdapter; any other adapter gets 1. With 2 columns, an
                // item reporting 2 fills a whole row.
                this.mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (mRecyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
                            RecyclerView.Adapter innerAdapter = ((TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter()).getWrappedAdapter();
                            if (innerAdapter instanceof RocBaseAdapter) {
                                return ((RocBaseAdapter) innerAdapter).getSpanSize(position);
                            }
                        } else if (mRecyclerView.getAdapter() instanceof RocBaseAdapter) {
                            return ((RocBaseAdapter) mRecyclerView.getAdapter()).getSpanSize(position);
                        }
                        return 1;
                    }
                });
            }

            mAdapter.setLayoutType(layoutType, isSwitch);

            mRecyclerView.setLayoutManager(mGridLayoutManager);

            if (mLinearItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mLinearItemDecoration);
                mLinearItemDecoration = null;
            }

            if (mGridItemDecoration == null) {
                // The grid decoration is created once and reused on later switches back to grid.
                mGridItemDecoration = new GridItemDec(instance.getContext());
            }
            if (isSwitch) {
                mRecyclerView.setAdapter(null);
            }
            mRecyclerView.addItemDecoration(mGridItemDecoration);
            mRecyclerView.setAdapter(mAdapter);

            Log.d("setLayoutType", "targetPosition" + targetPosition);
            mGridLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        } else {
            int targetPosition = 0;
            // The linear branch reads the grid position first and then the staggered one, so when
            // both managers exist the staggered manager's first column wins.
            if (mGridLayoutManager != null) {
                targetPosition = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (mStaggeredGridLayoutManager != null) {
                int[] targets = mStaggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                targetPosition = targets[0];
            }
            if (this.mLinearLayoutManager == null) {
                this.mLinearLayoutManager = new NestedLinearLayoutManager(AppUtil.getApplication());
            }

            mAdapter.setLayoutType(layoutType, isSwitch);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            if (mGridItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mGridItemDecoration);
                mGridItemDecoration = null;
            }

            if (mLinearItemDecoration == null) {
                mLinearItemDecoration = new CTItemDecoration(instance.getContext());
            }

            // Index 0 puts the linear decoration ahead of any others already on the RecyclerView.
            mRecyclerView.addItemDecoration(mLinearItemDecoration, 0);
            if (isSwitch) {
                mRecyclerView.setAdapter(null);
            }
            mRecyclerView.setAdapter(mAdapter);
            Log.d("setLayoutType", "targetPosition" + targetPosition);
            mLinearLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        }
    }


    /**
     * For a CTPageComponent this returns its full component list; for other pages only the list UI
     * components. With no page it returns a new empty list.
     */
    public List<RocUIComponent> getAllComponents() {
        if (mPageComponent != null) {
            if (mPageComponent instanceof CTPageComponent) {
                return ((CTPageComponent)mPageComponent).getAllComponents();
            }
            return mPageComponent.getUIComponents();
        }
        return new ArrayList<>();
    }

    /**
     * Returns a new empty list when nothing has been rendered yet.
     */
    public List<RocComponent> getAllRocComponents() {
        if (mPageComponent != null) {
            return mPageComponent.getRocComponents();
        }
        return new ArrayList<>();
    }

    /**
     * This is the same adapter instance for the renderer's whole life, whichever layout type is
     * active.
     */
    public RocBaseAdapter getAdapter() {
        return mAdapter;
    }
}

/*
 * Hosts a page's components in one inflated TRecyclerView backed by a TrackingAdapter, and
 * switches that view between linear, grid and staggered layouts. The constructor reads the event
 * bus and options from a PageContext, picks the first layout type from the layout protocol or the
 * "staggered" option, then wires drag-to-refresh and a scroll tracker. render stores the page
 * component and reloads the adapter with its components. refresh feeds instance data back into
 * that page component, and getAllComponents reads what it holds, while removeComponent works on
 * the adapter. Layout managers and decorations are created lazily and kept in fields for reuse
 * across switches.
 */
package com.alibaba.wireless.cybertron.render;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.NestedGridLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import app.list.LegacyItemDecoration;
import app.list.ScrollTracker;
import app.list.TrackingAdapter;
import de.greenrobot.event.EventBus;
import logging.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecyclerRender extends AbstractRenderer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created on the first switch to "staggered"; destroy does not clear it.
     */
    public NestedStaggeredGridLayoutManager staggeredLayoutManager;
    public NestedLinearLayoutManager linearLayoutManager;
    /**
     * The linear and grid decorations exclude each other: switching to one layout removes the
     * other's decoration and sets its field to null.
     */
    public CTItemDecoration linearDecoration;
    public GridItemDecoration gridDecoration;
    public NestedGridLayoutManager gridLayoutManager;
    /**
     * Created once in the constructor and registered as a scroll listener on the recycler view.
     */
    public ScrollTracker scrollListener;
    /**
     * Last applied type; setLayoutType does nothing when asked for the type already set.
     */
    public String layoutType;

    public final TRecyclerView recyclerView;

    public final TrackingAdapter adapter;

    public EventBus eventBus;

    public NativePageComponent pageComponent;

    /**
     * Stays null unless the instance's context is a PageContext.
     */
    public Map<String, String> options;

    public RecyclerRender(LayoutProtocolDO layout, CTSDKInstance instance) {
        super(layout, instance);
        if (instance.getContext() instanceof PageContext) {
            eventBus = ((PageContext) instance.getContext()).getEventBus();
            options = instance.getOptions();
        }

        // The host layout comes from getHostLayoutId, which a subclass can override, and is
        // inflated with no parent.
        recyclerView = (TRecyclerView) LayoutInflater.from(AppUtil.getApplication()).inflate(getHostLayoutId(), null);

        // The adapter is built with the span context from the instance's tracing.
        adapter = new TrackingAdapter(instance.getTracing().getSpan().context());

        // Example: a protocol type "grid" with option staggered="true" ends up as "staggered"; an
        // empty protocol type falls back to "list".
        String type;
        if (layout != null && !TextUtils.isEmpty(layout.getPageLayoutType())) {
            type = layout.getPageLayoutType();
        } else {
            type = "list";
        }
        if ("true".equals(options.get("staggered"))) {
            type = "staggered";
        }
        // This first layout is applied before the instrumentation check below, so it happens
        // whether or not that block is dispatched.
        setLayoutType(type, false);

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            DragToRefreshFeature feature = recyclerView.findFeature(DragToRefreshFeature.class);
            if (feature != null && eventBus != null) {
                // The event bus is handed to the feature only when the feature is not yet
                // registered on it.
                if (!eventBus.isRegistered(feature)) {
                    feature.setEventBus(eventBus);
                }
                // Pull-to-refresh is switched off only by disable_refresh="true"; any other value
                // leaves the feature's own setting.
                if (options != null && options.containsKey("disable_refresh") && "true".equals(options.get("disable_refresh"))) {
                    feature.enablePositiveDrag(false);
                }
                // Load-more is on unless enable_loadmore is exactly "false"; a missing key or any
                // other value enables it.
                if (options != null && options.containsKey("enable_loadmore") && "false".equals(options.get("enable_loadmore"))) {
                    feature.enableNegativeDrag(false);
                } else {
                    feature.enableNegativeDrag(true);
                }
            }

            if (scrollListener == null) {
                scrollListener = new ScrollTracker();
                recyclerView.addOnScrollListener(scrollListener.getScrollListener());
            }
        }
    }

    public int getHostLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return R.layout.cybertron_recyclerview;
    }

    /**
     * Any type other than "staggered" or "grid", including "list", takes the linear branch; isLazy
     * is passed through to the adapter unchanged.
     */
    protected void setLayoutType(String type, boolean isLazy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, type, isLazy});
            return;
        }
        if (TextUtils.isEmpty(layoutType) || !layoutType.equals(type)) {
            layoutType = type;
            if ("staggered".equals(type)) {
                if (staggeredLayoutManager == null) {
                    staggeredLayoutManager = new NestedStaggeredGridLayoutManager();
                }
                adapter.setLayoutType(type, isLazy);
                recyclerView.setLayoutManager(staggeredLayoutManager);
                // Padding is on unless the staggeredPadding option is exactly "false".
                boolean shouldAdd = !"false".equals(options.get("staggeredPadding"));
                recyclerView.addItemDecoration(new LegacyItemDecoration(shouldAdd));
                // GAP_HANDLING_NONE stops the staggered manager from moving items around to close
                // gaps between columns.
                staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setAdapter(adapter);
            } else if ("grid".equals(type)) {
                // The first completely visible item of the linear manager becomes the scroll
                // target, so the same item stays at the top after the switch to grid.
                int targetPosition = 0;
                if (linearLayoutManager != null) {
                    targetPosition = (((LinearLayoutManager) linearLayoutManager).findFirstCompletelyVisibleItemPosition());
                }
                if (gridLayoutManager == null) {
                    gridLayoutManager = new NestedGridLayoutManager(AppUtil.getApplication());
                    // The span lookup is attached only when the grid manager is first created,
                    // tying span sizes to this renderer's adapter.
                    gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
                }
                // The adapter learns the new type before the layout manager is swapped and the
                // adapter is set again.
                adapter.setLayoutType(type, isLazy);
                recyclerView.setLayoutManager(gridLayoutManager);
                if (linearDecoration != null) {
                    recyclerView.removeItemDecoration(linearDecoration);
                    linearDecoration = null;
                }
                if (gridDecoration == null) {
                    gridDecoration = new GridItemDecoration(instance.getContext());
                }
                recyclerView.addItemDecoration(gridDecoration);
                recyclerView.setAdapter(adapter);

                AppLog.logDebug("setLayoutType", "targetPosition" + targetPosition);
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible;
                // Math.max turns that into 0, so the list scrolls to the top.
                gridLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
            } else {
                int targetPosition = 0;
                if (gridLayoutManager != null) {
                    targetPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
                if (linearLayoutManager == null) {
                    linearLayoutManager = new NestedLinearLayoutManager(AppUtil.getApplication());
                }
                adapter.setLayoutType(type, isLazy);
                recyclerView.setLayoutManager(linearLayoutManager);
                if (gridDecoration != null) {
                    recyclerView.removeItemDecoration(gridDecoration);
                    gridDecoration = null;
                }
                if (linearDecoration == null) {
                    linearDecoration = new CTItemDecoration(instance.getContext());
                }
                // Inserted at index 0 so the linear decoration is applied before any other
                // decoration.
                recyclerView.addItemDecoration(linearDecoration, 0);
                recyclerView.setAdapter(adapter);

                AppLog.logDebug("setLayoutType", "targetPosition" + targetPosition);
                linearLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
            }
        }
    }

    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Only the linear and grid managers are cleared, so a later switch to those layouts builds
        // new ones; the staggered manager and the decorations are kept.
        super.destroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
        linearLayoutManager = null;
        gridLayoutManager = null;
    }

    /**
     * A CTPageComponent supplies its own full component list, other page components give
     * getUIComponents, and before any render a new empty list is returned.
     */
    public List<RocUIComponent> getAllComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (List<RocUIComponent>) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        if (pageComponent != null) {
            if (pageComponent instanceof CTPageComponent) {
                return ((CTPageComponent) pageComponent).getAllComponents();
            } else {
                return pageComponent.getUIComponents();
            }
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.refresh();
        if (pageComponent != null) {
            // The page component gets the instance's initial JSON data before refreshPage rebuilds
            // it.
            pageComponent.setPageData(instance.getJsonInitData());
            pageComponent.refreshPage();

            if (instance.getRenderListener() != null) {
                // The reported size is the recycler view's measured size, which is 0 if it has not
                // been measured yet.
                instance.getRenderListener().onRefreshSuccess(instance,
                        recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());
            }
        } else {
            AppLog.warn("NativePageComponent", "page component is null");
        }
    }

    @Override
    public boolean removeComponent(RocUIComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, component})).booleanValue();
        }
        // Removal goes through the adapter; the base class handles it only when there is no
        // adapter.
        if (adapter != null) {
            return adapter.remove(component);
        }
        return super.removeComponent(component);
    }

    @Override
    public View render(NativePageComponent pageComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this, pageComponent});
        }
        this.pageComponent = pageComponent;
        // The cast requires a CTPageComponent; any other NativePageComponent throws
        // ClassCastException here.
        CTPageComponent component = (CTPageComponent) pageComponent;

        ISurgeon dataSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(dataSurgeon, "4")) {
            dataSurgeon.surgeon$dispatch("4", new Object[]{this, component});
        } else {
            List<RocUIComponent> components = component.getUIComponents();

            RocBaseAdapter adapter = this.adapter;
            if (adapter != null) {
                // The adapter's onDestroy runs on the old contents before the new components are
                // loaded.
                adapter.onDestroy();
            }

            // Detaching and reattaching the same adapter makes the RecyclerView discard views
            // bound to the old data before setData fills it again.
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(adapter);
            adapter.setData(components);

            clearHeaderAndFooter();
        }

        // Every render returns the same recycler view instance built in the constructor.
        return recyclerView;
    }

    /**
     * Has no work of its own; it only runs when the hook accepts key "5".
     */
    protected void clearHeaderAndFooter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }
}

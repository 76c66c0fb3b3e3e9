/*
 * Renders a page protocol as a TRecyclerView whose one adapter, a TrackingAdapter, holds the
 * page's UI components. The constructor picks a layout mode and configures pull-to-refresh and
 * load-more from the instance options. The mode is staggered when the "staggered" option is
 * "true"; otherwise it is the protocol's page layout type, or "list". render stores the page
 * component and rebinds the adapter, and refresh reloads the instance's initial data into that
 * component. setLayoutType swaps the layout manager and item decorations between staggered, grid
 * and linear modes, and carries the scroll position across when switching between grid and linear.
 */
package com.alibaba.wireless.cybertron.render;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.CTVideoViewListHelper;
import com.alibaba.wireless.cybertron.component.list.NestedGridLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import app.list.TrackingAdapter;
import com.alibaba.wireless.cybertron.component.list.StaggeredItemDecoration;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecyclerViewRenderer extends AbstractRenderer {

    private TRecyclerView mRecyclerView;
    protected RocBaseAdapter mAdapter;
    private NativePageComponent mPageComponent;
    private NestedLinearLayoutManager mLinearLayoutManager;
    private NestedGridLayoutManager mGridLayoutManager;
    private NestedStaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private RecyclerView.ItemDecoration mLinearItemDecoration;
    private RecyclerView.ItemDecoration mGridItemDecoration;
    private EventBus mEventBus;
    private Map<String, String> mOptions;
    /**
     * Used as the custom pull-down header resource when it is nonzero and refresh is not disabled.
     */
    protected int loadMoreViewResID;
    /**
     * Installed on the list by initFeature when it is non-null.
     */
    protected RecyclerView.OnScrollListener scrollChangeListener;

    private String layoutType;
    protected CTVideoViewListHelper mVideoViewListHelper;

    public RecyclerViewRenderer(LayoutProtocolDO layoutProtocolDO, final CTSDKInstance instance){
        super(layoutProtocolDO, instance);
        if(instance.getContext() instanceof PageContext) {
            // The event bus and options are captured only when the context is a PageContext.
            mEventBus = ((PageContext) instance.getContext()).getEventBus();
            mOptions = instance.getOptions();
        }
        // Inflated with the application context and no parent, so the root gets no layout params
        // from a parent.
        mRecyclerView = (TRecyclerView)LayoutInflater.from(AppUtil.getApplication()).inflate(getHostLayoutId(),null);
        mAdapter = new TrackingAdapter(instance.getTracing().getSpan().context());
        // Falls back to "list" when the protocol is null or has an empty layout type.
        String layoutType = (layoutProtocolDO == null || TextUtils.isEmpty(layoutProtocolDO.getPageLayoutType())) ? "list" : layoutProtocolDO.getPageLayoutType();
        // The staggered option overrides the protocol; for example, staggered="true" with protocol
        // type "grid" yields "staggered".
        boolean isStaggered = "true".equals(mOptions.get("staggered"));
        // The false flag marks this as the initial setup rather than a switch.
        setLayoutType(isStaggered ? "staggered" : layoutType, false);
        initFeature();
    }

    /**
     * 提供定制，仅仅提供返回RES资源ID
     */
    protected int getHostLayoutId(){
        // An override must return a layout whose root is a TRecyclerView, because the constructor
        // casts the inflated view.
        return R.layout.cybertron_recyclerview;
    }

    @Override
    public View render(NativePageComponent nativePageComponent) {
        mPageComponent = nativePageComponent;
        notifyDataChange((CTPageComponent)nativePageComponent);

        return mRecyclerView;
    }

    /**
     * 刷新当前UI内容区域
     */
    @Override
    public void refresh() {
        super.refresh();
        if(mPageComponent != null) {
            // The page is reset to the instance's current initial JSON data before it is rebuilt.
            mPageComponent.setPageData(instance.getJsonInitData());
            mPageComponent.refreshPage();
            if(instance.getRenderListener() != null) {
                instance.getRenderListener().onRefreshSuccess(instance, mRecyclerView.getMeasuredWidth(),
                        mRecyclerView.getMeasuredHeight());
            }
        } else {
            // Without a prior render there is nothing to refresh, so the call only logs.
            Log.a("NativePageComponent","page component is null");
        }
    }

    protected void notifyDataChange(final CTPageComponent pageComponent) {
        ArrayList<RocUIComponent> components = pageComponent.getUIComponents();
        if(mAdapter != null) mAdapter.onDestroy();
        // Setting null first detaches the old views, so re-attaching the same adapter rebinds
        // everything from the new data.
        mRecyclerView.setAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(components);
        // Runs after the data is set, so subclasses see the populated adapter.
        initRecyclerView();
    }

    // Hook for subclasses to customize the list after data is set
    protected void initRecyclerView() {

    }

    protected void initFeature(){
        // Configuration happens only when the view carries the drag feature and an event bus
        // exists.
        DragToRefreshFeature feature = mRecyclerView.findFeature(DragToRefreshFeature.class);
        if (feature != null && mEventBus != null) {
            if (!mEventBus.isRegistered(feature)) {
                feature.setEventBus(mEventBus);
            }
            // A "true" disable_refresh turns off pull-down; otherwise a nonzero loadMoreViewResID
            // sets a custom header.
            if (mOptions != null && mOptions.containsKey("disable_refresh") &&
                    "true".equals(mOptions.get("disable_refresh"))) {
                feature.enablePositiveDrag(false);
            }else if(loadMoreViewResID != 0) {
                feature.setCustomHeadViewResID(loadMoreViewResID);
            }

            // Load-more stays on unless the option is exactly "false"; a missing option enables
            // it.
            if (mOptions != null && mOptions.containsKey("enable_loadmore") &&
                    "false".equals(mOptions.get("enable_loadmore"))) {//禁用加载更多
                feature.enableNegativeDrag(false);
            } else {
                feature.enableNegativeDrag(true);
            }

        }
        if(scrollChangeListener != null) {
            mRecyclerView.setOnScrollListener(scrollChangeListener);
        }
        // The helper is created once, so repeated calls do not add a second video scroll listener.
        if(mVideoViewListHelper == null) {
            mVideoViewListHelper = new CTVideoViewListHelper();
            mRecyclerView.addOnScrollListener(mVideoViewListHelper.getScrollChangeListener());
        }
    }

    @Override
    public boolean removeComponent(final RocUIComponent component) {
        if(mAdapter != null) {
            // Removal goes through the adapter so the list updates; the superclass handles it only
            // when there is no adapter.
            return mAdapter.remove(component);
        } else {
            return super.removeComponent(component);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if(mAdapter != null) mAdapter.onDestroy();
        // Clearing these makes a later setLayoutType build fresh linear or grid managers.
        mLinearLayoutManager = null;
        mGridLayoutManager = null;
    }

    public void setLayoutType(String layoutType, boolean isSwitch) {
        // Re-selecting the current non-empty type is a no-op; a null or empty current type always
        // proceeds.
        if(!TextUtils.isEmpty(this.layoutType) && this.layoutType.equals(layoutType)) {
            return;
        }

        this.layoutType = layoutType;
        if ("staggered".equals(layoutType)) {
            if (mStaggeredGridLayoutManager == null) {
                // Two vertical columns, created once and reused.
                mStaggeredGridLayoutManager = new NestedStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            }

            mAdapter.setLayoutType(layoutType, isSwitch);
            mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
            // Padding is on unless staggeredPadding is exactly "false".
            boolean add10dpPadding = !"false".equals(mOptions.get("staggeredPadding"));
            mRecyclerView.addItemDecoration(new StaggeredItemDecoration(add10dpPadding));
            // With GAP_HANDLING_NONE, items are not moved to fill gaps between the columns.
            mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            // On a switch, the adapter is detached so the existing views are rebuilt for the new
            // layout.
            if(isSwitch) {
                mRecyclerView.setAdapter(null);
            }
            mRecyclerView.setAdapter(mAdapter);

        } else if("grid".equals(layoutType)) {
            int targetPosition = 0;
            if(mLinearLayoutManager != null) {
                // Taken from the linear manager so a switch from list keeps the same item at the
                // top; the call yields -1 when no item is fully visible.
                targetPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (mGridLayoutManager == null) {
                mGridLayoutManager = new NestedGridLayoutManager(AppUtil.getApplication(), 2);
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Items are laid on a 2-span grid; span sizes come from the
                        // RocBaseAdapter, unwrapped from the header adapter when present. A span
                        // of 2 fills the row, and any other adapter gets 1.
                        if (mRecyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
                            RecyclerView.Adapter wrappedAdapter = ((TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter()).getWrappedAdapter();
                            if (wrappedAdapter instanceof RocBaseAdapter) {
                                return ((RocBaseAdapter) wrappedAdapter).getSpanSize(position);
                            }
                        } else if (mRecyclerView.getAdapter() instanceof RocBaseAdapter) {
                            return ((RocBaseAdapter) mRecyclerView.getAdapter()).getSpanSize(position);
                        }
                        return 1;
                    }
                });
            }

            mAdapter.setLayoutType(layoutType,isSwitch);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // The linear decoration is removed so its spacing does not stack with the grid
            // decoration.
            if (mLinearItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mLinearItemDecoration);
                mLinearItemDecoration = null;
            }
            if (mGridItemDecoration == null) {
                mGridItemDecoration = new GridItemDec(instance.getContext());
            }
            if(isSwitch) {
                mRecyclerView.setAdapter(null);
            }
            mRecyclerView.addItemDecoration(mGridItemDecoration);
            mRecyclerView.setAdapter(mAdapter);
            Log.d("setLayoutType", "targetPosition" + targetPosition);
            // For example, a first fully visible item of 7 scrolls the grid to 7 at offset 0; -1
            // is clamped to 0.
            mGridLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        } else {
            // This branch handles "list" and any other unrecognised type.
            int targetPosition = 0;
            if(mGridLayoutManager != null) {
                targetPosition = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (mLinearLayoutManager == null) {
                mLinearLayoutManager = new NestedLinearLayoutManager(AppUtil.getApplication());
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
            // Inserted at index 0, so it is applied before any other decorations.
            mRecyclerView.addItemDecoration(mLinearItemDecoration, 0);
            if(isSwitch) {
                mRecyclerView.setAdapter(null);
            }
            mRecyclerView.setAdapter(mAdapter);
            Log.d("setLayoutType", "targetPosition" + targetPosition);
            mLinearLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        }
    }

    public List<RocUIComponent> getAllComponents(){
        // A CTPageComponent supplies its full component list; any other page supplies its UI
        // components; before a render this returns a new empty list.
        if(mPageComponent != null) {
            if(mPageComponent instanceof  CTPageComponent) {
                return ((CTPageComponent) mPageComponent).getAllComponents();
            } else {
                return mPageComponent.getUIComponents();
            }
        }else{
            return new ArrayList<RocUIComponent>();
        }
    }

}

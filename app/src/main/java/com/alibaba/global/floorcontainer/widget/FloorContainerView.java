/*
 * Hosts a pull-to-refresh layout around a coordinator layout that shows a list of floors, one
 * optional scrollable body floor, and top and bottom sticky containers, all driven by an
 * IFloorContainerViewModel. setViewModel subscribes to four LiveData streams with this view as the
 * lifecycle owner; each emission goes to setBody, setTopSticky, setBottomSticky or the refresh
 * indicator. Body floors that are not scrollable go to the FloorAdapter behind the RecyclerView,
 * while the scrollable floor and the sticky floors are inflated directly into the coordinator
 * layout by renderViewModel. The viewHolders map ties each floor view model to its holder so
 * reused models keep their views. The view forwards lifecycle events from an outer owner into its
 * own registry, which gates the LiveData observers.
 */
package com.alibaba.global.floorcontainer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.global.floorcontainer.vm.IFloorContainerViewModel;
import com.alibaba.global.floorcontainer.vo.NetworkState;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FloorContainerView extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout
        implements LifecycleObserver, LifecycleOwner {

    private static final String TAG = "FloorContainerView";

    private static final String TAG_TOP_STICKY = "top_sticky";
    private static final String TAG_BOTTOM_STICKY = "bottom_sticky";

    /**
     * Taken from the inflated layout by id in initView, so getLayoutId overrides must keep these
     * ids.
     */
    private RecyclerView recyclerView;
    private FCCoordinatorLayout fcCoordinatorLayout;
    private LinearLayout topStickyContainer, bottomStickyContainer;
    /**
     * Holds only the models that ended up with a view, in container order; renderViewModel diffs
     * new data against these lists.
     */
    private List<FloorViewModel> topStickyVms, bottomStickyVms;
    /**
     * The scrollable floor rendered at child index 1 of the coordinator layout, or null when there
     * is none.
     */
    private FloorViewModel scrollBodyVm;
    /**
     * Mirrors the enabled state; when false, onMeasure may wrap the height and state changes do
     * not toggle the refresh spinner.
     */
    private boolean refreshable = false;
    private IFloorContainerViewModel viewModel;

    /*
     * Whether other children are clipped by the area of the top / bottom sticky container while drawing.
     */
    private boolean clipToTopSticky = false;
    private boolean clipToBottomSticky = false;

    private FloorAdapter adapter = new FloorAdapter();

    private BehaviorManager behaviorManager = new BehaviorManager();

    private ViewHolderOffsetHelper viewHolderOffsetHelper;

    private boolean topStickyContainerFloating;
    private boolean bottomStickyContainerFloating;

    /**
     * One holder per model, keyed by the model's equals and hashCode; it is emptied and refilled
     * entry by entry as renderViewModel diffs old and new models.
     */
    private Map<FloorViewModel, FloorAdapter.ViewHolder> viewHolders = new HashMap<>();

    /**
     * Starts at INITIALIZED and advances only through onAny, so LiveData observers registered with
     * this owner stay inactive until an outer lifecycle forwards events.
     */
    private LifecycleRegistry lifecycleRegistry;

    static {
        Dog.watch(141, "com.alibaba.global:floor-container");
        Dog.watch(1, "androidx.lifecycle:lifecycle-common");
    }

    public FloorContainerView(@NonNull Context context) {
        this(context, null);
    }

    public FloorContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        lifecycleRegistry = new LifecycleRegistry(this);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        // Inflates into this view, so the coordinator layout and RecyclerView become descendants
        // of the refresh layout.
        View container = View.inflate(context, getLayoutId(), this);

        // refreshable has no field default other than false, while the clip flags fall back to
        // their current field values when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloorContainerView);
        refreshable = a.getBoolean(R.styleable.FloorContainerView_refreshable, false);
        clipToTopSticky = a.getBoolean(R.styleable.FloorContainerView_clipToTopSticky, clipToTopSticky);
        clipToBottomSticky = a.getBoolean(R.styleable.FloorContainerView_clipToBottomSticky, clipToBottomSticky);
        a.recycle();

        recyclerView = container.findViewById(R.id.recycler_view);
        fcCoordinatorLayout = container.findViewById(R.id.coordinator_layout);
        fcCoordinatorLayout.setOnDrawChildListener(new FCCoordinatorLayout.OnDrawChildListener() {
            @Override
            public boolean drawChild(Canvas canvas, View child, long drawingTime) {
                return drawCoordinatorLayoutChild(canvas, child, drawingTime);
            }
        });
        recyclerView.setAdapter(adapter);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (viewModel != null) {
                    viewModel.refresh();
                }
            }
        });

        // The cast assumes the RecyclerView's layout params carry a BodyBehavior; any other
        // behavior type fails here with a ClassCastException.
        behaviorManager.setBodyBehavior((BodyBehavior) Util.behavior(recyclerView));

        viewHolderOffsetHelper = new ViewHolderOffsetHelper(this, behaviorManager);

        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED);

        // refreshable was just read from attributes, so this call sees no change and does not
        // request a layout; it only syncs the base enabled state.
        setEnabled(refreshable);
    }

    protected int getLayoutId() {
        return R.layout.floor_container_layout;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When not refreshable and the height is AT_MOST, wrap the height to the measured CoordinatorLayout.
        if (!refreshable && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // Example: an AT_MOST spec of 1000 with padding 10 top and 20 bottom measures the
            // coordinator with AT_MOST 970; if it reports 600, this view is then measured EXACTLY
            // 630.
            int hPadding = getPaddingTop() + getPaddingBottom();
            fcCoordinatorLayout.measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - hPadding, MeasureSpec.AT_MOST)
            );
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    fcCoordinatorLayout.getMeasuredHeight() + hPadding, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // The child can scroll up if the inner RecyclerView is above its top bound
    // (padding, topMargin and topExtra) or can still scroll vertically.
    @Override
    public boolean canChildScrollUp() {
        // The list counts as scrolled when its top sits above the resting offset or its content
        // can still scroll up. That offset is the layout's top padding, the list's top margin and
        // the behavior's top extra added together. While either holds, pull-to-refresh yields to
        // the list.
        if (recyclerView.getTop() < recyclerViewTopBound()
                || recyclerView.canScrollVertically(-1)) {
            return true;
        }
        return false;
    }

    /**
     * Adds the coordinator's top padding, the list's top margin when its params are margin params,
     * and the BodyBehavior's top extra; for example 0 + 8 + 48 gives 56.
     */
    private int recyclerViewTopBound() {
        int marginTop = 0;
        if (recyclerView.getLayoutParams() != null
                && recyclerView.getLayoutParams() instanceof MarginLayoutParams) {
            marginTop = ((MarginLayoutParams) recyclerView.getLayoutParams()).topMargin;
        }
        int topExtra = 0;
        if (Util.behavior(recyclerView) != null
                && Util.behavior(recyclerView) instanceof BodyBehavior) {
            topExtra = ((BodyBehavior) Util.behavior(recyclerView)).getTopExtra();
        }
        return fcCoordinatorLayout.getPaddingTop() + marginTop + topExtra;
    }

    /**
     * Reached only when this object is added as an observer of another lifecycle; each event is
     * replayed into this view's own registry.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        lifecycleRegistry.handleLifecycleEvent(event);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Runs after onAny has handled ON_RESUME, because ON_ANY callbacks come first, so the
        // registry is already resumed here.
        viewHolderOffsetHelper.willAppearOnResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        viewHolderOffsetHelper.willDisappearOnPause();
    }

    public void refreshViewAppear() {
        viewHolderOffsetHelper.refreshViewAppear();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Requests a layout only on a real change, since onMeasure's wrap-height path depends on
        // refreshable.
        if (enabled != refreshable) {
            requestLayout();
        }
        refreshable = enabled;
        super.setEnabled(enabled);
    }

    @MainThread
    public void setViewModel(final IFloorContainerViewModel viewModel) {
        // Passing the same instance again is a no-op, so observers are never doubled.
        if (this.viewModel != viewModel) {
            if (this.viewModel != null) {
                this.viewModel.getTopSticky().removeObservers(this);
                this.viewModel.getBottomSticky().removeObservers(this);
                this.viewModel.getFloorList().removeObservers(this);
                this.viewModel.getState().removeObservers(this);
            }
            this.viewModel = viewModel;
            if (this.viewModel != null) {
                // Observers are bound to this view's lifecycle, so emissions are delivered only
                // while the forwarded state is at least STARTED.
                viewModel.getTopSticky().observe(this, new Observer<List<FloorViewModel>>() {
                    @Override
                    public void onChanged(@Nullable List<FloorViewModel> floorViewModels) {
                        setTopSticky(floorViewModels);
                    }
                });
                viewModel.getBottomSticky().observe(this, new Observer<List<FloorViewModel>>() {
                    @Override
                    public void onChanged(@Nullable List<FloorViewModel> floorViewModels) {
                        setBottomSticky(floorViewModels);
                    }
                });
                viewModel.getFloorList().observe(this, new Observer<List<FloorViewModel>>() {
                    @Override
                    public void onChanged(@Nullable List<FloorViewModel> floorViewModels) {
                        setBody(floorViewModels);
                    }
                });
                viewModel.getState().observe(this, new Observer<NetworkState>() {
                    @Override
                    public void onChanged(@Nullable NetworkState state) {
                        // When the container is not refreshable, state changes never show or hide
                        // the spinner.
                        if (refreshable) {
                            setRefreshing(state == NetworkState.LOADING);
                        }
                    }
                });
            } else {
                // setBody returns at once on null, so only the two sticky containers are emptied
                // here.
                setBody(null);
                setTopSticky(null);
                setBottomSticky(null);
            }
        }
    }

    @MainThread
    public void registerAdapterDelegate(AdapterDelegate<?> delegate) {
        // Delegates get this view as lifecycle owner, so anything they observe follows the
        // forwarded lifecycle rather than the host's directly.
        delegate.setLifecycleOwner(this);
        adapter.registerAdapterDelegate(delegate);
    }

    @MainThread
    public void unregisterAdapterDelegate(AdapterDelegate<?> delegate) {
        // The owner is cleared only when it is still this view, so a delegate since given another
        // owner keeps it.
        if (delegate.getLifecycleOwner() == this) {
            delegate.setLifecycleOwner(null);
        }
        adapter.unregisterAdapterDelegate(delegate);
    }

    @MainThread
    public void addOffsetListener(ViewHolderOffsetHelper.OffsetListener offsetListener) {
        viewHolderOffsetHelper.addOffsetListener(offsetListener);
    }

    @MainThread
    public void removeOffsetListener(ViewHolderOffsetHelper.OffsetListener offsetListener) {
        viewHolderOffsetHelper.removeOffsetListener(offsetListener);
    }

    @MainThread
    public void clearOffsetListeners() {
        viewHolderOffsetHelper.clearOffsetListeners();
    }

    @MainThread
    public void setOuterOffset(int xOffset, int yOffset) {
        viewHolderOffsetHelper.setOuterOffset(xOffset, yOffset);
    }

    @MainThread
    public void scrollToTop() {
        // Clears the outer offset first, so offset listeners see the reset before the list jumps
        // to its first item.
        viewHolderOffsetHelper.setOuterOffset(0, 0);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Scrollable floors are removed from the passed list in place; the rest go to the RecyclerView
     * adapter and the first scrollable floor, if any, becomes the scroll body.
     */
    private void setBody(List<FloorViewModel> data) {
        if (data == null) {
            return;
        }

        List<FloorViewModel> extractScrollable = new ArrayList<>();
        for (Iterator<FloorViewModel> iterator = data.iterator(); iterator.hasNext(); ) {
            FloorViewModel floorViewModel = iterator.next();
            if (floorViewModel.isScrollable()) {
                extractScrollable.add(floorViewModel);
                iterator.remove();
            }
        }
        if (data.isEmpty()) {
            adapter.submitList(data);
        } else {
            adapter.submitList(data);
        }

        if (extractScrollable.size() > 1) {
            // Only the first scrollable floor is rendered; any others are dropped after this log.
            Log.wtf(TAG, "Scrollable FloorViewModel only support one now.");
        }
        FloorViewModel scrollable = extractScrollable.isEmpty() ? null : extractScrollable.get(0);

        // Position 1 is the coordinator child index used for the scroll body; a null scrollable
        // with an existing body removes that view and clears the behavior's scroll body.
        FloorAdapter.ViewHolder viewHolder = renderViewModel(scrollable, scrollBodyVm, fcCoordinatorLayout, 1);
        if (viewHolder != null) {
            scrollBodyVm = scrollable;
            behaviorManager.setScrollBody(viewHolder.itemView);
        } else {
            scrollBodyVm = null;
            behaviorManager.setScrollBody(null);
        }
    }

    private void setTopSticky(List<FloorViewModel> data) {
        // Computed before rendering, so mixed floating values throw before any view changes.
        topStickyContainerFloating = isFloating(data);

        if (topStickyContainer == null) {
            // The container is created lazily on the first emission, even one that is null or
            // empty.
            topStickyContainer = initTopStickyContainer();
        }
        List<FloorViewModel> oldData = topStickyVms;
        List<FloorAdapter.ViewHolder> result = renderViewModel(data, oldData, topStickyContainer, 0);

        // The behavior is updated on every emission with the current floating flag, whether or not
        // any floor rendered.
        behaviorManager.setTopSticky(topStickyContainer, topStickyContainerFloating);

        if (result != null) {
            ArrayList<FloorViewModel> newVms = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                FloorAdapter.ViewHolder viewHolder = result.get(i);
                if (viewHolder != null) {
                    // result lines up index for index with data, so a null holder means that model
                    // got no view and is left out of topStickyVms.
                    FloorViewModel viewModel = data.get(i);
                    if (viewModel != null) {
                        newVms.add(viewModel);
                    }
                }
            }
            topStickyVms = newVms;
        }

        fcCoordinatorLayout.requestLayout();
    }

    private void setBottomSticky(List<FloorViewModel> data) {
        // Works the same way as setTopSticky, against the bottom container and its own model list.
        bottomStickyContainerFloating = isFloating(data);

        if (bottomStickyContainer == null) {
            bottomStickyContainer = initBottomStickyContainer();
        }
        List<FloorViewModel> oldData = bottomStickyVms;
        List<FloorAdapter.ViewHolder> result = renderViewModel(data, oldData, bottomStickyContainer, 0);

        behaviorManager.setBottomSticky(bottomStickyContainer, bottomStickyContainerFloating);

        if (result != null) {
            ArrayList<FloorViewModel> newVms = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                FloorAdapter.ViewHolder viewHolder = result.get(i);
                if (viewHolder != null) {
                    FloorViewModel viewModel = data.get(i);
                    if (viewModel != null) {
                        newVms.add(viewModel);
                    }
                }
            }
            bottomStickyVms = newVms;
        }

        fcCoordinatorLayout.requestLayout();
    }

    /**
     * Returns false for null or empty data; all models must agree, so [floating, non-floating]
     * throws IllegalArgumentException.
     */
    private boolean isFloating(List<FloorViewModel> data) {
        Boolean isFloating = null;
        if (data != null && !data.isEmpty()) {
            for (FloorViewModel vm : data) {
                if (isFloating == null) {
                    isFloating = vm.isFloating();
                } else {
                    if (isFloating != vm.isFloating()) {
                        throw new IllegalArgumentException("All items in data should have the same isFloating value.");
                    }
                }
            }
        }
        return isFloating != null && isFloating;
    }

    /**
     * Returns one holder slot per new model, or null when the new list is null or empty; extra old
     * models beyond the new count are still diffed so their views are removed.
     */
    private List<FloorAdapter.ViewHolder> renderViewModel(
            List<FloorViewModel> vmList, List<FloorViewModel> oldVmList, ViewGroup container, int position) {
        int vmCount = vmList != null ? vmList.size() : 0;
        int oldVmCount = oldVmList != null ? oldVmList.size() : 0;
        List<FloorAdapter.ViewHolder> result = null;
        if (vmCount > 0) {
            result = new ArrayList<>();
        }
        // Example: old [A, B, C], new [A', D] with A' the same item as A. i=0 reuses A's view and
        // position becomes 1; i=1 removes B at 1, creates D at 1, and position becomes 2; i=2
        // removes C at 2.
        for (int i = 0; i < Math.max(vmCount, oldVmCount); i++) {
            // The position must match the child index inside the container. For sticky containers,
            // floors are laid out from index 0 in list order, so the slot index advances with each
            // floor that keeps a view.
            FloorAdapter.ViewHolder nextViewHolder = renderViewModel(
                    vmList != null && vmList.size() > i ? vmList.get(i) : null,
                    oldVmList != null && oldVmList.size() > i ? oldVmList.get(i) : null, container, position);
            if (nextViewHolder != null) {
                position++;
            }
            if (i < vmCount && result != null) {
                result.add(nextViewHolder);
            }
        }
        return result;
    }

    /**
     * 创建容器的ViewHolder
     */
    private FloorAdapter.ViewHolder renderViewModel(
            FloorViewModel vm, FloorViewModel oldVm, ViewGroup container, int position) {
        // A removal happens only when the old model still has a cached holder; otherwise nothing
        // at this position is touched and the caller does not advance it.
        if (vm == null) {
            if (oldVm != null) {
                FloorAdapter.ViewHolder oldViewHolder = viewHolders.get(oldVm);
                if (oldViewHolder != null) {
                    viewHolders.remove(oldVm);
                    container.removeViewAt(position);
                    viewHolderOffsetHelper.onViewHolderDetached(oldViewHolder);
                }
            }
            return null;
        }
        // 将vm与viewHolder一对一缓存起来，避免出现 vm 还是那个 vm，但是 viewHolder 却不是之前那个 viewHolder 的情况
        FloorAdapter.ViewHolder viewHolder = viewHolders.remove(oldVm);
        if (viewHolder != null) {
            // Same item with new content rebinds in place; same item with same content keeps the
            // view untouched.
            if (oldVm.sameItem(vm)) {
                if (!oldVm.sameContent(vm)) {
                    adapter.bindViewHolder(vm, viewHolder);
                }
                viewHolders.put(vm, viewHolder);
                return viewHolder;
            }
            container.removeViewAt(position);
            viewHolderOffsetHelper.onViewHolderDetached(viewHolder);
        }
        // Creation and binding run for new items and for replacements of a different item; the
        // offset helper is told about every attach and detach so its tracking matches the
        // containers.
        viewHolder = adapter.createViewHolder(vm, container, position);
        viewHolders.put(vm, viewHolder);
        adapter.bindViewHolder(vm, viewHolder);

        viewHolderOffsetHelper.onViewHolderAttached(viewHolder);

        return viewHolder;
    }

    private LinearLayout initTopStickyContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setTag(TAG_TOP_STICKY);
        // Copies this view's solid background color, if any, so the sticky area is opaque in the
        // same color; other drawables fall back to transparent.
        if (getBackground() != null && getBackground() instanceof ColorDrawable) {
            container.setBackgroundColor(((ColorDrawable) getBackground()).getColor());
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
        }
        // Index 1 holds the scroll body's view when one exists, so the top sticky container is
        // inserted after it.
        int index = 1;
        if (scrollBodyVm != null) {
            index++;
        }
        fcCoordinatorLayout.addView(container, index, new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    private LinearLayout initBottomStickyContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setTag(TAG_BOTTOM_STICKY);
        if (getBackground() != null && getBackground() instanceof ColorDrawable) {
            container.setBackgroundColor(((ColorDrawable) getBackground()).getColor());
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
        }
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // Index -1 appends the container as the last child; gravity BOTTOM pins it to the bottom
        // edge.
        fcCoordinatorLayout.addView(container, -1, params);
        return container;
    }

    /*
     * Clips the areas of the non-floating sticky containers out of the other children while drawing them.
     */
    private boolean drawCoordinatorLayoutChild(Canvas canvas, View child, Long drawingTime) {
        // Sticky containers draw unclipped, so they paint over the region cut out of every other
        // child.
        if (child == topStickyContainer || child == bottomStickyContainer) {
            // 底部或顶部吸顶容器不做剪裁
            return super.drawChild(canvas, child, drawingTime);
        } else {
            // At most one save is made even when both regions are clipped, so a single restore
            // balances it.
            boolean restoreRequired = false;
            // 若不是顶部吸顶容器，则需要剪裁掉顶部吸顶容器的区域
            if (clipToTopSticky && !topStickyContainerFloating
                    && topStickyContainer != null && topStickyContainer.getHeight() > 0) {
                restoreRequired = true;
                canvas.save();
                // Floating containers are skipped, so content shows through behind them; a
                // zero-height container is skipped to avoid a needless save.
                clipOutRect(canvas, topStickyContainer.getLeft(), topStickyContainer.getTop(),
                        topStickyContainer.getRight(), topStickyContainer.getBottom());
            }
            // 若不是底部吸顶容器，则需要剪裁掉底部吸顶容器区域
            if (clipToBottomSticky && !bottomStickyContainerFloating
                    && bottomStickyContainer != null && bottomStickyContainer.getHeight() > 0) {
                if (!restoreRequired) {
                    restoreRequired = true;
                    canvas.save();
                }
                clipOutRect(canvas, bottomStickyContainer.getLeft(), bottomStickyContainer.getTop(),
                        bottomStickyContainer.getRight(), bottomStickyContainer.getBottom());
            }
            boolean result = super.drawChild(canvas, child, drawingTime);
            if (restoreRequired) {
                canvas.restore();
            }
            return result;
        }
    }

    private void clipOutRect(Canvas canvas, int left, int top, int right, int bottom) {
        // Both branches remove the rectangle from the current clip; API 26 and above uses
        // clipOutRect instead of the Region.Op form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutRect(left, top, right, bottom);
        } else {
            canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    public IFloorContainerViewModel getViewModel() {
        return viewModel;
    }

    public FloorAdapter getAdapter() {
        return adapter;
    }

    public ViewHolderOffsetHelper getViewHolderOffsetHelper() {
        return viewHolderOffsetHelper;
    }

    public Map<FloorViewModel, FloorAdapter.ViewHolder> getViewHolders() {
        // Returns the live map, so callers see and can change the same entries renderViewModel
        // uses.
        return viewHolders;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}

/*
 * Wraps a NestedRecyclerView, inflated from ali_recycler_layout inside a FrameLayout, together
 * with a ViewStub for an optional empty-state layout, and forwards list operations such as
 * scrolling, decorations and listeners to that inner list. Pull-to-refresh runs through a private
 * EventBus: the DragToRefreshFeature found on the inner list is given the bus, and onEvent turns a
 * REFRESH action posted there into a call on the OnPullToRefreshListener. Load-more works by
 * handing a footer view, the layout manager type and an OnLoadMoreListener to the
 * AliRecyclerAdapter. setAdapter registers a data observer so adapter changes reach
 * updateHelperDisplays, and it re-applies a load-more listener set before the adapter. Each method
 * first offers its call to InstrumentAPI and runs its own body only when no dispatch is supported.
 */
package com.alibaba.wireless.wangwang.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AliRecyclerView extends FrameLayout {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, that method passes itself
     * and its arguments to surgeon$dispatch and returns the dispatch result instead of running the
     * rest of its body; the anonymous listeners below keep their own field for the same check.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final int LAYOUT_MANAGER_TYPE_LINEAR = 1;

    public static final int LAYOUT_MANAGER_TYPE_GRID = 2;

    public static final int LAYOUT_MANAGER_TYPE_STAGGERED_GRID = 3;


    /**
     * Runs on the main thread for events posted on mBus, the bus this view registers on in
     * initViews and hands to the drag feature. Only REFRESH actions reach the pull-to-refresh
     * listener, so that listener has to be set first, normally through setOnPullToRefreshListener.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, event});
            return;
        }
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            onPullToRefreshListener.refresh();
        }
    }

    /**
     * Handed to the adapter by enableLoadMore along with the footer and the load-more listener.
     */
    protected int layoutManagerType;
    public NestedRecyclerView mRecyclerView;
    /**
     * Private to this view: each constructor creates it, this view registers on it, and the drag
     * feature is given it to post drag events.
     */
    public EventBus mBus;
    /**
     * Kept apart from the adapter so that it survives adapter swaps; setAdapter re-applies it to
     * each new adapter.
     */
    private com.alibaba.wireless.widget.recyclerview.AliRecyclerView.OnLoadMoreListener onLoadMoreListener;
    protected ViewStub mEmpty;
    /**
     * Empty layout resource; 0 means none, which turns showEmptyView and hideEmptyView into no-ops
     * and leaves the stub uninflated.
     */
    protected int mEmptyId;
    /**
     * The inflated empty layout, returned by createDefaultEmptyView; it stays null until a
     * non-zero layout is set.
     */
    protected View mEmptyView;
    /**
     * Called from onEvent when a REFRESH drag event arrives.
     */
    private OnPullToRefreshListener onPullToRefreshListener;
    protected RefreshBaseView mHeaderLayout;
    protected RefreshBaseView mFootLayout;
    /**
     * Current adapter; the data observer, the footer setup and the empty-view logic all read it,
     * and getItemCount and the bottom-scroll methods need it to be non-null.
     */
    private AliRecyclerAdapter mAdapter;
    /**
     * Set only through setLayoutManager, which setAdapter also uses for its default manager;
     * isAtTop returns false while it is null.
     */
    private NestedLinearLayoutManager mManager;
    /**
     * Observer registered on mAdapter, kept so that setAdapter can unregister it before switching
     * to another adapter.
     */
    private RecyclerView.AdapterDataObserver mDataObserver;

    /**
     * Every constructor creates the bus before initViews, because initViews registers this view on
     * it and initRecyclerView passes it to the drag feature.
     */
    public AliRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBus = new EventBus();
        initViews();
    }

    public AliRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBus = new EventBus();
        initViews();
    }

    public AliRecyclerView(Context context) {
        super(context);
        mBus = new EventBus();
        initViews();
    }

    /**
     * Attaches the bus to the drag feature but switches both drag directions off, so a freshly
     * built view refreshes by dragging only after enablePullToRefresh turns positive drag on.
     * Nothing happens when the inner list or the feature is missing.
     */
    private void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        TRecyclerView recyclerView = mRecyclerView;
        if (recyclerView != null) {
            DragToRefreshFeature feature = recyclerView.findFeature(DragToRefreshFeature.class);
            if (feature != null) {
                feature.setEventBus(mBus);
                feature.enablePositiveDrag(false);
                feature.enableNegativeDrag(false);
            }

        }
    }

    /**
     * 取消下拉刷新功能
     */
    public void unableRefresh(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        TRecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) return ;
        DragToRefreshFeature feature = recyclerView.findFeature(DragToRefreshFeature.class);
        if (feature == null) return;
        // Detaching the bus stops drag events from reaching onEvent until enablePullToRefresh
        // attaches the bus again.
        feature.setEventBus(null);
        feature.enablePositiveDrag(false);
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Registration comes before initRecyclerView so that onEvent can receive drag events as
        // soon as the feature holds the bus.
        mBus.register(this);
        View v = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.ali_recycler_layout, this);


        mRecyclerView = (NestedRecyclerView) v.findViewById(R.id.recycler_view);

        mEmpty = (ViewStub) v.findViewById(R.id.recycler_empty_view);
        // Called from the constructors, mEmptyId still holds its default 0 here, so the stub is
        // not inflated; an empty layout is inflated only later, through setEmptyView.
        mEmpty.setLayoutResource(mEmptyId);
        if (mEmptyId != 0) {
            mEmptyView = mEmpty.inflate();
        }
        // Calling setVisibility(VISIBLE) on an uninflated ViewStub inflates it, which is why
        // showEmptyView and setAdapter check mEmptyId before showing it.
        mEmpty.setVisibility(GONE);
        initRecyclerView();
    }

    /**
     * 设置列表Empty view 的 layout id
     */
    public void setEmptyView(@LayoutRes int layoutRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, layoutRes});
            return;
        }
        // Stores the id that showEmptyView, hideEmptyView and setAdapter check; a value of 0
        // leaves the stub uninflated.
        mEmptyId = layoutRes;
        mEmpty.setLayoutResource(mEmptyId);
        if (mEmptyId != 0) {
            mEmptyView = mEmpty.inflate();
        }
        // When the adapter has a header view, the empty view is pushed below it once the header
        // has been laid out and has a real height.
        if (mAdapter != null && mAdapter.getHeaderView() != null) {
            mAdapter.getHeaderView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private transient ISurgeon $surgeonFlag;

                @Override
                public void onGlobalLayout() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The listener removes itself first, so the margin changes on one layout pass
                    // only and not on every later one.
                    mAdapter.getHeaderView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = mAdapter.getHeaderView().getHeight();
                    ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mEmpty.getLayoutParams();
                    // Adds the header height to the existing top margin: a 120 px header with a
                    // top margin of 0 gives a top margin of 120 px.
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + height, layoutParams.rightMargin, layoutParams.bottomMargin);
                    mEmpty.setLayoutParams(layoutParams);
                }
            });
        }
        // The empty view stays hidden after it is set; setAdapter or showEmptyView makes it
        // visible.
        mEmpty.setVisibility(GONE);
    }

    /**
     * 隐藏列表empty view
     */
    public void hideEmptyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // With no empty layout set (mEmptyId 0), both this method and showEmptyView leave the stub
        // untouched.
        if (mEmptyId != 0) {
            mEmpty.setVisibility(GONE);
        }
    }

    /**
     * 显示列表empty view
     */
    public void showEmptyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (mEmptyId != 0) {
            mEmpty.setVisibility(VISIBLE);
        }
    }

    /**
     * 添加列表滚动回调
     */
    public void registerScrollYListener(RefreshController.ScrollYListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        DragToRefreshFeature feature = mRecyclerView.findFeature(DragToRefreshFeature.class);
        // A null listener, or a list without the drag feature, is ignored without any error.
        if (listener != null && feature != null) {
            feature.addScrollYListener(listener);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, decoration});
            return;
        }
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, listener});
            return;
        }
        mRecyclerView.addOnScrollListener(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, listener});
            return;
        }
        mRecyclerView.removeOnScrollListener(listener);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, decoration});
            return;
        }
        mRecyclerView.removeItemDecoration(decoration);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, listener});
            return;
        }
        mRecyclerView.addOnItemTouchListener(listener);
    }

    public void removeOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, listener});
            return;
        }
        mRecyclerView.removeOnItemTouchListener(listener);
    }

    public void setHasFixedSize(boolean fixed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, fixed});
            return;
        }
        mRecyclerView.setHasFixedSize(fixed);
    }

    /**
     * The manager is told its RecyclerView before it is installed, and it is kept in mManager
     * because isAtTop needs its position lookups.
     */
    public void setLayoutManager(NestedLinearLayoutManager layoutManager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, layoutManager});
            return;
        }
        layoutManager.setRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mManager = layoutManager;
    }

    /**
     * Reads from the inner list, so it returns whatever manager is installed there, including the
     * default one that setAdapter adds.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (RecyclerView.LayoutManager) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return mRecyclerView.getLayoutManager();
    }


    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, animator});
            return;
        }
        mRecyclerView.setItemAnimator(animator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (RecyclerView.ItemAnimator) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return mRecyclerView.getItemAnimator();
    }


    /**
     * Only stored; it takes effect when enableLoadMore next hands a footer to an adapter that has
     * no loader view yet.
     */
    public void setLoadMoreFooter(@NonNull RefreshBaseView footLayout) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, footLayout});
            return;
        }
        this.mFootLayout = footLayout;
    }

    /**
     * Only stored; enablePullToRefresh then sizes it and uses it in place of the default head.
     */
    public void setPullToRefreshHead(@NonNull RefreshBaseView headerLayout) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, headerLayout});
            return;
        }
        this.mHeaderLayout = headerLayout;
    }

    /**
     * 启用上啦加载刷新，默认为加载效果，可调用{@link #setLoadMoreFooter(RefreshBaseView)} 自定义效果
     */
    public void enableLoadMore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Runs only once per adapter: when the adapter already has a loader view, the new listener
        // is not passed on here. Without an adapter nothing happens; setAdapter passes on a
        // listener set earlier.
        if (mAdapter != null && mAdapter.getCustomLoaderView() == null) {
            if (mFootLayout == null) {
                // The default footer is built once and reused for later adapters; it is resized to
                // full width and wrapped height each time.
                mFootLayout = new LoadingLayout(getContext(), 2, null);
            }
            mFootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mAdapter.setCustomLoaderView(mFootLayout);
            mAdapter.setLayoutManagerType(layoutManagerType);
            mAdapter.setOnLoadMoreListener(onLoadMoreListener);
        }
    }


    /**
     * 启用下拉刷新功能，默认为加载效果，可调用{@link #setPullToRefreshHead(RefreshBaseView)} 自定义效果
     */
    public void enablePullToRefresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Builds and sizes the header and enables positive drag with the bus attached; attaching
        // the header is not done here.
        if (mHeaderLayout == null) {
            mHeaderLayout = new PtrLoading1688Head(getContext());
        }
        mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With no inner list or no drag feature, the header is still built and sized, but dragging
        // stays off.
        DragToRefreshFeature feature = mRecyclerView == null ? null : (DragToRefreshFeature) mRecyclerView.findFeature(DragToRefreshFeature.class);
        if (feature != null) {
            feature.setEventBus(mBus);
            feature.enablePositiveDrag(true);
        }
    }

    /**
     * The stored listener lets setAdapter apply it to a later adapter. enableLoadMore attaches the
     * footer when it is needed, and the explicit set below also reaches an adapter whose loader
     * view already exists, which enableLoadMore skips.
     */
    public void setOnLoadMoreListener(com.alibaba.wireless.widget.recyclerview.AliRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, onLoadMoreListener});
            return;
        }
        this.onLoadMoreListener = onLoadMoreListener;
        enableLoadMore();
        if (mAdapter != null) {
            mAdapter.setOnLoadMoreListener(onLoadMoreListener);
        }
    }

    /**
     * Stores the listener that onEvent calls, then turns on positive drag with the bus attached
     * through enablePullToRefresh.
     */
    public void setOnPullToRefreshListener(OnPullToRefreshListener onPullToRefreshListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, onPullToRefreshListener});
            return;
        }
        this.onPullToRefreshListener = onPullToRefreshListener;
        enablePullToRefresh();
    }

    /**
     * 设置adapter
     */
    public void setAdapter(AliRecyclerAdapter adapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, adapter});
            return;
        }
        // The old adapter's observer is removed first, so a replaced adapter stops driving
        // updateHelperDisplays.
        if (mAdapter != null && mDataObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
            mDataObserver = null;
        }
        this.mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // A default NestedLinearLayoutManager is installed only when none is set, which also fills
        // mManager for isAtTop.
        if (mRecyclerView.getLayoutManager() == null) {
            setLayoutManager(new NestedLinearLayoutManager(getContext()));
        }
        if (mAdapter != null) {
            // Every data change, of any kind, ends in updateHelperDisplays. The observer of the
            // previous adapter is unregistered first, so each adapter has one observer.
            mAdapter.registerAdapterDataObserver(mDataObserver = new RecyclerView.AdapterDataObserver() {
                private transient ISurgeon $surgeonFlag;

                @Override
                public void onChanged() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "5")) {
                        surgeon.surgeon$dispatch("5", new Object[]{this});
                        return;
                    }
                    super.onChanged();
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, positionStart, itemCount});
                        return;
                    }
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, positionStart, itemCount});
                        return;
                    }
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "3")) {
                        surgeon.surgeon$dispatch("3", new Object[]{this, positionStart, itemCount});
                        return;
                    }
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateHelperDisplays();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "4")) {
                        surgeon.surgeon$dispatch("4", new Object[]{this, fromPosition, toPosition, itemCount});
                        return;
                    }
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateHelperDisplays();
                }
            });
        }
        // Re-applies a load-more listener set before this adapter existed; setOnLoadMoreListener
        // then runs enableLoadMore, which gives the new adapter the footer.
        if (onLoadMoreListener != null) {
            setOnLoadMoreListener(onLoadMoreListener);
        }
        // A null adapter, or one with no data items, shows the empty view when an empty layout is
        // set; hiding it once data arrives is left to hideEmptyView.
        if (mAdapter == null || mAdapter.getDataItemCount() == 0) {
            if (mEmptyId != 0) {
                mEmpty.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Called by the data observer after every adapter change; without an adapter it returns,
     * otherwise it calls refreshComplete.
     */
    public void updateHelperDisplays() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }
        if (mAdapter == null) {
            return;
        }
        refreshComplete();
    }

    /**
     * Apart from the dispatch check it has no body, so outside a dispatch it returns without
     * effect.
     */
    public void refreshComplete() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
        }
    }

    public AliRecyclerAdapter getAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (AliRecyclerAdapter) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return mAdapter;
    }

    /**
     * Counts data items only, as the adapter's getDataItemCount reports them; an adapter must be
     * set before this is called.
     */
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return (Integer) surgeon.surgeon$dispatch("39", new Object[]{this});
        }
        return mAdapter.getDataItemCount();
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToPosition(int pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this, pos});
            return;
        }
        mRecyclerView.scrollToPosition(pos);
    }

    /**
     * 直接滚动到底部
     */
    public void scrollToBottom() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this});
            return;
        }
        // Uses the data item count as the target: with 10 data items it requests position 10, the
        // index just after the last data item at 9. An adapter must be set first.
        mRecyclerView.scrollToPosition(mAdapter.getDataItemCount());
    }

    /**
     * 平滑滚动到底部
     */
    public void smoothScrollToBottom() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this});
            return;
        }
        // Same target as scrollToBottom, with 10 data items giving position 10, but animated by
        // the inner list's smooth scroll.
        mRecyclerView.smoothScrollToPosition(mAdapter.getDataItemCount());
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this});
            return;
        }
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Exposes the inner list so callers can reach RecyclerView features that this view does not
     * forward.
     */
    public RecyclerView getmRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (RecyclerView) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return mRecyclerView;
    }

    /**
     * LayoutManager
     */
    public int getLayoutManagerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            return (Integer) surgeon.surgeon$dispatch("32", new Object[]{this});
        }
        // This class never assigns the field itself, so it stays 0 unless a subclass sets it.
        return layoutManagerType;
    }

    /**
     * 平滑滚动到顶部
     */
    public void smoothScrollToTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this});
            return;
        }
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * 判断recycleView 是否在顶部
     */
    public boolean isAtTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return (Boolean) surgeon.surgeon$dispatch("38", new Object[]{this});
        }
        // True only when the first visible item is one of positions 0 to 2 and its top edge sits
        // exactly at 0. For example, position 1 with top 0 gives true, position 1 with top -15
        // gives false, and position 3 gives false even at top 0. It is also false without a
        // manager or without a view for that position.
        if (mManager == null) return false;
        int firstItemPosition = mManager.findFirstVisibleItemPosition();
        View firstItemView = mManager.findViewByPosition(firstItemPosition);
        if (firstItemView == null) {
            return false;
        } else {
            if (firstItemPosition <= 2) {   // 判断前3项
                return firstItemView.getTop() == 0;
            } else {
                return false;
            }
        }
    }

    /**
     * 默认空白view
     */
    public View createDefaultEmptyView(@LayoutRes int resId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (View) surgeon.surgeon$dispatch("5", new Object[]{this, resId});
        }
        // Delegates to setEmptyView and returns the view inflated there; with resId 0 nothing is
        // inflated and the earlier mEmptyView, possibly null, is returned.
        setEmptyView(resId);
        return mEmptyView;
    }

    /**
     * Implemented by callers; onEvent calls refresh on the main thread when a REFRESH drag event
     * arrives on the bus.
     */
    public interface OnPullToRefreshListener {
        void refresh();
    }
}

/*
 * Wraps a RecyclerView in a FrameLayout inflated from view_recycler_layout, and adds three things
 * around it: an empty view held in a ViewStub, pull-to-refresh through a PtrFrameLayout, and a
 * load-more footer handed to the AliRecyclerAdapter. setAdapter registers a data observer, and
 * each of its callbacks runs updateHelperDisplays, which shows or hides the empty view by the
 * adapter's data count and ends any running refresh. setLayoutManager records which of three
 * manager kinds is in use, and enableLoadMore passes that type to the adapter, so the manager
 * should be set before load-more is enabled. Each method body first calls InstrumentAPI.support
 * with its class's static ISurgeon flag and a string key; when that returns true, the arguments go
 * to surgeon$dispatch and the rest of the body is skipped.
 */
package com.alibaba.wireless.widget.recyclerview;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler;
import com.alibaba.wireless.widget.pulltorefresh.PullPosition;

public class AliRecyclerView extends FrameLayout {
    /**
     * Read at the top of every method of this class; the anonymous classes below each declare
     * their own flag with their own keys.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Values stored in layoutManagerType. The value 0 means no manager has been classified yet,
     * and setLayoutManager classifies only while it is still 0.
     */
    public static final int LAYOUT_MANAGER_TYPE_GRID = 2;
    public static final int LAYOUT_MANAGER_TYPE_LINEAR = 1;
    public static final int LAYOUT_MANAGER_TYPE_STAGGERED_GRID = 3;
    /**
     * The adapter set through setAdapter. It may be null; updateHelperDisplays and enableLoadMore
     * skip their work while it is.
     */
    private AliRecyclerAdapter mAdapter;
    /**
     * The observer registered on mAdapter. setAdapter keeps it here so it can unregister it before
     * switching adapters.
     */
    private RecyclerView.AdapterDataObserver mDataObserver;
    protected ViewStub mEmpty;
    /**
     * Layout resource for the empty view. A value of 0 means there is no empty view, and the
     * show/hide paths then leave the stub alone.
     */
    protected int mEmptyId;
    protected View mEmptyView;
    /**
     * Read only by enableLoadMore, so a footer set through setLoadMoreFooter must be in place
     * before load-more is enabled.
     */
    protected RefreshBaseView mFootLayout;
    /**
     * Read by enablePullToRefresh when it installs the header on the frame, and later by the UI
     * handler to report progress and state.
     */
    protected RefreshBaseView mHeaderLayout;
    /**
     * Stays null until enablePullToRefresh runs; refreshComplete checks for null before using it.
     */
    public PtrFrameLayout mPtrFrameLayout;
    public RecyclerView mRecyclerView;
    /**
     * Defaults to 0 until setLayoutManager, or the LinearLayoutManager that setAdapter installs by
     * default, assigns 1, 2 or 3.
     */
    protected int layoutManagerType;
    private OnLoadMoreListener onLoadMoreListener;
    private OnPullToRefreshListener onPullToRefreshListener;

    /**
     * Called by the adapter once enableLoadMore has passed it this listener.
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }

    /**
     * Called from the PtrHandler when the frame starts a refresh.
     */
    public interface OnPullToRefreshListener {
        void refresh();
    }

    /**
     * All three constructors inflate the same child layout through initViews, so every instance
     * has the RecyclerView and the stub in place before any other method runs.
     */
    public AliRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public AliRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AliRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the child layout into this frame and looks up the RecyclerView and the empty-view
     * stub. The stub ends up hidden; the real empty layout comes later through setEmptyView.
     */
    private void initViews() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Passing this as the root attaches the inflated views to this frame, so the findViewById
        // calls below search the result.
        View view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.view_recycler_layout, this);
        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.mEmpty = (ViewStub) view.findViewById(R.id.recycler_empty_view);
        this.mEmpty.setLayoutResource(this.mEmptyId);
        if (this.mEmptyId != 0) {
            this.mEmptyView = this.mEmpty.inflate();
        }
        this.mEmpty.setVisibility(View.GONE);
    }

    /**
     * Sets the empty layout and returns the inflated view. The result is null when emptyId is 0.
     * Once a view has been inflated, a later call with a different id returns that first view,
     * because setEmptyView inflates only while mEmptyView is null.
     */
    public View createDefaultEmptyView(@LayoutRes int emptyId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (View) iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(emptyId)});
        }
        setEmptyView(emptyId);
        return this.mEmptyView;
    }

    /**
     * Only stores the header. It takes effect only if set before enablePullToRefresh, which reads
     * it when it installs the frame's header view.
     */
    public void setPullToRefreshHead(@NonNull RefreshBaseView headerLayout) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, headerLayout});
            return;
        }
        this.mHeaderLayout = headerLayout;
    }

    /**
     * Only stores the footer. enableLoadMore uses it only if the adapter has no custom loader view
     * yet.
     */
    public void setLoadMoreFooter(@NonNull RefreshBaseView footLayout) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, footLayout});
            return;
        }
        this.mFootLayout = footLayout;
    }

    /**
     * Finds the PtrFrameLayout in the inflated layout, installs the header (a PtrLoading1688Head
     * by default), and wires two handlers. The UI handler forwards frame state to the header. The
     * PtrHandler decides when a pull may start and forwards the start to the refresh listener.
     */
    public void enablePullToRefresh() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        this.mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.pull_to_refresh_head);
        if (this.mHeaderLayout == null) {
            this.mHeaderLayout = new PtrLoading1688Head(getContext());
        }
        // The header is stretched to full width and keeps its own measured height.
        this.mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.mPtrFrameLayout.setHeaderView(this.mHeaderLayout);
        this.mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        this.mPtrFrameLayout.disableWhenHorizontalMove(true);
        this.mPtrFrameLayout.setPullToRefresh(false);
        this.mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        // onUIReset and onUIRefreshPrepare only dispatch when supported and otherwise do nothing.
        // The other three callbacks drive mHeaderLayout's refreshing, reset and pulling states.
        this.mPtrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, frame});
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, frame});
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    iSurgeon.surgeon$dispatch("3", new Object[]{this, frame});
                    return;
                }
                AliRecyclerView.this.mHeaderLayout.refreshing();
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    iSurgeon.surgeon$dispatch("4", new Object[]{this, frame});
                    return;
                }
                AliRecyclerView.this.mHeaderLayout.reset();
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PullPosition pullDistance) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    iSurgeon.surgeon$dispatch("5", new Object[]{this, frame, Boolean.valueOf(isUnderTouch), Byte.valueOf(status), pullDistance});
                    return;
                }
                // The pull progress comes from the frame's PullPosition and is passed to the
                // header, which uses it to draw its pulling state.
                AliRecyclerView.this.mHeaderLayout.pulling(pullDistance.getPullProgress());
            }
        });
        this.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, frame, content, header})).booleanValue();
                }
                // canScrollVertically(-1) is false only when the content cannot scroll further up,
                // so a pull starts a refresh only when the list is at its top.
                return !content.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, frame});
                    return;
                }
                // A refresh that begins before a listener is set is not forwarded.
                // setOnPullToRefreshListener stores it before calling enablePullToRefresh.
                if (AliRecyclerView.this.onPullToRefreshListener != null) {
                    AliRecyclerView.this.onPullToRefreshListener.refresh();
                }
            }
        });
    }

    /**
     * Does nothing when no adapter is set, or when the adapter already holds a loader view. In
     * that second case a later call does not update the listener the adapter already has.
     */
    public void enableLoadMore() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
        } else if (this.mAdapter != null && this.mAdapter.getCustomLoaderView() == null) {
            if (this.mFootLayout == null) {
                // The default footer is a LoadingLayout, used when no footer was supplied through
                // setLoadMoreFooter.
                this.mFootLayout = new LoadingLayout(getContext(), 2, null);
            }
            this.mFootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.mAdapter.setCustomLoaderView(this.mFootLayout);
            // The adapter receives the current layoutManagerType, so a manager set after this call
            // is not reflected in what the adapter holds.
            this.mAdapter.setLayoutManagerType(this.layoutManagerType);
            this.mAdapter.setOnLoadMoreListener(this.onLoadMoreListener);
        }
    }

    /**
     * Stores the listener and then tries to wire it. If no adapter is set yet, the listener stays
     * stored but is not passed on until enableLoadMore runs again with an adapter present.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, onLoadMoreListener2});
            return;
        }
        this.onLoadMoreListener = onLoadMoreListener2;
        enableLoadMore();
    }

    /**
     * Stores the listener before enabling pull-to-refresh, so the PtrHandler finds it on the first
     * refresh.
     */
    public void setOnPullToRefreshListener(OnPullToRefreshListener onPullToRefreshListener2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, onPullToRefreshListener2});
            return;
        }
        this.onPullToRefreshListener = onPullToRefreshListener2;
        enablePullToRefresh();
    }

    /**
     * Pass-through methods from here on forward straight to the inner RecyclerView and apply to it
     * alone.
     */
    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, animator});
            return;
        }
        this.mRecyclerView.setItemAnimator(animator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (RecyclerView.ItemAnimator) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.mRecyclerView.getItemAnimator();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, listener});
            return;
        }
        this.mRecyclerView.addOnScrollListener(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, listener});
            return;
        }
        this.mRecyclerView.removeOnScrollListener(listener);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, decoration});
            return;
        }
        this.mRecyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, decoration});
            return;
        }
        this.mRecyclerView.removeItemDecoration(decoration);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, listener});
            return;
        }
        this.mRecyclerView.addOnItemTouchListener(listener);
    }

    public void removeOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this, listener});
            return;
        }
        this.mRecyclerView.removeOnItemTouchListener(listener);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, Boolean.valueOf(hasFixedSize)});
            return;
        }
        this.mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    /**
     * Installs the manager and, on the first classification only, records its type. Later calls
     * install the new manager but keep the first type and add no span lookup. Any manager that is
     * not one of the three handled kinds throws a RuntimeException after it has already been
     * installed.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, layout});
            return;
        }
        this.mRecyclerView.setLayoutManager(layout);
        if (this.layoutManagerType != 0) {
            return;
        }
        // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it;
        // the other order would record a grid as type 1 and skip the span lookup.
        if (layout instanceof GridLayoutManager) {
            this.layoutManagerType = 2;
            ((GridLayoutManager) layout).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public int getSpanSize(int position) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)})).intValue();
                    }
                    // Span sizes by view type: 256 takes one span, and 257 takes the whole row.
                    // For example, with a span count of 4, type 257 gets 4. Every other type asks
                    // the adapter's getSpanSize with that view type.
                    int viewType = AliRecyclerView.this.mAdapter.getItemViewType(position);
                    if (viewType == 256) {
                        return 1;
                    }
                    if (viewType != 257) {
                        return AliRecyclerView.this.mAdapter.getSpanSize(AliRecyclerView.this.mAdapter.getItemViewType(position));
                    }
                    return ((GridLayoutManager) layout).getSpanCount();
                }
            });
        } else if (layout instanceof LinearLayoutManager) {
            this.layoutManagerType = 1;
        } else if (layout instanceof StaggeredGridLayoutManager) {
            this.layoutManagerType = 3;
        } else {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
    }

    /**
     * Both show and hide act only when an empty layout id has been set; with id 0 they do nothing.
     */
    public void showEmptyView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        } else if (this.mEmptyId != 0) {
            this.mEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
        } else if (this.mEmptyId != 0) {
            this.mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every adapter data change. With 0 data items the stub is made visible if an empty
     * id exists and kept gone otherwise; with items it is hidden. Either way refreshComplete
     * follows, so new data ends a running pull-to-refresh. Nothing happens without an adapter.
     */
    public void updateHelperDisplays() {
        ISurgeon iSurgeon = $surgeonFlag;
        // This value starts as VISIBLE and is switched to GONE only in the empty-data case when
        // there is no empty layout.
        int i = View.VISIBLE;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this});
        } else if (this.mAdapter != null) {
            if (this.mAdapter.getDataItemCount() == 0) {
                ViewStub viewStub = this.mEmpty;
                if (this.mEmptyId == 0) {
                    i = View.GONE;
                }
                viewStub.setVisibility(i);
            } else if (this.mEmptyId != 0) {
                this.mEmpty.setVisibility(View.GONE);
            }
            refreshComplete();
        }
    }

    /**
     * Swaps adapters in a fixed order. The old observer is removed, the new adapter is attached, a
     * LinearLayoutManager is installed if none exists, and a fresh observer is registered. The
     * empty view is shown at once when there is no data.
     */
    public void setAdapter(AliRecyclerAdapter adapter) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, adapter});
            return;
        }
        if (this.mAdapter != null && this.mDataObserver != null) {
            this.mAdapter.unregisterAdapterDataObserver(this.mDataObserver);
            this.mDataObserver = null;
        }
        this.mAdapter = adapter;
        this.mRecyclerView.setAdapter(adapter);
        if (this.mRecyclerView.getLayoutManager() == null) {
            // A default linear manager lets a caller skip setLayoutManager. It also sets
            // layoutManagerType to 1 if it is still 0.
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (this.mAdapter != null) {
            // Each data change re-evaluates the empty view and ends any running pull-to-refresh.
            // The previous adapter's observer is unregistered first, so each adapter has one.
            this.mAdapter.registerAdapterDataObserver(this.mDataObserver = new RecyclerView.AdapterDataObserver() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onChanged() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "5")) {
                        iSurgeon.surgeon$dispatch("5", new Object[]{this});
                        return;
                    }
                    super.onChanged();
                    AliRecyclerView.this.updateHelperDisplays();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(positionStart), Integer.valueOf(itemCount)});
                        return;
                    }
                    super.onItemRangeChanged(positionStart, itemCount);
                    AliRecyclerView.this.updateHelperDisplays();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "2")) {
                        iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(positionStart), Integer.valueOf(itemCount)});
                        return;
                    }
                    super.onItemRangeInserted(positionStart, itemCount);
                    AliRecyclerView.this.updateHelperDisplays();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "3")) {
                        iSurgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(positionStart), Integer.valueOf(itemCount)});
                        return;
                    }
                    super.onItemRangeRemoved(positionStart, itemCount);
                    AliRecyclerView.this.updateHelperDisplays();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "4")) {
                        iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(fromPosition), Integer.valueOf(toPosition), Integer.valueOf(itemCount)});
                        return;
                    }
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    AliRecyclerView.this.updateHelperDisplays();
                }
            });
        }
        // This only shows the stub. If the new adapter has data, the stub keeps whatever
        // visibility it had until the next data change.
        if ((this.mAdapter == null || this.mAdapter.getDataItemCount() == 0) && this.mEmptyId != 0) {
            this.mEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 until a layout manager has been classified, otherwise 1 (linear), 2 (grid) or 3
     * (staggered grid).
     */
    public int getLayoutManagerType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            return ((Integer) iSurgeon.surgeon$dispatch("28", new Object[]{this})).intValue();
        }
        return this.layoutManagerType;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return (RecyclerView.LayoutManager) iSurgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.mRecyclerView.getLayoutManager();
    }

    public AliRecyclerAdapter getAdapter() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return (AliRecyclerAdapter) iSurgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return this.mAdapter;
    }

    public void scrollToPosition(int position) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            iSurgeon.surgeon$dispatch("30", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.mRecyclerView.scrollToPosition(position);
    }

    /**
     * Scrolls to the position equal to the adapter's data item count. For example, with 10 data
     * items it scrolls to position 10. Both bottom-scroll methods need an adapter to be set.
     */
    public void scrollToBottom() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        this.mRecyclerView.scrollToPosition(this.mAdapter.getDataItemCount());
    }

    public void smoothScrollToBottom() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            iSurgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }
        this.mRecyclerView.smoothScrollToPosition(this.mAdapter.getDataItemCount());
    }

    /**
     * Only ends a refresh when pull-to-refresh has been enabled and the frame reports that it is
     * refreshing. Otherwise it does nothing, so it can be called after every data change.
     */
    public void refreshComplete() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this});
        } else if (this.mPtrFrameLayout != null && this.mPtrFrameLayout.isRefreshing()) {
            this.mPtrFrameLayout.refreshComplete();
        }
    }

    public void setEmptyView(@LayoutRes int id) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(id)});
            return;
        }
        // The stub inflates only once, for a non-zero id; with 0 it stays uninflated and
        // showEmptyView and hideEmptyView do nothing.
        this.mEmptyId = id;
        this.mEmpty.setLayoutResource(this.mEmptyId);
        if (this.mEmptyId != 0 && this.mEmptyView == null) {
            this.mEmptyView = this.mEmpty.inflate();
        }
        // The header's height is known only after layout, so the margin is applied in a one-shot
        // global layout callback.
        if (!(this.mAdapter == null || this.mAdapter.getHeaderView() == null)) {
            // push the empty view below the adapter's header once the header has been measured
            this.mAdapter.getHeaderView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onGlobalLayout() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The listener removes itself first so the header height is added to the
                    // margin only once, not on every later layout pass.
                    AliRecyclerView.this.mAdapter.getHeaderView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int headerHeight = AliRecyclerView.this.mAdapter.getHeaderView().getHeight();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) AliRecyclerView.this.mEmpty.getLayoutParams();
                    // The header height is added to the existing top margin. For example, a 120px
                    // header and a top margin of 0 give a top margin of 120. The stub's layout
                    // params must be MarginLayoutParams for the cast above to succeed.
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + headerHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
                    AliRecyclerView.this.mEmpty.setLayoutParams(layoutParams);
                }
            });
        }
        // Setting the empty view always leaves it hidden; it appears only through showEmptyView,
        // updateHelperDisplays or setAdapter.
        this.mEmpty.setVisibility(View.GONE);
    }

    /**
     * Returns the inner RecyclerView, the same instance as the public mRecyclerView field.
     */
    public RecyclerView getmRecyclerView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return (RecyclerView) iSurgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return this.mRecyclerView;
    }
}

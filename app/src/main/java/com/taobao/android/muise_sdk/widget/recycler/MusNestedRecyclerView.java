/*
 * A RecyclerView that is also a nested-scrolling parent and shares scroll state with the other
 * lists of its instance through a ScrollManager looked up by instance id. Each touch-down records
 * the touched lists, outermost first, and pre-scroll hands the whole vertical delta to one of them
 * that is not yet at its edge. A forward fling from a list that encloses the first registered view
 * is redirected to that view. It also keeps a total vertical offset clamped at 0 and tells the
 * waterfall listener when few items remain below the last fully visible one.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.widget.recycler.listener.WaterfallEventListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class MusNestedRecyclerView extends RecyclerView implements NestedScrollingParent2 {

    /**
     * Edge flags that steer pre-scroll; they start at top and not bottom, and only the public
     * setters change them.
     */
    private boolean mIsReachTop = true;
    private boolean mIsReachBottom = false;
    private WaterfallEventListener mWaterfallEventListener;
    private int mTotalScrollY;
    private int[] mTmpArray = new int[2];
    private MUSInstance mInstance;

    private final NestedScrollingParentHelper mNestedScrollingParentHelper;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
        Dog.watch(84, "androidx.core:core");
    }

    public MusNestedRecyclerView(Context context) {
        this(context, null);
    }

    public MusNestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Overscroll glow is always turned off here; the helper tracks the accepted nested-scroll
     * axes.
     */
    public MusNestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }


    public void setWaterfallEventListener(WaterfallEventListener eventListener) {
        mWaterfallEventListener = eventListener;
    }

    public void attachInstance(MUSInstance instance) {
        mInstance = instance;
    }

    public int getTotalScrollOffset() {
        return mTotalScrollY;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The offset is rebuilt from deltas, so it is forced back to 0 whenever it goes negative
        // or the list cannot scroll up any more. For example offset 30 and dy -50 give -20, stored
        // as 0.
        mTotalScrollY += dy;
        if (mTotalScrollY <= 0) {
            mTotalScrollY = 0;
        } else if (!canScrollVertically(-1)) {
            mTotalScrollY = 0;
        }
        if (mWaterfallEventListener != null) {
            mWaterfallEventListener.onScroll(dx, mTotalScrollY);
            // The index is clamped to -1 through count - 1; with 20 items and item 14 the last
            // fully visible, 20 - 14 = 6 fires onEndReached, and it fires again on each further
            // scroll callback in that range, in either direction.
            int adapterCount = getAdapter().getItemCount();
            int index = findCompletelyLastVisibleItemPosition();
            index = index < 0 ? -1 : index;
            index = index >= adapterCount ? adapterCount - 1 : index;
            index = index < -1 ? -1 : index;
            int total = getTotalCount();
            // Fire end-reached when six or fewer items remain after the last fully visible one
            if (total - index <= 6) {
                mWaterfallEventListener.onEndReached();
            }
        }
    }

    public int getTotalCount() {
        RecyclerView.Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Linear managers answer directly; managers of neither supported type give -1.
     */
    public int findCompletelyLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        boolean isValid;
        if (layoutManager instanceof LinearLayoutManager) {
            return (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition());
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int visibleCount = staggeredGridLayoutManager.getSpanCount();
            // The buffer is sized to the span count so the layout manager can fill one entry per
            // span.
            if (visibleCount != this.mTmpArray.length) {
                this.mTmpArray = new int[visibleCount];
            }
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(this.mTmpArray);
            // Takes the largest per-span position, skipping -1 entries: spans [10, 12, -1] give
            // 12, and all -1 gives -1.
            int result = Integer.MIN_VALUE;
            isValid = false;
            if (this.mTmpArray != null && this.mTmpArray.length > 0) {
                int[] positions = this.mTmpArray;
                int positionCount = positions.length;
                for (int j = 0; j < positionCount; ++j) {
                    int pos = positions[j];
                    if (pos != -1) {
                        isValid = true;
                        if (pos > result) {
                            result = pos;
                        }
                    }
                }
                if (isValid && Integer.MAX_VALUE != result) {
                    return result;
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }


    /**
     * When flinging forward from a list other than the first registered view, the ancestor lists
     * of that view are collected once per manager. If the last touched list is one of them, the
     * fling is started on that first view, isFlingByChild is set so later pre-scrolls go to the
     * link list, and the fling is reported as consumed.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (velocityY > 0.f && getInstance().getViewLists().size() > 0 &&
                getInstance().getViewLists().get(0).get() != this) {

            if (!getInstance().mIsDispatchListDone) {
                getInstance().mIsDispatchListDone = true;
                traverseViewGroupFindNested(getInstance().getViewLists().get(0).get());
            }
            boolean isContain = false;
            final List<WeakReference<MusNestedRecyclerView>> touchRvList = getInstance().getTouchRvList();
            for (int i = 0; i < getInstance().mFlinDispatchViewList.size(); i++) {
                if (touchRvList.get(touchRvList.size() - 1).get() == getInstance().mFlinDispatchViewList.get(i).get()) {
                    isContain = true;
                }
            }
            if (isContain) {
                getInstance().isFlingByChild = true;
                ((RecyclerView) getInstance().getViewLists().get(0).get()).fling(0, (int) velocityY);
                return true;
            }
        }
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Touch-down reaches outer lists before inner ones, so if this list is still recorded from an
     * earlier gesture the touch list is cleared first; each list then appends itself, leaving the
     * outermost first and the innermost last. Any running scroll is stopped and the child-fling
     * flag reset.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stopScroll();
            if (getInstance().isContainTouchRv(this)) {
                getInstance().getTouchRvList().clear();
            }
            getInstance().getTouchRvList().add(new WeakReference<MusNestedRecyclerView>(this));
            getInstance().isFlingByChild = false;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * There is no null check, so attachInstance and a registered manager are required.
     */
    public ScrollManager getInstance() {
        return InstanceScrollManager.getInstance().getScrollManage(mInstance.getInstanceId());
    }

    /**
     * During a child-started fling, the link list is scanned from its last entry and the first
     * list not at its bottom takes the whole dy. With a single touched list the method returns
     * false without calling super, so no ancestor receives this pre-scroll.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {

        if (getInstance().isFlingByChild) {
            final List<WeakReference<MusNestedRecyclerView>> rvList = getInstance().getLinkLists();
            for (int i = rvList.size() - 1; i >= 0; i--) {
                final MusNestedRecyclerView musNestedRecyclerView = rvList.get(i).get();
                if (musNestedRecyclerView != null && !musNestedRecyclerView.mIsReachBottom) {
                    rvList.get(i).get().scrollBy(0, dy);
                    consumed[1] = dy;
                    return true;
                }
            }

        }
        if (getInstance().getTouchRvList().size() == 1) {
            return false;
        }
        boolean result = false;
        if (dy > 0) {
            // Scrolling down: the outermost touched list not yet at its bottom consumes the delta
            final List<WeakReference<MusNestedRecyclerView>> rvList = getInstance().getTouchRvList();
            for (int i = 0; i < getInstance().getTouchRvList().size(); i++) {
                if (!rvList.get(i).get().mIsReachBottom) {
                    rvList.get(i).get().scrollBy(0, dy);
                    // The full delta is marked consumed, so the list dispatching the pre-scroll
                    // does not scroll itself.
                    consumed[1] = dy;
                    result = true;
                    break;
                }
            }
        } else {
            // Scrolling up: the innermost touched list not yet at its top consumes the delta
            final List<WeakReference<MusNestedRecyclerView>> rvLists = getInstance().getTouchRvList();
            for (int i = rvLists.size() - 1; i >= 0; i--) {
                if (!rvLists.get(i).get().mIsReachTop) {
                    rvLists.get(i).get().scrollBy(0, dy);
                    consumed[1] = dy;
                    result = true;
                    break;
                }
            }

        }
        return result;
    }

    /**
     * Only upward leftovers from a child scroll this list, and only while it is not at the top;
     * downward leftovers are dropped.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed < 0) {
            if (!mIsReachTop) {
                scrollBy(0, dyUnconsumed);
            }
        }
    }


    /**
     * Consumes nothing before a child scrolls.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    public void setReachBottomEdge(boolean b) {
        mIsReachBottom = b;
    }

    public void setReachTopEdge(boolean b) {
        mIsReachTop = b;
    }


    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mNestedScrollingParentHelper.onStopNestedScroll(target, type);
    }

    /**
     * Accepts any vertical nested scroll, for touch and fling types alike.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Every MusNestedRecyclerView ancestor is recorded; other nested-scrolling parents are
     * skipped.
     */
    public void traverseViewGroupFindNested(View view) {
        // Walks all the way to the root, so entries are ordered nearest ancestor first;
        // dispatchNestedPreFling runs it once per manager via mIsDispatchListDone.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof MusNestedRecyclerView) {
                getInstance().mFlinDispatchViewList.add(new WeakReference<MusNestedRecyclerView>((MusNestedRecyclerView) parent));
            }
            parent = parent.getParent();
        }
    }

}

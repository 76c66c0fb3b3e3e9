/*
 * Hosts a waterfall list in a FrameLayout: the first mount builds a MusNestedRecyclerView with a
 * staggered-grid layout manager plus sticky and spacing decorations, and lays a StickyLayout over
 * it. Gap and column-count updates write into the spacing decoration or layout manager and
 * relayout only when the value differs. Gap updates do nothing before mount because the decoration
 * is still null, while a column count is kept for when the list is built.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.widget.recycler.listener.WaterfallEventListener;

public class MUSRecyclerView extends FrameLayout implements ISectionHeightListener {

    private MusNestedRecyclerView mRecyclerView;
    private StickyLayout mStickyLayout;
    private StickyItemDecoration mStickyDecoration;
    private SpaceItemDecoration mSpaceDecoration;

    private int mLeftGap;
    private int mRightGap;

    private RecyclerAdapter mAdapter;
    private WaterfallEventListener mWaterfallEventListener;
    private int mSpanCount = 1;

    private int mColumnGap;
    private int mRowGap;
    private boolean mDisableBounces;
    private boolean mIsReachBottomEdge;
    private boolean mIsReachTopEdge;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public MUSRecyclerView(Context context) {
        super(context);
    }

    /**
     * Runs its body only while the list is null, so repeated mounts reuse the same list, adapter
     * and decorations. It registers a ScrollManager for the node's instance if missing, which
     * MusNestedRecyclerView.getInstance needs before any touch or scroll.
     */
    private void ensureRecyclerView(UINode uiNode) {
        if (mRecyclerView == null) {
            mRecyclerView = new MusNestedRecyclerView(getContext());
            mRecyclerView.attachInstance(uiNode.getInstance());
            if (!InstanceScrollManager.getInstance().isContainsScrollManger(uiNode.getInstance().getInstanceId())) {
                InstanceScrollManager.getInstance().putScrollManager(uiNode.getInstance().getInstanceId(), new ScrollManager());
            }

            mStickyDecoration = new StickyItemDecoration();
            mRecyclerView.addItemDecoration(mStickyDecoration);

            mSpaceDecoration = new SpaceItemDecoration(mColumnGap, mLeftGap, mRightGap, mSpanCount, mRowGap);
            mRecyclerView.addItemDecoration(mSpaceDecoration);

            // No item animator, and a fixed-size hint telling RecyclerView that adapter changes do
            // not alter the list's own size.
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setHasFixedSize(true);

            mStickyLayout = new StickyLayout(getContext());
            mStickyLayout.setRecyclerView(mRecyclerView);
            mStickyDecoration.setSectionLayout(mStickyLayout);
            mStickyLayout.setHeightUpdateListener(this);

            // Span count comes from mSpanCount, so a column count set before mount, clamped to at
            // least 1, is used here.
            ScrollEdgeStaggeredGridLayoutManager layoutManager =
                    new ScrollEdgeStaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL, this);
            mRecyclerView.setLayoutManager(layoutManager);

            mAdapter = new RecyclerAdapter(uiNode, getContext());
            mRecyclerView.setAdapter(mAdapter);

            mStickyDecoration.setSectionAdapter(mAdapter);
            mRecyclerView.setClipToPadding(false);

            if (mDisableBounces) {
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            mRecyclerView.setSaveEnabled(false);
        }
    }

    /**
     * Each measure pass reports the current total offset with dx 0, or 0 if the list is not built
     * yet.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWaterfallEventListener != null) {
            int totalOffset = mRecyclerView != null ? mRecyclerView.getTotalScrollOffset() : 0;
            mWaterfallEventListener.onScroll(0, totalOffset);
        }
    }

    public int getTotalScrollOffset() {
        return mRecyclerView != null ? mRecyclerView.getTotalScrollOffset() : 0;
    }

    public void updateDataSource(JSONArray array) {
        if (mAdapter != null) {
            mAdapter.updateDataSource(array);
        }
    }

    public boolean isReachTop() {
        return mIsReachTopEdge;
    }

    public boolean isReachBottom() {
        return mIsReachBottomEdge;
    }

    public void setReachBottomEdge(boolean b) {
        mIsReachBottomEdge = b;
    }

    public void setReachTopEdge(boolean b) {
        mIsReachTopEdge = b;
    }

    /**
     * For example with columnGap already 8, passing 8 changes nothing; passing 12 stores it and
     * requests a relayout. The same rule holds for the row, left and right gap updates.
     */
    public void updateColumnGap(int columnGap) {
        if (mSpaceDecoration != null) {
            boolean isChanged = mSpaceDecoration.columnGap != columnGap;
            mSpaceDecoration.columnGap = columnGap;
            if (isChanged && mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public void updateRowGap(int rowGap) {
        if (mSpaceDecoration != null) {
            boolean isChanged = mSpaceDecoration.rowGap != rowGap;
            mSpaceDecoration.rowGap = rowGap;
            if (isChanged && mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public void updateColumnWidth(int columnCount) {

    }

    /**
     * Compares against the raw value before clamping: with 2 columns, passing 3 sets span 3 and
     * relayouts, while passing 0 counts as a change and clamps the span to 1. The cast relies on
     * the staggered-grid manager installed in ensureRecyclerView.
     */
    public void updateColumnCount(int columnCount) {
        boolean isChanged = mSpanCount != columnCount;
        mSpanCount = columnCount;
        if (mSpanCount <= 0) {
            mSpanCount = 1;
        }

        if (isChanged && mRecyclerView != null) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.setSpanCount(mSpanCount);
            if (mSpaceDecoration != null) {
                mSpaceDecoration.columnCount = columnCount;
            }
            mRecyclerView.requestLayout();
        }
    }

    public void updateLeftGap(int leftGapPx) {
        if (mSpaceDecoration != null) {
            boolean isChanged = mSpaceDecoration.leftGap != leftGapPx;
            mSpaceDecoration.leftGap = leftGapPx;
            if (isChanged && mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public void updateRightGap(int rightGapPx) {
        if (mSpaceDecoration != null) {
            boolean isChanged = mSpaceDecoration.rightGap != rightGapPx;
            mSpaceDecoration.rightGap = rightGapPx;
            if (isChanged && mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    /**
     * Must follow mount; the list is used without a null check.
     */
    public void commitAttrs() {
        mRecyclerView.requestLayout();
    }

    /**
     * Also requires a prior mount, since the adapter is dereferenced directly.
     */
    public void destroy() {
        mAdapter.destroy();
    }

    /**
     * Removing and re-adding the same decoration makes RecyclerView mark item decoration insets
     * dirty and lay out again, so the new section height is applied.
     */
    @Override
    public void onSectionHeightUpdated() {
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(mStickyDecoration);
            mRecyclerView.addItemDecoration(mStickyDecoration);
        }
    }

    /**
     * Only parts that already exist receive the listener, so call it after mount; before mount
     * only onMeasure uses it.
     */
    public void setWaterfallEventListener(WaterfallEventListener eventListener) {
        mWaterfallEventListener = eventListener;
        if (mStickyDecoration != null) {
            mStickyDecoration.setWaterfallEventListener(eventListener);
        }

        if (mRecyclerView != null) {
            mRecyclerView.setWaterfallEventListener(eventListener);
        }
    }

    /**
     * The sticky layout is added second, so it draws over the list. The same child views are
     * reused, so unmount must run before another mount or addView rejects a child that already has
     * a parent.
     */
    public void mount(UINode uiNode) {
        ensureRecyclerView(uiNode);
        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mStickyLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void unmount() {
        removeAllViews();
        destroy();
    }

    public void showNoMore(String text) {
        if (mAdapter != null) {
            mAdapter.showNoMoreText(text);
        }
    }

}

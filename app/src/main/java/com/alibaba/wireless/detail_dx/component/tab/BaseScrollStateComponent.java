/*
 * Base for components placed in a scrolling list that need to know where their own row sits while
 * the list scrolls. init records the container and the row position. onScroll then measures that
 * row's top relative to the container, for a RecyclerView with a LinearLayoutManager or for a
 * ListView, and passes the result to onScrollInternal, which subclasses override. Large negative
 * codes stand for "not computable", "below the visible area" and "above it", and a positive
 * correction shifts the reported top upward.
 */
package com.alibaba.wireless.detail_dx.component.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.detail.core.component.IScrollStateComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

public abstract class BaseScrollStateComponent<T extends ComponentData> extends RocUIComponent<T> implements IScrollStateComponent {
    protected ViewGroup mContainer;
    public int mPosition;
    /**
     * This many pixels are subtracted from the row's top. When the value is positive, a row whose
     * top lies below it is reported as below the visible area.
     */
    public int correctionValue = 0;

    public BaseScrollStateComponent(Context context) {
        super(context);
    }

    @Override
    public void init(ViewGroup container, int position) {
        this.mContainer = container;
        this.mPosition = position;
    }

    /**
     * True once the component's view host exists.
     */
    public boolean isViewCreated() {
        return this.mHost != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContainer = null;
    }

    /**
     * RecycleView滚动时，计算目标位置的cell相对container顶部的距离；
     * 不可计算、在可见区域下方、在可见区域上方时分别返回 -100000、-200000、-3000000
     */
    private int computeRecyclerViewOffset(RecyclerView recyclerView, int targetPosition) {
        // Position 0 is never tracked, so any target below 1 is reported as not computable.
        if (targetPosition < 1) return -100000;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return -100000;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int completelyId = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int firstId = linearLayoutManager.findFirstVisibleItemPosition();
        int lastId = linearLayoutManager.findLastVisibleItemPosition();

        // When no item is fully visible, for example in an empty list or when one item is taller
        // than the list, the offset is not computed.
        if (completelyId == RecyclerView.NO_POSITION) {
            return -100000;
        }
        if (lastId < targetPosition) {
            return -200000;
        }
        if (firstId > targetPosition) {
            return -3000000;
        }
        if (targetPosition >= firstId && targetPosition <= lastId) {
            // Children are indexed from the first visible item, so position 12 with firstId 10 is
            // child 2.
            View targetView = linearLayoutManager.getChildAt(targetPosition - firstId);
            View firstView = linearLayoutManager.getChildAt(0);
            if (targetView == null) {
                return -100000;
            }
            // A zero-height first child means layout has not measured the rows yet, so the method
            // falls through to "not computable".
            if (firstView != null && firstView.getMeasuredHeight() != 0) {
                int top = targetView.getTop();
                int correction = getCorrection();
                // Example with a correction of 100: a top of 150 returns the "below" code, while a
                // top of 40 returns 40 - 100 = -60. A row that has moved past the offset therefore
                // reads negative but stays far above the codes.
                if (correction > 0) {
                    if (top > correction) {
                        return -200000;
                    }
                    top = top - correction;
                }
                return top;
            }
        }
        return -100000;
    }

    private int computeListViewOffset(ListView listView, int targetPosition) {
        if (targetPosition < 1) return -100000;
        int firstId = listView.getFirstVisiblePosition();
        int lastId = listView.getLastVisiblePosition();

        if (lastId < targetPosition) {
            return -200000;
        }
        if (firstId > targetPosition) {
            return -3000000;
        }
        // Unlike the RecyclerView path, this path has no fully-visible or measured-height check
        // before reading the child's top.
        if (targetPosition >= firstId && targetPosition <= lastId) {
            View targetView = listView.getChildAt(targetPosition - firstId);
            if (targetView == null) {
                return -100000;
            }
            int top = targetView.getTop();
            int correction = getCorrection();
            if (correction > 0) {
                if (top > correction) {
                    return -200000;
                }
                top = top - correction;
            }
            return top;
        }

        return -100000;
    }



    @Override
    public void onScroll(int scrollY) {
        // Other container types produce no callback, and scrollY itself is not used.
        if (mContainer instanceof RecyclerView) {
            int scrollOffset = computeRecyclerViewOffset((RecyclerView) mContainer, this.mPosition);
            onScrollInternal(scrollOffset);
        } else if (mContainer instanceof ListView) {
            onScrollInternal(computeListViewOffset((ListView) mContainer, mPosition));
        }
    }

    protected int getCorrection() {
        return correctionValue;
    }

    /**
     * Empty by default. It receives either a real top in pixels or one of the large negative
     * codes, so overrides must tell the two apart.
     */
    protected void onScrollInternal(int scrollOffset) {

    }
}

package com.alibaba.wireless.v5.shanpi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;

/**
 * Pull-to-refresh list of the flash wholesale page that also reports which way its content moves,
 * so the page can hide its title while the user reads down the list and show it on the way back.
 */
public class ShanPiPullListView extends PullToRefreshListView {

    public interface OnScrollChangeListener {
        /** The content moved up (the user scrolls toward later items). */
        void onscrollUp(AbsListView absListView, float headerYPos);

        /** The content moved down (the user scrolls back toward the top). */
        void onscrollDown(AbsListView absListView, float headerYPos);
    }

    private OnScrollChangeListener mScrollChangeListener;
    private int mLastFirstItem = -1;
    private int mLastTop;

    public ShanPiPullListView(Context context) {
        super(context);
    }

    public ShanPiPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    /**
     * Compares the first visible row and its top with the last call; headerYPos is the top of the
     * first visible row, 0 or less.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (view == null || view.getChildCount() == 0) {
            return;
        }
        View first = view.getChildAt(0);
        int top = first.getTop();
        if (mScrollChangeListener != null && mLastFirstItem >= 0) {
            if (firstVisibleItem > mLastFirstItem || (firstVisibleItem == mLastFirstItem && top < mLastTop)) {
                mScrollChangeListener.onscrollUp(view, top);
            } else if (firstVisibleItem < mLastFirstItem || (firstVisibleItem == mLastFirstItem && top > mLastTop)) {
                mScrollChangeListener.onscrollDown(view, top);
            }
        }
        mLastFirstItem = firstVisibleItem;
        mLastTop = top;
    }
}

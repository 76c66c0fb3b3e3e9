/*
 * Reports each adapter position that becomes at least half visible on screen to an
 * OnItemExposureListener, once while it stays in view. A check runs when scrolling settles to
 * idle, or 300 ms after checkExposure. Each check takes the layout manager's visible range, trims
 * positions from both ends whose view is less than half visible, reports positions outside the
 * previous range and then stores the new range in mRange. cancelCheckExposure drops any pending
 * check and clears mRange, so the next check reports every visible item again.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.taopai.thread.UIPoster;

public class ExposureDetectRecyclerView extends RecyclerView {

    private OnItemExposureListener mOnItemExposureListener;
    /**
     * Inclusive range from the last completed check; {-1, -1} means nothing has been reported yet.
     */
    private int[] mRange = new int[] {-1, -1};
    /**
     * Reused for the list's own global visible rectangle and for each item's.
     */
    private Rect mTmpRect = new Rect();
    /**
     * Share of an item's area that must be on screen for it to count as exposed.
     */
    private float mVisibleRatio = 0.5f;
    private Runnable mCheckShowRunnable = new Runnable() {
        @Override
        public void run() {
            handleItemExpose();
        }
    };

    public interface OnItemExposureListener {
        void onItemVisible(RecyclerView recyclerView, int position);
    }

    public ExposureDetectRecyclerView(Context context) {
        super(context);
        init();
    }

    public void setOnItemExposureListener(OnItemExposureListener listener){
        mOnItemExposureListener = listener;
    }

    public void checkExposure(){
        // Removing the pending run first collapses several calls into one check, 300 ms after the
        // last call.
        UIPoster.removeCallbacks(mCheckShowRunnable);
        UIPoster.postDelayed(mCheckShowRunnable,300);
    }

    public void cancelCheckExposure(){
        UIPoster.removeCallbacks(mCheckShowRunnable);
        mRange[0] = -1;
        mRange[1] = -1;
    }

    private void init() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs immediately when scrolling stops, without the checkExposure delay.
                    handleItemExpose();
                }
            }
        });
    }

    public void handleItemExpose() {
        // Skips the check and keeps mRange while the list is not visible, has a hidden ancestor or
        // has no part on screen.
        if (getVisibility() != VISIBLE || !isShown() || !getGlobalVisibleRect(mTmpRect)) {
            return;
        }

        try {
            int[] range = new int[2];
            LayoutManager lmManager = getLayoutManager();

            if (lmManager instanceof LinearLayoutManager) {
                range = findRangeLinear((LinearLayoutManager) lmManager);
            } else if (lmManager instanceof GridLayoutManager) {
                range = findRangeGrid((GridLayoutManager) lmManager);
            } else if (lmManager instanceof StaggeredGridLayoutManager) {
                range = findRangeStaggeredGrid((StaggeredGridLayoutManager) lmManager);
            }

            if (range == null || range.length < 2) {
                return;
            }

            Log.d("FeedRecyclerView", "visible item range [" + range[0] + " -> " + range[1] + "]");

            // first starts past the end and last starts at the end, so if no position passes, last
            // < first and the method returns without touching mRange; for example [3, 8] where
            // only 3 and 8 are under half visible trims to [4, 7].
            int first = range[1] + 1;
            int last = range[1];
            for (int i = range[0]; i <= range[1]; i++) {
                if (!checkViewShowLogic(lmManager, i)) {
                    continue;
                }
                first = i;
                break;
            }

            for (int i = range[1]; i >= range[0]; i--) {
                if (!checkViewShowLogic(lmManager, i)) {
                    continue;
                }
                last = i;
                break;
            }
            if (last < first) {
                return;
            }

            range[0] = first;
            range[1] = last;

            Log.d("FeedRecyclerView", "adjust visible item range [" + range[0] + " -> " + range[1] + "]");

            for (int i = range[0]; i <= range[1]; i++) {
                // -1 is RecyclerView.NO_POSITION, which the layout managers return when nothing is
                // laid out.
                if (i < 0) {
                    continue;
                }
                // Example: previous range [2, 6] and new range [4, 9] report only 7, 8 and 9.
                if (i <= mRange[1] && i >= mRange[0]) {
                    continue;
                }
                if (mOnItemExposureListener != null) {
                    mOnItemExposureListener.onItemVisible(this, i);
                }
            }

            // The old range is replaced, not merged, so an item that leaves the range and later
            // returns is reported again.
            mRange = range;
        } catch (Exception e) {
            // Any exception ends the check without updating mRange.
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the view at position is laid out, has a nonzero size and has an
     * on-screen rectangle covering at least mVisibleRatio of its area.
     */
    private boolean checkViewShowLogic(LayoutManager lmManager, int position) {
        View view = lmManager.findViewByPosition(position);
        if (view == null) {
            return false;
        }
        int itemWidth = view.getWidth();
        int itemHeight = view.getHeight();
        if (itemWidth > 0 && itemHeight > 0) {
            if (!view.getGlobalVisibleRect(mTmpRect)) {
                return false;
            }
            // Example: a 200x100 item with a 200x60 visible rectangle gives 20000*0.5 = 10000 <=
            // 12000 and counts; a 200x40 rectangle gives 8000 and does not.
            if (itemWidth * itemHeight * mVisibleRatio <= (mTmpRect.right - mTmpRect.left) * (mTmpRect.bottom - mTmpRect.top)) {
                return true;
            }
            return false;
        }
        return false;
    }

    private int[] findRangeLinear(LinearLayoutManager lmManager) {
        return new int[] {lmManager.findFirstVisibleItemPosition(), lmManager.findLastVisibleItemPosition()};
    }

    private int[] findRangeGrid(GridLayoutManager lmManager) {
        return new int[] {lmManager.findFirstVisibleItemPosition(), lmManager.findLastVisibleItemPosition()};
    }

    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager lmManager) {
        int[] startPositions = new int[lmManager.getSpanCount()];
        int[] endPositions = new int[lmManager.getSpanCount()];
        lmManager.findFirstVisibleItemPositions(startPositions);
        lmManager.findLastVisibleItemPositions(endPositions);

        return findRange(startPositions, endPositions);
    }

    /**
     * Takes the smallest first position and the largest last position across spans, so starts {5,
     * 3} and ends {9, 11} give [3, 11]; both arrays must have at least one element.
     */
    private int[] findRange(int[] startPositions, int[] endPositions) {
        int startV = startPositions[0];
        for (int i = 1; i < startPositions.length; i++) {
            if (startV > startPositions[i]) {
                startV = startPositions[i];
            }
        }

        int endV = endPositions[0];
        for (int i = 1; i < endPositions.length; i++) {
            if (endV < endPositions[i]) {
                endV = endPositions[i];
            }
        }

        return new int[] {startV, endV};
    }

}

/*
 * Tracks scroll gestures for page analytics and asks visible video widgets to play when scrolling
 * stops. The listener sums vertical offsets between idle states. It reports a scroll start when
 * dragging begins, and on idle it first runs changeViewWhileScorll over the visible range, then
 * reports a scroll end with the summed offset. args is one shared map, cleared and refilled for
 * each report.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.widgetnode.HVideoView;

import java.util.HashMap;
import java.util.Map;

public class CTVideoViewListHelper {
    /**
     * Because the map is cleared before each report, only the keys of the latest report remain in
     * it.
     */
    Map<String, String> args = new HashMap<>();
    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        // Sum of dy in pixels since the last idle state, reset after each scroll-end report.
        // Example: onScrolled calls with dy 30, 50 and -10 report offsetY "70".
        int dySum = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                args.clear();
                changeViewWhileScorll(recyclerView.getLayoutManager());
                args.put("offsetY", String.valueOf(dySum));
                DataTrack.getInstance().pageScrollEnd("", args);
                dySum = 0;
            }
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                args.clear();
                args.put("offsetY", String.valueOf(0));
                DataTrack.getInstance().pageScrollStart("", args);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            dySum += dy;
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    public RecyclerView.OnScrollListener getScrollChangeListener() {
        return scrollChangeListener;
    }

    private void changeViewWhileScorll(RecyclerView.LayoutManager layoutManager) {
        final RecyclerView.LayoutManager lm = layoutManager;
        // Uses any visible item, not only completely visible ones. GridLayoutManager extends
        // LinearLayoutManager and takes the linear branch; other layouts leave both ends at -1, so
        // the loop is skipped.
        int firstVisibleItemPosition = -1;
        int lastVisibleItemPosition = -1;
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = ((LinearLayoutManager) lm);
            firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager llm = ((StaggeredGridLayoutManager) lm);

            int[] poss = llm.findFirstVisibleItemPositions(null);
            // For staggered layouts the first end comes from the first span only.
            firstVisibleItemPosition = poss[0];

        }

        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = ((LinearLayoutManager) lm);
            lastVisibleItemPosition = llm.findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager llm = ((StaggeredGridLayoutManager) lm);
            // The last position is the largest over all spans, e.g. [7, 9] gives 9, so the range
            // reaches every column's last visible item.
            int[] poss = llm.findLastVisibleItemPositions(null);
            for (int pos : poss) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, pos);
            }
        }

        // A value of -1 means no visible item, as in an empty list.
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }

        // Every position in the range is checked, including items from other spans that lie
        // between the ends. Positions with no attached view are skipped, and only views found
        // under id 1002 that are HVideoView are told to play.
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            View view = lm.findViewByPosition(i);
            if (view == null) {
                continue;
            }
            View video = view.findViewById(1002);
            if (video instanceof HVideoView) {
                ((HVideoView) video).playVideoWhileScollStop();
            }
        }

    }
}

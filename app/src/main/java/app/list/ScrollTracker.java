/*
 * Reports scroll start and end of a RecyclerView to DataTrack, and starts videos in the visible
 * items when scrolling stops. The listener from getScrollListener adds up vertical deltas. On the
 * idle state it plays visible videos, reports the sum as offsetY through pageScrollEnd, then
 * resets the sum. On the dragging state it reports offsetY 0 through pageScrollStart. Both reports
 * reuse the one trackParams map, which is cleared before each report.
 */
package app.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.widgetnode.HVideoView;

import java.util.HashMap;

public final class ScrollTracker {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Cleared before each report, so one event never carries keys left over from the previous one;
     * DataTrack receives this same map object every time.
     */
    public final HashMap trackParams = new HashMap();
    public final ScrollListener scrollListener = new ScrollListener();

    private final class ScrollListener extends RecyclerView.OnScrollListener {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Sum of dy since the last idle state. Dragging does not reset it, and the settling state
         * adds to it, so dy values of 30, 45 and -10 report offsetY "65".
         */
        public int scrollOffset;

        private ScrollListener() {
            this.scrollOffset = 0;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int i) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(i)});
                return;
            }
            // State 0 is RecyclerView.SCROLL_STATE_IDLE; state 2, settling, triggers no report.
            if (i == 0) {
                ScrollTracker.this.trackParams.clear();
                ScrollTracker.playVisibleVideos(ScrollTracker.this, recyclerView.getLayoutManager());
                ScrollTracker.this.trackParams.put("offsetY", String.valueOf(this.scrollOffset));
                DataTrack.getInstance().pageScrollEnd("", ScrollTracker.this.trackParams);
                this.scrollOffset = 0;
            }
            // State 1 is SCROLL_STATE_DRAGGING, and the start report always carries offset 0.
            if (i == 1) {
                ScrollTracker.this.trackParams.clear();
                ScrollTracker.this.trackParams.put("offsetY", String.valueOf(0));
                DataTrack.getInstance().pageScrollStart("", ScrollTracker.this.trackParams);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, Integer.valueOf(i), Integer.valueOf(i2)});
                return;
            }
            this.scrollOffset += i2;
            super.onScrolled(recyclerView, i, i2);
        }
    }

    /**
     * Always the same listener instance, so attaching it to several lists would add all their
     * deltas into one sum.
     */
    public final RecyclerView.OnScrollListener getScrollListener() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (RecyclerView.OnScrollListener) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return scrollListener;
    }

    /**
     * For a staggered grid the range runs from the first span's first item to the highest last
     * item of all spans. Any other layout manager leaves both bounds at -1, and nothing plays.
     */
    public static void playVisibleVideos(ScrollTracker scrollTracker, RecyclerView.LayoutManager layoutManager) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{scrollTracker, layoutManager});
            return;
        }
        int i = -1;
        int i2 = -1;
        // LinearLayoutManager and its subclasses, such as GridLayoutManager, give their first and
        // last visible positions directly.
        if (layoutManager instanceof LinearLayoutManager) {
            i2 = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            i2 = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0];
        }
        if (layoutManager instanceof LinearLayoutManager) {
            i = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Spans can end on different items, so the largest last position is kept; spans ending
            // at 7 and 9 give 9.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                i = Math.max(i, position);
            }
        }
        // RecyclerView.NO_POSITION is -1, so a list with nothing laid out skips the loop.
        if (i2 >= 0 && i >= 0) {
            while (i2 <= i) {
                // Positions without a laid-out view are skipped, and only a child with id 1002
                // that is an HVideoView is started.
                View findViewByPosition = layoutManager.findViewByPosition(i2);
                if (findViewByPosition != null) {
                    View findViewById = findViewByPosition.findViewById(1002);
                    if (findViewById instanceof HVideoView) {
                        ((HVideoView) findViewById).playVideoWhileScollStop();
                    }
                }
                i2++;
            }
        }
    }
}

/*
 * Starts inline video autoplay in a list on Wi-Fi, and reports playback metrics. When scrolling
 * settles, the helper finds the first fully visible item and looks up the live image view in it by
 * id 1001. It then asks that view to play. The playback callbacks write to shared fields: the
 * playing position, a play count and the total milliseconds played. The playing position stops the
 * same item from being started again. The count and milliseconds build up for the helper's whole
 * lifetime, and destroy sends them as one metric. Each start that succeeds also reports the
 * request and start timestamps.
 */
package com.alibaba.wireless.live.business.slice.cybert;

import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.player.video.AliLiveImageView;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import com.alibaba.wireless.video.util.NetWorkUtil;

public class LiveSliceRecyclerViewHelper {

    /**
     * The listener reacts only when a scroll comes to rest. Autoplay is therefore checked once per
     * gesture, not on every scroll frame.
     */
    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                changeViewWhileScorll(recyclerView.getLayoutManager());
            }
        }
    };

    /**
     * The helper never attaches this listener itself, so the caller must add it to the
     * RecyclerView.
     */
    public RecyclerView.OnScrollListener getScrollChangeListener() {
        return scrollChangeListener;
    }

    /**
     * A value of -1 means nothing is playing. onVideoStart sets this field and onVideoStop resets
     * it.
     */
    private int currentPlayingPosition = -1;
    /**
     * The count and the total time are never reset. Calling destroy twice would report the same
     * totals again.
     */
    private int playCount = 0;
    private long playTime = 0;

    public void destroy() {
        uploadTotalTime(playCount, playTime);
    }

    /**
     * Runs the same check as the idle-scroll listener, for callers that hold the RecyclerView
     * rather than a scroll event.
     */
    public void changeViewWhileScorll(RecyclerView recyclerView) {
        changeViewWhileScorll(recyclerView.getLayoutManager());
    }

    private void changeViewWhileScorll(final RecyclerView.LayoutManager layoutManager) {
        // On any network other than Wi-Fi the method returns before any state changes.
        if (!NetWorkUtil.isWiFiActive(AppUtil.getApplication())) {
            return;
        }
        // Any other layout manager type keeps this default, the first adapter position.
        int firstCompletelyVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            // findFirstCompletelyVisibleItemPosition returns -1 when no item fits fully, for
            // example when a single item is taller than the viewport. In that case the code falls
            // back to position 0.
            if (firstCompletelyVisibleItemPosition < 0) {
                firstCompletelyVisibleItemPosition = 0;
            }
        } else if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            // The staggered grid returns one position per span, and the code uses the entry for
            // span 0.
            firstCompletelyVisibleItemPosition = ((NestedStaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null)[0];
        }

        // Returns early when this item is already the one playing, so it is not requested again.
        if (firstCompletelyVisibleItemPosition == currentPlayingPosition) {
            return;
        }

        // This time is taken before the play request, so the upload covers the delay from the
        // request to the real start.
        final long startTime = System.currentTimeMillis();
        // One-element arrays are used because the anonymous callback can only capture effectively
        // final locals, yet it must write these timestamps.
        final long[] startPlayTime = {0};
        final long[] finishPlayTime = {0};

        // findViewByPosition returns null when the position is not laid out at the moment.
        View firstCompletelyVisibleView = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
        if (firstCompletelyVisibleView == null) {
            return;
        }
        // 1001 is the id HLiveImageViewConstructor assigns to its AliLiveImageView
        final AliLiveImageView imageView = (AliLiveImageView) firstCompletelyVisibleView.findViewById(1001);
        // An item whose layout has no view with that id is skipped without playing anything.
        if (imageView != null) {
            imageView.setPriority(1);
            // The position is copied into a final local so the callback can capture it.
            final int firstVisiblePosition = firstCompletelyVisibleItemPosition;
            imageView.playVideoIfNecessary(new IAliLiveVideoCallback() {
                @Override
                public void onVideoRequestAccept() {

                }

                @Override
                public void onVideoStart() {
                    // The position is recorded only when playback actually begins. A request that
                    // never starts leaves the field unchanged, so a later idle scroll can try
                    // again.
                    currentPlayingPosition = firstVisiblePosition;
                    startPlayTime[0] = System.currentTimeMillis();
                    uploadPlayTimeDiff(startTime, startPlayTime[0]);
                    playCount++;
                }

                @Override
                public void onVideoStop() {
                    currentPlayingPosition = -1;
                    finishPlayTime[0] = System.currentTimeMillis();
                    // For example, a start at 10,000 ms and a stop at 14,500 ms add 4,500 ms to
                    // playTime.
                    long diff = finishPlayTime[0] - startPlayTime[0];
                    playTime += diff;
                }
            });
        }
    }

    /**
     * Registers the metric and then commits one sample with the device model as its dimension.
     * Both measures are raw millisecond timestamps, not their difference.
     */
    private void uploadPlayTimeDiff(long start, long finish) {
        String modelType = Build.MODEL;
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("modelType");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("startTime"));
        measureSet.addMeasure(createMeasureWithRange("finishTime"));
        AppMonitor.register("Live", "videoPlayTimeDiff", measureSet, dimensionSet);
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue("modelType", modelType);
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue("startTime", start);
        measureValues.setValue("finishTime", finish);
        AppMonitor.Stat.commit("Live", "videoPlayTimeDiff", dimensionValues, measureValues);
    }

    /**
     * This metric has no dimensions, so the dimension set and the value set are both empty.
     */
    private void uploadTotalTime(int playCount, long time) {
        DimensionSet dimensionSet = DimensionSet.create();
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("playCount"));
        measureSet.addMeasure(createMeasureWithRange("time"));
        AppMonitor.register("Live", "listVideoPlayCount", measureSet, dimensionSet);
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue("playCount", playCount);
        measureValues.setValue("time", time);
        AppMonitor.Stat.commit("Live", "listVideoPlayCount", dimensionValues, measureValues);
    }

    /**
     * The range runs from 0 to Long.MAX_VALUE so that any non-negative timestamp, count or
     * duration falls inside it.
     */
    private Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        measure.setRange(0.0, (double) Long.MAX_VALUE);
        return measure;
    }
}

/*
 * Autoplays a live video in a scrolling list on Wi-Fi and reports playback stats to AppMonitor.
 * The scroll listener calls changeViewWhileScorll each time scrolling goes idle. That method asks
 * the first fully visible row's AliLiveImageView to play, and the playback callback updates the
 * playing position, play count and total play time. The caller must attach
 * getScrollChangeListener() to a RecyclerView that uses a LinearLayoutManager, and call destroy()
 * to commit the totals.
 */
package com.alibaba.wireless.guess.tab;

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
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.player.video.AliLiveImageView;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import network.NetworkUtil;

public class LiveRecyclerViewHelper {

    /**
     * Adapter position of the playing item, or -1 when none; set in onVideoStart and reset in
     * onVideoStop.
     */
    private int currentPlayingPosition = -1;

    /**
     * Accumulated over all playbacks and committed only once, in destroy.
     */
    private int playCount = 0;
    private long playTime = 0;

    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acting only on idle avoids starting videos during drags and flings.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                changeViewWhileScorll(recyclerView.getLayoutManager());
            }
        }
    };

    public RecyclerView.OnScrollListener getScrollChangeListener() {
        return scrollChangeListener;
    }

    public void destroy() {
        uploadTotalTime(playCount, playTime);
    }

    private void changeViewWhileScorll(RecyclerView.LayoutManager layoutManager) {

        boolean isWiFiActive = NetworkUtil.isWifi(AppUtil.getApplication());

        if (isWiFiActive) {
            // The cast fails for any other layout manager. This returns RecyclerView.NO_POSITION
            // (-1) when no item is fully visible, which equals currentPlayingPosition while
            // nothing plays, so that case is skipped.
            int firstCompletelyPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            // One-element arrays let the anonymous callback write values shared between
            // onVideoStart and onVideoStop, which a captured local cannot do.
            final long[] startPlayTime = {0};
            final long[] finishPlayTime = {0};
            // Skips the item that is already playing so it is not restarted on every idle scroll.
            if (firstCompletelyPosition != currentPlayingPosition) {
                final long startTime = System.currentTimeMillis();
                final int firstVisiblePosition = firstCompletelyPosition;
                // Returns null when the row is not laid out; nothing is played then.
                View child = layoutManager.findViewByPosition(firstCompletelyPosition);
                if (child != null) {
                    AliLiveImageView liveView = (AliLiveImageView) child.findViewById(1001);
                    if (liveView != null) {
                        liveView.setPriority(1);
                        liveView.playVideoIfNecessary(new IAliLiveVideoCallback() {
                            @Override
                            public void onVideoRequestAccept() {

                            }

                            @Override
                            public void onVideoStart() {
                                currentPlayingPosition = firstVisiblePosition;
                                startPlayTime[0] = System.currentTimeMillis();
                                // Commits the raw request and start timestamps, for example 1000
                                // and 1350, not their 350 ms difference.
                                uploadPlayTimeDiff(startTime, startPlayTime[0]);
                                playCount++;
                            }

                            @Override
                            public void onVideoStop() {
                                currentPlayingPosition = -1;
                                finishPlayTime[0] = System.currentTimeMillis();
                                // For example, a start at 5000 and a stop at 8000 add 3000 ms to
                                // playTime.
                                playTime += finishPlayTime[0] - startPlayTime[0];
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Registers the metric schema before every commit, with the device model as the only
     * dimension.
     */
    private void uploadPlayTimeDiff(long startTime, long finishTime) {
        String modelType = Build.MODEL;
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("modelType");
        MeasureSet measures = MeasureSet.create();
        measures.addMeasure(createMeasureWithRange("startTime"));
        measures.addMeasure(createMeasureWithRange("finishTime"));
        AppMonitor.register("Live", "videoPlayTimeDiff", measures, dimensions);
        DimensionValueSet dimValues = DimensionValueSet.create();
        dimValues.setValue("modelType", modelType);
        MeasureValueSet MeasureValues = MeasureValueSet.create();
        MeasureValues.setValue("startTime", startTime);
        MeasureValues.setValue("finishTime", finishTime);
        AppMonitor.Stat.commit("Live", "videoPlayTimeDiff", dimValues, MeasureValues);
    }

    /**
     * Has no dimensions and takes its values from the fields as they are when destroy runs.
     */
    private void uploadTotalTime(int playCount, long time) {
        DimensionSet dimensions = DimensionSet.create();
        MeasureSet measures = MeasureSet.create();
        measures.addMeasure(createMeasureWithRange("playCount"));
        measures.addMeasure(createMeasureWithRange("time"));
        AppMonitor.register("Live", "listVideoPlayCount", measures, dimensions);
        DimensionValueSet dimValues = DimensionValueSet.create();
        MeasureValueSet MeasureValues = MeasureValueSet.create();
        MeasureValues.setValue("playCount", playCount);
        MeasureValues.setValue("time", time);
        AppMonitor.Stat.commit("Live", "listVideoPlayCount", dimValues, MeasureValues);
    }

    private Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        // A range of 0 to Long.MAX_VALUE lets millisecond timestamps and counts fit.
        measure.setRange(0.0, (double) Long.MAX_VALUE);
        return measure;
    }
}

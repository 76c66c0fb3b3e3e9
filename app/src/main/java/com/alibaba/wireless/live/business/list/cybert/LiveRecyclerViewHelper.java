/*
 * Scroll listener helper that starts autoplay of a list's video cards once scrolling settles, and
 * reports playback metrics. When the list goes idle on Wi-Fi, changeViewWhileScroll picks the
 * first completely visible position, looks up the view with id 1001 inside it and asks that
 * AliLiveImageViewDX3 to play. The video callbacks record the playing position, count starts and
 * add up play time in fields that the next scroll check reads. Each start commits the request and
 * start timestamps to AppMonitor, and destroy commits the accumulated count and time.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import com.alibaba.wireless.video.util.NetWorkUtil;

import lombok.SneakyThrows;

/**
 * <p/>
 * 识别正在可见的视频卡片，触发播放
 * 清空离开可见范围的视频状态
 */
public class LiveRecyclerViewHelper {

    /**
     * Only the idle state triggers a check, so playback is chosen once per settled scroll rather
     * than on every frame.
     */
    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                changeViewWhileScroll(recyclerView.getLayoutManager());
            }
        }
    };
    /**
     * Position whose video is playing, or -1 when none; a scroll that settles on this same
     * position does nothing.
     */
    private int currentPlayingPosition = -1;
    //统计参数
    private int playCount = 0;//播放计数
    private long playTime = 0;//播放总时长

    public RecyclerView.OnScrollListener getScrollChangeListener() {
        return scrollChangeListener;
    }

    public void destroy() {
        // Commits the totals as they stand; the counters are not reset, so a second call reports
        // the same numbers again.
        uploadTotalTime(playCount, playTime);
    }

    private void changeViewWhileScroll(RecyclerView.LayoutManager layoutManager) {
        // Autoplay is tried only on Wi-Fi; on other networks the current state is left untouched.
        if (!NetWorkUtil.isWiFiActive(AppUtil.getApplication())) {
            return;
        }

        final int newPosFirst;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            newPosFirst = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            newPosFirst = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            //staggered grid layout
            int[] firstPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            newPosFirst = firstPositions[0];//先考慮兩列 ，上面更靠近屏幕 ，即index=0
        } else {
            //無法繼續觸發播放
            newPosFirst = currentPlayingPosition;
        }

        // This also ends the unsupported-layout case above, where the position was set equal to
        // the current one.
        if (newPosFirst == currentPlayingPosition) {
            return;
        }
        View viewTop = layoutManager.findViewByPosition(newPosFirst);
        // If no view is attached for the chosen position, the check ends without playing.
        if (viewTop == null) return;

        // Taken before asking to play, so the start callback can report the delay between the
        // request and the actual start.
        final long startTime = System.currentTimeMillis();
        // One-element arrays let the anonymous callback update these times while the captured
        // variables stay final.
        final long[] startPlayTime = {0};
        final long[] finishPlayTime = {0};
        // Cards are expected to hold their video view under id 1001; a card without one is skipped
        // silently.
        AliLiveImageViewDX3 topVideoView = (AliLiveImageViewDX3) viewTop.findViewById(1001);
        if (topVideoView != null) {
            topVideoView.setPriority(1);
            topVideoView.playVideoIfNecessary(new IAliLiveVideoCallback() {
                @Override
                public void onVideoRequestAccept() {

                }

                @Override
                public void onVideoStart() {
                    // The position is recorded only once playback really starts, so a request that
                    // never starts leaves the next scroll free to try again.
                    currentPlayingPosition = newPosFirst;

                    startPlayTime[0] = System.currentTimeMillis();
                    // Example: a request at 1000 ms and a start at 1350 ms commit startTime 1000
                    // and finishTime 1350, a 350 ms start delay.
                    uploadPlayTimeDiff(startTime, startPlayTime[0]);

                    playCount++;
                }

                @Override
                public void onVideoStop() {
                    // Clearing to -1 lets a later idle scroll start the same position again.
                    currentPlayingPosition = -1;

                    finishPlayTime[0] = System.currentTimeMillis();
                    // Adds this session's length: a start at 5000 ms and a stop at 12000 ms add
                    // 7000 ms to the total.
                    playTime = playTime + (finishPlayTime[0] - startPlayTime[0]);
                }
            });
        }
    }

    /**
     * SneakyThrows lets checked exceptions from the reporting calls propagate without a throws
     * clause.
     */
    @SneakyThrows
    private void uploadPlayTimeDiff(long startTime, long finishTime) {
        String modelType = Build.getMODEL();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("modelType");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("startTime"));
        measureSet.addMeasure(createMeasureWithRange("finishTime"));
        // The metric's schema is registered on every call, just before its values are committed
        // under the same module and point names.
        AppMonitor.register("Live", "videoPlayTimeDiff", measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("modelType", modelType);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("startTime", startTime);
        measureValueSet.setValue("finishTime", finishTime);

        AppMonitor.Stat.commit("Live", "videoPlayTimeDiff", dimensionValueSet, measureValueSet);
    }


    /**
     * Reports the totals with an empty dimension set, unlike the per-start metric, which is split
     * by device model.
     */
    private void uploadTotalTime(int playCount, long totalTime) {
        DimensionSet dimensionSet = DimensionSet.create();

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("playCount"));
        measureSet.addMeasure(createMeasureWithRange("time"));
        AppMonitor.register("Live", "listVideoPlayCount", measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("playCount", playCount);
        measureValueSet.setValue("time", totalTime);

        AppMonitor.Stat.commit("Live", "listVideoPlayCount", dimensionValueSet, measureValueSet);
    }

    private Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        // Every measure accepts values from 0 up to Long.MAX_VALUE, taken as a double.
        measure.setRange(0.0, (double) Long.MAX_VALUE);
        return measure;
    }
}

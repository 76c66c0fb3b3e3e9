/*
 * Scroll listener helper that autoplays a video card once a list stops scrolling, preloads videos
 * for visible cards and reports playback metrics. On an idle scroll over Wi-Fi,
 * changeViewWhileScroll finds the first and last completely visible positions; for a staggered
 * grid it first runs getVideoCardVideoIds to queue video ids for preloading. It then tries to play
 * the card at the first position and falls back to the last one when the first has no video view.
 * dispatchItemPlayAction keeps the chosen view for getLiveImageView and starts playback. The
 * playback callbacks update the playing position, play count and total time, which destroy
 * reports.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.live.unifiedcontainer.dw.EvoDwHelper;
import com.alibaba.wireless.live.util.LiveOrangeConfig;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.taolive.sdk.ui.component.dw.CBUDWVideoPlayer;
import com.taobao.taolive.sdk.ui.component.dw.DWPreloadManager;

import lombok.SneakyThrows;

/**
 * <p/>
 * 识别正在可见的视频卡片，触发播放
 * 清空离开可见范围的视频状态
 */
public class RecommendRecyclerViewHelper {

    /**
     * Only the idle state triggers a check, so selection and preloading happen once per settled
     * scroll.
     */
    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                changeViewWhileScroll(recyclerView);
            }
        }
    };
    /**
     * Position whose video is playing, or -1 when none; only the playback callbacks set and clear
     * it.
     */
    private int currentPlayingPosition = -1;
    //统计参数
    private int playCount = 0;//播放计数
    private long playTime = 0;//播放总时长
    /**
     * The view last handed a play request, kept even after its video stops; it is null until the
     * first dispatch.
     */
    private AliLiveImageViewDX3 mLiveImageView;

    public RecyclerView.OnScrollListener getScrollChangeListener() {
        return scrollChangeListener;
    }

    public void destroy() {
        // Commits the current totals without resetting them.
        uploadTotalTime(playCount, playTime);
    }

    private void changeViewWhileScroll(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Autoplay and preloading both happen only on Wi-Fi.
        if (!NetWorkUtil.isWiFiActive(AppUtil.getApplication())) {
            return;
        }

        final int newPosFirst;
        final int newPosLast;

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            newPosFirst = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            newPosLast = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            //staggered grid layout
            int[] firstPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            newPosFirst = firstPositions[0];//先考慮兩列 ，上面更靠近屏幕 ，即index=0
            int[] lastPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            // With several spans, the last span's entry is used: for two columns with last
            // positions [9, 10] the bottom candidate is 10. If the array size differs from the
            // span count, entry 0 is used.
            if (spanCount > 1 && lastPositions.length == spanCount) {
                newPosLast = lastPositions[spanCount - 1];//取最后一列
            } else {
                newPosLast = lastPositions[0];
            }

            // Preloading runs only for staggered layouts, since getVideoCardVideoIds casts the
            // layout manager to StaggeredGridLayoutManager.
            getVideoCardVideoIds(recyclerView);
        } else {
            //無法繼續觸發播放
            newPosFirst = currentPlayingPosition;
            // For any other layout manager, both candidates equal the current position, so the
            // check below passes only when no video is playing.
            newPosLast = currentPlayingPosition;
        }

        // && binds tighter than ||, so a play is tried when neither candidate is the playing
        // position, or when nothing plays. Example: with 4 playing, candidates 2 and 6 try again,
        // while candidates 4 and 7 leave playback alone.
        if (newPosFirst != currentPlayingPosition && newPosLast != currentPlayingPosition || currentPlayingPosition == -1) {
            View viewTop = layoutManager.findViewByPosition(newPosFirst);
            if (viewTop != null) {
                AliLiveImageViewDX3 topVideoView = (AliLiveImageViewDX3) viewTop.findViewById(1001);
                if (topVideoView != null) {
                    dispatchItemPlayAction(topVideoView, newPosFirst);
                    // Once the top card takes the request, the bottom card is not tried.
                    return;
                }
            }

            // This fallback is reached when the top position has no attached view or no view with
            // id 1001.
            View viewLast = layoutManager.findViewByPosition(newPosLast);
            if (viewLast != null) {
                AliLiveImageViewDX3 bottomVideoView = (AliLiveImageViewDX3) viewLast.findViewById(1001);
                if (bottomVideoView != null) {
                    dispatchItemPlayAction(bottomVideoView, newPosLast);
                }
            }
        }
    }


    /**
     * 获取可见视频id预缓存
     *
     * @param recyclerView
     */
    public void getVideoCardVideoIds(RecyclerView recyclerView) {
        // Preloading needs both the DW switch and the remote config flag turned on; otherwise no
        // ids are queued.
        if (!EvoDwHelper.isHitDw()) {
            return;
        }
        if (!LiveOrangeConfig.isDWPreloadEnable()) {
            return;
        }
        // Public callers must pass a list with a staggered grid layout, or this cast throws
        // ClassCastException.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);// 初始化为一个数组即可
        int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
        // Only span 0's partly visible range is used, from its first to its last position
        // inclusive.
        int firstIndex = firstVisibleItemPositions[0];
        int lastIndex = lastVisibleItemPositions[0];
        // An empty range, or one holding a single position, is skipped entirely.
        if (firstIndex >= lastIndex) {
            return;
        }
        // 遍历所有的可见的卡片
        for (int i = firstIndex; i <= lastIndex; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view == null || !(view instanceof DinamicRenderContainer)) {
                continue;
            }
            DinamicRenderContainer dinamicContainer = (DinamicRenderContainer) view;

            View childAt = dinamicContainer.getChildAt(0);// 取得第一个
            if (!(childAt instanceof DXRootView)) {
                continue;
            }
            DXRootView dxRootView = (DXRootView) childAt;

            // 小视频卡片
            if (!dxRootView.getDxTemplateItem().name.startsWith("__grid_amlive_video_recommend_item_card")) {
                continue;
            }

            JSONObject jsonObject = dxRootView.getData();
            if (jsonObject == null) {
                continue;
            }
            String title = jsonObject.getString("title");
            String linkUrl = jsonObject.getString("linkUrl");

            if (TextUtils.isEmpty(linkUrl)) {
                continue;
            }

            // 通过url获取videoId
            Uri uri = Uri.parse(linkUrl);
            String initPlayUrl = uri.getQueryParameter("initPlayUrl");
            // The video comes from the initPlayUrl query parameter of linkUrl; missing values and
            // HLS playlists ending in .m3u8 are not preloaded.
            if (TextUtils.isEmpty(initPlayUrl) || initPlayUrl.endsWith(".m3u8")) {
                continue;
            }

            String videoId = CBUDWVideoPlayer.extractVideoId(initPlayUrl);
            // Each qualifying card queues its id and triggers a preload pass, so several video
            // cards trigger several passes.
            DWPreloadManager.getInstance().putVideoId(videoId);
            DWPreloadManager.getInstance().preload(recyclerView.getContext());
        }
    }

    public AliLiveImageViewDX3 getLiveImageView() {
        return mLiveImageView;
    }

    private void dispatchItemPlayAction(AliLiveImageViewDX3 liveImageView, int updatePos) {
        // Stored before playback starts, so getLiveImageView returns this view even if the request
        // never leads to a start.
        mLiveImageView = liveImageView;
        // Timestamp of the request, reported against the actual start time when onVideoStart
        // fires.
        final long startTime = System.currentTimeMillis();
        final long[] startPlayTime = {0};
        final long[] finishPlayTime = {0};
        final int newPosFirst = updatePos;
        liveImageView.setPriority(1);
        liveImageView.playVideoIfNecessary(new IAliLiveVideoCallback() {
            @Override
            public void onVideoRequestAccept() {

            }

            @Override
            public void onVideoStart() {
                // Records the played position only after a real start; a request that never starts
                // leaves the field as it was.
                currentPlayingPosition = newPosFirst;

                startPlayTime[0] = System.currentTimeMillis();
                uploadPlayTimeDiff(startTime, startPlayTime[0]);

                playCount++;
            }

            @Override
            public void onVideoStop() {
                // Reset to -1 so the next idle scroll retries regardless of the candidate
                // positions.
                currentPlayingPosition = -1;

                finishPlayTime[0] = System.currentTimeMillis();
                // Example: a session from 5000 ms to 12000 ms adds 7000 ms to playTime.
                playTime = playTime + (finishPlayTime[0] - startPlayTime[0]);
            }
        });
    }

    @SneakyThrows
    private void uploadPlayTimeDiff(long startTime, long finishTime) {
        String modelType = Build.getMODEL();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("modelType");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("startTime"));
        measureSet.addMeasure(createMeasureWithRange("finishTime"));
        // Registration happens on every start, before the commit under the same module and point
        // names.
        AppMonitor.register("Live", "videoPlayTimeDiff", measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("modelType", modelType);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("startTime", startTime);
        measureValueSet.setValue("finishTime", finishTime);

        AppMonitor.Stat.commit("Live", "videoPlayTimeDiff", dimensionValueSet, measureValueSet);
    }


    /**
     * Committed with no dimensions, so the totals are not split by device model.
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
        // Every measure accepts values from 0 through Long.MAX_VALUE, taken as a double.
        measure.setRange(0.0, (double) Long.MAX_VALUE);
        return measure;
    }
}

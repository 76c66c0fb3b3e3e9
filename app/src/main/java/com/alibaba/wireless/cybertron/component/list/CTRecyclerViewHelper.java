/*
 * Starts autoplay of one video card in a RecyclerView once scrolling stops, and reports playback
 * metrics through AppMonitor. The scroll listener passes each idle state to changeViewWhileScroll.
 * On Wi-Fi, that method picks the first completely visible item, finds a live image view inside it
 * and asks that view to play. The video callbacks update the shared playing position, play count
 * and summed play time, and report the start delay of each playback. destroy commits the summed
 * count and time as one record.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AliNetworkUtils;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import com.taobao.android.pelrito.DXRootView;

public class CTRecyclerViewHelper {
    /**
     * Only the change to idle triggers a check, so dragging and settling states are ignored and a
     * card is chosen once per scroll rather than on every frame.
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
     * Position of the card whose video last reported a start; -1 means none, and it returns to -1
     * when that video stops. Comparing against it keeps a playing card that is still in place from
     * being restarted.
     */
    private int currentPlayingPosition = -1;
    /**
     * Both totals are summed across every video this helper starts and are reported only in
     * destroy; playTime is in milliseconds, taken from the start and stop callback timestamps.
     */
    private int playCount = 0;
    private long playTime = 0;


    public RecyclerView.OnScrollListener getScrollChangeListener() {
        return scrollChangeListener;
    }

    /**
     * The totals are committed but not reset, so a second call reports the same values again.
     */
    public void destroy() {
        uploadTotalTime(playCount, playTime);
    }

    private void changeViewWhileScroll(RecyclerView.LayoutManager layoutManager) {
        final RecyclerView.LayoutManager lm = layoutManager;

        // On any connection other than Wi-Fi, this helper starts no video.
        if (!AliNetworkUtils.isWiFi()) {
            return;
        }

        // For staggered grids, positions holds one first completely visible item per span, e.g.
        // [4, 5] for two spans, and position takes the first span's value; the other layouts leave
        // positions empty. For other layout managers, position is set to currentPlayingPosition so
        // the check below returns at once.
        int position = -1;
        int[] positions = new int[0];
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = ((LinearLayoutManager) lm);
            position = llm.findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager) {
            GridLayoutManager llm = ((GridLayoutManager) lm);
            position = llm.findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager llm = ((StaggeredGridLayoutManager) lm);
            positions = llm.findFirstCompletelyVisibleItemPositions(null);
            position = positions[0];
        } else {
            position = currentPlayingPosition;
        }
        // Also returns when nothing is playing and no item is completely visible, since both
        // values are then -1.
        if (position == currentPlayingPosition) {
            return;
        }

        // The anonymous callback captures these locals; the one-element arrays let it write
        // timestamps even though captured locals must be effectively final. startTime marks the
        // play request, so the reported delay runs from here to onVideoStart.
        final int cardPositon = position;
        final long startTime = System.currentTimeMillis();
        final long[] startPlayTime = {0};
        final long[] finishPlayTime = {0};
        try {
            View view = lm.findViewByPosition(cardPositon);
            if (view == null) {
                return;
            }

            // If the view with id 1001 is of another type, the cast throws ClassCastException,
            // which the catch below swallows, so nothing plays.
            AliLiveImageViewDX3 imageLive = ((AliLiveImageViewDX3) view.findViewById(1001));
            AliLiveImageViewDX3 imageLive2 = null;
            // A second candidate exists only for staggered grids with two or more spans; it is
            // taken from the second span's first completely visible item.
            if(positions.length > 1 && lm.findViewByPosition(positions[1]) != null){
                imageLive2 = ((AliLiveImageViewDX3) lm.findViewByPosition(positions[1])
                    .findViewById(1001));
            }
            // The card is given usePosition, but onVideoStart records cardPositon, the first
            // span's position, even when the fallback card is the one that plays.
            int usePosition = position;
            // no video in the first item: fall back to the second span's first item
            if(imageLive == null){
                imageLive = imageLive2;
                usePosition = positions[1];
                view = lm.findViewByPosition(usePosition);
            }

            // Stays null unless the card's PelriTo data has a "cardType" key.
            String cardType = null;
            if (view instanceof DinamicRenderContainer) {
                View child = ((DinamicRenderContainer) view).getChildAt(0);
                if (null != child && child instanceof DXRootView) {
                    JSONObject data = ((DXRootView) child).getData();
                    if (null != data && data.containsKey("cardType")) {
                        cardType = data.getString("cardType");
                    }
                }
            }

            // Priority, position and card type are set before playVideoIfNecessary; that call
            // decides whether playback happens, and only its callbacks change this helper's state.
            if (null != imageLive) {
                imageLive.setPriority(1);
                imageLive.setCardPosition(usePosition);
                imageLive.setCardType(cardType);
                imageLive.playVideoIfNecessary(new IAliLiveVideoCallback() {
                    @Override
                    public void onVideoRequestAccept() {

                    }

                    @Override
                    public void onVideoStart() {
                        currentPlayingPosition = cardPositon;
                        startPlayTime[0] = System.currentTimeMillis();
                        // Each start reports the request time and the actual start time as a pair;
                        // playCount counts starts, not requests.
                        uploadPlayTimeDiff(startTime, startPlayTime[0]);
                        playCount ++;
                    }

                    @Override
                    public void onVideoStop() {
                        currentPlayingPosition = -1;
                        finishPlayTime[0] = System.currentTimeMillis();
                        // Example: a start at 10,000 ms and a stop at 13,500 ms add 3,500 ms to
                        // playTime.
                        long diff = finishPlayTime[0] - startPlayTime[0];
                        playTime += diff;
                    }
                });
            }
        } catch (Exception e) {
            // Any exception raised while casting or looking up views leaves the state unchanged
            // and only prints its stack trace.
            e.printStackTrace();
        }

    }

    /**
     * The measure and dimension sets are registered on every call before one point, tagged with
     * the device model, is committed. Both values are raw epoch milliseconds; no difference is
     * computed here.
     */
    private void uploadPlayTimeDiff(long startTime,  long finishTime) {
        String modelType = Build.getMODEL();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("modelType");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("startTime"));
        measureSet.addMeasure(createMeasureWithRange("finishTime"));
        AppMonitor.register("Live", "videoPlayTimeDiff", measureSet, dimensionSet);
        DimensionValueSet dvs = DimensionValueSet.create();
        dvs.setValue("modelType", modelType);
        MeasureValueSet mvs = MeasureValueSet.create();
        mvs.setValue("startTime", startTime);
        mvs.setValue("finishTime", finishTime);
        AppMonitor.Stat.commit("Live", "videoPlayTimeDiff", dvs, mvs);
    }

    /**
     * Uses the same register-then-commit pattern, with no dimensions, to send one point holding
     * the start count and the total milliseconds.
     */
    private void uploadTotalTime(int count, long playTime) {
        DimensionSet dimensionSet = DimensionSet.create();
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("playCount"));
        measureSet.addMeasure(createMeasureWithRange("time"));
        AppMonitor.register("Live", "listVideoPlayCount", measureSet, dimensionSet);
        DimensionValueSet dvs = DimensionValueSet.create();
        MeasureValueSet mvs = MeasureValueSet.create();
        mvs.setValue("playCount", count);
        mvs.setValue("time", playTime);
        AppMonitor.Stat.commit("Live", "listVideoPlayCount", dvs, mvs);
    }

    /**
     * Accepts values from 0 up to the largest long, so any non-negative timestamp or total fits
     * the range.
     */
    private Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        measure.setRange(0.0D, 9223372036854775807L);
        return measure;
    }
}

/*
 * Starts video playback in a RecyclerView list once scrolling stops, and only while Wi-Fi is
 * connected. The scroll listener calls autoPlayVisibleVideo on idle; it finds the first completely
 * visible item, locates its video view and asks it to play, passing a callback along with the
 * attempt's start time. lastPlayedPosition blocks a new attempt while that first visible position
 * is unchanged. commitPlayTime reports a pair of start and finish times, together with the device
 * model, to AppMonitor.
 */
package app.list;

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
import com.alibaba.wireless.util.NetworkStatusUtils;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;
import com.taobao.android.dinamicx.DXRootView;

import lombok.SneakyThrows;

public final class VideoAutoPlayer {
    public final ScrollListener scrollListener = new ScrollListener();

    /**
     * -1 is also RecyclerView.NO_POSITION, which is returned when no item is fully visible, so
     * that case matches here and plays nothing.
     */
    public int lastPlayedPosition = -1;


    final class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 0 is RecyclerView.SCROLL_STATE_IDLE, so playback is tried only after the list stops,
            // not on every scroll frame.
            if (newState == 0) {
                autoPlayVisibleVideo(VideoAutoPlayer.this, recyclerView.getLayoutManager());
            }
        }
    }


    public static void autoPlayVisibleVideo(VideoAutoPlayer player, RecyclerView.LayoutManager layoutManager) {
        if (NetworkStatusUtils.isWifiConnected()) {
            int firstCompletelyVisibleItemPosition;
            int[] iArr = new int[0];
            String str = null;
            if (layoutManager instanceof LinearLayoutManager) {
                firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                firstCompletelyVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one position per span; iArr keeps them so that the
                // second span can serve as a fallback. For other managers it stays empty.
                iArr = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
                firstCompletelyVisibleItemPosition = iArr[0];
            } else {
                // An unknown layout manager reuses lastPlayedPosition, which fails the check below
                // and skips playback.
                firstCompletelyVisibleItemPosition = player.lastPlayedPosition;
            }
            if (firstCompletelyVisibleItemPosition != player.lastPlayedPosition) {
                long currentTimeMillis = System.currentTimeMillis();
                // Timing values are passed to VideoCallback as one-element arrays, which the
                // receiver can write into.
                long[] jArr = {0};
                long[] jArr2 = {0};
                try {
                    View findViewByPosition = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
                    if (findViewByPosition != null) {
                        AliLiveImageViewDX3 firstImageView = (AliLiveImageViewDX3) findViewByPosition.findViewById(1001);
                        // Fallback: the video view of the first visible item in the second span
                        View secondSpanView = iArr.length > 1 ? layoutManager.findViewByPosition(iArr[1]) : null;
                        AliLiveImageViewDX3 aliLiveImageViewDX3 = secondSpanView != null
                                ? (AliLiveImageViewDX3) secondSpanView.findViewById(1001) : null;
                        int cardPosition;
                        // If the first item has no video view, the second span's item becomes the
                        // card: staggered positions {4, 5} with no video in item 4 give
                        // cardPosition 5 and that item's view. Exceptions thrown while locating or
                        // starting the video are caught and printed.
                        if (firstImageView == null) {
                            cardPosition = iArr[1];
                            findViewByPosition = layoutManager.findViewByPosition(cardPosition);
                        } else {
                            aliLiveImageViewDX3 = firstImageView;
                            cardPosition = firstCompletelyVisibleItemPosition;
                        }

                        // cardType comes from the DinamicX data bound to the chosen item; it stays
                        // null unless the view is a DinamicRenderContainer whose first child is a
                        // DXRootView carrying that key.
                        if (findViewByPosition instanceof DinamicRenderContainer) {
                            View childAt = ((DinamicRenderContainer) findViewByPosition).getChildAt(0);
                            if (childAt != null && (childAt instanceof DXRootView)) {
                                JSONObject data = ((DXRootView) childAt).getData();
                                if (data != null && data.containsKey("cardType")) {
                                    str = data.getString("cardType");
                                }

                            }

                        }

                        if (aliLiveImageViewDX3 != null) {
                            aliLiveImageViewDX3.setPriority(1);
                            aliLiveImageViewDX3.setCardPosition(cardPosition);
                            aliLiveImageViewDX3.setCardType(str);
                            // The callback gets the first visible position rather than
                            // cardPosition, plus this attempt's start time.
                            aliLiveImageViewDX3.playVideoIfNecessary(new VideoCallback(player, firstCompletelyVisibleItemPosition, jArr, currentTimeMillis, jArr2));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    @SneakyThrows
    public static void commitPlayTime(VideoAutoPlayer player, long j, long j2) {
        String model = Build.getMODEL();
        DimensionSet create = DimensionSet.create();
        create.addDimension("modelType");
        MeasureSet create2 = MeasureSet.create();
        create2.addMeasure(player.createMeasure("startTime"));
        create2.addMeasure(player.createMeasure("finishTime"));
        AppMonitor.register(
                "Live", "videoPlayTimeDiff", create2, create);
        DimensionValueSet create3 = DimensionValueSet.create();
        create3.setValue("modelType", model);
        MeasureValueSet create4 = MeasureValueSet.create();
        create4.setValue("startTime", j);
        create4.setValue("finishTime", j2);
        AppMonitor.Stat.commit(
                "Live", "videoPlayTimeDiff", create3, create4);
    }

    public final Measure createMeasure(String str) {
        Measure measure = new Measure(str);
        // The upper bound is about 9.22e18, so any non-negative long time value falls in range.
        measure.setRange(0.0d, 9.223372036854776E18d);
        return measure;
    }

    /**
     * Returns the single listener instance, so every RecyclerView it is attached to shares the
     * same lastPlayedPosition.
     */
    public final RecyclerView.OnScrollListener getScrollListener() {
        return this.scrollListener;
    }

}

/*
 * Plays a collection of short videos in a vertical pager that can grow in both directions. A
 * CollectionDataSource fetches pages, and dataCallback puts "up" results before the adapter's
 * items and "down" results after them. On the first page it jumps to the feed given by the
 * currentFeedId param. loadData opens a CollectionDialog built on the same ValueSpace that this
 * fragment watches for TARGET_VIDEO_POSITION, and TargetPositionCallback moves the pager when that
 * value changes. Paging in the player sends the current feed id back to the dialog through
 * setTopFeedId.
 */
package com.alibaba.wireless.video.shortvideo.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.ShortVideoConstant;
import com.alibaba.wireless.video.base.ValueSpace;
import com.alibaba.wireless.video.core.BaseMediaController;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.personal.CollectionDialog;
import com.alibaba.wireless.video.shortvideo.personal.data.CollectionDataSource;

import logging.AppLog;
import app.shortvideo.track.ShortVideoTimingTracker;

import java.util.List;

public final class CollectionShortVideoFragment extends ShortVideoFragment2 {
    /**
     * Checked at the start of each method: when InstrumentAPI.support accepts it for the method's
     * key, the arguments go to surgeon$dispatch and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public final CollectionDataSource.Callback dataCallback;
    public final CollectionDataSource dataSource;
    public CollectionDialog dialog;
    /**
     * Set once the first page has applied the currentFeedId jump, so later pages never pull the
     * pager back to the opening feed.
     */
    public boolean initialFeedApplied = false;
    /**
     * Named store with no parent, given to both the data source and the dialog so all of them read
     * and write the same values, including the target position observed in the constructor.
     */
    public final ValueSpace valueSpace = new ValueSpace((ValueSpace) null, "Collection");

    public CollectionShortVideoFragment(Fragment fragment) {
        super(fragment);
        CollectionDataSource collectionDataSource = new CollectionDataSource(this.valueSpace);
        this.dataSource = collectionDataSource;
        this.dataCallback = new CollectionDataSource.Callback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onSuccess(Object obj, CollectionDataSource.Direction direction) {
                VideoRecommendResponseData videoRecommendResponseData = (VideoRecommendResponseData) obj;
                ISurgeon iSurgeon = $surgeonFlag;
                // Same hook pattern as the field comment; every method below follows it.
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, videoRecommendResponseData, direction});
                } else if (!CollectionShortVideoFragment.this.activity.isFinishing() && !CollectionShortVideoFragment.this.activity.isDestroyed()) {
                    Activity activity = CollectionShortVideoFragment.this.activity;
                    // The data-load time is measured from the activity's create time and reported
                    // only once per activity, guarded by its firstDataLoadTimeReported flag.
                    if ((activity instanceof ShortVideoActivity) && !((ShortVideoActivity) activity).firstDataLoadTimeReported) {
                        long currentTimeMillis = System.currentTimeMillis() - ((ShortVideoActivity) activity).getCreateTime();
                        AppLog.logDebug("ShortVideoPerf", "load data cost time " + currentTimeMillis);
                        ShortVideoTimingTracker.trackLoadDataTime(currentTimeMillis, CollectionShortVideoFragment.this.getParams());
                        ((ShortVideoActivity) activity).firstDataLoadTimeReported = true;
                    }
                    // An "up" page holds items that come before the current list, so it is
                    // prepended; any other direction is appended.
                    if (direction == CollectionDataSource.Direction.up) {
                        CollectionShortVideoFragment.this.adapter.prependData(videoRecommendResponseData.list);
                    } else {
                        CollectionShortVideoFragment.this.adapter.addData(videoRecommendResponseData.list);
                    }
                    // On the first load, jump to the feed the page was opened with
                    if (!CollectionShortVideoFragment.this.initialFeedApplied && !TextUtils.isEmpty((CharSequence) CollectionShortVideoFragment.this.getParams().get("currentFeedId"))) {
                        String str = CollectionShortVideoFragment.this.getParams().get("currentFeedId");
                        List<VideoDetailInfo> dataList = CollectionShortVideoFragment.this.adapter.getItems();
                        // Linear search for the opening feed; if it is absent or the list is null,
                        // i stays 0. For example, feed ids [a, b, c] with currentFeedId b give i =
                        // 1.
                        int i = 0;
                        if (dataList != null) {
                            int i2 = 0;
                            while (true) {
                                if (i2 >= dataList.size()) {
                                    break;
                                } else if (str.equals(dataList.get(i2).feedId)) {
                                    i = i2;
                                    break;
                                } else {
                                    i2++;
                                }
                            }
                        }
                        // Jumps without animation so the user lands directly on the chosen feed.
                        CollectionShortVideoFragment.this.viewPager.setCurrentItem(i, false);
                        CollectionShortVideoFragment.this.initialFeedApplied = true;
                    }
                }
            }

            @Override
            public final void onFailed() {
                ISurgeon iSurgeon = $surgeonFlag;
                // A failed page has no local handling beyond the hook.
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this});
                }
            }
        };
        // Registered in the constructor, before any dialog exists, so every later change of the
        // target position in valueSpace moves this pager.
        this.valueSpace.observer(ShortVideoConstant.PRIVATE_VIDEO_LIST.TARGET_VIDEO_POSITION).addCallback(new TargetPositionCallback());
    }

    public final class TargetPositionCallback implements ValueSpace.ValueUpdateCallback {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onUpdated(Object obj, Object obj2) {
            // The second value is treated as the target position; the first is only compared with
            // it.
            Integer num = (Integer) obj;
            Integer num2 = (Integer) obj2;
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, num, num2});
            } else if (!num2.equals(num)) {
                BaseMediaController controller = CollectionShortVideoFragment.this;
                // For example, with current 2 and target 7 the pager first jumps to 6, then the
                // posted task scrolls smoothly to 7. With target 3 there is no jump, because the
                // difference is only 1.
                int currentItem = controller.viewPager.getCurrentItem();
                // Jump next to the target without animation, then scroll the last page smoothly
                if (num2.intValue() - currentItem > 1) {
                    controller.viewPager.setCurrentItem(num2.intValue() - 1, false);
                } else if (num2.intValue() - currentItem < -1) {
                    controller.viewPager.setCurrentItem(num2.intValue() + 1, false);
                }
                // Posted to the pager's queue so the smooth scroll runs after the instant jump has
                // been handled.
                controller.viewPager.post(new PositionScrollTask(this, num2));
            }
        }

        /**
         * Lets PositionScrollTask reach the enclosing fragment's pager.
         */
        BaseMediaController<VideoDetailInfo> getController() {
            return CollectionShortVideoFragment.this;
        }
    }

    @Override
    public final void loadMore() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Scrolling toward the end asks the data source for the next page downward.
        this.dataSource.loadPage(CollectionDataSource.Direction.down);
    }

    @Override
    public final void onReachStart() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Reaching the first item asks for the page before it, which dataCallback prepends.
        this.dataSource.loadPage(CollectionDataSource.Direction.up);
    }

    @Override
    public final void checkLoadMore(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Runs the base handling, including the profile update, before syncing the dialog.
        super.checkLoadMore(i);
        CollectionDialog collectionDialog = this.dialog;
        // The dialog is null until loadData runs; once it exists, its top feed follows the item
        // now at position i.
        if (collectionDialog != null) {
            collectionDialog.setTopFeedId(this.adapter.getItem(i).feedId);
        }
    }

    @Override
    public final void loadData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Replaces the base loadData, so no ShortVideoRepository is used here; the dialog opens
        // with the opening feed at its top when one is given.
        this.dialog = new CollectionDialog(this.activity, this.valueSpace);
        if (!TextUtils.isEmpty((CharSequence) getParams().get("currentFeedId"))) {
            this.dialog.setTopFeedId(getParams().get("currentFeedId"));
        }
        this.dialog.show();
        // The page params are handed over before the callback is registered, so any result
        // delivered through dataCallback comes from a request that carries them.
        this.dataSource.setExtraParams(getParams());
        this.dataSource.addCallback(this.dataCallback);
    }

    @Override
    public final void onVideoLoopComplete() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onVideoLoopComplete();
        // Auto-advances with a smooth scroll only while the dialog is hidden and a next item
        // exists. For example, with 5 items and current 4, 4 + 1 < 5 fails and the pager stays.
        if (!this.dialog.isShowing() && this.viewPager.getCurrentItem() + 1 < this.adapter.getItemCount()) {
            this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);
        }
    }

    public final void showCollectionDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Reopens the dialog only if loadData has already created it.
        CollectionDialog collectionDialog = this.dialog;
        if (collectionDialog != null) {
            collectionDialog.show();
        }
    }
}

/*
 * Drives a pager of videos from one collection. A CollectionDataSource loads pages upward or
 * downward, and its callback adds each page to the adapter. A CollectionDialog shares the
 * "Collection" value space with the data source. Writes of the target video position into that
 * space move the pager. initData creates the dialog and onVideoLoopComplete reads it without a
 * null check, so it relies on initData having run first.
 */
package com.alibaba.wireless.video.shortvideo.impl;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.video.ShortVideoConstant;
import com.alibaba.wireless.video.base.ValueSpace;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.personal.CollectionDialog;
import com.alibaba.wireless.video.shortvideo.personal.data.CollectionDataSource;

import java.util.List;

public class CollectionVideoMediaController extends ShortVideoMediaController {
    /**
     * Shared with the data source and the dialog, so a position chosen in the dialog reaches the
     * observer below.
     */
    private ValueSpace mValueSpace = new ValueSpace(null, "Collection");

    private ValueSpace.ValueObserver<Integer> mTargetVideoObserver;
    private CollectionDataSource collectionDataSource = new CollectionDataSource(mValueSpace);

    private CollectionDialog collectionDialog;


    public CollectionVideoMediaController(Fragment fragment) {
        super(fragment);
        mTargetVideoObserver = mValueSpace.observer(ShortVideoConstant.PRIVATE_VIDEO_LIST.TARGET_VIDEO_POSITION);
        mTargetVideoObserver.addCallback(new ValueSpace.ValueUpdateCallback<Integer>() {
            @Override
            public void onUpdated(Integer before, final Integer updated) {
                if (!updated.equals(before)) {
                    int count = mViewPager2.getCurrentItem();
                    // A far target is first jumped to without animation, landing one page away,
                    // and then animated over the last page. From item 2 to 10, it jumps to 9 and
                    // then scrolls to 10. From 5 to 0, it jumps to 1 and then scrolls to 0. A
                    // target within one page only gets the animated move.
                    if (updated - count > 1) {
                        mViewPager2.setCurrentItem(updated - 1, false);
                    } else if (updated - count < -1) {
                        mViewPager2.setCurrentItem(updated + 1, false);
                    }

                    // Posting makes the animated move run on a later pass of the message loop,
                    // after the instant jump.
                    mViewPager2.post(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager2.setCurrentItem(updated);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onItemSelected(int position) {
        super.onItemSelected(position);

        // Keeps the dialog's top feed in step with the visible video. The dialog is null until
        // initData runs.
        if (collectionDialog != null) {
            collectionDialog.setTopFeedId(mFragmentAdapter.getData(position).feedId);
        }
    }

    @Override
    protected void loadMore() {
        // Only the downward direction is guarded by isLoadingMore. The success callback clears the
        // flag, and loadMoreUp loads without checking it.
        if (isLoadingMore) {
            return;
        }

        collectionDataSource.loadPage(CollectionDataSource.Direction.down);
    }

    @Override
    protected void loadMoreUp() {
        collectionDataSource.loadPage(CollectionDataSource.Direction.up);
    }

    @Override
    public void onVideoLoopComplete() {
        super.onVideoLoopComplete();

        // Auto-advances after a loop only when the dialog is hidden and a next item exists. With 5
        // items and the current item at 4, 5 is not less than 5, so the pager stays.
        if (!collectionDialog.isShowing() && mViewPager2.getCurrentItem() + 1 < mFragmentAdapter.getItemCount()) {
            mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() + 1);
        }
    }

    @Override
    protected void initData() {
        // The dialog is shown immediately on init, with the opening feed as its top entry when
        // currentFeedId is given.
        collectionDialog = new CollectionDialog(mActivity, mValueSpace);
        if (!TextUtils.isEmpty(getParams().get("currentFeedId"))) {
            collectionDialog.setTopFeedId(getParams().get("currentFeedId"));
        }

        collectionDialog.show();
        collectionDataSource.setExtraParams(getParams());
        collectionDataSource.addCallback(callback);
    }

    public void showCollectionDialog() {
        if (collectionDialog != null) {
            collectionDialog.show();
        }
    }

    /**
     * Set after the first initial jump, so later pages do not move the pager back to the opening
     * feed.
     */
    private boolean positionInited = false;

    private CollectionDataSource.Callback<VideoRecommendResponseData> callback = new CollectionDataSource.Callback<VideoRecommendResponseData>() {
        @Override
        public void onSuccess(VideoRecommendResponseData result, CollectionDataSource.Direction direction ) {
            // Results that arrive after the activity has started finishing or was destroyed are
            // dropped.
            if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }

            // The first-data-load time is reported once per activity, guarded by the activity's
            // flag.
            if (mActivity instanceof ShortVideoActivity && !((ShortVideoActivity)mActivity).firstDataLoadTimeReported) {
                long dataLoadTime = System.currentTimeMillis() - ((ShortVideoActivity)mActivity).getCreateTime();
                Log.d("ShortVideoPerf", "load data cost time " + dataLoadTime);
                PerformanceTrack.trackFirstDataLoadTime(dataLoadTime, getParams());
                ((ShortVideoActivity)mActivity).firstDataLoadTimeReported = true;
            }

            isLoadingMore = false;
            // Upward pages are prepended and downward pages are appended, so the adapter keeps
            // collection order.
            if (direction == CollectionDataSource.Direction.up) {
                mFragmentAdapter.addDataAtTop(result.list);
            } else {
                mFragmentAdapter.addData(result.list);
            }

            // Jump once to the feed the page was opened with, or to the first item if it is not loaded
            if (!positionInited && !TextUtils.isEmpty(getParams().get("currentFeedId"))) {
                String feedId = getParams().get("currentFeedId");
                List<VideoDetailInfo> detail = mFragmentAdapter.getAllData();
                // pos defaults to 0. If the feed is not among the loaded items, the pager goes to
                // the first item and positionInited is still set, so no later page retries the
                // search. With loaded feeds a, b, c and feedId b, pos becomes 1.
                int pos = 0;
                if (detail != null) {
                    for (int i = 0; i < detail.size(); i++) {
                        VideoDetailInfo info = detail.get(i);
                        if (feedId.equals(info.feedId)) {
                            pos = i;
                            break;
                        }
                    }
                }
                mViewPager2.setCurrentItem(pos, false);
                positionInited = true;
            }

        }

        // Failure leaves the adapter and isLoadingMore as they were.
        @Override
        public void onFailed() {

        }
    };
}

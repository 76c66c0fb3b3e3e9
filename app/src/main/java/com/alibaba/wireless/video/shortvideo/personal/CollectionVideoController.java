/*
 * Drives a vertical video list opened from a collection. A CollectionDialog and a
 * CollectionDataSource share one ValueSpace, and a new target position from it moves the list to
 * the chosen video. The scroll listener pages data in both directions, and a loading flag blocks a
 * new request until the last one grows the list or the callback clears it. Results are prepended
 * or appended to the adapter, and the first result scrolls to the feed id in the params. initData
 * must run before onVideoLoopComplete, which reads the dialog it creates.
 */
package com.alibaba.wireless.video.shortvideo.personal;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.video.ShortVideoConstant;
import com.alibaba.wireless.video.base.ValueSpace;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.VideoController;
import com.alibaba.wireless.video.shortvideo.adapter.ShortVideoViewHolder;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.personal.data.CollectionDataSource;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class CollectionVideoController extends VideoController {

    /**
     * Declared before collectionDataSource so it is already set when the data source is built from
     * it; the dialog created in initData gets the same instance.
     */
    private ValueSpace mValueSpace = new ValueSpace(null, "Collection");

    private ValueSpace.ValueObserver<Integer> mTargetVideoObserver;

    private CollectionDataSource collectionDataSource = new CollectionDataSource(mValueSpace);

    private boolean positionInited = false;

    /**
     * Starts true, so scrolling requests no page until the item count first grows past
     * previousTotal, which starts at 0.
     */
    private boolean loading = true; // True if we are still waiting for the last set of data to load.

    private CollectionDialog collectionDialog;

    static {
        ReportUtil.addClassCallTime(323876470);
    }

    public CollectionVideoController(Fragment fragment) {
        super(fragment);
        mTargetVideoObserver = mValueSpace.observer(ShortVideoConstant.PRIVATE_VIDEO_LIST.TARGET_VIDEO_POSITION);
        mTargetVideoObserver.addCallback(new ValueSpace.ValueUpdateCallback<Integer>() {
            @Override
            public void onUpdated(final Integer oldValue, final Integer newValue) {
                // When the target is more than one item away, the list first jumps to the
                // neighbouring item, then smooth-scrolls the last step after that layout. E.g.
                // with first visible 2 and target 10 it jumps to 9 and animates to 10, while
                // target 3 only animates.
                if (!newValue.equals(oldValue)) {
                    int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if ((newValue - firstPosition) > 1) {
                        mRecyclerView.scrollToPosition(newValue - 1);
                    } else if ((newValue - firstPosition) < -1) {
                        mRecyclerView.scrollToPosition(newValue + 1);
                    }
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.smoothScrollToPosition(newValue);
                        }
                    });
                }
            }
        });

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            boolean mScrolled = false;
            int previousTotal = 0; // The total number of items in the dataset after the last load
            int visibleThreshold = 1; // The minimum amount of items to have below your current scroll position before loading more.

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerView == null) {
                    return;
                }
                // Acts only once a real scroll has settled and the page is resumed. While paused,
                // mScrolled stays set, so a later idle state after resuming still runs this.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                    if (mIsResume) {
                        mScrolled = false;
                        int currentPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            // Shows the fully visible holder, records the scroll, passes its item
                            // to the activity profile and makes it the dialog's top feed.
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                            if (viewHolder instanceof ShortVideoViewHolder) {
                                ((ShortVideoViewHolder) viewHolder).onShow();
                                ((ShortVideoViewHolder) viewHolder).trackScroll();
                                if (mContext instanceof ShortVideoActivity) {
                                    ((ShortVideoActivity) mContext).setVideoInfoToProfile(((ShortVideoViewHolder) viewHolder).getData());
                                }
                                if (collectionDialog != null){
                                    collectionDialog.setTopFeedId(((ShortVideoViewHolder) viewHolder).getData().feedId);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    mScrolled = true;
                }

                int totalItemCount = mLayoutManager.getItemCount();
                int lastVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // Loading ends once the item count grows past the count seen last time; a request
                // that adds nothing or fails is ended by the data source callback.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Note that lastVisibleItem is set from the first visible position. With threshold
                // 1, a page below is requested when at most one item follows it, e.g. 10 items
                // with first visible 8 gives 10 - 9 = 1. Otherwise a page above is requested when
                // the first visible position is 0.
                if (!loading && (totalItemCount - (lastVisibleItem + 1)) <= visibleThreshold) {
                    // End has been reached
                    collectionDataSource.loadPage(CollectionDataSource.Direction.down);
                    loading = true;
                } else if (!loading && (lastVisibleItem + 1) <= visibleThreshold) {
                    collectionDataSource.loadPage(CollectionDataSource.Direction.up);
                    loading = true;
                }
            }
        };
    }

    @Override
    public void onVideoLoopComplete() {
        super.onVideoLoopComplete();
        // Advances to the next video after a loop unless the dialog is open or this is the last
        // item; collectionDialog is set only in initData.
        if (!collectionDialog.isShowing()) {
            int currentPosition = mLayoutManager.findFirstVisibleItemPosition();
            int size = mLayoutManager.getItemCount();
            if (currentPosition + 1 < size) {
                mRecyclerView.smoothScrollToPosition(currentPosition + 1);
            }
        }
    }

    @Override
    protected void initData() {
        collectionDialog = new CollectionDialog(mContext, mValueSpace);
        // A currentFeedId from the params, when present, becomes the dialog's top feed before the
        // dialog opens.
        if (!TextUtils.isEmpty((CharSequence) getParams().get("currentFeedId"))) {
            collectionDialog.setTopFeedId(getParams().get("currentFeedId"));
        }
        collectionDialog.show();
        // Params and callback are handed to the data source here, so results reach this controller
        // only after initData.
        collectionDataSource.setExtraParams(getParams());
        collectionDataSource.addCallback(callback);
    }

    public void showCollectionDialog() {
        if (collectionDialog != null){
            collectionDialog.show();
        }
    }


    private CollectionDataSource.Callback<VideoRecommendResponseData> callback = new CollectionDataSource.Callback<VideoRecommendResponseData>() {
        @Override
        public void onSuccess(final VideoRecommendResponseData responseData, CollectionDataSource.Direction direction) {
            // Drops results that arrive after the activity is finishing or destroyed.
            if (mContext.isFinishing() || mContext.isDestroyed()) {
                return;
            }
            // The flag on the activity makes the load time be tracked once per activity, measured
            // from its create time.
            if (mContext instanceof ShortVideoActivity && !((ShortVideoActivity) mContext).firstDataLoadTimeReported) {
                long duration = System.currentTimeMillis() - ((ShortVideoActivity) mContext).getCreateTime();
                Log.d("ShortVideoPerf", "load data cost time " + duration);
                PerformanceTrack.trackFirstDataLoadTime(duration, getParams());
                ((ShortVideoActivity) mContext).firstDataLoadTimeReported = true;
            }
            if (direction == CollectionDataSource.Direction.up) {
                mVideoListAdapter.addDataAtTop(responseData.list);
            } else {
                mVideoListAdapter.addData(responseData.list);
            }
            // An empty page does not grow the item count, so the scroll listener would never clear
            // loading; it is cleared here instead.
            if (responseData.list == null || responseData.list.isEmpty()) {
                loading = false;
            }
            // On the first result, scrolls to the item whose feedId matches currentFeedId, or to 0
            // if none matches. Without that param, positionInited stays false and this block is
            // skipped on every load.
            if (!positionInited) {
                if (!TextUtils.isEmpty((CharSequence) getParams().get("currentFeedId"))) {
                    String currentId = getParams().get("currentFeedId");
                    List<VideoDetailInfo> data = mVideoListAdapter.getAllData();
                    int index = 0;
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            if (currentId.equals(data.get(i).feedId)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    mRecyclerView.scrollToPosition(index);
                    positionInited = true;
                }
            }
        }

        @Override
        public void onFailed() {
            // A failed request clears loading so the next scroll can ask again.
            loading = false;
        }
    };

    @Override
    protected void preloadVideo() {
    }
}
